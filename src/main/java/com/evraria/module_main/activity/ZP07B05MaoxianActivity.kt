/*
 * Shows a random line from a phrase list, changing every 100 ms while running, with an editable
 * custom list offered through a bottom dialog. The start/stop button flips running and starts or
 * cancels a Timer whose task picks from textList on the UI thread. The checkbox and the dialog's
 * confirm button point textList at either the bundled list or myTextList. Selecting the custom
 * list requires at least three non-empty lines.
 */
package com.evraria.module_main.activity

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ThreadUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.data.zp07D2TextDemoList
import com.evraria.module_main.databinding.ActivityZp07B05MaoxianBinding
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

/**
 * Description  冒险
 */
class ZP07B05MaoxianActivity : BaseViewModelActivity<ActivityZp07B05MaoxianBinding, BaseViewModel>() {

    /**
     * Read by each timer tick; it is either the bundled list or the same object as myTextList.
     */
    private var textList=zp07D2TextDemoList

    private var myTextList= mutableListOf<String>()

    private var running=false

    private lateinit var timer:Timer

    private lateinit var updateTask:TimerTask


    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityZp07B05MaoxianBinding {
        return ActivityZp07B05MaoxianBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.back.setOnClickListener { finish() }
        binding.ivStartStop.setOnClickListener {
            // Flipped before branching, so a true value means timer and updateTask were assigned
            // by startRefresh.
            running=!running
            if (running){
                binding.ivStartStop.setImageResource(R.drawable.zp07_b0_image_stop)
                startRefresh()
            }else{
                binding.ivStartStop.setImageResource(R.drawable.zp07_b0_image_start)
                stopRefresh()
            }
        }

        binding.checkboxThis.setOnCheckedChangeListener { _, b ->
            if (b){
                // Also catches lists of one or two lines. Setting the box back to false re-runs
                // this listener with b false, restoring the bundled list.
                if (myTextList.isEmpty() || myTextList.size<3){
                    binding.checkboxThis.isChecked=false
                    toastShort("请先编辑自定义内容")
                    showEditDialog()
                }else{
                    textList= myTextList
                }
            }else{
                textList= zp07D2TextDemoList
            }
        }
        binding.tvTextListEdit.setOnClickListener {
            showEditDialog()
        }
    }

    private fun startRefresh(){
        updateTask=object:TimerTask(){
            override fun run() {
                ThreadUtils.runOnUiThread {
                    // Random.nextInt(size) returns an index from 0 to size-1.
                    binding.tvContent.text=textList.get(Random.nextInt(textList.size))
                }
            }
        }
        timer=Timer()
        // The first pick appears immediately, then one every 100 ms. A cancelled Timer cannot be
        // reused, so each start makes a fresh one.
        timer.schedule(updateTask,0,100)
    }

    private fun stopRefresh(){
        timer.cancel()
        updateTask.cancel()
    }

    private fun showEditDialog(){
        BottomDialog("自定义选项","每行算为一个选项(空行自动筛除，至少三个选项)",object:OnBindView<BottomDialog>(R.layout.dialog_zp07_b05_content){
            override fun onBind(dialog: BottomDialog, v: View) {
                val et=v.findViewById<EditText>(R.id.et_content)
                val btnCancel=v.findViewById<Button>(R.id.btn_cancel)
                val btnEnter=v.findViewById<Button>(R.id.btn_enter)
                et.text= Editable.Factory.getInstance().newEditable(myTextList.joinToString(separator = "\n"))
                btnCancel.setOnClickListener { dialog.dismiss() }
                btnEnter.setOnClickListener {
                    if (et.text.toString().isEmpty()){
                        toastShort("内容不能为空")
                        return@setOnClickListener
                    }else{
                        // Blank lines are dropped: "x\n\ny\nz" gives x, y, z. On a failed count
                        // below, myTextList keeps the shorter list and the dialog stays open.
                        myTextList= et.text.split("\n").filter { it.isNotEmpty() }.toMutableList()
                    }
                    if (myTextList.isEmpty() || myTextList.size<3){
                        toastShort("至少三个选项")
                    }else{
                        // This fires the listener only when the box changes, so textList is still
                        // assigned directly for a box that was already checked.
                        binding.checkboxThis.isChecked=true
                        textList= myTextList
                        dialog.dismiss()
                    }
                }
            }
        }).show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so no update is posted after destruction, and only when it was
        // started.
        if (running) stopRefresh()
    }
}
