/*
 * Groups an id, appPackName and a ProductInfo list; only userToken is nullable and reassignable.
 */
package com.evraria.lib_user.entity

data class CommodityInformationEntity(
    val id : Int,
    var userToken: String?,
    val appPackName: String,
    val products: List<ProductInfo>
)
