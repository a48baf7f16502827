/*
 * Fetches a JSON config named after the package. It copies every ad key into MMKV under its enum
 * name and stores the guide data and switch as JSON text. Only after all writes does it report
 * success with the full config text.
 */
package com.evraria.lib_base.utils

import android.content.Context
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.listener.BaseCallBackListener
import com.evraria.lib_network.RetrofitClient
import com.evraria.lib_network.discory.AndroidObservable
import com.google.gson.JsonObject
import com.quavomex.lib_gromore_ad.constants.CsjAdKeyConstants
import retrofit2.http.GET
import retrofit2.http.Path

object SwitchKeyUtils {

    internal interface AppConfigService {
        @GET("config/{appPackName}.json")
        fun getAppConfig(@Path("appPackName") appPackName: String): AndroidObservable<JsonObject>
    }

    /**
     * 从配置服务器获取本应用的广告配置和引导页数据并保存，结果在主线程回调
     */
    fun getAppKeys(context: Context, listener: BaseCallBackListener<String>) {
        // Runs synchronously on the caller's thread, before the request starts.
        listener.onLoad()
        // The relative path resolves against APP_CONFIG_SERVER; for package a.b it fetches
        // config/a.b.json.
        RetrofitClient.create(AppConfigInfo.APP_CONFIG_SERVER, AppConfigService::class.java)
            .getAppConfig(context.packageName)
            .subscribe({ config ->
                val adKeys = config.getAsJsonObject("adKeys")
                // Without adKeys nothing is written, so keys saved earlier stay in place.
                if (adKeys == null) {
                    listener.onError("no adKeys in the app config")
                    return@subscribe
                }
                for (key in CsjAdKeyConstants.values()) {
                    // A key missing from adKeys is saved as "", which CSJAdMangeHolder treats as
                    // off or unset.
                    MmkvUtils.save(key.name, adKeys.get(key.name)?.asString ?: "")
                }
                // toString keeps the JSON text, so an object is stored as {...} and a string value
                // keeps its quotes.
                MmkvUtils.save(GuideDate.KEY_GUIDE_DATE, config.get("guideDate")?.toString() ?: "")
                MmkvUtils.save(GuideDate.KEY_GUIDE_SWITCH, config.get("guideSwitch")?.toString() ?: "")
                listener.onSuccess(config.toString())
            }, { error ->
                listener.onError(error.message)
            })
    }
}
