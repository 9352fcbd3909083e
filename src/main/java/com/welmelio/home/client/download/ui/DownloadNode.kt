/*
 * Wraps an optional Aria entity as an expandable node of the chad node adapter, with its child
 * nodes held in childNode.
 */
package com.welmelio.home.client.download.ui

import com.arialyy.aria.core.common.AbsEntity
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class DownloadNode(var entity: AbsEntity? = null, override var childNode: MutableList<BaseNode> = ArrayList()) : BaseExpandNode()
