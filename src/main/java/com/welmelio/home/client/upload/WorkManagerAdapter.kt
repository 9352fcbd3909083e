/*
 * Binds each of the user's works to a grid item with a type label and a delete button, and defines
 * the delete request itself. Tapping delete asks for confirmation, then deleteWork authorizes,
 * asks IllustManager to delete the work by id, sends two local broadcasts and notifies the
 * listener, which the activity uses to drop the item. A failure at either the auth step or the
 * delete step only shows a toast.
 */
package com.welmelio.home.client.upload

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ThreadUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutWorkManagerItemBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class WorkManagerAdapter : BaseQuickAdapter<Illust, BaseDataBindingHolder<LayoutWorkManagerItemBinding>>(R.layout.layout_work_manager_item), LoadMoreModule {

    /**
     * Set by the owning activity. If it is null, a delete still succeeds on the server but the row
     * stays in the list.
     */
    var listener: WorkManagerListener? = null

    override fun convert(
        helper: BaseDataBindingHolder<LayoutWorkManagerItemBinding>,
        item: Illust
    ) {
        val binding = helper.dataBinding as LayoutWorkManagerItemBinding
        binding.illust = item
        // The label text comes from ResourceUtils, looked up by the item's type value.
        binding.waterflowItemScaleview.setLabelText(ResourceUtils.string(context, item.type))
        binding.waterflowItemScaleview.setInitSize(150, 150)

        // The listener is read when the user confirms, not when the item is bound, so a later
        // assignment still takes effect.
        binding.deleteButton.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage(R.string.illust_delete_alert_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes) { di, i ->
                    item.deleteWork(context, listener)
                }
                .setNegativeButton(android.R.string.no, null).show()
        }

        binding.executePendingBindings()
    }

    interface WorkManagerListener {
        fun deleteWorkSuccess(illust: Illust)
    }
}

/**
 * Runs asynchronously. Nothing is removed locally until the server reports success, and then only
 * through the listener.
 */
fun Illust.deleteWork(
    context: Context,
    listener: WorkManagerAdapter.WorkManagerListener?
) {
    val authorize = Authorize(context)
    authorize.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
        override fun onResponse(authorize: Authorize, oauth: Oauth) {
            val manager = IllustManager(authorize)
            manager.delete(this@deleteWork.id.toString(), object : IllustManager.DefaultCallback {
                override fun onResponse(illustManager: IllustManager, result: String) {
                    // Both broadcasts go out before the listener is called, so other local
                    // receivers can refresh.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(
                            "com.welmelio.update_information"
                        )
                    )
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(
                            "com.welmelio.delete_works"
                        )
                    )
                    // Runs on whatever thread delivers the response, so the receiver must switch
                    // to the UI thread itself, as the activity does.
                    listener?.deleteWorkSuccess(this@deleteWork)
                }

                override fun onFailure(illustManager: IllustManager, exception: Exception) {
                    // Toasts are posted to the UI thread, because this callback's thread is not
                    // guaranteed.
                    ThreadUtils.runOnUiThread {
                        Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        override fun onFailure(authorize: Authorize, exception: Exception) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    })
}
