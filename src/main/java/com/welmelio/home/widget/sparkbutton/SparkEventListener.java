package com.welmelio.home.widget.sparkbutton;

import android.widget.ImageView;

/**
 * Callbacks of a SparkButton. onEvent comes on every toggle; the animation callbacks come only when
 * the button turns checked. isLongPress tells a long press from a tap.
 */
public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState, boolean isLongPress);

    void onEventAnimationEnd(ImageView button, boolean buttonState, boolean isLongPress);

    void onEventAnimationStart(ImageView button, boolean buttonState, boolean isLongPress);
}
