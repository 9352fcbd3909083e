/*
 * Defines a Room database holding only the batch queue table, plus a factory that opens it as
 * batch_super_res.db.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [BatchSuperResItem::class],
    version = 1,
    exportSchema = false
)
abstract class BatchSuperResDatabase : RoomDatabase() {
    abstract fun batchSuperResDao(): BatchSuperResDao
}

private const val DB_NAME = "batch_super_res.db"

/**
 * On a version change with no migration, fallbackToDestructiveMigration drops and recreates the
 * table, so queued rows are lost.
 */
fun createBatchSuperResDatabase(context: Context): BatchSuperResDatabase =
    Room.databaseBuilder(context, BatchSuperResDatabase::class.java, DB_NAME)
        .fallbackToDestructiveMigration()
        .build()
