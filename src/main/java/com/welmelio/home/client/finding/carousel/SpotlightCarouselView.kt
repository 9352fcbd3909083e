/*
 * Shows a swipeable row of spotlight cards with a dot indicator, one card per entry in the
 * assigned SpotlightArticle. Assigning spotlightArticle calls reload, which rebuilds the shared
 * spotlightSingleViews list and notifies the adapter that reads the same list. Tapping a card
 * opens SpotlightArticleActivity with that entry's JSON. initialize has to run before any reload,
 * because reload uses the adapter it creates.
 */
package com.welmelio.home.client.finding.carousel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welmelio.home.R
import com.welmelio.home.client.finding.SpotlightArticleActivity
import com.welmelio.pixivhelper.spotlight.SpotlightArticle

import me.relex.circleindicator.CircleIndicator

class SpotlightCarouselView : LinearLayout {

    /**
     * The adapter holds this same list by reference, so reload changes it in place rather than
     * replacing it.
     */
    private val spotlightSingleViews = arrayListOf<SpotlightSingleView>()
    private var viewPager : ViewPager? = null
    private var pagerAdapter : CarouselViewPagerAdapter? = null
    private var indicator : CircleIndicator? = null

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attributes: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_spotlight_carousel_view, this, true)

        viewPager = findViewById(R.id.spotlight_carousel_view_pager)
        pagerAdapter = CarouselViewPagerAdapter(spotlightSingleViews)
        viewPager?.adapter = pagerAdapter
        // Keeps up to four pages on each side of the current one attached while the user swipes.
        viewPager?.offscreenPageLimit = 4

        indicator = findViewById(R.id.circle_indicator)
        indicator?.setViewPager(viewPager)
        // The indicator listens on the adapter, so its dot count follows each notifyDataSetChanged
        // from reload.
        pagerAdapter!!.registerDataSetObserver(indicator!!.dataSetObserver)
    }


    fun reload() {
        spotlightSingleViews.clear()
        // Throws if spotlightArticle is null; the setter assigns the field before calling this.
        for (spotlight in spotlightArticle!!.spotlight_articles) {
            val v = SpotlightSingleView(context)
            v.setSpotlight(spotlight)
            spotlightSingleViews.add(v)
        }
        // The old views are no longer in the list, so getItemPosition reports them as
        // POSITION_NONE and the pager removes them.
        pagerAdapter!!.notifyDataSetChanged()
    }

    var spotlightArticle: SpotlightArticle? = null
        set(value) {
            field = value
            reload()
        }


    private inner class CarouselViewPagerAdapter internal constructor(private val views : ArrayList<SpotlightSingleView>) : PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = views[position]
            container.addView(v)
            // The listener reads spotlightArticle when tapped, not when it is attached, and uses
            // this page position as the index into spotlight_articles.
            v.setOnClickListener {
                // Assumes the view's context is an Activity; any other context makes this cast
                // throw.
                val activity = context as Activity
                val intent = Intent(activity, SpotlightArticleActivity::class.java)
                intent.putExtra("com.welmelio.pixivlite_android.spotlight", spotlightArticle!!.spotlight_articles[position].jsonValue())
                activity.startActivity(intent)
            }
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Example: after a reload clears and refills the list, each old view gives index -1 here,
         * so it maps to POSITION_NONE.
         */
        override fun getItemPosition(obj: Any): Int {
            val index = views.indexOf(obj)
            return if (index < 0) POSITION_NONE else index
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
}
