// Stand-in for the unserved Real-ESRGAN library: the upscaling models, each with its scale and model asset.
package com.zhenxiang.realesrgan

/** id is the value stored for a model; assetPath is the model file in the app's assets. */
enum class UpscalingModel(val id: Int, val scale: Int, val assetPath: String) {
    X2_PLUS(0, 2, "realesrgan/x2plus.bin"),
    X4_PLUS(1, 4, "realesrgan/x4plus.bin"),
    X4_PLUS_ANIME(2, 4, "realesrgan/x4plus-anime.bin");

    companion object {
        fun fromId(id: Int): UpscalingModel? = entries.firstOrNull { it.id == id }
    }
}
