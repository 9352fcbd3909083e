/*
 * Shows one illustration as the header of a gallery of related works, with download, bookmark,
 * share, wallpaper, delete and blacklist actions. instance() packs the illustration and a position
 * into the arguments; onCreateView reads them back and registers with the shared DownloadManager;
 * onViewCreated builds the header, wires the buttons and calls startLoading. startLoading
 * authorizes and then asks IllustManager for related works, or for the next page when nextUrl is
 * set. startDownload picks between a GIF build, the background DownloadManager and a direct
 * QuickDownloadHelper stream. Background progress comes back through the DownloadListener
 * overrides, and onDestroy unregisters from the manager.
 */
package com.welmelio.home.client.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.client.base.bookmarkAdd
import com.welmelio.home.client.base.bookmarkDelete
import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import com.welmelio.home.client.comment.CommentActivity
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.download.ui.MultiDownloadActivity
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.databinding.ActivityPhotoBinding
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.home.helper.DownloadHelper
import com.welmelio.home.helper.QuickDownloadHelper
import com.welmelio.home.helper.WallpaperHelper
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.home.utils.isPremiumUser
import com.welmelio.home.utils.ugoira.UgoiraManager
import com.welmelio.home.widget.LoginView
import com.welmelio.home.widget.download.DownloadButton
import com.welmelio.home.widget.sparkbutton.SparkEventListener
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.IllustType
import com.welmelio.pixivhelper.user.Oauth
import com.maning.mndialoglibrary.MProgressBarDialog

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the EasyPermissions callback, so permission results re-enter startDownload, and as a
 * DownloadListener, so manager events reach DownloadHelper.
 */
class PhotoFragment : BaseGalleryFragment(), EasyPermissions.PermissionCallbacks, DownloadListener {

    companion object {
        /**
         * Bundle key for the Parcelable illustration; onCreateView reads it back with the same
         * key.
         */
        const val illustKey = "com.welmelio.pixivlite.detail_fragment.illust"
        /**
         * Bundle key for the position passed to instance(); onCreateView stores it in
         * currentPosition.
         */
        const val illustPositionKey = "com.welmelio.pixivlite.detail_fragment.position"
        /**
         * Sets illust directly and also writes it into the arguments; onCreateView overwrites the
         * field from the bundle, so the bundle copy is the one that survives when the system
         * recreates the fragment from its arguments.
         */
        fun instance(illust: Illust, position: Int): PhotoFragment {
            val fragment = PhotoFragment()
            fragment.illust = illust
            val bundle = Bundle()
            bundle.putParcelable(illustKey, illust)
            bundle.putInt(illustPositionKey, position)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Must be set before onViewCreated runs, since the header, bookmark, download and menu code
     * all read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var illust: Illust
    /**
     * Filled from the host activity's intent extra, defaulting to 0 when the extra is absent,
     * unlike currentPosition, which comes from the fragment arguments.
     */
    var position = 0
    private var currentPosition = 0
    private lateinit var premiumIndexView: PremiumIndexView
    /**
     * Shared by share() and setWallpaper(); each call replaces it with a new dialog, so the
     * download callbacks act on whichever dialog was built last.
     */
    private var progressBarDialog: MProgressBarDialog? = null
    /**
     * Assigned only inside the context block in onViewCreated; onPause, onDestroy, startDownload
     * and getHeaderView all assume that assignment has happened.
     */
    private lateinit var detailHeaderView: DetailHeaderView

    private lateinit var binding: ActivityPhotoBinding

    private lateinit var authorize: Authorize

    private lateinit var downloadHelper: DownloadHelper

    private var ugoiraManager: UgoiraManager? = null

    /**
     * Lazy, so the helper is built on first use in startDownload or after a GIF is made;
     * requireActivity() throws if that first use comes while the fragment is detached.
     */
    private val albumHelper: AlbumHelper by lazy {
        AlbumHelper(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // recyclerView and refreshLayout are handed to the base class so its list and refresh
        // handling run on this layout's views.
        binding = ActivityPhotoBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout

        // The !! throws if the arguments lack the illustration; instance() always puts it there.
        illust = requireArguments().getParcelable(illustKey)!!
        currentPosition = requireArguments().getInt(illustPositionKey)
        // Read from the host activity's intent, so every fragment in the same activity gets the
        // same value.
        position = requireActivity().intent.getIntExtra("com.welmelio.pixivlite.detail.position", 0)
        downloadHelper = DownloadHelper(binding.downloadButton)
        // Registered here and removed in onDestroy, so download events keep arriving while the
        // view is torn down and rebuilt.
        DownloadManager.shared.register(this)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header, premium view, authorizer and manager are assigned only when a context
        // exists; the lines below use them without checks.
        context?.let {
            detailHeaderView = DetailHeaderView(it)
            detailHeaderView.setIllust(illust)
            premiumIndexView = PremiumIndexView(it)
            authorize = Authorize(it)
            // A placeholder manager; startLoading replaces it with a fresh one after each
            // successful authorization.
            illustManager = IllustManager(authorize)
        }

        binding.commentButton.setOnClickListener {
            val intent = Intent(this.context, CommentActivity::class.java)
            intent.putExtra("PhotoActivity", illust)
            startActivity(intent)
        }

        binding.backButton.setOnClickListener {
            activity?.finishAfterTransition()
        }

        binding.downloadButton.setDownloadConfig(
            2000,
            20.0,
            DownloadButton.DownloadUnit.MB
        )

        // A tap runs the full download choice; a long press queues a background download, and
        // returning true consumes it so the tap handler does not also fire.
        binding.downloadButton.setOnClickListener {
            startDownload()
        }

        binding.downloadButton.setOnLongClickListener {
            forceDownload()
            return@setOnLongClickListener true
        }

        // Reading the saved download state is done off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            downloadHelper.updateButtonStatus(illust)
        }

        binding.moreButton.setOnClickListener {
            showActionMenu(it)
        }

        // Clearing nextUrl makes startLoading request related works from the first page instead of
        // continuing the current page chain.
        refreshLayout?.setOnRefreshListener {
            nextUrl = null
            startLoading(false)
        }

        binding.floatingActionButton.setOnClickListener {
            recyclerView?.scrollToPosition(0)
        }
        // Set before startLoading so GIF progress from the header reaches the download button.
        detailHeaderView.detailHeaderViewListener = detailHeaderViewListener
        val currentUser = Authorize.getCurrentOauth(context)
        // When the signed-in user is the author, the like button is hidden and delete is offered;
        // with no signed-in user the bookmark branch runs.
        if (currentUser != null && currentUser.user.id == illust.user.id) {
            binding.likeButton.visibility = View.GONE
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener {
                deleteCurrentWorks()
            }
        } else {
            binding.likeButton.setChecked(illust.is_bookmarked)
            // A tap that unchecks the button deletes the bookmark at once; adding waits for the
            // animation to end, and a long press adds it as private and shows a toast.
            binding.likeButton.setEventListener(object : SparkEventListener {
                override fun onEvent(button: ImageView, buttonState: Boolean, isLongPress: Boolean) {
                    if (!buttonState) {
                        context?.let {
                            illust.bookmarkDelete(it, binding.likeButton)
                        }
                    }
                }

                override fun onEventAnimationEnd(
                    button: ImageView,
                    buttonState: Boolean,
                    isLongPress: Boolean
                ) {
                    context?.let {
                        illust.bookmarkAdd(
                            it,
                            if (isLongPress) Restrict.pri else Restrict.pub,
                            binding.likeButton
                        )
                    }
                    if (isLongPress) {
                        context?.let {
                            Toast.makeText(
                                this@PhotoFragment.context,
                                it.getString(R.string.add_bookmark_private),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

                override fun onEventAnimationStart(
                    button: ImageView,
                    buttonState: Boolean,
                    isLongPress: Boolean
                ) {

                }

            })
        }
        // Loading starts before the base class's own onViewCreated runs.
        startLoading(false)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        // The header is paused both here and in onDestroy, so its playback stops whenever the
        // fragment leaves the foreground.
        detailHeaderView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        detailHeaderView.pause()
        super.onDestroy()
        // Unregistering happens after super.onDestroy, pairing with the register call in
        // onCreateView.
        DownloadManager.shared.removeRegister(this)
    }

    /**
     * In debug mode or on the channel ChannelConfig reports, the list is emptied and the spinner
     * stopped with no request. Otherwise it authorizes first: failure shows a LoginView as the
     * empty view; success builds a new manager and uses nextUrl alone to pick between related
     * works for this id and the next page.
     */
    override fun startLoading(isLoadingMore: Boolean) {
        if (PixivHelperService.isDebugMode || ChannelConfig.isHuaweiChannel()) {
            activity?.runOnUiThread {
                galleryAdapter.setNewData(ArrayList())
                refreshLayout?.isRefreshing = false
            }
            return
        }
        authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                activity?.runOnUiThread {
                    galleryAdapter.setNewData(ArrayList())
                    val loginView = LoginView(context)
                    galleryAdapter.setEmptyView(loginView)
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val manager = IllustManager(authorize)
                illustManager = manager
                if (nextUrl == null) {
                    manager.related(illust.id, illustsCallback)
                } else {
                    manager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }

    /**
     * Only stops the refresh spinner on the UI thread; the list contents are left as they are.
     */
    override fun setEmptyStatus() {
        activity?.runOnUiThread {
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Asks for confirmation first; only the positive button reaches deleteWorks, and the negative
     * button just closes the dialog.
     */
    @SuppressLint("CheckResult")
    private fun deleteCurrentWorks() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.illust_delete_alert_message)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ -> deleteWorks() }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * Authorizes with a new Authorize, reuses the existing manager or creates one, and deletes by
     * id as a string. Failures at either step show the exception's message. On success two local
     * broadcasts with those action strings go to receivers in this app process, and then the host
     * activity closes.
     */
    private fun deleteWorks() {
        val context = requireContext()
        Authorize(context).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                activity?.runOnUiThread {
                    Toast.makeText(
                        this@PhotoFragment.context,
                        exception.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                if (illustManager == null) {
                    illustManager = IllustManager(authorize)
                }
                illustManager?.delete(illust.id.toString(), object : IllustManager.DefaultCallback {
                    override fun onFailure(illustManager: IllustManager, exception: Exception) {
                        activity?.runOnUiThread {
                            Toast.makeText(
                                this@PhotoFragment.context,
                                exception.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onResponse(illustManager: IllustManager, result: String) {
                        LocalBroadcastManager.getInstance(this@PhotoFragment.context!!)
                            .sendBroadcast(Intent("com.welmelio.update_information"))
                        LocalBroadcastManager.getInstance(this@PhotoFragment.context!!)
                            .sendBroadcast(Intent("com.welmelio.delete_works"))
                        activity?.finish()
                    }
                })
            }
        })
    }


    /**
     * Works only when the background-download setting is on; the illustration is queued on the
     * shared manager, and progress then returns through onProgress, onFinished and the other
     * listener overrides.
     */
    private fun forceDownload() {
        if (!DownloadSettings.backgroundDownload) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            DownloadManager.shared.addIllust(illust)
        }

    }

    /**
     * Posts the plain string "showAd" on the default EventBus; whatever subscribes to that string
     * handles it.
     */
    private fun showAdvertisement() {
        EventBus.getDefault().post("showAd")
    }

    private fun hideAdvertisement() {
    }

    @SuppressLint("CheckResult")
    private fun startDownload() {

        if (!albumHelper.requestPermission()) {
            EventBus.getDefault().post("requestPermission")
            return
        }
        val illustType =
            illust.illustType()
        if (illustType == IllustType.Ugoira) {
            val context = requireContext()
            if (!context.isPremiumUser()) {
                premiumIndexView.showDialog()
                return
            }
            detailHeaderView.makingGif()
            return
        }
        val context = requireContext()
        val premium = context.isPremiumUser()
        // For example, a premium user with a 3-page work and background download on goes to
        // MultiDownloadActivity; with one page, DownloadHelper queues it directly.
        if (premium && DownloadSettings.backgroundDownload) {
            if (illust.page_count > 1) {
                val intent = Intent(context, MultiDownloadActivity::class.java)
                intent.putExtra("MultiDownloadActivity", illust)
                startActivity(intent)
                return
            }

            downloadHelper.start(illust)
            return
        }
        if (binding.downloadButton.isDownloading()) {
            Toast.makeText(context, R.string.is_downloading, Toast.LENGTH_SHORT).show()
            return
        }

        if (!premium) {
            showAdvertisement()
        }
        // Puts the button into the same state that onMakingGifStart uses before the stream begins.
        binding.downloadButton.setCurrentState(1)
        QuickDownloadHelper(context).downloadIllust(illust, object : QuickDownloadHelper.QuickDownloadListener {
            override fun onDownloadFinished(
                helper: QuickDownloadHelper,
                url: String,
                inputStream: InputStream,
                index: Int
            ) {
                // The leading "" makes + join strings instead of adding numbers: id 123 and index
                // 0 give "1230.jpg".
                val fileTitle = "" + illust.id + index + ".jpg"
                try {
                    // A failed save shows a toast, but the block below still finishes the button,
                    // so the button never stays in its downloading state.
                    albumHelper.saveImageToGallery(fileTitle, inputStream)
                } catch (e: IOException) {
                    e.printStackTrace()
                    activity?.runOnUiThread {
                        Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                }
                activity?.runOnUiThread {
                    binding.downloadButton.finishDownloading()
                    // Index is zero-based, so a 3-page work reaches this on index 2, the last
                    // page.
                    if (illust.page_count == index + 1) {
                        if (!requireContext().isPremiumUser()) {
                            hideAdvertisement()
                        }
                    }
                }
            }

            override fun onDownloadingFailed(helper: QuickDownloadHelper, url: String, reason: String) {
                activity?.runOnUiThread {
                    Toast.makeText(context, reason, Toast.LENGTH_SHORT).show()
                    if (!requireContext().isPremiumUser()) {
                        hideAdvertisement()
                    }

                }
            }

            // Progress goes to the button unchanged on the UI thread; each page reports its own
            // progress.
            override fun onDownloadingProgress(helper: QuickDownloadHelper, url: String, progress: Float, index: Int) {
                activity?.runOnUiThread {
                    binding.downloadButton.setProgress(progress)
                }
            }
        })

    }

    /**
     * Each manager event is forwarded together with this fragment's illustration, so
     * DownloadHelper can decide whether the task belongs to this screen.
     */
    override fun onProgress(task: DownloadTask, progress: Float) {
        downloadHelper.onProgress(task, illust, progress)
    }

    override fun onCancel(task: DownloadTask) {
        downloadHelper.onCancel(task, illust)
    }

    override fun onFinished(task: DownloadTask) {
        downloadHelper.onFinished(task, illust)
    }

    override fun onPause(task: DownloadTask) {
        downloadHelper.onPause(task, illust)
    }

    /**
     * The base gallery places this view above the related-works list.
     */
    override fun getHeaderView(): View {
        return detailHeaderView
    }

    /**
     * Builds the overflow menu. Reflection on the popup's private "mPopup" field forces icons to
     * show; if the field is missing or inaccessible, the stack trace is printed and the finally
     * block still inflates and shows the menu without icons. Each item handler returns false.
     */
    @SuppressLint("ResourceType")
    private fun showActionMenu(v: View) {
        val popup = PopupMenu(requireContext(), v)
        try {
            // Reach into the popup helper so that menu item icons are shown
            val field = popup.javaClass.getDeclaredField("mPopup")
            field.isAccessible = true
            val menuPopupHelper = field[popup]
            (menuPopupHelper as MenuPopupHelper).setForceShowIcon(true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } finally {
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.photo_action, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.wallpaper) {
                    setWallpaper()
                } else if (item.itemId == R.id.share) {
                    share()
                } else if (item.itemId == R.id.report) {
                    addToBlackList()
                }
                false
            }
            popup.show()
        }
    }

    /**
     * Reads the blacklist on the IO dispatcher and stops if a type-1 entry already has this work
     * id, so duplicates are never added and the screen stays open. Otherwise it stores a new entry
     * holding the illustration's JSON, posts that entry on EventBus and closes the activity, all
     * from the main dispatcher.
     */
    private fun addToBlackList() {
        val instance = BlacklistManager.getInstance(requireContext())
        CoroutineScope(Dispatchers.Main).launch {
            val blacklist = withContext(Dispatchers.IO) {
                instance.getBlacklist()
            }

            for (item in blacklist) {
                if (item.type == 1 && item.workId == illust.id) {
                    return@launch
                }
            }
            val newItem = Blacklist()
            newItem.type = 1
            newItem.workId = illust.id
            newItem.detail = illust.jsonValue()
            withContext(Dispatchers.IO) {
                instance.addBlacklist(newItem)
            }
            EventBus.getDefault().post(newItem)
            activity?.finish()
        }
    }

    /**
     * Builds an ACTION_SEND intent with the title as text, downloads the original image, decodes
     * it to a bitmap, inserts it into MediaStore and attaches the returned URI as EXTRA_STREAM
     * before opening the chooser. Returns at once if the fragment has no context.
     */
    private fun share() {
        val context = this@PhotoFragment.context ?: return
        val imageUrl = illust.originalImageUrl
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, illust.title)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setType("image/*")
        val resolver = requireContext().contentResolver
        // The MediaStore title is "IMG" plus the current time's Date string, so each share inserts
        // a new image.
        val title = "IMG" + Calendar.getInstance().time
        progressBarDialog = MProgressBarDialog.Builder(this@PhotoFragment.context)
            .setStyle(1)
            .build()
        QuickDownloadHelper(requireContext()).downloadImage(imageUrl, object : QuickDownloadHelper.QuickDownloadListener {
            override fun onDownloadFinished(
                helper: QuickDownloadHelper,
                url: String,
                inputStream: InputStream,
                index: Int
            ) {
                val bitmap = BitmapFactory.decodeStream(inputStream)
                activity?.runOnUiThread {
                    try {
                        // insertImage returns the new row's URI as a string, which Uri.parse turns
                        // back into a Uri for the stream extra.
                        val uri = Uri.parse(MediaStore.Images.Media.insertImage(resolver, bitmap, title, null))
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(Intent.createChooser(intent, "Share To ..."))
                        progressBarDialog?.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        activity?.runOnUiThread {
                            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }

            override fun onDownloadingFailed(helper: QuickDownloadHelper, url: String, reason: String) {
                progressBarDialog?.dismiss()
                activity?.runOnUiThread {
                    Toast.makeText(context, reason, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onDownloadingProgress(helper: QuickDownloadHelper, url: String, progress: Float, index: Int) {
                // A progress of 0.42 gives 42 for the bar and the progress label followed by
                // "42%".
                val msg = context.getString(R.string.current_progress) + (100 * progress).toInt() + "%"
                if (progressBarDialog != null) {
                    activity?.runOnUiThread {
                        progressBarDialog?.showProgress((progress * 100).toInt(), msg, true)
                    }
                }
            }
        }, 0)
    }

    /**
     * Shows an ad first for non-premium users, then downloads the original image, decodes it and
     * sets it as wallpaper on the UI thread. Progress reuses the same dialog pattern as share(),
     * and an IOException from WallpaperHelper becomes a toast.
     */
    private fun setWallpaper() {
        val context = this@PhotoFragment.context ?: return
        val imageUrl = illust.originalImageUrl
        if (!context.isPremiumUser()) {
            showAdvertisement()
        }
        progressBarDialog = MProgressBarDialog.Builder(this@PhotoFragment.context)
            .setStyle(1)
            .build()
        QuickDownloadHelper(requireContext()).downloadImage(imageUrl, object : QuickDownloadHelper.QuickDownloadListener {
            override fun onDownloadFinished(
                helper: QuickDownloadHelper,
                url: String,
                inputStream: InputStream,
                index: Int
            ) {
                val bitmap = BitmapFactory.decodeStream(inputStream)
                activity?.runOnUiThread {
                    try {
                        WallpaperHelper.setWallpaper(context, bitmap)
                        progressBarDialog?.dismiss()
                        if (progressBarDialog != null && !requireContext().isPremiumUser()) {
                            hideAdvertisement()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        activity?.runOnUiThread {
                            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }

            override fun onDownloadingFailed(helper: QuickDownloadHelper, url: String, reason: String) {
                if (progressBarDialog != null && !requireContext().isPremiumUser()) {
                    hideAdvertisement()
                }
                activity?.runOnUiThread {
                    Toast.makeText(context, reason, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onDownloadingProgress(helper: QuickDownloadHelper, url: String, progress: Float, index: Int) {
                val msg = context.getString(R.string.current_progress) + (100 * progress).toInt() + "%"
                if (progressBarDialog != null) {
                    activity?.runOnUiThread {
                        progressBarDialog?.showProgress((progress * 100).toInt(), msg, true)
                    }
                }
            }
        }, 0)
    }


    /**
     * Results go to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied on
     * this fragment, and then to the premium view for its own requests.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
        premiumIndexView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // A granted permission restarts the whole download choice from the top, and the permission
        // check now passes.
        startDownload()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // Once a permission is permanently denied the system will not ask again, so the user is
        // sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the album helper's save-image request retries the download.
        if (requestCode == AlbumHelper.SAVE_IMAGE_REQUEST_CODE) {
            startDownload()
        }
    }

    /**
     * Turns the header's GIF-building events into download-button states: start, progress, end
     * with saving, and failure.
     */
    private val detailHeaderViewListener = object : DetailHeaderView.DetailHeaderViewListener {
        override fun click(illust: Illust, headerView: DetailHeaderView) {

        }

        override fun onMakingGifStart(headerView: DetailHeaderView) {
            activity?.runOnUiThread {
                binding.downloadButton.setCurrentState(1)
            }
        }

        override fun onMakingGifProgress(headerView: DetailHeaderView, current: Int, total: Int) {
            activity?.runOnUiThread {
                // Float division, so 5 of 20 frames gives 0.25 for the button.
                val progress = current.toFloat() / total
                binding.downloadButton.setProgress(progress)
            }
        }

        // The button is finished on the UI thread, and the file is then saved to the gallery as
        // "<id>.gif" on the thread that sent the callback; a failed save is only printed.
        override fun onMakingGifEnd(headerView: DetailHeaderView, file: File) {
            activity?.runOnUiThread {
                binding.downloadButton.finishDownloading()
            }
            if (file != null && file.exists()) {
                val filename = illust.id.toString() + ".gif"
                try {
                    albumHelper.saveImageFileToGallery(filename, file)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // No GIF was made: the button goes back to its start, so the user can try again.
        override fun onMakingGifFailed(headerView: DetailHeaderView) {
            activity?.runOnUiThread {
                binding.downloadButton.setCurrentState(DownloadButton.STATE_NORMAL)
            }
        }
    }
}
