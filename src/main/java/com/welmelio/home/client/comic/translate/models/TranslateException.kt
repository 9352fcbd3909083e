package com.welmelio.home.client.comic.translate.models

/**
 * 翻译任务创建失败：带服务端错误码，UI 层据此判断（如余额不足）。
 */
class TranslateException(
    val errorCode: Int,
    val errorMessage: String
) : Exception(errorMessage)
