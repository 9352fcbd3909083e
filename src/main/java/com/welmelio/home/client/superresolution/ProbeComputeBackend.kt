/*
 * Reads the model file from the app's assets and passes its bytes to RealESRGAN's backend probe,
 * returning that result, or -1 if reading or probing throws.
 */
package com.welmelio.home.client.superresolution

import android.content.Context

import com.zhenxiang.realesrgan.RealESRGAN
import com.zhenxiang.realesrgan.UpscalingModel

import java.io.InputStream

internal suspend fun probeComputeBackend(context: Context, model: UpscalingModel): Int =
    try {
        val bytes = context.assets.open(model.assetPath).use(InputStream::readBytes)
        RealESRGAN().probeComputeBackend(bytes)
    } catch (e: Throwable) {
        -1
    }
