package com.welmelio.home.utils

import android.content.Context

import com.welmelio.pixivhelper.premium.PremiumManager

/**
 * Whether the premium version is bought on this device, as PremiumManager records it.
 */
fun isPremiumUser(context: Context): Boolean = PremiumManager.isPremiumUser(context)

@JvmName("contextIsPremiumUser")
fun Context.isPremiumUser(): Boolean = isPremiumUser(this)
