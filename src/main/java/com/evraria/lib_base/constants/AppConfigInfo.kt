/*
 * Fixed app constants. APP_CONFIG_SERVER is re-read from manifest meta-data on every access, never
 * cached.
 */
package com.evraria.lib_base.constants

import com.blankj.utilcode.util.MetaDataUtils

object AppConfigInfo {

    /** 互动页横幅 */
    const val APP_BANNER = "file:///android_asset/banner.png"

    /** 配置服务器地址，由 AndroidManifest 的 APP_CONFIG_SERVER 设置 */
    val APP_CONFIG_SERVER: String
        get() = MetaDataUtils.getMetaDataInApp("APP_CONFIG_SERVER")
}
