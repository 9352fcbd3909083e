package com.welmelio.home.client.download.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room

/**
 * Room database file name. Changing it opens a new, empty database instead of the existing tasks.
 */
const val DatabaseName = "Download"

class DownloadTaskManager(private val appContext: Context) {
    /**
     * Built on first dao use, not at construction. Each manager instance builds its own database
     * object.
     */
    private val database by lazy {
        Room.databaseBuilder(appContext, DownloadRoomDatabase::class.java, DatabaseName).build()
    }

    private val dao by lazy {
        database.getDownloadTaskDao()
    }

    suspend fun getAllDownloadTask(): List<DownloadTask> {
        return dao.queryAll()
    }

    suspend fun getUnFinishedDownloadTask(): List<DownloadTask> {
        return dao.queryUnFinished()
    }

    suspend fun getFinishedDownloadTask(): List<DownloadTask> {
        return dao.queryFinished()
    }

    fun getFinishedDownloadTaskLiveData(): LiveData<List<DownloadTask>> {
        return dao.queryFinishedLiveData()
    }

    fun getAllDownloadTaskLiveData(): LiveData<List<DownloadTask>> {
        return dao.queryAllAndReturnLiveData()
    }

    fun getUnFinishedDownloadTaskLiveData(): LiveData<List<DownloadTask>> {
        return dao.queryUnFinishedLiveData()
    }

    suspend fun insertDownloadTask(task: DownloadTask) {
        dao.insert(task)
    }

    /**
     * Returns the number of rows removed, 0 when no row has this task's id.
     */
    suspend fun deleteDownloadTask(task: DownloadTask): Int {
        return dao.delete(task)
    }

    suspend fun deleteDownloadTasks(taskArray: Array<DownloadTask>): Int {
        return dao.deleteArray(*taskArray)
    }

    suspend fun updateDownloadTask(task: DownloadTask) {
        dao.update(task)
    }

    suspend fun deleteDownloadTaskById(id: Long) {
        dao.deleteById(id)
    }

    suspend fun deleteAllUnFinishedDownloadTask() {
        dao.deleteAllUnFinishedDownloadTask()
    }
}
