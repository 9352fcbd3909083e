/*
 * A base activity holding an optional gallery fragment for subclasses.
 */
package com.welmelio.home.client.base

abstract class BaseGalleryActivity : BaseActivity() {
    protected var galleryFragment: BaseGalleryFragment? = null
}
