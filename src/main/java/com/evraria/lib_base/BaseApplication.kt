/*
 * Application base that keeps a static reference to itself and, on create, initialises the utility
 * library, MMKV and DialogX. MMKV must be ready before any MmkvUtils call.
 */
package com.evraria.lib_base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.kongzue.dialogx.DialogX
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder
import com.tencent.mmkv.MMKV

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        Utils.init(this)
        MMKV.initialize(this)
        DialogX.init(this)
    }

    /**
     * 广告模块初始化，在拿到广告配置后调用
     */
    fun initAdModule() {
        CSJAdMangeHolder.init(this)
    }

    companion object {
        /**
         * Set in onCreate; getApplication throws if called before then.
         */
        private lateinit var application: BaseApplication

        @JvmStatic
        fun getApplication(): BaseApplication = application
    }
}
