/*
 * Card for one Spotlight that inflates its layout and keeps the child views. setSpotlight then
 * fills in the thumbnail, title, formatted date and subcategory label, and stores the spotlight
 * for later reads.
 */
package com.welmelio.home.client.finding.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.welmelio.home.R
import com.welmelio.pixivhelper.spotlight.Spotlight
import com.facebook.drawee.view.SimpleDraweeView

class SpotlightSingleView : LinearLayout {

    private var imageView: SimpleDraweeView? = null
    private var titleTextView: TextView? = null
    private var dateTextView: TextView? = null
    private var spotlightTypeTextView: TextView? = null

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    /**
     * These lookups must happen before setSpotlight, which dereferences each view with !!. The
     * attributes parameter is not read.
     */
    private fun initialize(context: Context, attributes: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_spotlight_single_view, this, true)

        imageView = findViewById(R.id.image_view)
        titleTextView = findViewById(R.id.title_label)
        dateTextView = findViewById(R.id.date_label)
        spotlightTypeTextView = findViewById(R.id.spotlight_type)
    }

    fun setSpotlight(spotlight: Spotlight) {
        this.spotlight = spotlight
        // Passes the thumbnail URI to the Drawee view, which loads the image from it.
        imageView!!.setImageURI(spotlight.thumbnail)
        titleTextView!!.text = spotlight.title
        dateTextView!!.text = spotlight.createDateFormat()
        spotlightTypeTextView!!.text = spotlight.subcategory_label
    }

    /**
     * Other classes can read this, but only setSpotlight assigns it.
     */
    var spotlight: Spotlight? = null
        private set
}
