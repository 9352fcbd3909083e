package com.welmelio.home.client.download.core.downloader

/**
 * Whether the downloader may keep reading (Running) or must stop at the next read (Stop).
 */
enum class WorkState {
    Running,
    Stop,
}
