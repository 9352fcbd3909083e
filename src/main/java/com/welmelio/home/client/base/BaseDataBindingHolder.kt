/*
 * A view holder that creates a data binding of type BD for its view on construction.
 */
package com.welmelio.home.client.base

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    val dataBinding = DataBindingUtil.bind<BD>(view)
}
