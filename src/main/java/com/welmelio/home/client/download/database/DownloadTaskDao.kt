/*
 * Room data-access interface for the download_task table, with each query filtering rows by the
 * numeric state column, by url or by illust_id. Rows with state below 4 and rows with state 4 or 5
 * form disjoint sets, and the same below-4 filter is used for both reading and bulk deletion.
 */
package com.welmelio.home.client.download.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadTaskDao {
    /**
     * Selects the same rows that deleteAllUnFinishedDownloadTask removes.
     */
    @Query("select * from download_task where state < 4")
    suspend fun queryUnFinished() : List<DownloadTable>

    @Query("select * from download_task where state = 4 or state = 5")
    suspend fun queryFinished() : List<DownloadTable>

    @Query("select * from download_task where state = 5")
    suspend fun queryAllFinishedUgoria() : List<DownloadTable>

    /**
     * Returns null when no row has this url, so callers must handle the missing case.
     */
    @Query("select * from download_task where url = (:imageUrl)")
    suspend fun queryOne(imageUrl: String): DownloadTable?

    @Query("select * from download_task where is_ugoria and illust_id = (:illustId)")
    suspend fun queryUgoriaOne(illustId: Int) : DownloadTable?

    @Query("select * from download_task where illust_id = (:illustId)")
    suspend fun queryIllustTask(illustId: Int): List<DownloadTable>

    /**
     * Room re-emits this LiveData whenever the table changes, and lists the highest id first.
     */
    @Query("select * from download_task order by id desc")
    fun queryAllAndReturnLiveData(): LiveData<List<DownloadTable>>

    @Query("select * from download_task")
    suspend fun queryAll() : List<DownloadTable>

    /**
     * REPLACE overwrites any existing row that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg table: DownloadTable)

    @Update
    suspend fun update(vararg table: DownloadTable)

    @Delete
    suspend fun delete(vararg table: DownloadTable) : Int

    /**
     * Filters on illust_id, not the primary key, so every row sharing that illust_id is removed.
     */
    @Query("delete from download_task where illust_id = (:id)")
    suspend fun deleteById(id: Long)

    @Query("delete from download_task where state < 4")
    suspend fun deleteAllUnFinishedDownloadTask()

    @Delete
    suspend fun deleteArray(vararg tables: DownloadTable) : Int
}
