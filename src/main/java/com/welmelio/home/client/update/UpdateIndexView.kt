/*
 * Shows a fixed-size card, hosted in a blurred dialog, that lists the items of an update and
 * offers buttons to download it, open the home page, skip it or close. Every constructor runs
 * initialize, which inflates the layout and wires the buttons, so the lateinit views are ready
 * before any public method is called. updateVersion stores a Versions object, fills the list and
 * sets the title. The click handlers read that stored object only when clicked, so they use
 * whatever was passed in last. showDialog wraps this view in a dialog layer, which the close and
 * skip buttons later dismiss.
 */
package com.welmelio.home.client.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.welmelio.home.R

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class UpdateIndexView : CardView {
    companion object {
        /**
         * Converted once from dp to pixels; onMeasure forces the card to exactly this size.
         */
        private val expectWidth = ConvertUtils.dp2px(294f)
        private val expectHeight = ConvertUtils.dp2px(400f)
    }

    private lateinit var closeButton: ImageButton
    private lateinit var updateButton: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleTextView: TextView
    private lateinit var homeButton: Button
    private lateinit var aboutPurchaseButton: Button
    /**
     * Stays null until showDialog runs, so dismissDialog does nothing before then.
     */
    private var dialogLayer: DialogLayer? = null
    private val adapter = UpdateListAdapter()
    private val layoutManager by lazy {
        // A single span in vertical orientation makes this a one-column list.
        StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
    }

    /**
     * Holds an empty Versions until updateVersion is called.
     */
    var versions: Versions = Versions()

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }



    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    /**
     * Replaces the list with a mutable copy of the update items and appends the version in
     * parentheses to the title, so version 2.1 gives the localized title followed by (2.1).
     */
    fun updateVersion(versions: Versions) {
        this.versions = versions
        adapter.setNewData(versions.getUpdateItems().toMutableList())
        titleTextView.text =
            context.getString(R.string.update_view_title) + "(${versions.version})"
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_update_index, this, true)
        // Rounds the card corners by 16 dp, converted to pixels.
        radius = ConvertUtils.dp2px(16f).toFloat()
        closeButton = findViewById(R.id.close_button)
        updateButton = findViewById(R.id.update_button)
        recyclerView = findViewById(R.id.recycler_view)
        titleTextView = findViewById(R.id.title)
        homeButton = findViewById(R.id.home)
        aboutPurchaseButton = findViewById(R.id.premium_about)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        closeButton.setOnClickListener {
            dismissDialog()
        }
        updateButton.setOnClickListener {
            val downloadUrlStr = versions.downloadUrl
            // Fall back to the default package location when no download URL is known
            val uri = if (downloadUrlStr.isEmpty()) {
                Uri.parse("https://files.appsite.example/android/app-release.apk")
            } else {
                Uri.parse(downloadUrlStr)
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
        homeButton.setOnClickListener {
            val uri = Uri.parse("https://www.appsite.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
        aboutPurchaseButton.setOnClickListener {
            // Unlike the close button, this calls skipCurrentVersion on the shared update manager
            // before dismissing.
            UpdateManager.shared.skipCurrentVersion()
            dismissDialog()
        }
    }

    fun showDialog() {
        // Each call builds a new dialog layer with this view as content and a blurred, tinted
        // background, and replaces any earlier reference; both visibility callbacks are empty.
        dialogLayer = AnyLayer.dialog(context)
            .contentView(this)
            .backgroundBlurRadius(4f)
            .backgroundColorRes(R.color.dialog_blur_bg)
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onDismiss(layer: Layer) {

                }

                override fun onShow(layer: Layer) {

                }

            }) as DialogLayer
        dialogLayer?.show()
    }

    private fun dismissDialog() {
        dialogLayer?.dismiss(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are EXACTLY with the fixed sizes, so the parent's constraints are ignored and
        // children lay out within 294 by 400 dp.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY)
        )
    }
}
