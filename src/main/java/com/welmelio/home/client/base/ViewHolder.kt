package com.welmelio.home.client.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A plain RecyclerView holder that looks child views up by id once and keeps them.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Inflates layoutId into parent without attaching it; the RecyclerView attaches it.
         */
        fun create(context: Context, layoutId: Int, parent: ViewGroup): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ViewHolder(itemView)
        }
    }

    private val views = SparseArray<View>()

    /**
     * Throws if the item view has no child with this id.
     */
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
