/*
 * Displays the header of an illustration detail screen and drives playback and GIF export for
 * animated (ugoira) works. The view inflates its layout once, and setIllust then fills it from an
 * Illust and wires up the click actions. The view also listens to its UgoiraManager. Download,
 * decompression and animation-ready callbacks update the progress bar and status text, then either
 * play a frame animation or build a GIF. The isCreateGif flag picks between the two: makingGif
 * sets it before starting the manager, and the finishing callbacks clear it, reporting to
 * DetailHeaderViewListener through the GifMaker callbacks.
 */
package com.welmelio.home.client.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmelio.gifmaker.GifMaker
import com.welmelio.home.R
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.reader.ReaderActivity
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.utils.ImageLoader
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.utils.ugoira.FrameAnimation
import com.welmelio.home.utils.ugoira.UgoiraManager
import com.welmelio.home.utils.ugoira.UgoiraManagerListener
import com.welmelio.home.widget.imageview.ScaleDraweeView
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustType
import com.welmelio.pixivhelper.illust.Tags
import com.welmelio.pixivhelper.illust.UgoiraMetadata
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailHeaderView : ConstraintLayout, UgoiraManagerListener,
    GifMaker.OnGifMakerListener {
    /**
     * Every lateinit view reference is bound in initialize, which all three constructors call, so
     * the views are ready before any other method runs.
     */
    private lateinit var recyclerView: RecyclerView
    lateinit var imageView: ScaleDraweeView
    private lateinit var countTextView: TextView
    lateinit var titleTextView: TextView
    private lateinit var avatarImageView: SimpleDraweeView
    private lateinit var userNameTextView: TextView
    private lateinit var createTimeTextView: TextView
    private lateinit var typeTextView: TextView
    private lateinit var illustIdTextView: TextView
    private lateinit var illustSizeTextView: TextView
    private lateinit var ugoiraInformationTextView: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null until startDecompressionFinish takes the playback branch, so pause does nothing
     * before then.
     */
    private var frameAnimation: FrameAnimation? = null
    private lateinit var tagAdapter: TagAdapter
    private lateinit var bookmarkTextView: TextView
    private lateinit var viewCountTextView: TextView
    private lateinit var descriptionTextView: TextView
    private var totalLength: Long = 0
    /**
     * Readable from outside but set only through setIllust; makingGif and onMakeGifSucceed do
     * nothing while it is still null.
     */
    var illust: Illust? = null
        private set
    /**
     * When true, the end of decompression or the animation-ready callback builds a GIF instead of
     * playing frames; makingGif also uses it to ignore a second request while one is running.
     */
    var isCreateGif = false
    /**
     * Replaced with a fresh manager on every setIllust call, with this view registered as its
     * listener.
     */
    var ugoiraManager: UgoiraManager? = null

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initialize(context)
    }

    /**
     * Pauses only the animation kept in frameAnimation; the one started from
     * onReadyToCreateAnimation is not stored and is not affected.
     */
    fun pause() {
        frameAnimation?.pauseAnimation()
    }

    /**
     * Clears the status line when playback begins, so the decompression message does not stay
     * under a running animation.
     */
    private val animationListener: FrameAnimation.AnimationListener =
        object : FrameAnimation.AnimationListener {
            override fun onAnimationStart() {
                ugoiraInformationTextView.setText(R.string.empty)
            }

            override fun onAnimationEnd() {}
            override fun onAnimationRepeat() {}
        }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout,
     * which is why the findViewById lookups below find them.
     */
    private fun initialize(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_detail_header, this, true)
        recyclerView = findViewById(R.id.tag_recycle_view)
        imageView = findViewById(R.id.scale_image_view)
        countTextView = findViewById(R.id.waterflow_item_page)
        titleTextView = findViewById(R.id.photo_title)
        avatarImageView = findViewById(R.id.waterflow_item_user_avatar)
        userNameTextView = findViewById(R.id.waterflow_item_user_name)
        createTimeTextView = findViewById(R.id.waterflow_item_time)
        typeTextView = findViewById(R.id.illust_type)
        illustIdTextView = findViewById(R.id.illust_id)
        illustSizeTextView = findViewById(R.id.illust_size)
        ugoiraInformationTextView = findViewById(R.id.ugoira_information)
        progressBar = findViewById(R.id.progress_bar)
        bookmarkTextView = findViewById(R.id.bookmarks)
        viewCountTextView = findViewById(R.id.view_count)
        descriptionTextView = findViewById(R.id.description)
    }

    /**
     * Must be called before any click or GIF action, since those read the illust and ugoiraManager
     * set here; calling it again rebinds every field for the new work.
     */
    fun setIllust(illust: Illust) {
        this.illust = illust
        val context = context
        ugoiraManager = UgoiraManager(context, illust).also {
            it.listener = this
        }
        // The hosting context must be an AppCompatActivity; any other context makes this cast
        // throw.
        val activity: AppCompatActivity = context as AppCompatActivity
        // A single-page work hides the counter, and INVISIBLE keeps its space in the layout; with
        // page_count 3 the text reads "3" followed by the page string.
        if (illust.page_count <= 1) {
            countTextView.visibility = INVISIBLE
        } else {
            countTextView.text =
                illust.page_count.toString() + activity.getString(R.string.page)
            countTextView.visibility = VISIBLE
        }
        // type
        try {
            // Either exception from the label lookup is only printed, and the badge keeps its
            // previous background; a type other than the three listed gets a label but no
            // background.
            typeTextView.text = ResourceUtils.string(context, illust.type)
            when (illust.type) {
                "illust" -> typeTextView.setBackgroundResource(R.drawable.type_illust)
                "manga" -> typeTextView.setBackgroundResource(R.drawable.type_manga)
                "ugoira" -> typeTextView.setBackgroundResource(R.drawable.type_ugoria)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // size
        illustSizeTextView.text =
            activity.getString(R.string.size).toString() + ":" + illust.width + "x" + illust.height
        // id
        illustIdTextView.text = "[ID:" + illust.id + "]"
        illustIdTextView.isLongClickable = true
        // A tap copies the bare numeric id, without the "[ID:" wrapper, to the clipboard as plain
        // text and confirms with a toast.
        illustIdTextView.setOnClickListener {
            val clipboardManager: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(null, illust.id.toString())
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(
                context,
                R.string.saved_to_clipboard_success,
                Toast.LENGTH_SHORT
            ).show()
        }
        // image view
        val windowManager = (context as Activity?)!!.windowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        imageView.setInitSize(illust.width, illust.height)
        imageView.setMaxHeight(-1)
        // Progressive rendering lets the medium image show partial scans while it loads.
        val imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(illust.mediaImageUrl))
                .setProgressiveRenderingEnabled(true)
                .build()
        val controller: DraweeController
        // With auto-load enabled, the medium image is the low-resolution placeholder and the
        // original replaces it once loaded; otherwise only the medium image is fetched. Passing
        // the old controller lets Fresco reuse it when this view is rebound.
        if (Settings.getAutoLoadLargeImage()) {
            controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(imageRequest)
                .setImageRequest(
                    ImageRequest.fromUri(
                        illust.originalImageUrl
                    )
                )
                .setOldController(imageView.controller)
                .build()
        } else {
            controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.controller)
                .build()
        }
        imageView.controller = controller
        // A focus point of x 1 and y 0.5 keeps the right edge in view and centres the crop
        // vertically.
        imageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        imageView.hierarchy.setActualImageFocusPoint(PointF(1f, 0.5f))
        imageView.hierarchy.setProgressBarImage(ImageLoader.getProgressBar())

        // ugoira information
        if (IllustType.Ugoira == illust.illustType()) {
            ugoiraInformationTextView.visibility = VISIBLE
        } else {
            ugoiraInformationTextView.visibility = GONE
        }
        // title
        titleTextView.text = illust.title
        // user
        avatarImageView.setImageURI(illust.user.profile_image_urls!!.mediaImageUrl)
        userNameTextView.text = illust.user.name
        createTimeTextView.text = illust.createDateFormat()
        // bookmarks
        bookmarkTextView.text =
            activity.getString(R.string.bookmark_count) + ":" + illust.total_bookmarks
        // view count
        viewCountTextView.text =
            activity.getString(R.string.view_count) + ":" + illust.total_view
        // description
        if (illust.caption.isNotEmpty()) {
            descriptionTextView.visibility = VISIBLE
            descriptionTextView.text =
                Html.fromHtml(illust.caption, Html.FROM_HTML_MODE_COMPACT)
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        // tags
        run {
            // The tags scroll horizontally, and a new adapter is created on each bind.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            val tags: List<Tags> = illust.tags
            tagAdapter = TagAdapter(context, tags)
            recyclerView.adapter = tagAdapter
        }
        // action
        run {
            // The avatar and the user name both open ProfileActivity with the same "user_id"
            // extra.
            avatarImageView.setOnClickListener {
                val intent =
                    Intent(context, ProfileActivity::class.java)
                intent.putExtra("user_id", illust.user.id)
                context.startActivity(intent)
            }
            userNameTextView.setOnClickListener {
                val intent =
                    Intent(context, ProfileActivity::class.java)
                intent.putExtra("user_id", illust.user.id)
                context.startActivity(intent)
            }
            imageView.setOnClickListener(OnClickListener {
                // For an animated work, a tap toggles an existing animation or starts the manager,
                // which first downloads and decompresses; any other type opens the reader.
                if (IllustType.Ugoira == illust.illustType()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val manager = ugoiraManager
                        val animation = manager?.animation
                        if (manager != null && animation != null) {
                            if (animation.isPlaying) {
                                animation.pauseAnimation()
                            } else {
                                animation.startAnimation()
                            }
                        } else {
                            // Starting the manager leads to the download and decompression
                            // callbacks below, which end in playback because isCreateGif is false
                            // here.
                            ugoiraManager?.start()
                        }
                    }
                } else {
                    val intent = ReaderActivity.newIntent(context, illust)
                    context.startActivity(intent)
                }
            })
        }
    }

    /**
     * The GIF callbacks are raised from makingGif and from the GifMaker overrides at the end of
     * this class.
     */
    interface DetailHeaderViewListener {
        fun click(illust: Illust, headerView: DetailHeaderView)
        fun onMakingGifStart(headerView: DetailHeaderView)
        fun onMakingGifProgress(headerView: DetailHeaderView, current: Int, total: Int)
        fun onMakingGifEnd(headerView: DetailHeaderView, file: File)
        fun onMakingGifFailed(headerView: DetailHeaderView)
    }

    var detailHeaderViewListener: DetailHeaderViewListener? = null

    override fun onProgress(task: DownloadTask, progress: Float) {
        // The progress fraction is scaled to the bar's range; with max 100, a progress of 0.5
        // gives 50, and the text shows "50.0".
        progressBar.progress = (progressBar.max * progress).toInt()
        ugoiraInformationTextView.text = context.getString(
            R.string.connect_start,
            "0",
            (progress * 100f).toString()
        )
    }

    /**
     * The metadata-fetch callbacks are accepted but have no effect on this view.
     */
    override fun startFetchMetadata(manager: UgoiraManager) {}

    override fun startFetchMetadata(manager: UgoiraManager, metadata: UgoiraMetadata) {}

    override fun startFetchMetadata(manager: UgoiraManager, failed: Exception) {}


    /**
     * The update is posted to the main dispatcher so the view changes run on the UI thread
     * whatever thread the manager calls from.
     */
    override fun startDecompression(manager: UgoiraManager, sourceFile: File, targetFile: File) {
        CoroutineScope(Dispatchers.Main).launch {
            // progressbar
            progressBar.visibility = VISIBLE
            ugoiraInformationTextView.setText(R.string.decompression_start)
        }
    }

    override fun startDecompression(
        manager: UgoiraManager,
        filename: String,
        currentOffset: Long,
        totalCount: Long
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            ugoiraInformationTextView.text = filename
            // The ratio of the current offset to totalCount is scaled to the bar's range; with
            // max 100, 30 of 120 gives 25.
            val f = currentOffset.toFloat() / totalCount.toFloat()
            progressBar.progress = (f * progressBar.max).toInt()
        }
    }

    override fun startDecompressionFinish(
        manager: UgoiraManager,
        sourceFile: File,
        targetFile: File
    ) {
        // When a GIF is requested, it is built on a separate thread so encoding does not block the
        // main thread; otherwise the frame animation is kept in frameAnimation so pause can reach
        // it.
        CoroutineScope(Dispatchers.Main).launch {
            // decompression finished
            ugoiraInformationTextView.setText(R.string.decompression_end)
            progressBar.visibility = GONE

            if (isCreateGif) {
                Thread {
                    try {
                        manager.createGif(this@DetailHeaderView)
                        // The flag is cleared only after createGif returns without an IOException.
                        isCreateGif = false
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }.start()
            } else {
                frameAnimation = manager.createFrameAnimation(imageView)?.also {
                    it.setAnimationListener(animationListener)
                }
                frameAnimation?.startAnimation()
            }
        }
    }

    override fun onFinished(task: DownloadTask) {}
    override fun onCancel(task: DownloadTask) {
        // A cancelled download replaces the status text with the end-of-connection message.
        ugoiraInformationTextView.setText(R.string.connect_end)
    }

    override fun onPause(task: DownloadTask) {}

    /**
     * Makes the same GIF-or-playback choice as startDecompressionFinish, but the GIF is built on
     * the IO dispatcher and the animation is started without being stored.
     */
    override fun onReadyToCreateAnimation(
        manager: UgoiraManager,
        directory: File
    ) {
        if (isCreateGif) {
            CoroutineScope(Dispatchers.IO).launch {
                manager.createGif(this@DetailHeaderView)
                isCreateGif = false
            }
        } else {
            val animation = manager.createFrameAnimation(imageView)
            animation?.startAnimation()
        }
    }

    /**
     * Returns null when no illust is bound and Unit otherwise, including when a GIF is already in
     * progress.
     */
    fun makingGif(): Unit? {
        val illust = illust ?: return null
        if (!isCreateGif) {
            isCreateGif = true
            // The start callback fires before the cache check, so a listener sees start then end
            // even when the GIF file already exists.
            detailHeaderViewListener?.onMakingGifStart(this)
            val context = context
            val file =  UgoiraManager.gifFile(context, illust)
            // An existing GIF file is reported at once and the flag reset; otherwise starting the
            // manager leads, through its callbacks, to createGif.
            if (file.exists() && file.isFile) {
                detailHeaderViewListener?.onMakingGifEnd(this, file)
                isCreateGif = false
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    ugoiraManager?.start()
                }
            }
        }
        return Unit
    }

    /**
     * Passes the encoder's frame index and total straight to the listener.
     */
    override fun onMakeGifProgress(index: Int, total: Int) {
        detailHeaderViewListener?.onMakingGifProgress(this, index, total)
    }

    /**
     * The output is found again with gifFile rather than outPath, and it is reported only if that
     * file exists; if it does not, the listener gets neither an end nor a failure.
     */
    override fun onMakeGifSucceed(outPath: String) {
        illust?.let {
            val context = context
            val file = UgoiraManager.gifFile(context, it)
            if (file.exists() && file.isFile) {
                detailHeaderViewListener?.onMakingGifEnd(
                    this,
                    file
                )
            }
        }
    }

    /**
     * Any encoder failure is passed on without the output path.
     */
    override fun onMakeGifFailed(outPath: String) {
        detailHeaderViewListener?.onMakingGifFailed(this)
    }
}
