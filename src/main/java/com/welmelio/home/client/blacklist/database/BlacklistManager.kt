/*
 * Puts the Room blacklist database behind one shared object. The database and its DAO are opened
 * lazily on first use, and each call goes straight to the DAO. getInstance keeps a single instance
 * using double-checked locking. The Context from the first call is the one kept.
 */
package com.welmelio.home.client.blacklist.database

import android.content.Context
import androidx.room.Room

class BlacklistManager(private val appContext: Context) {

    /**
     * Built on first use with migration_1_2, so a version-1 file gains the detail column instead
     * of failing to open.
     */
    private val database: BlacklistRoomDatabase by lazy {
        Room.databaseBuilder(
            appContext,
            BlacklistRoomDatabase::class.java,
            DatabaseName
        )
            .addMigrations(BlacklistRoomDatabase.migration_1_2)
            .build()
    }

    private val dao: BlacklistDao by lazy {
        database.blacklistDao()
    }

    suspend fun getBlacklist(): List<Blacklist> {
        return dao.queryAll()
    }

    suspend fun addBlacklist(blacklist: Blacklist) {
        dao.insert(blacklist)
    }

    suspend fun updateBlacklist(blacklist: Blacklist) {
        dao.update(blacklist)
    }

    /**
     * Returns the number of rows deleted; this is 0 when no row has a matching id.
     */
    suspend fun removeBlacklist(blacklist: Blacklist): Int {
        return dao.delete(blacklist)
    }

    companion object {

        @Volatile
        private var INSTANCE: BlacklistManager? = null

        fun getInstance(context: Context): BlacklistManager {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BlacklistManager(context).also {
                    INSTANCE = it
                }
            }
        }

    }

}
