/*
 * Reads the saved user from MMKV JSON, parsing it on every call. isVip is true only while
 * vipExpireTime is after now, so 0 or any past time gives false.
 */
package com.evraria.lib_user.utils

import com.blankj.utilcode.util.GsonUtils
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.lib_user.entity.AppUserEntity

object AppUsersInfoUtils {

    const val KEY_USER_INFO = "appUserInfo"

    /**
     * 保存的用户，没有时为 null
     */
    fun getUser(): AppUserEntity? {
        val json = MmkvUtils.get(KEY_USER_INFO, "")
        if (json.isEmpty()) return null
        return GsonUtils.fromJson(json, AppUserEntity::class.java)
    }

    /**
     * VIP 时间未到期
     */
    fun isVip(): Boolean {
        val user = getUser() ?: return false
        return user.vipExpireTime > System.currentTimeMillis()
    }
}
