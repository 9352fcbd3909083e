/*
 * The version-2 Room database that holds only the blacklist table and supplies its DAO.
 * migration_1_2 upgrades version-1 files by adding the nullable detail column, which matches
 * Blacklist.detail.
 */
package com.welmelio.home.client.blacklist.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [Blacklist::class], version = 2, autoMigrations = [], exportSchema = true)
abstract class BlacklistRoomDatabase : RoomDatabase() {

    abstract fun blacklistDao(): BlacklistDao

    companion object {

        val migration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE blacklist ADD COLUMN detail TEXT")
            }
        }

    }
}
