/*
 * Holds one release record parsed from the version JSON; description packs the update notes
 * separated by pipes.
 */
package com.welmelio.home.client.update

data class Versions(
    var id:Long = 0,
    var version:String = "",
    var description:String? = null,
    var downloadUrl:String = "",
    var isForce:Boolean = false,
    var createTime:Long = 0
) {
    fun getUpdateItems() = description?.split("|") ?: emptyList()
}
