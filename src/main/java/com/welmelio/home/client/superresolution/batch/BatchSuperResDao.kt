/*
 * Declares the Room queries for the batch_super_res_queue table, and every list or first-row read
 * orders rows by ascending sortOrder. Callers read the queue once with getAll or watch it through
 * observeAll. They can also pick the next row with a given status, change statuses in bulk or per
 * row, and count or delete rows by fixed status codes.
 */
package com.welmelio.home.client.superresolution.batch

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BatchSuperResDao {

    @Insert
    suspend fun insert(item: BatchSuperResItem): Long

    @Insert
    suspend fun insertAll(items: List<BatchSuperResItem>): List<Long>

    @Update
    suspend fun update(item: BatchSuperResItem)

    @Delete
    suspend fun delete(item: BatchSuperResItem)

    @Query("DELETE FROM batch_super_res_queue WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM batch_super_res_queue ORDER BY sortOrder ASC")
    suspend fun getAll(): List<BatchSuperResItem>

    @Query("SELECT * FROM batch_super_res_queue ORDER BY sortOrder ASC")
    fun observeAll(): Flow<List<BatchSuperResItem>>

    /**
     * LIMIT 1 after ORDER BY returns the matching row with the lowest sortOrder, or null when no
     * row has that status.
     */
    @Query("SELECT * FROM batch_super_res_queue WHERE status = :status ORDER BY sortOrder ASC LIMIT 1")
    suspend fun getFirstWithStatus(status: Int): BatchSuperResItem?

    @Query("SELECT * FROM batch_super_res_queue WHERE id = :id")
    suspend fun getById(id: Long): BatchSuperResItem?

    @Query("UPDATE batch_super_res_queue SET status = :toStatus WHERE status = :fromStatus")
    suspend fun updateStatus(fromStatus: Int, toStatus: Int)

    /**
     * Writes all three columns in one statement, so passing null clears any earlier outputUri or
     * errorCode on that row.
     */
    @Query("UPDATE batch_super_res_queue SET status = :status, outputUri = :outputUri, errorCode = :errorCode WHERE id = :id")
    suspend fun updateResult(id: Long, status: Int, outputUri: String?, errorCode: Int?)

    /**
     * Removes rows with status 2, 3 or 4 and keeps rows of any other status.
     */
    @Query("DELETE FROM batch_super_res_queue WHERE status IN (2, 3, 4)")
    suspend fun deleteCompleted()

    @Query("DELETE FROM batch_super_res_queue")
    suspend fun deleteAll()

    /**
     * MIN over no rows gives SQL NULL, which comes back as null when no row has status 0.
     */
    @Query("SELECT MIN(sortOrder) FROM batch_super_res_queue WHERE status = 0")
    suspend fun getMinPendingSortOrder(): Int?

    @Query("SELECT COUNT(*) FROM batch_super_res_queue WHERE status = 0")
    suspend fun countPending(): Int

    @Query("SELECT COUNT(*) FROM batch_super_res_queue WHERE status = 2")
    suspend fun countSuccess(): Int

    @Query("SELECT COUNT(*) FROM batch_super_res_queue WHERE status = 3")
    suspend fun countFailed(): Int
}
