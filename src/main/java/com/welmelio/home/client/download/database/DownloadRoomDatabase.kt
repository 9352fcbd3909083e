/*
 * Declares the Room database for the download_tasks table at schema version 2 and exposes its DAO.
 */
package com.welmelio.home.client.download.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [DownloadTable::class],
    version = 2,
)
abstract class DownloadRoomDatabase : RoomDatabase() {

    abstract val downloadTaskDao: DownloadTaskDao
}
