/*
 * Shows a title and an HTML string, received under the keys "TITLE" and "HTML", in a WebView with
 * no screen logic beyond the base BaseViewModel.
 */
package com.evraria.module_main.activity

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityGameDetailBinding

class GameDetailActivity : BaseViewModelActivity<ActivityGameDetailBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityGameDetailBinding {
        return ActivityGameDetailBinding.inflate(layoutInflater)
    }

    override fun initView() {
        val html = getString("HTML")
        setTitle(getString("TITLE"))
        if (html != null) {
            // No base URL is given, so relative links inside the markup have nothing to resolve
            // against, and a missing "HTML" value leaves the view empty.
            binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }
}
