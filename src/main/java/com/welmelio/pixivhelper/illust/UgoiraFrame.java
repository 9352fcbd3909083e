/*
 * Holds one animation frame's file name, delay and decoded image.
 */
package com.welmelio.pixivhelper.illust;

import android.graphics.drawable.BitmapDrawable;

public class UgoiraFrame {
    public String file;
    public int delay;

    // 无需json序列化
    public transient BitmapDrawable drawable;
}
