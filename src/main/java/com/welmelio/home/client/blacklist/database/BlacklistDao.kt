/*
 * Room operations on the blacklist table; each is a suspend function, so it must be called from a
 * coroutine.
 */
package com.welmelio.home.client.blacklist.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BlacklistDao {
    /**
     * REPLACE means a row whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg blacklist: Blacklist?)

    @Delete
    suspend fun delete(vararg blacklist: Blacklist?): Int

    @Delete
    suspend fun deleteArray(vararg blacklists: Blacklist?): Int

    @Query("SELECT * from blacklist")
    suspend fun queryAll(): List<Blacklist>

    /**
     * IGNORE skips a row whose update breaks a constraint instead of throwing.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(vararg blacklists: Blacklist?)
}
