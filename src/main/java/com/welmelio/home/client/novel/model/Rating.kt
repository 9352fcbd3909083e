/*
 * Holds a novel's like, bookmark and view counts as integers.
 */
package com.welmelio.home.client.novel.model

data class Rating(val like: Int, val bookmark: Int, val view: Int)
