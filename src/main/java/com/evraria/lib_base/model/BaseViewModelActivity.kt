/*
 * Activity base that, in onCreate, builds the binding and view model, applies the
 * fitsSystemWindows choice, sets the content and then calls initView, so subclasses can use
 * binding and viewModel there. A back press can go through an exit full-screen ad that finishes
 * the activity when it closes.
 */
package com.evraria.lib_base.model

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder

abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    lateinit var viewModel: VM

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView()

    open fun initFitsSystemWindows(): Boolean = true

    /**
     * 返回键退出页面时是否展示全屏广告
     */
    open fun initExitLoadAd(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        viewModel = createViewModel()
        binding.root.fitsSystemWindows = initFitsSystemWindows()
        setContentView(binding.root)
        initView()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!initExitLoadAd()) {
            super.onBackPressed()
            return
        }
        // Users still inside the first-start ad-free window count as VIP here, so the ad is
        // skipped and finish() runs at once.
        val isVip = CSJAdMangeHolder.isInAdFreePeriod() || AppUsersInfoUtils.isVip()
        CSJAdMangeHolder.loadFullScreenAd(this, isVip) { finish() }
    }

    /**
     * Reads a string extra from the launching intent; returns null if it is absent.
     */
    fun getString(key: String): String? = intent.getStringExtra(key)

    fun getInt(key: String, default: Int): Int = intent.getIntExtra(key, default)

    fun startOrdinaryJump(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    fun toastShort(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
