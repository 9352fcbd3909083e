/*
 * ObjectBox entity that stores one browsed illustration as JSON text, keyed by illustId and
 * ordered by browsingTime.
 */
package com.welmelio.home.client.history

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.util.Date

@Entity
data class BrowsingHistory(
    @Id var id: Long = 0,
    var illustId: Int = 0,
    var createTime: Date = Date(),
    var browsingTime: Date = Date(),
    var illust: String = ""
)
