/*
 * Wraps a Room database named "Download" and exposes its download-task DAO through suspend calls
 * for one-off reads and writes, plus LiveData for observing changes. The database and DAO are
 * built lazily on first access, so constructing the manager does no database work. The finished
 * and unfinished LiveData views both come from the same all-rows query, filtered in memory on each
 * emission by the state value 5.
 */
package com.welmelio.home.client.download.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.Room

const val DatabaseName = "Download"

/**
 * appContext is kept for the manager's lifetime and handed to Room when the database is first
 * built.
 */
class DownloadTaskManager(private val appContext: Context) {
    private val database by lazy {
        Room.databaseBuilder(appContext, DownloadRoomDatabase::class.java, DatabaseName).build()
    }

    private val dao by lazy {
        database.downloadTaskDao
    }

    suspend fun getAllDownloadTask(): List<DownloadTable> {
        return dao.queryAll()
    }

    suspend fun getUnFinishedDownloadTask(): List<DownloadTable> {
        return dao.queryUnFinished()
    }

    suspend fun getFinishedDownloadTask(): List<DownloadTable> {
        return dao.queryFinished()
    }

    fun getFinishedDownloadTaskLiveData(): LiveData<List<DownloadTable>> {
        // Filters the full list on every emission; 5 is the finished value, the same number as
        // DownloadTask.DOWNLOAD_STATE_DOWNLOADED.
        return dao.queryAllAndReturnLiveData().map { list -> list.filter { it.state == 5 } }
    }

    fun getAllDownloadTaskLiveData(): LiveData<List<DownloadTable>> {
        return dao.queryAllAndReturnLiveData()
    }

    fun getUnFinishedDownloadTaskLiveData(): LiveData<List<DownloadTable>> {
        // Every state below 5 counts as unfinished, including 0, the uninitialized value.
        return dao.queryAllAndReturnLiveData().map { list -> list.filter { it.state < 5 } }
    }

    suspend fun insertDownloadTask(task: DownloadTable) {
        dao.insert(task)
    }

    suspend fun deleteDownloadTask(task: DownloadTable): Int {
        return dao.delete(task)
    }

    /**
     * The array is spread into the DAO's vararg delete, and its Int result is passed back
     * unchanged.
     */
    suspend fun deleteDownloadTasks(taskArray: Array<DownloadTable>): Int {
        return dao.deleteArray(*taskArray)
    }

    suspend fun updateDownloadTask(task: DownloadTable) {
        dao.update(task)
    }

    suspend fun deleteDownloadTaskById(id: Long) {
        dao.deleteById(id)
    }

    suspend fun deleteAllUnFinishedDownloadTask() {
        dao.deleteAllUnFinishedDownloadTask()
    }
}
