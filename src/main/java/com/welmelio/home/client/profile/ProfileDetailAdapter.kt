/*
 * Binds each ProfileDetail to its data-binding row by setting the detail variable. It then flushes
 * pending bindings at once, so a recycled row shows the new item right away; a holder without a
 * binding throws.
 */
package com.welmelio.home.client.profile

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutProfileDetailItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter

class ProfileDetailAdapter : BaseQuickAdapter<ProfileDetail, BaseDataBindingHolder<LayoutProfileDetailItemBinding>>(R.layout.layout_profile_detail_item) {

    override fun convert(helper: BaseDataBindingHolder<LayoutProfileDetailItemBinding>, item: ProfileDetail) {
        helper.dataBinding!!.detail = item
        helper.dataBinding!!.executePendingBindings()
    }
}
