/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.welmelio.home.client.superresolution.batch

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(i: Any?): Nothing? = null
}
