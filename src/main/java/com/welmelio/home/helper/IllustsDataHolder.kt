/*
 * A lazily created, process-wide holder of a replaceable Illusts list.
 */
package com.welmelio.home.helper

import com.welmelio.pixivhelper.illust.Illusts

class IllustsDataHolder(var illusts: Illusts=Illusts()) {

    companion object {
        val instance: IllustsDataHolder by lazy { IllustsDataHolder() }
    }
}
