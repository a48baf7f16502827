/*
 * Describes one product; price, preferentialPrice, vipDay and weight are all kept as strings.
 */
package com.evraria.lib_user.entity

data class ProductInfo(
    val name: String,
    val description: String,
    val price: String,
    val preferentialPrice : String,
    val vipDay : String,
    val weight : String
)
