/*
 * Holds a setting row's drawable id, title, separate flag and typed data.
 */
package com.welmelio.home.client.novel.home

import androidx.annotation.DrawableRes

class SettingItemState<T>(
    @DrawableRes val painter: Int, val title: String, val separate: Boolean, val data: T
)
