/*
 * Builds a content-type lambda that reads items[index] and always yields null.
 */
package com.welmelio.home.client.profile

import com.welmelio.pixivhelper.novel.Novel

private fun novelItemContentType(items: List<Novel>) = { index: Int ->
    items[index]
    null
}
