/*
 * Checks an image's size before translation and shrinks it when needed. validateImage reads only
 * the file's bounds, not its pixels, and hands width, height and byte size to validate. validate
 * rejects unreadable or tiny images and flags large ones for compression. validateBitmap passes
 * size 0, so only dimensions can flag a bitmap. compressImage scales the longer side down to at
 * most MAX_DIMENSION, and compressImageFile decodes a file, compresses it and writes a JPEG to the
 * cache directory.
 */
package com.welmelio.home.client.comic.translate.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * 翻译前的图片校验与压缩：边长超过 GPU 纹理上限或文件过大时缩小并重新编码为 JPEG。
 */
object ImageCompressor {
    private const val MAX_DIMENSION = 4096
    private const val MIN_DIMENSION = 16
    private const val MAX_FILE_SIZE = 10L * 1024 * 1024
    private const val JPEG_QUALITY = 90

    data class ValidationResult(
        val isValid: Boolean,
        val needsCompression: Boolean,
        val errorMessage: String? = null
    )

    data class CompressResult(val bitmap: Bitmap, val width: Int, val height: Int)

    fun validateImage(file: File): ValidationResult {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        /**
         * A file that can't be decoded leaves outWidth and outHeight non-positive, which the first
         * branch of validate catches.
         */
        return validate(options.outWidth, options.outHeight, file.length())
    }

    fun validateBitmap(bitmap: Bitmap): ValidationResult =
        validate(bitmap.width, bitmap.height, 0)

    private fun validate(width: Int, height: Int, size: Long): ValidationResult = when {
        width <= 0 || height <= 0 -> ValidationResult(false, false, "图片无法解析")
        width < MIN_DIMENSION || height < MIN_DIMENSION -> ValidationResult(false, false, "图片尺寸过小（${width}x${height}）")
        else -> ValidationResult(true, maxOf(width, height) > MAX_DIMENSION || size > MAX_FILE_SIZE)
    }

    fun getImageSizeDescription(file: File): String {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return "${options.outWidth}x${options.outHeight}, ${file.length() / 1024}KB"
    }

    fun compressImage(bitmap: Bitmap): CompressResult {
        // Example: 6000x3000 gives scale 4096/6000 ≈ 0.683, so the result is 4096x2048. A
        // 2000x1000 image keeps scale 1 and its size, so a file flagged only for bytes shrinks
        // through JPEG encoding alone.
        val scale = minOf(1f, MAX_DIMENSION.toFloat() / maxOf(bitmap.width, bitmap.height))
        // The floor of 1 keeps a very thin image from rounding to a zero side, which
        // createScaledBitmap would reject.
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // createScaledBitmap may hand back the same bitmap; the caller recycles the original.
        val result = if (scaled === bitmap) bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) else scaled
        return CompressResult(result, width, height)
    }

    fun compressImageFile(context: Context, file: File): File {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            ?: throw IllegalArgumentException("图片无法解析")
        val compressed = compressImage(bitmap)
        bitmap.recycle()
        // The timestamp keeps repeated compressions of the same source from sharing a name.
        // Nothing here deletes the output; the caller is left with the file.
        val output = File(context.cacheDir, "compressed_${System.currentTimeMillis()}_${file.nameWithoutExtension}.jpg")
        output.outputStream().use { compressed.bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        compressed.bitmap.recycle()
        return output
    }
}
