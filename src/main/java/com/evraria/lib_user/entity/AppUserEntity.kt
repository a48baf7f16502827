package com.evraria.lib_user.entity

import java.math.BigDecimal

/**
 * vipExpireTime is the VIP end in epoch milliseconds; 0 means never VIP.
 */
data class AppUserEntity(
    val userToken: String?,
    val phone: String?,
    val integral: BigDecimal?,
    val vipExpireTime: Long
)
