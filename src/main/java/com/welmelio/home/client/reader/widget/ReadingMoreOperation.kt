/*
 * Lists the extra reading actions, save image and navigate back, each a singleton holding a key
 * string and a label string resource id.
 */
package com.welmelio.home.client.reader.widget

import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass
import kotlin.reflect.full.isSubclassOf

sealed class ReadingMoreOperation(value: String, name: Int) : BaseSealedClass(value, name) {
    data object SaveImage : ReadingMoreOperation("save_image", R.string.save)

    data object ViewNavigation : ReadingMoreOperation("view_navigation", R.string.navigation_back)

    companion object {
        fun values(): List<ReadingMoreOperation> {
            // Reflection finds the members, which needs kotlin-reflect; the companion is not a
            // subclass, so it is dropped, and null objectInstance values are filtered out.
            return ReadingMoreOperation::class.nestedClasses.filter { it.isSubclassOf(ReadingMoreOperation::class) }
                .map { it.objectInstance }.filterIsInstance<ReadingMoreOperation>()
        }
    }
}
