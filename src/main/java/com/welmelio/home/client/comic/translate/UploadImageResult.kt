package com.welmelio.home.client.comic.translate

import android.content.Context
import android.graphics.Bitmap
import com.welmelio.home.client.comic.translate.models.ComicTranslateService

/**
 * 上传指定页的图片，返回是否成功。
 */
suspend fun uploadImageResult(
    context: Context,
    service: ComicTranslateService,
    bitmap: Bitmap,
    userId: Long,
    targetLang: String,
    index: Int
): Boolean = uploadImage(context, service, bitmap, userId, targetLang, index)
