package com.welmelio.home.client.novel.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One cached translated chunk; the key is the language pair, novel, service type and chunk index.
 */
@Entity(
    tableName = "translation_cache",
    primaryKeys = ["source_lang", "target_lang", "novel_id", "service_type", "chunk_index"]
)
data class TranslationCacheTable(
    @ColumnInfo(name = "source_lang") val sourceLang: String,
    @ColumnInfo(name = "target_lang") val targetLang: String,
    @ColumnInfo(name = "novel_id") val novelId: String,
    @ColumnInfo(name = "service_type") val serviceType: String,
    @ColumnInfo(name = "chunk_index") val chunkIndex: Int,
    @ColumnInfo(name = "translated_text") val translatedText: String,
    @ColumnInfo(name = "last_update") val lastUpdate: Long = System.currentTimeMillis()
)
