/*
 * Defines the reading directions, each pairing a stored string key with a label string resource.
 * The companion finds them by reflection over the nested object subclasses.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass
import kotlin.reflect.full.isSubclassOf

sealed class ReadingDirection(value: String, name: Int) : BaseSealedClass(value, name) {

    data object LeftToRight : ReadingDirection("left_to_right", R.string.setting_reading_direction_Right)
    data object RightToLeft : ReadingDirection("right_to_left", R.string.setting_reading_direction_Left)

    companion object {
        // Unknown values fall back to LeftToRight.
        fun valueOf(value: String): ReadingDirection = ReadingDirection::class.nestedClasses
            .filter { it.isSubclassOf(ReadingDirection::class) }.map { it.objectInstance }
            .filterIsInstance<ReadingDirection>().associateBy { it.value }[value] ?: LeftToRight

        /**
         * Builds the list the same reflective way as valueOf, so a new nested object needs no
         * change here.
         */
        fun values(): List<ReadingDirection> = ReadingDirection::class.nestedClasses
            .filter { it.isSubclassOf(ReadingDirection::class) }.map { it.objectInstance }
            .filterIsInstance<ReadingDirection>()
    }
}
