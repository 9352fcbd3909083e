package com.welmelio.home.client.upload

import androidx.appcompat.app.AlertDialog
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutWorkManagerItemBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Implementing LoadMoreModule makes loadMoreModule non-null for this adapter.
 */
class WorkManagerAdapter : BaseQuickAdapter<Illust, BaseDataBindingHolder<LayoutWorkManagerItemBinding>>(R.layout.layout_work_manager_item), LoadMoreModule {

    var listener: WorkManagerListener? = null

    override fun convert(
        helper: BaseDataBindingHolder<LayoutWorkManagerItemBinding>,
        item: Illust
    ) {
        val binding = helper.dataBinding as LayoutWorkManagerItemBinding
        binding.illust = item
        binding.waterflowItemScaleview.setLabelText(ResourceUtils.string(context, item.type))
        binding.waterflowItemScaleview.setInitSize(150, 150)

        // Deletion only starts after the user confirms. The listener is read when the positive
        // button is pressed, not when the row is bound.
        binding.deleteButton.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage(R.string.illust_delete_alert_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes) { di, i ->
                    deleteWork(item, context, listener)
                }
                .setNegativeButton(android.R.string.no, null).show()
        }

        // This binds immediately so a recycled row never shows the previous item for a frame.
        binding.executePendingBindings()
    }

    interface WorkManagerListener {
        fun deleteWorkSuccess(illust: Illust)
    }
}
