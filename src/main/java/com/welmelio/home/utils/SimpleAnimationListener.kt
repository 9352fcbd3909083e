/*
 * Gives all three animation callbacks empty bodies so subclasses override only the ones they need.
 */
package com.welmelio.home.utils

import android.view.animation.Animation

open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
