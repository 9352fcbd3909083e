/*
 * Shows one user's profile screen. It reads the user id from the launching intent, builds four
 * pager pages (illust works, manga works, public bookmarks and an about page), then requests the
 * profile and fills the header when the answer arrives. Scrolling the ScrollableLayout moves a
 * collapsed title into view, using header sizes measured lazily on the first scroll. Selecting a
 * page updates the shared scroll container and the index that swipe-to-refresh reloads. Follow,
 * unfollow and blacklist actions run off the main thread and post their results back to it. They
 * rely on the loaded profile.
 */
package com.welmelio.home.client.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.client.blacklist.BlacklistManagerActivity
import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.welmelio.home.utils.Constant
import com.welmelio.home.widget.scrollablelayout.ScrollableLayout
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.UserProfile
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import kotlin.math.abs

/**
 * Listens to its own ViewPager so that page changes retarget nested scrolling and refresh to the
 * visible fragment.
 */
class ProfileActivity : BaseActivity(), ViewPager.OnPageChangeListener {

	/**
	 * The four scroll metrics below use 0 to mean "not measured yet" and are filled in by the
	 * first scroll callback, once layout has happened.
	 */
	private var avatarTop: Float = 0f
	private var headerMaxHeight: Float = 0f
	private var titleMaxScrollHeight: Float = 0f
	private var maxScrollHeight: Float = 0f
	private lateinit var authorize: Authorize
	private lateinit var backgroundImageView: SimpleDraweeView
	private lateinit var avatarImageView: SimpleDraweeView
	private lateinit var userNameTextView: TextView
	private lateinit var titleTextView: TextView
	private lateinit var extraInfoTextView: TextView
	private lateinit var followCountTextView: TextView
	private lateinit var fansCountTextView: TextView
	private lateinit var followButton: Button
	private lateinit var backButton: ImageButton
	private lateinit var moreButton: ImageButton
	private lateinit var headerContainer: RelativeLayout
	private lateinit var viewPager: ViewPager
	private lateinit var refreshLayout: SwipeRefreshLayout
	private lateinit var slidingTabLayout: SlidingTabLayout
	/**
	 * Stays 0 when the intent carries no user id extra, and that 0 is then passed to every
	 * fragment and request.
	 */
	private var userId: Int = 0
	/**
	 * Null until startLoading succeeds, so follow clicks do nothing until then.
	 */
	private var userProfile: UserProfile? = null

	private val tabEntities = ArrayList<CustomTabEntity>()
	private val fragments = ArrayList<BaseFragment>()
	/**
	 * Index of the selected page, kept in step by onPageSelected and read by the refresh listener.
	 */
	private var position = 0
	private lateinit var scrollableLayout: ScrollableLayout
	private lateinit var viewPagerAdapter: ViewPagerAdapter
	/**
	 * These initial instances are replaced in setupView before being added to the pager.
	 */
	private var worksGalleryFragment: WorksGalleryFragment = WorksGalleryFragment()
	private var mangaGalleryFragment: WorksGalleryFragment = WorksGalleryFragment()
	private var bookmarkGalleryFragment: BookmarkGalleryFragment = BookmarkGalleryFragment()
	private var profileDetailFragment: ProfileDetailFragment = ProfileDetailFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_profile)

		authorize = Authorize(this)

		userId = intent.getIntExtra(ARGUMENT_USER_ID, 0)

		// setupView must run first, because the profile callback from startLoading writes into
		// these views and into profileDetailFragment.
		setupView()
		startLoading()
	}

	private fun setupView() {
		backgroundImageView = findViewById(R.id.background)
		avatarImageView = findViewById(R.id.avatar)
		userNameTextView = findViewById(R.id.user_name)
		extraInfoTextView = findViewById(R.id.extra_info)
		followCountTextView = findViewById(R.id.follow_count)
		fansCountTextView = findViewById(R.id.fans_count)
		titleTextView = findViewById(R.id.title)
		headerContainer = findViewById(R.id.container)
		followButton = findViewById(R.id.follow_button)

		// Keeps the collapsed title far out of view until the first scroll callback gives it a
		// real translation.
		titleTextView.translationY = -1000f

		refreshLayout = findViewById(R.id.refreshLayout)
		refreshLayout.setOnRefreshListener {
			// Page 3 is the ProfileDetailFragment, which is not cast to BaseGalleryFragment, so a
			// pull there just cancels the spinner.
			if (viewPager.currentItem != 3) {
				(fragments[position] as BaseGalleryFragment).startLoading()
			} else {
				refreshLayout.isRefreshing = false
			}
		}
		refreshLayout.isNestedScrollingEnabled = true

		backButton = findViewById(R.id.back_button)
		moreButton = findViewById(R.id.more_button)

		viewPager = findViewById(R.id.view_pager)
		// With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
		// rebuild a gallery.
		viewPager.offscreenPageLimit = 4
		scrollableLayout = findViewById(R.id.scrollable_layout)
		// currentY grows as the header scrolls up, so top is zero or negative.
		scrollableLayout.setOnScrollListener { currentY, maxY ->
			val top = -currentY

			// Title distance is the span from the title's top to its parent's bottom, minus the
			// header's top margin. If this runs before headerMaxHeight is known, the sum is
			// briefly only the title part, and the next block corrects it.
			if (titleMaxScrollHeight == 0f) {
				val params = headerContainer.layoutParams as ViewGroup.MarginLayoutParams
				val bottom = (titleTextView.parent as View).bottom
				titleMaxScrollHeight = (bottom - titleTextView.top) - params.topMargin.toFloat()
				maxScrollHeight = headerMaxHeight + titleMaxScrollHeight
			}

			if (headerMaxHeight == 0f) {
				// The header is treated as fully collapsed once the user name's top edge has
				// scrolled away.
				headerMaxHeight = userNameTextView.top.toFloat()
				maxScrollHeight = headerMaxHeight + titleMaxScrollHeight
			}

			if (avatarTop == 0f) {
				avatarTop = avatarImageView.top.toFloat()
			}

			if (avatarTop + top < 0f) {
				255.coerceAtMost((abs(avatarTop + top) * 195 / (headerMaxHeight - avatarTop) + 60).toInt())
			}

			// With headerMaxHeight 300 and titleMaxScrollHeight 50, the limit is 350. At currentY
			// 100 the title sits 250 down, and from 350 onward it is pinned at 0.
			titleTextView.translationY =
				(maxScrollHeight + top).coerceAtLeast(0f)
		}
		refreshLayout.isEnabled = false

		// Add order fixes the page index: 0 illust, 1 manga, 2 bookmarks, 3 detail. The refresh
		// check and the tab badges depend on it.
		worksGalleryFragment = WorksGalleryFragment()
		worksGalleryFragment.userId = userId
		worksGalleryFragment.refreshLayout = refreshLayout
		worksGalleryFragment.type = "illust"
		fragments.add(worksGalleryFragment)

		mangaGalleryFragment = WorksGalleryFragment()
		mangaGalleryFragment.userId = userId
		mangaGalleryFragment.refreshLayout = refreshLayout
		mangaGalleryFragment.type = "manga"
		fragments.add(mangaGalleryFragment)

		bookmarkGalleryFragment = BookmarkGalleryFragment()
		bookmarkGalleryFragment.userId = userId
		bookmarkGalleryFragment.refreshLayout = refreshLayout
		fragments.add(bookmarkGalleryFragment)

		profileDetailFragment = ProfileDetailFragment()
		fragments.add(profileDetailFragment)

		viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)

		viewPager.adapter = viewPagerAdapter
		viewPager.addOnPageChangeListener(this)

		// Titles must follow the same order as fragments so each tab labels the right page.
		val mTitles = arrayOf(
			getString(R.string.illust_work),
			getString(R.string.manga_work),
			getString(R.string.illust_manga_bookmarks),
			getString(R.string.about_me)
		)
		slidingTabLayout = findViewById(R.id.sliding_tab_layout)
		slidingTabLayout.setViewPager(viewPager, mTitles)

		// Page 0 is shown first, so it starts as the scroll container before any onPageSelected
		// call.
		scrollableLayout.helper.setCurrentScrollableContainer(fragments[0])

		backButton.setOnClickListener {
			finish()
		}

		moreButton.setOnClickListener {
			val menu = PopupMenu(this@ProfileActivity, it)
			val menuInflater = menu.menuInflater
			menuInflater.inflate(R.menu.profile, menu.menu)
			menu.setOnMenuItemClickListener { item ->
				if (item.itemId == R.id.add_to_black_list) {
					addToBlackList()
				} else if (item.itemId == R.id.share) {
					share()
				} else if (item.itemId == R.id.shield_setting) {
					sharedSetting()
				}
				// Returning false leaves the click unconsumed after the action has run.
				return@setOnMenuItemClickListener false
			}
			menu.show()
		}

		// A tap follows publicly after showing the hint, and a tap on a followed user unfollows.
		// The button stays disabled until the network callback re-enables it, which blocks
		// duplicate requests.
		followButton.setOnClickListener {
			userProfile?.let {
				followButton.isEnabled = false
				if (it.user.is_followed) {
					unFollowUser()
				} else {
					Constant.showFollowPrivateHint(this@ProfileActivity)
					followUser(Restrict.pub)
				}
			}
		}

		followButton.setOnLongClickListener {
			userProfile?.let {
				followButton.isEnabled = false
				if (it.user.is_followed) {
					unFollowUser()
				} else {
					followUser(Restrict.pri)
				}
			}
			// Consuming the long press stops the normal click from also firing and sending a
			// second request.
			return@setOnLongClickListener true
		}

	}

	/**
	 * OkHttp calls back on a background thread. The result is read and the response closed there,
	 * and only view changes and the flag update are posted to the UI thread.
	 */
	private fun followUser(restrict: Restrict) {
		val illustManager: IllustManager = IllustManager(authorize)
		illustManager.followAdd(userId, restrict, object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				runOnUiThread {
					followButton.isEnabled = true
					Toast.makeText(this@ProfileActivity, e.localizedMessage, 0).show()
				}
			}

			override fun onResponse(call: Call, response: Response) {
				val success = response.isSuccessful
				response.close()
				runOnUiThread {
					followButton.isEnabled = true
					// On a non-success status the button is re-enabled with its old text, and no
					// message is shown.
					if (success) {
						followButton.text = getString(R.string.followed)
						userProfile!!.user.is_followed = true
					}
				}
			}
		})
	}

	/**
	 * Mirrors followUser, but always deletes the follow whatever restrict was used, and resets the
	 * text to the follow label.
	 */
	private fun unFollowUser() {
		val illustManager: IllustManager = IllustManager(authorize)
		illustManager.followDelete(userId, object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				runOnUiThread {
					followButton.isEnabled = true
					Toast.makeText(this@ProfileActivity, e.localizedMessage, 0).show()
				}
			}

			override fun onResponse(call: Call, response: Response) {
				val success = response.isSuccessful
				response.close()
				runOnUiThread {
					followButton.isEnabled = true
					if (success) {
						followButton.text = getString(R.string.follow)
						userProfile!!.user.is_followed = false
					}
				}
			}

		})
	}

	/**
	 * Reads the stored blacklist on the IO dispatcher and stops if a type-0 entry already has this
	 * user id. Otherwise it stores a new entry, broadcasts it on the EventBus and closes the
	 * screen.
	 */
	private fun addToBlackList() {
		val blacklistManager = BlacklistManager.getInstance(this@ProfileActivity)
		CoroutineScope(Dispatchers.Main).launch {
			val blacklist = withContext(Dispatchers.IO) {
				blacklistManager.getBlacklist()
			}
			// The user is already on the blacklist
			for (i in blacklist) {
				if (i.type == 0) {
					if (i.workId == userId) {
						return@launch
					}
				}
			}

			val b = Blacklist()
			b.type = 0
			b.workId = userId
			// If the profile never loaded, the entry is saved with an empty detail.
			b.detail = userProfile?.user?.jsonValue() ?: ""
			withContext(Dispatchers.IO) {
				blacklistManager.addBlacklist(b)
			}

			// Posted only after the insert completes, so subscribers that reread the blacklist see
			// the new entry.
			EventBus.getDefault().post(b)
			finish()
		}
	}

	private fun sharedSetting() {
		startActivity(Intent(this, BlacklistManagerActivity::class.java))
	}

	/**
	 * Runs on the UI thread from the startLoading callback and fills every header view from one
	 * profile.
	 */
	private fun updateUserInfo(userProfile: UserProfile) {
		userProfile.user.profile_image_urls?.let { image ->
			image.mediaImageUrl?.let {
				avatarImageView.setImageURI(it)
			}
		}
		// Without a profile background image, the avatar URL is reused as the blurred backdrop.
		val backgroundUrl =
			userProfile.profile.background_image_url ?: userProfile.user.profile_image_urls?.mediaImageUrl

		if (userProfile.user.is_followed) {
			followButton.text = getString(R.string.followed)
		} else {
			followButton.text = getString(R.string.follow)
		}

		// Viewing your own profile hides the follow button. INVISIBLE keeps its space, so the
		// header layout does not shift.
		if (Authorize.isLogin(this@ProfileActivity)) {
			val user = Authorize.getCurrentOauth(this@ProfileActivity)!!.user
			if (userProfile.user.id == user.id) {
				followButton.visibility = View.INVISIBLE
			}
		}

		// Reusing the old controller lets Fresco swap images in place. When no URL exists, the
		// controller is built without a request.
		var builder = Fresco.newDraweeControllerBuilder()
			.setOldController(backgroundImageView.controller)
		if (backgroundUrl != null) {
			backgroundUrl.let {
				builder = builder.setImageRequest(
					ImageRequestBuilder.newBuilderWithSource(Uri.parse(backgroundUrl))
						.setPostprocessor(IterativeBoxBlurPostProcessor(2, 10))
						.build()
				)
			}
		}
		val build = builder.build()
		backgroundImageView.controller = build

		userNameTextView.text = userProfile.user.name
		titleTextView.text = userProfile.user.name

		extraInfoTextView.text = userProfile.profile.extraInfo(this@ProfileActivity)
		followCountTextView.text = getString(R.string.follow) + " " + userProfile.profile.total_follow_users
		fansCountTextView.text = getString(R.string.fans) + " " + userProfile.profile.total_follower

		// Tabs 0 to 2 show their item counts as badges, restyled to plain minor-colored text on a
		// transparent background.
		slidingTabLayout.showMsg(0, userProfile.profile.total_illusts)
		val msgView = slidingTabLayout.getMsgView(0)
		msgView.setTextColor(getColor(R.color.minor_text_color))
		msgView.setBackgroundColor(getColor(android.R.color.transparent))
		val layoutParams = msgView.layoutParams as RelativeLayout.LayoutParams
		// -1 equals RelativeLayout.TRUE, pinning the badge to the end of its tab.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
		msgView.layoutParams = layoutParams

		slidingTabLayout.showMsg(1, userProfile.profile.total_manga)
		val msgViewMang = slidingTabLayout.getMsgView(1)
		msgViewMang.setTextColor(getColor(R.color.minor_text_color))
		msgViewMang.setBackgroundColor(getColor(android.R.color.transparent))
		val layoutParamsManga = msgViewMang.layoutParams as RelativeLayout.LayoutParams
		layoutParamsManga.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
		msgViewMang.layoutParams = layoutParamsManga

		slidingTabLayout.showMsg(2, userProfile.profile.total_illust_bookmarks_public)
		val msgViewBookmark = slidingTabLayout.getMsgView(2)
		msgViewBookmark.setTextColor(getColor(R.color.minor_text_color))
		msgViewBookmark.setBackgroundColor(getColor(android.R.color.transparent))
		val layoutParamsBookmark = msgViewBookmark.layoutParams as RelativeLayout.LayoutParams
		layoutParamsBookmark.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
		msgViewBookmark.layoutParams = layoutParamsBookmark

		// Hands the profile to the about page, which is not fetched separately.
		profileDetailFragment.userProfile = userProfile
	}

	override fun onPageScrollStateChanged(state: Int) {}

	override fun onPageScrolled(
		position: Int,
		positionOffset: Float,
		positionOffsetPixels: Int,
	) {
	}

	/**
	 * Keeps nested scrolling and the refresh target on the page now visible.
	 */
	override fun onPageSelected(position: Int) {
		scrollableLayout.helper.setCurrentScrollableContainer(fragments[position])
		this.position = position
	}

	/**
	 * Only logged-in sessions request the profile. A failure is ignored, so the header stays empty
	 * and follow actions stay inert.
	 */
	fun startLoading() {
		if (Authorize.isLogin(this@ProfileActivity)) {
			authorize.profile(userId, object : Authorize.UserProfileCallback {
				override fun onResponse(authorize: Authorize, userProfile: UserProfile) {
					runOnUiThread {
						this@ProfileActivity.userProfile = userProfile
						updateUserInfo(userProfile)
					}
				}

				override fun onFailure(authorize: Authorize, exception: Exception) {}
			})
		}
	}

	companion object {
		/**
		 * Intent extra key for the integer user id read in onCreate.
		 */
		const val ARGUMENT_USER_ID = "user_id"
	}

	private fun share() {

	}
}
