/*
 * Holds one app-wide ObjectBox store; init must run before boxStore is read, and calling it again
 * replaces the store.
 */
package com.welmelio.home.helper

import android.content.Context
import com.welmelio.home.client.history.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }
}
