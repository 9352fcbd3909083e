/*
 * An item provider that inflates its layout into a BaseDataBindingHolder, so each view gets a
 * binding, and forwards binding to a typed convert that subclasses implement.
 */
package com.welmelio.home.client.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseDataBindingItemProvider<T, DB : ViewDataBinding> : BaseItemProvider<T>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        return BaseDataBindingHolder<DB>(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder, item: T) {
        // Holders of any other class are skipped, and the typed convert is not called for them.
        if (helper is BaseDataBindingHolder<*>) {
            convert(helper as BaseDataBindingHolder<DB>, item)
        }
    }

    protected abstract fun convert(holder: BaseDataBindingHolder<DB>, item: T)
}
