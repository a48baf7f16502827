/*
 * Alpha runs from 0 to 255: 255 gives opaque white, 0 fully transparent.
 */
package com.evraria.lib_base.utils

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.BarUtils

object MyStatusBarUtils {

    /**
     * 白色状态栏、深色图标，alpha 为状态栏白色的透明度
     */
    fun setStatusBarWhite(activity: Activity, alpha: Int) {
        BarUtils.setStatusBarColor(activity, Color.argb(alpha, 255, 255, 255))
        BarUtils.setStatusBarLightMode(activity, true)
    }
}
