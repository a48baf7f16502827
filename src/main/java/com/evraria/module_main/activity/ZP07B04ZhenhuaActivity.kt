/*
 * Cycles a text view through random entries of a phrase list every 100 ms while running, and lets
 * the user swap the bundled list for one typed into a bottom dialog. The start/stop button flips
 * running and creates or cancels a Timer whose task posts each pick to the UI thread. textList is
 * the list that task reads; the checkbox listener and the dialog's confirm button switch it
 * between the bundled list and myTextList. A custom list needs at least three non-empty lines
 * before it can be selected, and every tap plays one shared click MediaPlayer that onDestroy
 * releases.
 */
package com.evraria.module_main.activity

import android.media.MediaPlayer
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ThreadUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.data.zp07D1TextDemoList
import com.evraria.module_main.databinding.ActivityZp07B04ZhenhuaBinding
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

/**
 * 真心话
 */
class ZP07B04ZhenhuaActivity :BaseViewModelActivity<ActivityZp07B04ZhenhuaBinding,BaseViewModel>(){


    /**
     * The list the timer reads, holding either the bundled list or the same object as myTextList.
     */
    private var textList=zp07D1TextDemoList

    private var myTextList= mutableListOf<String>()

    private var running=false

    private lateinit var timer:Timer

    private lateinit var updateTask:TimerTask

    private lateinit var clickSound:MediaPlayer




    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityZp07B04ZhenhuaBinding{
        return ActivityZp07B04ZhenhuaBinding.inflate(layoutInflater)
    }

    override fun initView() {
        clickSound = MediaPlayer.create(this, R.raw.click)
        binding.ivStartStop.setOnClickListener {
            playClickSound()
            // Flipping first keeps running in step with the timer, so stopRefresh only runs after
            // startRefresh has assigned timer and updateTask.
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
            playClickSound()
            if (b){
                // size<3 already covers empty. Unchecking here re-enters this listener with b
                // false, which resets textList to the bundled list and plays the click a second
                // time.
                if (myTextList.isEmpty() || myTextList.size<3){
                    binding.checkboxThis.isChecked=false
                    toastShort("请先编辑自定义内容")
                    showEditDialog()
                }else{
                    textList= myTextList
                }
            }else{
                textList= zp07D1TextDemoList
            }
        }
        binding.tvTextListEdit.setOnClickListener {
            playClickSound()
            showEditDialog()
        }
        binding.back.setOnClickListener {
            playClickSound()
            finish()
        }
    }

    private fun startRefresh(){
        updateTask=object:TimerTask(){
            override fun run() {
                ThreadUtils.runOnUiThread {
                    // nextInt(size) gives 0 to size-1. Running on the UI thread means a list swap
                    // made by a listener is never seen halfway by a tick.
                    binding.tvContent.text=textList.get(Random.nextInt(textList.size))
                }
            }
        }
        timer=Timer()
        // A delay of 0 shows a pick at once, then one every 100 ms. A cancelled Timer cannot be
        // scheduled again, so each start builds a new one.
        timer.schedule(updateTask,0,100)
    }

    private fun stopRefresh(){
        timer.cancel()
        updateTask.cancel()
    }

    private fun showEditDialog(){
        BottomDialog("自定义选项","每行算为一个选项(空行自动筛除，至少三个选项)",object:OnBindView<BottomDialog>(R.layout.dialog_zp07_b04_content){
            override fun onBind(dialog: BottomDialog, v: View) {
                val et=v.findViewById<EditText>(R.id.et_content)
                val btnCancel=v.findViewById<Button>(R.id.btn_cancel)
                val btnEnter=v.findViewById<Button>(R.id.btn_enter)
                // Prefills the editor with the custom entries one per line; it is empty on first
                // open.
                et.text= Editable.Factory.getInstance().newEditable(myTextList.joinToString(separator = "\n"))
                btnCancel.setOnClickListener {
                    playClickSound()
                    dialog.dismiss()
                }
                btnEnter.setOnClickListener {
                    playClickSound()
                    if (et.text.toString().isEmpty()){
                        toastShort("内容不能为空")
                        return@setOnClickListener
                    }else{
                        // For example, "a\n\nb\nc\n" becomes a, b, c, while lines holding only
                        // spaces are kept. If the check below fails, myTextList keeps the short
                        // list but textList is left unchanged.
                        myTextList= et.text.split("\n").filter { it.isNotEmpty() }.toMutableList()
                    }
                    if (myTextList.isEmpty() || myTextList.size<3){
                        toastShort("至少三个选项")
                    }else{
                        // Checking fires the listener, which assigns textList itself. The next
                        // assignment is still needed because an already checked box does not fire
                        // the listener.
                        binding.checkboxThis.isChecked=true
                        textList= myTextList
                        dialog.dismiss()
                    }
                }
            }
        }).show()

    }

    private fun playClickSound() {
        // Errors are swallowed, so a sound failure never blocks the action of the tap.
        try {
            // A stopped MediaPlayer must be prepared before it can start again, so a tap during
            // playback stops it, prepares it, then rewinds.
            if (clickSound.isPlaying) {
                clickSound.stop()
                clickSound.prepare() // 准备下一次播放
            }
            clickSound.seekTo(0) // 从头开始播放
            clickSound.start()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from posting text to a destroyed activity. The guard is needed
        // because the lateinit timer fields exist only after a start.
        if (running) stopRefresh()
        if (::clickSound.isInitialized) {
            clickSound.release()
        }
    }
}
