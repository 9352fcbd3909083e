package com.welmelio.home.client.novel.detial

// Default item key: always null.
internal object NovelDetailItemsNullKey : (Any?) -> Nothing? {
    /**
     * Typed as Nothing? so it fits any key parameter with a nullable result.
     */
    override fun invoke(item: Any?) = null
}
