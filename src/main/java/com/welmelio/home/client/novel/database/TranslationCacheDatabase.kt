/*
 * Room database at schema version 1 holding only the translation cache table, reached through
 * cacheDao.
 */
package com.welmelio.home.client.novel.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [TranslationCacheTable::class], version = 1, exportSchema = false)
abstract class TranslationCacheDatabase : RoomDatabase() {
    abstract fun cacheDao(): TranslationCacheDao
}
