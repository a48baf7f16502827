/*
 * Opens a URL passed through an Intent in a BrowserView with JavaScript, DOM storage and mixed
 * content enabled and caching turned off. Callers go through start, which drops empty URLs and
 * adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. initView reads the extras,
 * applies the settings, installs the view and chrome clients, then loads the page. onDestroy
 * passes teardown on to the BrowserView.
 */
package com.evraria.module_main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.webView.BrowserView
import com.evraria.module_main.databinding.MinigameActivityBinding

class MiniGameActivity : BaseViewModelActivity<MinigameActivityBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): MinigameActivityBinding {
        return MinigameActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.webView.settings.javaScriptEnabled = true
        var title = intent.getStringExtra(INTENT_KEY_TITLE)
        // A missing URL extra becomes an empty string, which loadUrl still receives, although
        // start already refuses empty URLs.
        val url = intent.getStringExtra(INTENT_KEY_URL) ?: ""

        binding.webView.settings.apply {
            this.javaScriptEnabled = true
            this.allowFileAccess = true
            this.domStorageEnabled = true // 支持 Storage
            this.allowFileAccessFromFileURLs = false // 不允许文件源中的脚本访问其它文件
            this.allowUniversalAccessFromFileURLs = false
            this.blockNetworkImage = false // 允许从网络上加载图片
            this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许加载HTTPS与HTTP混合的网页
            this.cacheMode = WebSettings.LOAD_NO_CACHE // 禁止加载缓存
        }
        binding.webView.run {
            // Both clients are set before loadUrl, so the first page load already goes through
            // them, and the chrome client gets this view in its constructor.
            setBrowserViewClient(AppBrowserViewClient())
            setBrowserChromeClient(AppBrowserChromeClient(this))
            loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The BrowserView's own onDestroy runs after the activity's.
        binding.webView.onDestroy()
    }

    /**
     * Overrides the page-finished and commit-visible callbacks without calling super, so nothing
     * runs at those points.
     */
    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
        }
    }

    /**
     * onReceivedTitle is overridden without calling super, so received page titles are not acted
     * on here.
     */
    private inner class AppBrowserChromeClient(view: BrowserView) :
        BrowserView.BrowserChromeClient(view) {

        override fun onReceivedTitle(view: WebView, titleValue: String?) {
        }
    }

    companion object {
        private const val TAG = "MiniGameActivity"

        const val INTENT_KEY_TITLE = "title"
        const val INTENT_KEY_URL = "url"

        /**
         * 启动活动
         *
         * @param context 上下文
         */
        fun start(context: Context, url: String, title: String) {
            // TextUtils.isEmpty is true only for a zero-length string here, so a blank URL such as
            // " " still launches the screen.
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "start: URL is empty, skip jump")
                return
            }
            val intent = Intent(context, MiniGameActivity::class.java)
            intent.putExtra(INTENT_KEY_TITLE, title)
            intent.putExtra(INTENT_KEY_URL, url)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, while an Activity context launches into its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
