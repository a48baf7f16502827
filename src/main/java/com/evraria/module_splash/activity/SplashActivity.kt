/*
 * Runs the launch sequence: it shows the launcher icon, asks for privacy consent once, then
 * fetches the remote config. On success it starts the ad module and shows a splash ad; on failure
 * it skips ads. Every path ends in goMain, which opens the guide until "appIsFirstOpen" is stored
 * as true and SplashMainActivity after that.
 */
package com.evraria.module_splash.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.MetaDataUtils
import com.evraria.lib_base.BaseApplication
import com.evraria.lib_base.listener.BaseCallBackListener
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.lib_base.utils.MyStatusBarUtils
import com.evraria.lib_base.utils.SwitchKeyUtils
import com.evraria.lib_base.widget.PrivacyAgreementDialog
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_splash.databinding.ActivitySplashBinding
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder

class SplashActivity : AppCompatActivity() {


    private lateinit var binding : ActivitySplashBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is opened into an existing task rather than as its root, it closes at
        // once so the launch sequence does not run again.
        if (!isTaskRoot) {
            finish()
            return
        }
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the meta-data is missing. Example: "res/mipmap/ic_launcher.png" becomes
        // the resource name "ic_launcher".
        val launcherPath = MetaDataUtils.getMetaDataInApp("APP_LAUNCHER")!!

        // 取路径最后一段并去掉 .png 后缀，得到资源名
        val resName = launcherPath.substringAfterLast("/").removeSuffix(".png")

        // 在当前包的 mipmap 中查找该资源
        val identifier = resources.getIdentifier(resName, "mipmap", packageName)

        // 将找到的 ID 传入 setImageResource
        if (identifier != 0) { // 0x0 表示未找到
            binding.ivLaunch.setImageResource(identifier)
        }
        MyStatusBarUtils.setStatusBarWhite(this,0)

        showPrivacyDialog()
    }

    /**
     * 隐私政策更新
     * */
    private fun showPrivacyDialog() {
        // A stored true skips the dialog and goes straight to loading the config.
        val privacyAgreed = MmkvUtils.get("privacyDialogIsShow",false)
        if (privacyAgreed){
            getSwitchContent()
        }else{
            val privacyDialog = PrivacyAgreementDialog(this)
            // The dialog cannot be dismissed, so the user must choose; disagreeing closes the
            // splash.
            privacyDialog.setCancelable(false)
            privacyDialog.setPrivacyDialogListener(object : PrivacyAgreementDialog.PrivacyDialogListener{
                override fun agree() {
                    getSwitchContent()
                }

                override fun disAgree() {
                    finish()
                }

            })
            privacyDialog.show()
        }
    }

    /**
     * 获取配置策略
     * */
    private fun getSwitchContent(){
        SwitchKeyUtils.getAppKeys(this,object : BaseCallBackListener<String> {
            override fun onSuccess(data: String) {
                // The ad module is started only after the config arrives, and the splash ad loads
                // 300 ms later.
                BaseApplication.getApplication().initAdModule()
                binding.root.postDelayed({ loadAd() }, 300)
            }

            override fun onError(message: String?) {
                goMain()
            }

            override fun onLoad() {

            }

        })

    }

    private fun loadAd() {


        val container = binding.flSplashAd
        // skipCallback is the only route from the ad path to goMain in this class.
        CSJAdMangeHolder.loadSplashAd(
            activity = this,
            container = container,
            isVip = isVip(),
            skipCallback = {
                goMain()
            }
        )
    }

    private fun isVip(): Boolean =
        CSJAdMangeHolder.isInAdFreePeriod() || AppUsersInfoUtils.isVip()

    private fun goMain(){
        // This flag is saved as true by GuideActivity.goToMain, so it is false until the guide has
        // been left once.
        val guideSeen = MmkvUtils.get("appIsFirstOpen", false)
        if (guideSeen) {
            startActivity(Intent(this, SplashMainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        }
    }

}
