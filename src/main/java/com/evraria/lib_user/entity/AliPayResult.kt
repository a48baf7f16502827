/*
 * Plain data holder for an order's result status, with optional user token and result text.
 */
package com.evraria.lib_user.entity

data class AliPayResult(
    val userToken: String?,
    val orderNumber: String,
    val resultStatus: String,
    val result: String?
)
