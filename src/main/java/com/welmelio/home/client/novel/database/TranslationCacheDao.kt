/*
 * Room data access for the translation cache. Chunks are written with insert or update and read
 * one at a time by the full five-column key. They are removed either for a whole novel, service
 * and language-pair combination, or only from a given chunk index onward.
 */
package com.welmelio.home.client.novel.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TranslationCacheDao {
    /**
     * REPLACE makes an insert whose key (language pair, novel, service type, chunk index) already
     * exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg table: TranslationCacheTable)

    @Update
    suspend fun update(vararg table: TranslationCacheTable)

    /**
     * All five key columns are matched, so at most one row can match. Null means that chunk is not
     * cached.
     */
    @Query("select * from translation_cache where novel_id = (:novelId) AND service_type = (:serviceType) and chunk_index = (:chunkIndex) and source_lang = (:sourceLang) and target_lang = (:targetLang) limit 1")
    suspend fun queryOne(novelId: String, serviceType: String, chunkIndex: Int, sourceLang: String, targetLang: String): TranslationCacheTable?

    @Query("DELETE FROM translation_cache WHERE novel_id = (:novelId) AND service_type = (:serviceType) AND source_lang = (:sourceLang) AND target_lang = (:targetLang)")
    suspend fun deleteByNovelAndType(novelId: String, serviceType: String, sourceLang: String, targetLang: String)

    /**
     * The bound is inclusive: with chunkIndex 3, chunks 3, 4, 5 and later are deleted, and chunks
     * 0 to 2 stay.
     */
    @Query("DELETE FROM translation_cache WHERE novel_id = (:novelId) AND service_type = (:serviceType) AND chunk_index >= (:chunkIndex) AND source_lang = (:sourceLang) AND target_lang = (:targetLang)")
    suspend fun deleteFromChunkIndex(novelId: String, serviceType: String, chunkIndex: Int, sourceLang: String, targetLang: String)
}
