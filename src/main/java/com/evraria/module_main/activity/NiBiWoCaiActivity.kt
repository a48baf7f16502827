/*
 * Runs a timed charades round. initView reads the round length and category index from the intent,
 * wires each button to play a click sound before acting, then calls startGame, which shows a
 * random word and starts the countdown. Each correct or skip press records the word currently
 * shown in recordList and draws another one. When the timer finishes, a dialog lists the records
 * through RecordAdapter and lets the player exit or replay the round by recreating the activity.
 * onDestroy cancels the timer and releases the sound player.
 */
package com.evraria.module_main.activity

import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.data.WordRecord
import com.evraria.module_main.data.wordList
import com.evraria.module_main.databinding.NiBiWoCaiActivityBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class NiBiWoCaiActivity : BaseViewModelActivity<NiBiWoCaiActivityBinding, BaseViewModel>() {
    /**
     * Nullable so onDestroy can cancel it even if the countdown never started.
     */
    private var countDownTimer: CountDownTimer? = null
    private var score = 0
    private var gameTime = 60
    /**
     * Holds -1 only until initView reads the intent value.
     */
    private var categoryPosition = -1
    private val recordList = mutableListOf<WordRecord>()
    /**
     * Created in initView; onDestroy checks isInitialized before releasing it.
     */
    private lateinit var clickSound: MediaPlayer


    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun createViewBinding(): NiBiWoCaiActivityBinding =
        NiBiWoCaiActivityBinding.inflate(layoutInflater)

    override fun initView() {
        clickSound = MediaPlayer.create(this, R.raw.click)
        // 初始化游戏数据
        gameTime = intent.getIntExtra("GAME_TIME", 60)
        // Defaults to 0, the first category.
        categoryPosition = intent.getIntExtra("position", 0)


        binding.back.setOnClickListener {
            playClickSound()
            finish()
        }
        binding.correct.setOnClickListener {
            playClickSound()
            onCorrect()
        }
        binding.jump.setOnClickListener {
            playClickSound()
            onSkip()
        }
        binding.tips.setOnClickListener {
            playClickSound()
            AlertDialog.Builder(this)
                .setTitle("游戏玩法")
                .setMessage("1. 一人比划一人猜，不能说出词语中的字\n" + "2. 可以提示字数、类型、近义词\n" + "3. 计时结束则游戏结束\n" + "4. 猜对越多分数越高哦！")
                .setPositiveButton("明白啦") { dialog, _ ->
                    playClickSound()
                    dialog.dismiss()
                }.setCancelable(true).show()
        }


        startGame()
    }

    /**
     * 正确按钮点击事件
     */
    private fun onCorrect() {
        // Reads the word still on screen, so it must happen before showNextWord replaces it.
        val word = binding.text.text.toString()
        recordList.add(WordRecord(word, isCorrect = true))
        score++
        showNextWord()
    }

    /**
     * 跳过按钮点击事件
     */
    private fun onSkip() {
        val word = binding.text.text.toString()
        recordList.add(WordRecord(word, isCorrect = false))
        showNextWord()
    }

    /**
     * 开始游戏
     */
    private fun startGame() {
        showNextWord()
        startCountDown()
    }

    /**
     * 显示下一个词语
     */
    private fun showNextWord() {
        // An index outside wordList, for example 5 when there are three categories, falls back to
        // the first category.
        val currentList = wordList.getOrElse(categoryPosition) { wordList[0] }
        // Words may repeat between draws, and random() throws if the chosen category is empty.
        val word = currentList.random()
        binding.text.text = word
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        binding.time.text = "${gameTime}秒"

        // Runs gameTime seconds with one tick per second; for example, 60 gives 60000 ms.
        countDownTimer = object : CountDownTimer(gameTime * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59400 ms remaining shows 59.
                val seconds = (millisUntilFinished / 1000).toInt()
                binding.time.text = "${seconds}秒"
                // Fraction of time elapsed as a percentage; for example, with gameTime 60 and 45
                // seconds left, (15 / 60) * 100 gives 25.
                val progress =
                    (((gameTime - seconds).toFloat() / gameTime) * 100).toInt()

                binding.poss.progress = progress
            }

            override fun onFinish() {
                binding.time.text = "时间到"
                // Sets the label and the full bar here because the last onTick may not report
                // zero.
                binding.poss.progress = 100
                showResultDialog()
            }
        }.start()
    }


    /**
     * 显示结果弹窗
     */
    private fun showResultDialog() {
        CustomDialog.build().setCustomView(object :
            OnBindView<CustomDialog>(R.layout.dialog_record_list) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val rv = v.findViewById<RecyclerView>(R.id.rv)
                val exit = v.findViewById<ImageView>(R.id.exit)
                val reopen = v.findViewById<ImageView>(R.id.reopen)
                rv.layoutManager = LinearLayoutManager(this@NiBiWoCaiActivity)
                // Passes the live recordList, so the dialog lists every correct and skipped word
                // from this round in order.
                rv.adapter = RecordAdapter(recordList)
                exit.setOnClickListener {
                    playClickSound()
                    dialog.dismiss()
                    finish()
                }
                reopen.setOnClickListener {
                    playClickSound()
                    dialog.dismiss()
                    // Recreating builds a fresh activity instance, so recordList and the timer
                    // start over and initView runs again.
                    recreate()
                }
            }
        }).setMaskColor(0x99000000.toInt()).show()
    }

    private fun playClickSound() {
        try {
            // A playing MediaPlayer must be stopped and prepared again before it can restart from
            // the beginning; any exception is swallowed so a sound failure does not interrupt the
            // game.
            if (clickSound.isPlaying) {
                clickSound.stop()
                clickSound.prepare()
            }
            clickSound.seekTo(0)
            clickSound.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Activity销毁时清理资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from opening the result dialog after the activity is gone.
        countDownTimer?.cancel()
        if (::clickSound.isInitialized) clickSound.release()
    }

    /**
     * 记录列表适配器
     */
    inner class RecordAdapter(private val list: List<WordRecord>) :
        RecyclerView.Adapter<RecordAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_record, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = list[position]
            holder.tvWord.text = item.word

            // Only the status text tells correct words from skipped ones.
            if (item.isCorrect) {
                holder.tvStatus.text = "正确"
                holder.tvStatus.setTextColor(0x99000000.toInt())
            } else {
                holder.tvStatus.text = "跳过"
                holder.tvStatus.setTextColor(0x99000000.toInt())
            }
        }

        override fun getItemCount(): Int = list.size

        /**
         * Looks up both TextViews once per inflated row, so binding only sets their text.
         */
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvWord: TextView = itemView.findViewById(R.id.tv_word)
            val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        }
    }
}
