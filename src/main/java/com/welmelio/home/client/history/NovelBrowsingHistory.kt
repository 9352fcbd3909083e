package com.welmelio.home.client.history

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.util.Date

/**
 * ObjectBox entity for one viewed novel; an id of 0 lets the box assign one on insert, and novel
 * holds JSON that buildNovelList parses with Gson.
 */
@Entity
data class NovelBrowsingHistory(
    @Id var id: Long = 0,
    var novelId: Long = 0L,
    var createTime: Date = Date(),
    var browsingTime: Date = Date(),
    var novel: String = "",
)
