/*
 * Maps raw type strings onto the three enum constants; an unrecognised string yields null instead
 * of throwing.
 */
package com.welmelio.pixivhelper.illust

enum class IllustType(var rawValue : String) {
    Illust("illust"),
    Manga("manga"),
    Ugoira("ugoira");

    companion object {
        /**
         * Matches against each constant's rawValue, so "manga" returns Manga.
         */
        fun from(value : String) : IllustType? {
            return when(value) {
                Illust.rawValue -> Illust
                Manga.rawValue -> Manga
                Ugoira.rawValue -> Ugoira
                else -> null
            }
        }
    }
}
