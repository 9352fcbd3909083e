package com.welmelio.home.client.download.viewmodel

import com.welmelio.pixivhelper.illust.MetaPages

/**
 * 可选择的插画页面
 */
data class SelectablePage(
    val index: Int,
    val metaPage: MetaPages,
    val selected: Boolean
)
