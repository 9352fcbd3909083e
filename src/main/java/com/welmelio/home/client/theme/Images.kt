package com.welmelio.home.client.theme

import androidx.annotation.DrawableRes

/**
 * 테마에 따라서 달라지는 이미지리소스를 저장한다.
 */
data class Images(
    @DrawableRes val operationBack: Int,
    @DrawableRes val operationBrightness: Int,
    @DrawableRes val operationOrientation: Int,
    @DrawableRes val operationReadingMode: Int,
    @DrawableRes val brightnessDark: Int,
    @DrawableRes val brightnessLight: Int,
    @DrawableRes val operationDownload: Int,
)
