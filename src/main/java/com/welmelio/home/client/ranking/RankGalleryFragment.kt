/*
 * Shows a paged gallery of ranked illustrations, with a toolbar for choosing the ranking mode, a
 * date picker and a search button. onViewCreated picks a starting mode from the login state, binds
 * the views, builds the popups and then calls startLoading. startLoading either fetches the
 * walkthrough set with no authorization, or authorizes first and then asks an IllustManager for
 * recommended works, a ranking or the next page, handing results to illustsCallback. The shared
 * nextUrl decides between a first page (null) and the next page, so every change of mode or date
 * clears it. Both popups are built lazily and anchored to the toolbar, so toolbar must be assigned
 * before either is first requested.
 */
package com.welmelio.home.client.ranking

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.client.search.SearchHistoryActivity
import com.welmelio.home.databinding.FragmentRankGalleryBinding
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.home.utils.isPremiumUser
import com.welmelio.home.widget.RankTitleActionBar
import com.welmelio.home.widget.RankingModeView.RankingModeView
import com.welmelio.home.widget.flipbutton.FlipButton
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.illust.RankingMode
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class RankGalleryFragment : BaseGalleryFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var searchButton: ImageButton
    private lateinit var dateButton: ImageButton
    private lateinit var searchFlipButton: FlipButton
    private lateinit var dateFlipButton: FlipButton
    private lateinit var floatingActionButton: FloatingActionButton
    private var rankingModeView: RankingModeView? = null
    private var rankModeViewPopupLayer: DialogLayer? = null
    private lateinit var binding: FragmentRankGalleryBinding

    /**
     * Clearing nextUrl makes the next startLoading fetch the first page of the new mode instead of
     * paging on from the old one. The setter does not load anything itself, so callers follow it
     * with startLoading.
     */
    var rankingMode: RankingMode = RankingMode.day
        set(value) {
            nextUrl = null
            field = value
        }
    /**
     * Unlike rankingMode, setting a date reloads at once: nextUrl is cleared, the spinner is shown
     * and startLoading(false) fetches the first page for that day, which ranking() then receives
     * as currentDate.
     */
    var currentDate: Date? = null
        set(value) {
            nextUrl = null
            field = value
            refreshLayout?.isRefreshing = true
            startLoading(false)
        }

    private var calendarView: RankCalendarView? = null
    /**
     * Built once and reused. Only selections made by a tap (isClick true) change currentDate and
     * close the popup, so selections that do not come from a tap reload nothing, and out-of-range
     * picks are ignored.
     */
    private fun getCalendarView(): RankCalendarView {
        if (calendarView == null) {
            calendarView = RankCalendarView(requireContext())
            calendarView!!.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar) {
                }

                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                    if (isClick) {
                        currentDate = Date(calendar.timeInMillis)
                        calendarViewPopupLayer?.dismiss()
                    }
                }
            })
        }

        return calendarView!!
    }

    /**
     * Built once, with rankingModeView as content, so it must first be called after that view
     * exists, as onViewCreated does.
     */
    private fun getRankModeViewPopupLayer(): DialogLayer? {
        if (rankModeViewPopupLayer == null) {
            rankModeViewPopupLayer =
                AnyLayer.popup(toolbar)
                    .contentView(rankingModeView)
                    .backgroundColorRes(R.color.background_holo_dark)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .contentAnimator(object : Layer.AnimatorCreator {
                        override fun createInAnimator(content: View): Animator {
                            return AnimatorHelper.createTopInAnim(content)
                        }

                        override fun createOutAnimator(content: View): Animator {
                            return AnimatorHelper.createTopOutAnim(content)
                        }
                    })

            rankModeViewPopupLayer?.onDismissListener(object : Layer.OnDismissListener {
                override fun onDismissing(layer: Layer) {
                }

                // However the popup closes (outside touch, back key or a mode pick), the title
                // bar's menu is closed too, keeping its open state in step with the popup. This
                // runs only on dismissal, after onViewCreated has assigned rankTitleActionBar.
                override fun onDismissed(layer: Layer) {
                    rankTitleActionBar.closeMenu()
                }
            })
        }
        return rankModeViewPopupLayer
    }

    private lateinit var rankTitleActionBar: RankTitleActionBar
    private var calendarViewPopupLayer: DialogLayer? = null
    /**
     * Same lazy pattern as the mode popup, with the calendar as content and flip animations on the
     * search and date buttons.
     */
    private fun getCalendarViewPopupLayer(): DialogLayer? {
        if (calendarViewPopupLayer == null) {
            calendarViewPopupLayer =
                AnyLayer.popup(toolbar)
                    .contentView(getCalendarView())
                    .backgroundColorRes(R.color.background_holo_dark)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(true)
                    .contentAnimator(object : Layer.AnimatorCreator {
                        override fun createInAnimator(content: View): Animator {
                            return AnimatorHelper.createTopInAnim(content)
                        }

                        override fun createOutAnimator(content: View): Animator {
                            return AnimatorHelper.createTopOutAnim(content)
                        }
                    })

            calendarViewPopupLayer?.onDismissListener(object : Layer.OnDismissListener {
                override fun onDismissing(anyLayer: Layer) {
                    // Both flip buttons return to their first face as soon as dismissal starts,
                    // mirroring the flip to the second face in onShowing.
                    searchFlipButton.flipFirstView()
                    dateFlipButton.flipFirstView()
                }

                override fun onDismissed(anyLayer: Layer) {
                }
            })
            calendarViewPopupLayer?.onShowListener(object : Layer.OnShowListener {
                override fun onShowing(anyLayer: Layer) {
                    searchFlipButton.flipSecondView()
                    dateFlipButton.flipSecondView()
                }

                override fun onShown(anyLayer: Layer) {
                }
            })
        }
        return calendarViewPopupLayer
    }

    private lateinit var premiumIndexView: PremiumIndexView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRankGalleryBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logged-in users start on the daily ranking; everyone else gets walkthrough, the only
        // mode that startLoading fetches without authorizing. The mode is set before
        // super.onViewCreated runs.
        rankingMode = if (Authorize.isLogin(context))
            RankingMode.day
        else
            RankingMode.walkthrough
        super.onViewCreated(view, savedInstanceState)
        toolbar = binding.activityToolbar
        searchButton = binding.search
        dateButton = binding.rankDate
        searchFlipButton = binding.searchButton
        dateFlipButton = binding.dateButton

        // The cast only tolerates a null activity; with no activity the action bar setup and the
        // mode popup are skipped.
        val appCompatActivity = activity as AppCompatActivity?
        appCompatActivity?.run {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // premiumIndexView is lateinit and is assigned only when a context is available; the date
        // button and onRequestPermissionsResult both use it.
        context?.let {
            premiumIndexView = PremiumIndexView(it)
        }

        appCompatActivity?.run {
            rankingModeView = RankingModeView(this)
            // A pick assigns the mode (clearing nextUrl), retitles the bar, reloads from the first
            // page, jumps to the top and closes the popup.
            rankingModeView?.setRankingModeSelectedListener { view, rankingMode ->
                this@RankGalleryFragment.rankingMode = rankingMode
                this@RankGalleryFragment.rankTitleActionBar.setTitle(rankingMode.localeName(this))
                startLoading()
                recyclerView?.scrollToPosition(0)
                rankModeViewPopupLayer?.dismiss()
            }
            // The popup is built here, once rankingModeView exists, so it is not built around a
            // null content view.
            rankModeViewPopupLayer = getRankModeViewPopupLayer()
        }

        rankTitleActionBar = binding.rankTitleActionBar
        rankTitleActionBar.setTitle(rankingMode.localeName(requireContext()))
        // When the bar reports that it is not open, the mode popup is shown; otherwise it is
        // dismissed.
        rankTitleActionBar.openListener = RankTitleActionBar.OnOpenListener { view, isOpen ->
            if (!isOpen) {
                rankModeViewPopupLayer?.show()
            } else {
                rankModeViewPopupLayer?.dismiss()
            }

        }

        floatingActionButton = view.findViewById(R.id.floatingActionButton)
        floatingActionButton.setOnClickListener {
            recyclerView?.scrollToPosition(0)
        }

        // In walkthrough mode the search button does nothing.
        searchButton.setOnClickListener {
            if (rankingMode == RankingMode.walkthrough)
                return@setOnClickListener
            startActivity(Intent(context, SearchHistoryActivity::class.java))
        }

        // Search is hidden only when debug mode and the Huawei channel hold together.
        if (PixivHelperService.isDebugMode && ChannelConfig.isHuaweiChannel()) {
            searchButton.visibility = View.GONE
        }

        // Three outcomes: ignored in walkthrough mode, the premium dialog for non-premium users,
        // otherwise the calendar popup toggles between shown and dismissed.
        dateButton.setOnClickListener {
            if (rankingMode == RankingMode.walkthrough)
                return@setOnClickListener

            if (!isPremiumUser(requireContext())) {
                premiumIndexView.showDialog()
                return@setOnClickListener
            }

            getCalendarViewPopupLayer()!!.run {
                if (isShow)
                    dismiss()
                else
                    show()
            }
        }
        // The first load runs with the spinner already showing.
        refreshLayout?.isRefreshing = true
        startLoading()
    }

    /**
     * The search and date buttons are disabled here and enabled again only in onUserLogin with
     * isLogin true.
     */
    override fun setLoginStatus() {
        super.setLoginStatus()
        searchButton.isEnabled = false
        dateButton.isEnabled = false
    }

    override fun onShowAiStatusUpdate() {
        super.onShowAiStatusUpdate()
        // The mode list is refreshed, since its entries may depend on the AI display setting.
        rankingModeView?.updateContent()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        premiumIndexView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tool_ranking, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Login switches to the daily ranking and re-enables the buttons; logout falls back to
     * walkthrough. Either way the mode setter clears nextUrl, so the reload starts at the first
     * page.
     */
    override fun onUserLogin(isLogin: Boolean) {
        super.onUserLogin(isLogin)
        if (isLogin) {
            rankingMode = RankingMode.day
            searchButton.isEnabled = true
            dateButton.isEnabled = true
        } else {
            rankingMode = RankingMode.walkthrough
        }

        rankTitleActionBar.setTitle(rankingMode.localeName(requireContext()))
        startLoading()
    }

    private fun isNeedLogin(): Boolean {

        return rankingMode != RankingMode.walkthrough
    }

    /**
     * Walkthrough takes its own path with no authorization; every other mode authorizes first and
     * then picks recommended, ranking or next page.
     */
    override fun startLoading(isLoadingMore: Boolean) {
        if (rankingMode == RankingMode.walkthrough) {
            if (nextUrl == null) {
                // The first walkthrough page comes from a static call that needs no authorized
                // manager.
                IllustManager.walkthrough(
                    callback = object : IllustManager.IllustsWalkthroughCallback {
                        override fun onFailure(exception: Exception) {
                            // The callbacks may arrive off the main thread, so UI changes are
                            // posted to it.
                            activity?.runOnUiThread {
                                refreshLayout?.isRefreshing = false
                                Toast.makeText(context, exception.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        override fun onResponse(illusts: Illusts) {
                            // selectIllust runs on the IO dispatcher and the adapter is updated
                            // back on Main. With a non-null nextUrl the results are appended;
                            // otherwise they replace the list.
                            CoroutineScope(Dispatchers.Main).launch {
                                val selectedIllust = withContext(Dispatchers.IO) {
                                    selectIllust(illusts)
                                }
                                if (null != nextUrl) {
                                    galleryAdapter.addData(selectedIllust.illusts)
                                } else {
                                    galleryAdapter.setNewData(selectedIllust.illusts as ArrayList<MultiItemEntity>)
                                }
                                nextUrl = illusts.next_url
                                refreshLayout?.isRefreshing = false
                                // Load-more is switched off after each walkthrough result.
                                galleryAdapter.loadMoreModule?.isEnableLoadMore = false
                            }


                        }
                    }
                )
            } else {
                // illustManager is set only after a successful authorization; while it is null,
                // the safe call does nothing and no page loads.
                illustManager?.nextpage(nextUrl!!, illustsCallback)
            }
            return
        }


        context?.let {
            // When authorization fails, the login state is shown on the main thread, which also
            // disables the search and date buttons.
            Authorize(it).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
                override fun onFailure(authorize: Authorize, exception: Exception) {
                    activity?.runOnUiThread { setLoginStatus() }
                }

                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    // Each successful authorization creates a fresh IllustManager, which
                    // walkthrough paging in startLoading also reuses.
                    illustManager = IllustManager(authorize)
                    if (nextUrl == null)
                        // Recommended ignores currentDate and passes the R18 permission from
                        // Authorize.canShowR18Content. Other modes request a ranking for
                        // rankingMode and currentDate, which is null until a date has been picked.
                        if (rankingMode == RankingMode.recommended) {
                            illustManager?.recommended(
                                isPrivacyPolicy = true,
                                isR18 = Authorize.canShowR18Content(context),
                                illustsCallback
                            )
                        } else {
                            illustManager?.ranking(
                                rankingMode = rankingMode,
                                currentDate,
                                illustsCallback
                            )
                        }
                    else {
                        illustManager?.nextpage(nextUrl!!, illustsCallback)
                    }
                }
            })
        }
    }
}
