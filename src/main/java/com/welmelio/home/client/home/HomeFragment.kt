/*
 * Builds the home tab: a RecyclerView of menu entries under a profile header, plus a settings
 * button, and routes each tap to another screen, a picker or a store page. getSettings builds the
 * entry list once into the settings field and returns that cached list afterwards. setupView hands
 * the list to homeSettingAdapter and maps clicks back to actions through each entry's id.
 * onViewCreated must run first: it creates authorize, the header and the premium view, registers
 * local broadcast receivers for login, logout, purchase and profile updates, and shows any cached
 * profile before calling setupView. startLoading checks login, runs authorization through
 * Authorize, then fetches and caches the profile on the UI thread, falling back to an empty list
 * with LoginView when not logged in or authorization fails.
 */
package com.welmelio.home.client.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AppUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.bookmark.BookmarkActivity
import com.welmelio.home.client.download.ui.DownloadManagerActivity
import com.welmelio.home.client.history.BrowsingHistoryActivity
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.client.upload.UploadActivity
import com.welmelio.home.client.upload.WorkManagerActivity
import com.welmelio.home.client.user.UserListActivity
import com.welmelio.home.client.wallpaper.WallpaperSettingActivity
import com.welmelio.home.databinding.FragmentHomeBinding
import com.welmelio.home.helper.Ascii2dImageSearchHelper
import com.welmelio.home.helper.ImageSearchHelper
import com.welmelio.home.helper.NormalImageSearchHelper
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.home.utils.isPremiumUser
import com.welmelio.home.widget.LoginView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserProfile
import com.esafirm.imagepicker.features.registerImagePicker

class HomeFragment : BaseFragment() {
    private lateinit var binding: FragmentHomeBinding
    private lateinit var recyclerView: RecyclerView
    /**
     * Set true only after a profile fetch succeeds in startLoading, and setUserVisibleHint keeps
     * retrying the load while it stays false.
     */
    var isLoaded: Boolean = false
    private lateinit var premiumIndexView: PremiumIndexView
    /**
     * Last known profile, taken from the cache or a fresh fetch, and passed to SettingActivity
     * under "profile" when non-null.
     */
    var profile: UserProfile? = null
    private lateinit var settingButton: ImageButton

    /**
     * Filled once by getSettings and then reused; the adapter is given this same list, and click
     * positions are looked up in it.
     */
    private val settings = arrayListOf<HomeSetting>()
    private val homeSettingAdapter = HomeSettingAdapter()
    lateinit var homeSettingHeader: HomeSettingHeader

    /**
     * Fills settings only when it is empty, so later calls return the same list unchanged. Rows
     * with all-zero fields and a last flag of true are the separators marked by the divider
     * comments. Example: with premium features shown and the channel check false, the list has 14
     * rows: three separators, one premium or download row, four feature rows, five bookmark,
     * follow and history rows, and the store row. With the channel check true it has 10.
     */
    private fun getSettings(): ArrayList<HomeSetting> {
        if (settings.isEmpty()) {
            settings.add(
                HomeSetting(
                    0,
                    0,
                    0,
                    0,
                    false,
                    true
                )
            )

            // premiumUser picks between the upgrade row and the download row; when premium
            // features are hidden, neither row is added.
            val premiumUser = isPremiumUser(requireContext())
            // 未购买高级版时显示升级入口，已购买时显示下载功能
            if (ChannelConfig.shouldShowPremiumFeatures() && !premiumUser) {
                settings.add(
                    HomeSetting(
                        SETTING_VIP,
                        R.drawable.vip,
                        R.string.complete_version,
                        0,
                        false,
                        false
                    )
                )
            } else if (ChannelConfig.shouldShowPremiumFeatures() && premiumUser) {
                settings.add(
                    HomeSetting(
                        SETTING_DOWNLOAD,
                        R.drawable.downloads,
                        R.string.my_download,
                        0,
                        false,
                        false
                    )
                )
            }

            // The same channel check gates the novel, upload, work manager and image search rows,
            // and each is added only when the check returns false.
            if (!ChannelConfig.isHuaweiChannel()) {
                // 仅在非华为渠道显示小说功能
                settings.add(
                    HomeSetting(
                        SETTING_NOVEL,
                        R.drawable.icon_novel,
                        R.string.novel_title,
                        0,
                        false,
                        false
                    )
                )
            }

            if (!ChannelConfig.isHuaweiChannel()) {
                // 仅在非华为渠道显示上传功能
                settings.add(
                    HomeSetting(
                        SETTING_UPLOAD,
                        R.drawable.uploads,
                        R.string.my_upload,
                        0,
                        false,
                        false
                    )
                )
                // 仅在非华为渠道显示工作队列功能
                settings.add(
                    HomeSetting(
                        SETTING_WORK_MANAGER,
                        R.drawable.ic_work_manager,
                        R.string.work_manager,
                        0,
                        false,
                        false
                    )
                )
            }

            if (!ChannelConfig.isHuaweiChannel()) {
                // 仅在非华为渠道显示以图搜图功能
                settings.add(
                    HomeSetting(
                        SETTING_IMAGE_SEARCH,
                        R.drawable.image_search,
                        R.string.image_search,
                        0,
                        false,
                        false
                    )
                )
            }

            // 添加分割线
            settings.add(
                HomeSetting(
                    0,
                    0,
                    0,
                    0,
                    false,
                    true
                )
            )

            // Bookmark and follow rows come in public and private pairs, and only the private
            // bookmark row carries a hint string as its fourth field.
            settings.add(
                HomeSetting(
                    SETTING_BOOKMARK_PUBLIC,
                    R.drawable.bookmark_public,
                    R.string.my_bookmarks_public,
                    0,
                    false,
                    false
                )
            )
            settings.add(
                HomeSetting(
                    SETTING_BOOKMARK_PRIVATE,
                    R.drawable.bookmark_private,
                    R.string.my_bookmarks_private,
                    R.string.bookmark_private_hint,
                    false,
                    false
                )
            )

            settings.add(
                HomeSetting(
                    SETTING_FOLLOW_PUBLIC,
                    R.drawable.follow_public,
                    R.string.my_follow_public,
                    0,
                    false,
                    false
                )
            )
            settings.add(
                HomeSetting(
                    SETTING_FOLLOW_PRIVATE,
                    R.drawable.follow_private,
                    R.string.my_follow_private,
                    0,
                    false,
                    false
                )
            )

            settings.add(
                HomeSetting(
                    SETTING_HISTORY,
                    R.drawable.history_solid,
                    R.string.browsing_history,
                    0,
                    false,
                    false
                )
            )

            // 添加分割线
            settings.add(
                HomeSetting(
                    0,
                    0,
                    0,
                    0,
                    false,
                    true
                )
            )

            settings.add(
                HomeSetting(
                    SETTING_STORE,
                    R.drawable.store_comment,
                    R.string.store_comment,
                    0,
                    false,
                    false
                )
            )
        }

        return settings
    }

    /**
     * Called from LoginBroadcastReceiver. On login it starts profile loading and restores the
     * cached entries. On logout it empties the list and sets LoginView as the adapter's empty
     * view, only while a context is still attached.
     */
    fun onUserLogin(isLogin: Boolean) {
        if (isLogin) {
            startLoading()
            homeSettingAdapter.setNewData(getSettings())
        } else {
            homeSettingAdapter.setNewData(arrayListOf())
            context?.let { homeSettingAdapter.setEmptyView(LoginView(it)) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.recyclerView
        settingButton = binding.configButton

        // authorize must exist before a login broadcast or a visibility change triggers
        // startLoading, which calls authorizeIfNeeded on it.
        authorize = Authorize(requireContext())
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(purchaseReceiver, IntentFilter(PremiumManager.PURCHASE_ACTION))
        // One LoginBroadcastReceiver instance is registered for both the login and the logout
        // action and branches on the action; the single unregister call in onDestroy removes both
        // filters.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, IntentFilter("com.welmelio.login"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, IntentFilter("com.welmelio.logout"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            updateInformationReceiver,
            IntentFilter("com.welmelio.update_information")
        )

        homeSettingHeader = HomeSettingHeader(requireContext())
        premiumIndexView = PremiumIndexView(requireContext())

        // Shows the cached profile at once, so the header is filled before any fetch started by
        // startLoading completes.
        profile = Authorize.getCachedProfile(context)
        profile?.let { homeSettingHeader.setProfile(it) }

        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(purchaseReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateInformationReceiver)
    }

    /**
     * Loading starts the first time the tab is reported visible and again on each later showing
     * until isLoaded becomes true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isLoaded) {
            startLoading()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so that PremiumIndexView receives the permission results delivered to this
        // fragment.
        premiumIndexView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The header is set before the adapter is attached, so it shows above the first entry.
        homeSettingAdapter.setHeaderView(homeSettingHeader)
        recyclerView.adapter = homeSettingAdapter
        homeSettingAdapter.setNewData(getSettings())

        // Positions index into getSettings(), the same list given to the adapter, and each row's
        // id selects the action. Separators have id 0, which matches no branch, so tapping them
        // does nothing.
        homeSettingAdapter.setOnItemClickListener { _, _, position ->
            val item = getSettings()[position]
            when (item.id) {
                SETTING_UPLOAD -> uploadWorks()
                SETTING_BOOKMARK_PRIVATE -> jumpToBookmarkPrivate()
                SETTING_BOOKMARK_PUBLIC -> jumpToBookmarkPublic()
                SETTING_FOLLOW_PRIVATE -> jumpToFollowPrivate()
                SETTING_FOLLOW_PUBLIC -> jumpToFollowPublic()
                SETTING_STORE -> commentAtStore()
                SETTING_VIP -> premiumIndexView.showDialog()
                SETTING_HISTORY -> jumpToHistory()
                SETTING_IMAGE_SEARCH -> imageSearch()
                SETTING_DOWNLOAD -> jumpToDownload()
                SETTING_WORK_MANAGER -> jumpToWorkManager()
                SETTING_NOVEL -> jumpToNovel()
                SETTING_WALLPAPER_SERVICE -> jumpToWallpaperService()
            }
        }

        // Started through context?., so a tap does nothing if the fragment is detached by then.
        settingButton.setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            profile?.let {
                intent.putExtra("profile", it)
            }
            context?.startActivity(intent)
        }
    }
    
    private fun jumpToWallpaperService() {
        startActivity(Intent(activity, WallpaperSettingActivity::class.java))
    }
    
    private fun jumpToNovel() {
        startActivity(Intent(activity, NovelActivity::class.java))
    }

    private fun jumpToWorkManager() {
        startActivity(Intent(activity, WorkManagerActivity::class.java))
    }

    private fun jumpToDownload() {
        startActivity(Intent(activity, DownloadManagerActivity::class.java))
    }

    /**
     * Premium status is checked at tap time. Premium users get the system document picker limited
     * to images, with the result going to imagePickerResultLauncher; others get the upgrade
     * dialog.
     */
    private fun imageSearch() {
        activity?.let {
            if (isPremiumUser(it)) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                imagePickerResultLauncher.launch(intent)
            } else {
                premiumIndexView.showDialog()
            }
        }
    }
    
    /**
     * Opens the photo picker limited to images; because imagePickerMediaLauncher uses
     * PickMultipleVisualMedia, several images can be chosen.
     */
    private fun uploadWorks() {
        imagePickerMediaLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    private fun jumpToBookmarkPublic() {
        // The public and private bookmark screens share one action and differ only in the
        // "restrict" extra: true here, false in jumpToBookmarkPrivate.
        val intent = Intent(requireActivity(), BookmarkActivity::class.java).setAction("com.bravedefalut.showbookmark")
        intent.putExtra("restrict", true)
        startActivity(intent)
    }

    private fun jumpToBookmarkPrivate() {
        val intent = Intent(activity, BookmarkActivity::class.java).setAction("com.bravedefalut.showbookmark")
        intent.putExtra("restrict", false)
        startActivity(intent)
    }

    /**
     * Same pattern for UserListActivity: "restrict" is true here, while jumpToFollowPrivate passes
     * false.
     */
    private fun jumpToFollowPublic() {
        val intent = Intent(activity, UserListActivity::class.java).setAction(
            "com.bravedefalut.showuserlist")
        intent.putExtra("restrict", true)
        startActivity(intent)
    }

    private fun jumpToFollowPrivate() {
        val intent = Intent(activity, UserListActivity::class.java).setAction(
            "com.bravedefalut.showuserlist")
        intent.putExtra("restrict", false)
        startActivity(intent)
    }

    private fun jumpToHistory() {
        val intent = Intent(activity, BrowsingHistoryActivity::class.java).setAction(
            "com.bravedefalut.showhistory")
        startActivity(intent)
    }

    /**
     * Opens the app's own listing through the market URI scheme. If no installed app handles that
     * scheme, startActivity throws ActivityNotFoundException, which is caught here to show a
     * toast.
     */
    private fun commentAtStore() {
        try {
            val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.no_market_in_your_app, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Assigned in onViewCreated and used by startLoading.
     */
    private lateinit var authorize: Authorize

    /**
     * The receivers are inner classes so they can reach the adapter, the header and onUserLogin.
     */
    private val broadcastReceiver = LoginBroadcastReceiver()
    private val updateInformationReceiver = UpdateInformationReceiver()
    private val purchaseReceiver = PurchaseReceiver()

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created. A cancelled picker gives null data, and nothing happens.
     * Otherwise the uri is searched with Ascii2dImageSearchHelper, and the listener set on it
     * retries the same uri with NormalImageSearchHelper when that search fails.
     */
    private val imagePickerResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { intent ->
            intent.data?.let { uri ->
                val shared = Ascii2dImageSearchHelper.shared
                shared.startSearch(requireActivity(), uri)
                // ascii2d 搜索失败时改用普通搜图
                shared.listener = object : ImageSearchHelper.OnImageSearchListener {
                    override fun onSearchFailed(exception: Throwable) {
                        NormalImageSearchHelper.shared.startSearch(requireActivity(), uri)
                    }
                }
            }
        }
    }

    /**
     * The tool_home items are added to the menu before the superclass call.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tool_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Always passes true to the superclass, whatever argument is given, so any call enables the
     * options menu.
     */
    override fun setHasOptionsMenu(hasMenu: Boolean) {
        super.setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Maps the two login actions to onUserLogin and ignores any other action.
     */
    inner class LoginBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.welmelio.login" -> onUserLogin(true)
                "com.welmelio.logout" -> onUserLogin(false)
            }
        }
    }

    /**
     * On a purchase broadcast it hands getSettings() to the adapter again; that is the cached list
     * built at the first call.
     */
    inner class PurchaseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                PremiumManager.PURCHASE_ACTION -> {
                    homeSettingAdapter.setNewData(getSettings())
                }
            }

        }
    }

    /**
     * Reloads the profile from the Authorize cache and shows it in the header; a null cache result
     * leaves the header unchanged.
     */
    inner class UpdateInformationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.welmelio.update_information" -> {
                    profile = Authorize.getCachedProfile(context)
                    profile?.let { homeSettingHeader.setProfile(it) }
                }
            }
        }
    }

    /**
     * Returns at once when detached. When logged in, getCurrentOauth is expected to be non-null,
     * since the !! throws otherwise, and the user is captured before the asynchronous calls use
     * its id.
     */
    fun startLoading() {
        if (context == null) return

        if (Authorize.isLogin(context!!)) {
            val user = Authorize.getCurrentOauth(context)!!.user

            // The callbacks post UI changes through runOnUiThread, and activity?. drops a change
            // when the fragment is detached by then.
            authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
                override fun onFailure(authorize: Authorize, exception: java.lang.Exception) {
                    activity?.runOnUiThread {
                        homeSettingAdapter.setNewData(arrayListOf())
                        homeSettingAdapter.setEmptyView(LoginView(context))
                    }
                }

                // After authorization succeeds, the profile of the captured user id is requested.
                // A failure there is only printed and leaves isLoaded false, so the next time the
                // tab becomes visible the load runs again.
                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    authorize.profile(
                        user.id,
                        object :
                            Authorize.UserProfileCallback {
                            override fun onFailure(
                                authorize: Authorize,
                                exception: java.lang.Exception
                            ) {
                                exception.printStackTrace()
                            }

                            override fun onResponse(
                                authorize: Authorize,
                                profile: UserProfile
                            ) {
                                // The header, the profile field, the cache and isLoaded are all
                                // updated in one UI-thread block.
                                activity?.runOnUiThread {
                                    homeSettingHeader.setProfile(profile)
                                    isLoaded = true
                                    this@HomeFragment.profile = profile
                                    context?.let { Authorize.cacheProfile(it, profile) }
                                }
                            }

                        })
                }
            })
        } else {
            // When not logged in, the screen shows the same empty state as after an authorization
            // failure.
            homeSettingAdapter.setNewData(arrayListOf())
            homeSettingAdapter.setEmptyView(LoginView(context))
        }
    }

    /**
     * Registered at construction for the same reason as imagePickerResultLauncher. The picked Uris
     * are copied into an ArrayList and sent to UploadActivity under "uploadImageNames".
     */
    private val imagePickerMediaLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        val uploadImageNames = ArrayList(uris)
        val intent = Intent(requireActivity(), UploadActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("uploadImageNames", uploadImageNames)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Built with registerImagePicker instead of the activity result API, and starts UploadActivity
     * only when at least one image came back.
     */
    private val uploadWorksLauncher = registerImagePicker { result ->
        // Got Images
        if (result.isNotEmpty()) {
            val uploadImageNames = ArrayList(result)
            val intent = Intent(requireActivity(), UploadActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("uploadImageNames", uploadImageNames)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * These ids are stored as the first HomeSetting field and matched in the click listener; none
     * of them is 0, the id that separators use.
     */
    companion object {
        const val SETTING_UPLOAD = 1
        const val SETTING_BOOKMARK_PRIVATE = 2
        const val SETTING_BOOKMARK_PUBLIC = 3
        const val SETTING_FOLLOW_PRIVATE = 4
        const val SETTING_FOLLOW_PUBLIC = 5
        const val SETTING_STORE = 6
        const val SETTING_VIP = 7
        const val SETTING_HISTORY = 8
        const val SETTING_IMAGE_SEARCH = 9
        const val SETTING_DOWNLOAD = 10
        const val SETTING_WORK_MANAGER = 11
        const val SETTING_NOVEL = 12
        const val SETTING_WALLPAPER_SERVICE = 13
    }
}
