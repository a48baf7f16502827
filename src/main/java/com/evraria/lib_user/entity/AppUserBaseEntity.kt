package com.evraria.lib_user.entity

/**
 * 用户服务器的返回：code、message、data
 */
data class AppUserBaseEntity<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
