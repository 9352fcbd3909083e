@file:JvmName("TranslationResponseKt")

package com.welmelio.home.client.novel.model

/**
 * 余额不足异常错误码
 */
val insufficientBalanceExceptionCode = 101

/**
 * 用户余额记录未找到异常错误码
 */
val userBalanceNotFoundExceptionCode = 102
