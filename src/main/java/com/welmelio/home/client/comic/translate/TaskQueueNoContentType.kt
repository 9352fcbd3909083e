/*
 * Content type that puts every task row in a single null group.
 */
package com.welmelio.home.client.comic.translate

private val noTaskContentType: (Any?) -> Any? = { null }
