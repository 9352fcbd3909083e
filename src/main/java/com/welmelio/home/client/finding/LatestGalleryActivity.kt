/*
 * Hosts the LatestGalleryFragment declared in the layout, sets it to illust mode and starts its
 * loading right after setContentView.
 */
package com.welmelio.home.client.finding

import android.os.Bundle
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.pixivhelper.illust.LatestMode

class LatestGalleryActivity : BaseActivity() {
    private var latestGalleryFragment: LatestGalleryFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_latest_gallery)
        // Null if the layout holds no such fragment, in which case nothing loads.
        latestGalleryFragment =
            supportFragmentManager.findFragmentById(R.id.latest_gallery) as LatestGalleryFragment?
        latestGalleryFragment?.latestMode = LatestMode.illust
        latestGalleryFragment?.startLoading()
    }
}
