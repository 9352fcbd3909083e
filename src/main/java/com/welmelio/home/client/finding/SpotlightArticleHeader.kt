/*
 * Shows one spotlight article as a header: a cover image, title, category label, date and HTML
 * body, plus a back button. Every constructor inflates the layout into this LinearLayout and looks
 * up the child views first, so the lateinit fields are ready before a caller assigns spotlight.
 * Assigning spotlight fills the text views at once and starts a Fresco load of the thumbnail,
 * whose listener resizes the cover when the final image arrives.
 */
package com.welmelio.home.client.finding

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.welmelio.home.R
import com.welmelio.pixivhelper.spotlight.Spotlight
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class SpotlightArticleHeader : LinearLayout {

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    private lateinit var coverImageView: SimpleDraweeView
    private lateinit var backButton: ImageButton
    private lateinit var moreButton: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var typeTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var contentTextView: TextView

    /**
     * Null is ignored, and so is a value equal to the current one, so the views keep showing the
     * last article; otherwise the field is stored before any view is updated.
     */
    public var spotlight: Spotlight? = null
        set(value) {
            if (value == null || value == field) return

            field = value

            val builder = Fresco.newDraweeControllerBuilder()
            // Passing the old controller lets Fresco reuse it for this view; of the listener's
            // callbacks only the final-image one does any work.
            val controller = builder.setOldController(coverImageView.controller)
                .setControllerListener(object :
                    ControllerListener<ImageInfo> {
                    override fun onSubmit(id: String?, callerContext: Any?) {}

                    override fun onFinalImageSet(
                        id: String,
                        imageInfo: ImageInfo?,
                        animatable: Animatable?
                    ) {
                        // Scale the cover to screen width, keeping the image's aspect ratio
                        imageInfo?.let {
                            // The cast requires the cover's parent in the inflated layout to be a
                            // FrameLayout, otherwise a ClassCastException is thrown here.
                            val layout =
                                coverImageView.layoutParams as FrameLayout.LayoutParams
                            layout.width = ScreenUtils.getScreenWidth()
                            // Height is the screen width times the image's height-to-width ratio:
                            // an 800x600 image on a 1080-pixel-wide screen gives 600 / 800 * 1080
                            // = 810, truncated by toInt.
                            layout.height =
                                (it.height.toFloat() / it.width.toFloat() * layout.width.toFloat()).toInt()
                            coverImageView.layoutParams = layout
                        }
                    }

                    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {}
                    override fun onFailure(id: String, throwable: Throwable) {}
                    override fun onRelease(id: String) {}

                    override fun onIntermediateImageFailed(id: String, throwable: Throwable) {}
                })
                .setUri(Uri.parse(value.thumbnail)).build()
            coverImageView.controller = controller
            titleTextView.text = value.pure_title
            typeTextView.text = value.subcategory_label
            dateTextView.text = value.createDateFormat()

            // Without content the body keeps whatever text it already had, which can be a previous
            // article's.
            if (value.content != null) {
                contentTextView.text = Html.fromHtml(value.content, Html.FROM_HTML_MODE_COMPACT)
            }
        }

    private fun initialize(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_spotlight_article_header, this, true)
        coverImageView = findViewById(R.id.spotlight_cover)
        backButton = findViewById(R.id.back_button)
        moreButton = findViewById(R.id.more_button)
        titleTextView = findViewById(R.id.spotlight_title)
        typeTextView = findViewById(R.id.spotlight_type)
        dateTextView = findViewById(R.id.spotlight_date)
        contentTextView = findViewById(R.id.spotlight_content)

        // The view must be inflated with an Activity context, or this cast throws when the button
        // is clicked.
        backButton.setOnClickListener {
            (this.context as Activity).finish()
        }
    }

}
