/*
 * Holds an export's header and body text together with its title, novel and language identifiers.
 */
package com.welmelio.home.client.novel

internal data class ReaderExportContent(
    val header: String,
    val fullBody: String,
    val title: String,
    val novelId: String,
    val safeTitle: String,
    val languageCode: String
)
