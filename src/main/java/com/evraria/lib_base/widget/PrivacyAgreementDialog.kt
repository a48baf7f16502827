/*
 * Two-button dialog. Agree saves the flag, dismisses, then calls agree(). Disagree only dismisses
 * and calls disAgree(), saving nothing.
 */
package com.evraria.lib_base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.evraria.lib_base.R
import com.evraria.lib_base.utils.MmkvUtils

/**
 * 隐私协议弹窗，同意后保存 privacyDialogIsShow，下次启动不再弹出
 */
class PrivacyAgreementDialog(context: Context) : Dialog(context) {

    interface PrivacyDialogListener {
        fun agree()
        fun disAgree()
    }

    /**
     * Optional; without it the buttons only dismiss, and agree still saves the flag.
     */
    private var listener: PrivacyDialogListener? = null

    fun setPrivacyDialogListener(listener: PrivacyDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_agreement)
        // If the layout lacks an id, findViewById returns null and that button gets no handler.
        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            MmkvUtils.save("privacyDialogIsShow", true)
            dismiss()
            listener?.agree()
        }
        findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener {
            dismiss()
            listener?.disAgree()
        }
    }
}
