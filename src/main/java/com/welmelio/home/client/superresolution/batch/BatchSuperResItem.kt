/*
 * Holds one queued batch upscaling job as a mutable row whose integer status moves among the five
 * constants below. The derived flags read that status, so callers need not compare raw numbers.
 */
package com.welmelio.home.client.superresolution.batch

const val BATCH_ITEM_PENDING = 0
const val BATCH_ITEM_RUNNING = 1
const val BATCH_ITEM_SUCCESS = 2
const val BATCH_ITEM_FAILED = 3
const val BATCH_ITEM_CANCELLED = 4

/**
 * 批量超分项
 * 每张图一个任务，通过 tempFileName 指向沙盒内的输入文件
 */
data class BatchSuperResItem(
    val id: Long = 0,

    var tempFileName: String = "",
    var displayLabel: String = "",
    var outputFormatName: String = "PNG",
    var modelId: Int = 1,

    var status: Int = BATCH_ITEM_PENDING,
    var outputUri: String? = null,
    var errorCode: Int? = null,

    var createdAt: Long = System.currentTimeMillis(),
    var sortOrder: Int = 0
) {
    /**
     * True for success, failed or cancelled, so only pending and running items still need work.
     */
    val isTerminal: Boolean
        get() = status == BATCH_ITEM_SUCCESS || status == BATCH_ITEM_FAILED || status == BATCH_ITEM_CANCELLED

    val isPending: Boolean
        get() = status == BATCH_ITEM_PENDING

    val isRunning: Boolean
        get() = status == BATCH_ITEM_RUNNING
}
