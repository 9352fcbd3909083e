// Stand-in for the unserved Real-ESRGAN library: no neural network here; it upscales with plain bitmap filtering on the CPU.
package com.zhenxiang.realesrgan

import android.graphics.Bitmap

class RealESRGAN {
    /** The compute backend that would run the model: always the CPU (0) here; model data must not be empty. */
    fun probeComputeBackend(modelData: ByteArray): Int {
        require(modelData.isNotEmpty()) { "empty model data" }
        return BACKEND_CPU
    }

    /** input enlarged by the model's scale, bilinear-filtered; onProgress gets 0..1. */
    fun upscale(model: UpscalingModel, input: Bitmap, onProgress: (Float) -> Unit = {}): Bitmap {
        onProgress(0f)
        val output = Bitmap.createScaledBitmap(input, input.width * model.scale, input.height * model.scale, true)
        onProgress(1f)
        return output
    }

    companion object {
        const val BACKEND_CPU = 0
    }
}
