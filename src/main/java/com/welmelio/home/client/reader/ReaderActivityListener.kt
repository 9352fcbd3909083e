/*
 * Declares callbacks a reader activity provides, taking no parameters.
 */
package com.welmelio.home.client.reader

interface ReaderActivityListener {
    fun openUrlGrantFlow()
    fun showAdvertisement()
}
