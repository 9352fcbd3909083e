/*
 * Turns a click on a download row into an Aria command for the bound entity. If the entity's state
 * is 4, the task is stopped; otherwise it is created or resumed. A negative id takes the create
 * path, which loads by URL list or key, while other ids resume by id. Task type picks the group or
 * single loader. After each command the clicked view, if it is a DownloadButton, is set to a new
 * button state at once rather than waiting for a later state update.
 */
package com.welmelio.home.client.download.ui

import android.content.Context
import android.view.View
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.common.AbsEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welmelio.home.helper.DownloadHelper
import com.welmelio.home.widget.download.DownloadButton

/**
 * Both properties are read on every click, so reassigning entity or context changes what the next
 * click acts on.
 */
internal class ButtonClickListener(var entity: AbsEntity, var context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        // state 4 stops the task, any other state starts or resumes it
        if (entity.state == 4)
            stop(v)
        else
            startOrResume(v)
    }

    private fun startOrResume(view: View?) {
        if (entity.id < 0) {
            start(view)
        } else {
            resume(view)
        }
    }

    private fun resume(view: View?) {
        // task type 2 is a group download, 1 a single download
        when (entity.taskType) {
            2 -> {
                Aria.download(context).loadGroup(entity.id)
                        .option(DownloadHelper.httpOption)
                        .unknownSize()
                        .resume(true)
            }
            1 -> {
                Aria.download(context).load(entity.id)
                        .option(DownloadHelper.httpOption)
                        .resume(true)
            }
        }
        // A task type other than 1 or 2 sends no Aria command, but the button still switches to
        // state 0.
        if (view != null && view is DownloadButton) {
            view.setCurrentState(0)
        }
    }

    private fun start(view: View?) {
        when (entity.taskType) {
            2 -> {
                // The cast requires a type 2 entity to be a DownloadGroupEntity; the group is
                // created from all of its urls with unknownSize set.
                Aria.download(context).loadGroup((entity as DownloadGroupEntity).urls)
                        .option(DownloadHelper.httpOption)
                        .unknownSize()
                        .create()
            }
            1 -> {
                Aria.download(context).load(entity.key)
                        .option(DownloadHelper.httpOption)
                        .create()
            }
        }
        if (view != null && view is DownloadButton) {
            view.setCurrentState(0)
        }
    }

    private fun stop(view: View?) {
        // Only an id of exactly -1 returns early, and then the button state is not changed.
        if (entity.id == -1L)
            return
        when (entity.taskType) {
            2 -> {
                Aria.download(context).loadGroup(entity.id).stop()
            }
            1 -> {
                Aria.download(context).load(entity.id).stop()
            }
        }
        if (view != null && view is DownloadButton) {
            // A stopped row is shown with button state 4.
            view.setCurrentState(4)
        }
    }
}
