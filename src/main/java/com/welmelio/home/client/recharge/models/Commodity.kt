/*
 * Holds one purchasable item as listed by the commodity endpoint.
 */
package com.welmelio.home.client.recharge.models

data class Commodity(
    val id: Int,
    val name: String,
    val shortDescription: String,
    val description: String,
    val price: Int,
    val discount: Int,
    val image: String = ""
)
