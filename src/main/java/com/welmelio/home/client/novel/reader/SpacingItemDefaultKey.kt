/*
 * Index-to-key function that returns null for every index, supplying no key.
 */
package com.welmelio.home.client.novel.reader

internal object SpacingItemDefaultKey: (Int) -> Any? {
    override fun invoke(item: Int): Any? {
        return null
    }
}
