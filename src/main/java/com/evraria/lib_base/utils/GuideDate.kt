/*
 * Both values are raw JSON text, read from MMKV on each call.
 */
package com.evraria.lib_base.utils

/**
 * 引导页数据和开关，由 SwitchKeyUtils.getAppKeys 保存的 JSON 字符串，没有时为 ""
 */
object GuideDate {

    const val KEY_GUIDE_DATE = "guideDate"
    const val KEY_GUIDE_SWITCH = "guideSwitch"

    fun getGuideDate(): String = MmkvUtils.get(KEY_GUIDE_DATE, "")

    fun getGuideSwitch(): String = MmkvUtils.get(KEY_GUIDE_SWITCH, "")
}
