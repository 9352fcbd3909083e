/*
 * Pairs a drawable image resource with a label string resource.
 */
package com.welmelio.home.client.promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

private data class PreviewSlide(@DrawableRes val imageRes: Int, @StringRes val labelRes: Int)
