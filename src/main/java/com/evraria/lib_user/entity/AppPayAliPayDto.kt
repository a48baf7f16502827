package com.evraria.lib_user.entity

/**
 * orderInfo is the signed order string handed to the Alipay SDK.
 */
data class AppPayAliPayDto(
    val orderNumber: String,
    val orderInfo: String
)
