/*
 * Feeds an ExpandableListView from a flat list of Aria entities, one group row per entity. Only
 * DownloadGroupEntity rows have children, taken from their subEntities. GroupHolder binds group
 * rows with the downloaded_manager_item layout, and ChildHolder binds child rows with
 * download_manager_item. Each holder is kept in the view's tag so a recycled view skips
 * findViewById. The list is read on every call, so after it changes notifyDataSetChanged must be
 * called for the list view to refresh.
 */
package com.welmelio.home.client.download.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.arialyy.aria.core.common.AbsEntity
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welmelio.home.R

class DownloadExpandAdapter(var downloadEntities: ArrayList<AbsEntity>, val context: Context) : BaseExpandableListAdapter() {
    override fun getGroup(groupPosition: Int): Any {
        return downloadEntities[groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: GroupHolder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.downloaded_manager_item, parent, false)
            viewHolder = GroupHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as GroupHolder
        }
        viewHolder.update(downloadEntities[groupPosition], context)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val entity = downloadEntities[groupPosition]
        // A group with 5 subEntities gives 5 children; any other entity type gives 0, so it never
        // expands.
        return if (entity is DownloadGroupEntity) {
            entity.subEntities.size
        } else {
            0
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Children are only requested for positions below getChildrenCount, which is nonzero only
        // for group entities, so the cast holds.
        return (downloadEntities[groupPosition] as DownloadGroupEntity).subEntities[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return downloadEntities[groupPosition].id
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: ChildHolder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.download_manager_item, parent, false)
            viewHolder = ChildHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ChildHolder
        }
        viewHolder.update((downloadEntities[groupPosition] as DownloadGroupEntity).subEntities[childPosition])
        return view
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The child id is the sub-entity's own id, not a value derived from its position.
        return ((downloadEntities[groupPosition] as DownloadGroupEntity).subEntities[childPosition] as DownloadEntity).id
    }

    override fun getGroupCount(): Int {
        return downloadEntities.size
    }

    /**
     * The group and child ids returned above come from entity ids, not positions, and are reported
     * as stable.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
