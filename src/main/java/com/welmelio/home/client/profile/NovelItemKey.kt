/*
 * Wraps a two-argument key function as an index-only lambda that looks up items[index].
 */
package com.welmelio.home.client.profile

import com.welmelio.pixivhelper.novel.Novel

private fun novelItemKey(key: (index: Int, item: Any) -> Any, items: List<Novel>) = { index: Int -> key(index, items[index]) }
