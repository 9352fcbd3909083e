/*
 * Defines the reader display modes, each pairing a string key with a string resource label through
 * BaseSealedClass. Both lookups find the modes by reflecting over the sealed class's nested
 * objects.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass
import kotlin.reflect.full.isSubclassOf

sealed class ReadingMode(value: String, name: Int) : BaseSealedClass(value, name) {

    data object Normal : ReadingMode("normal", R.string.setting_reading_mode_normal)

    data object Vertical : ReadingMode("vertical", R.string.setting_reading_mode_vertical)

    data object Webtoon : ReadingMode("webtoon", R.string.webtoon_viewer)

    companion object {
        /**
         * Resolves a key such as "vertical" to Vertical; any key that matches no mode falls back
         * to Normal instead of throwing.
         */
        fun valueOf(value: String): ReadingMode {
            return ReadingMode::class.nestedClasses.filter { it.isSubclassOf(ReadingMode::class) }
                .map { it.objectInstance }
                .filterIsInstance<ReadingMode>()
                .associateBy { it.value }[value] ?: Normal
        }

        fun values(): List<ReadingMode> {
            return ReadingMode::class.nestedClasses.filter { it.isSubclassOf(ReadingMode::class) }
                .map { it.objectInstance }
                .filterIsInstance<ReadingMode>()
        }
    }
}
