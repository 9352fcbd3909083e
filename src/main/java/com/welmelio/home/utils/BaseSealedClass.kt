package com.welmelio.home.utils

import androidx.annotation.StringRes

/**
 * Base of the sealed option sets (theme, reading direction and mode, reader operations): value is
 * the key that is stored, name the string resource shown for it.
 */
abstract class BaseSealedClass(val value: String, @StringRes val name: Int) {

    companion object {
        /**
         * The object subclasses of T, found by reflection (kotlin-reflect at runtime).
         */
        inline fun <reified T : BaseSealedClass> values(): List<T> =
            T::class.sealedSubclasses.mapNotNull { it.objectInstance }

        /**
         * Null when no object of T has this value.
         */
        inline fun <reified T : BaseSealedClass> valueOf(value: String): T? =
            values<T>().firstOrNull { it.value == value }
    }
}
