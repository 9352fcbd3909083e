package com.welmelio.home.client.novel.model

// Custom sealed class to unify different illusts formats
sealed class IllustsData {
    /**
     * The deserializer fills this with string entries only; other elements are dropped.
     */
    data class IllustsList(val list: List<String>) : IllustsData()
    data class IllustsMap(val map: Map<String, NovelIllustItem>) : IllustsData()
}
