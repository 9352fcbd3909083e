/*
 * Holds one shared insertion-ordered Int-to-Int map, created lazily on first access.
 */
package com.welmelio.home.client.reader.utils

class ReadingHistoryHolder(val readingHistory: LinkedHashMap<Int, Int> = linkedMapOf()) {
    companion object {
        val instance by lazy {
            ReadingHistoryHolder()
        }
    }
}
