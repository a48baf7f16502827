/*
 * Runs a timed spot-the-pair game: each round fills a four-column grid with 16 emoticon names
 * drawn from the "meme" asset list, and one of those names appears twice if the list holds
 * distinct names. Taps go through the click handler set up in initEmojiRvAdapter. That handler
 * tracks the selection in firstClickPosition, secondClickPosition and hasFirstClick, then asks the
 * adapter to rebind tiles so onBindView draws them from those fields. The first tap of a round
 * starts a 30-second CountDownTimer, and each found pair adds five seconds, restarts the timer and
 * calls refreshUI for a new board. When time runs out the grid hides and the restart button
 * appears, which resets the time and waits for the next tap.
 */
package com.evraria.module_main.activity

import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.BindViewAdapterConfig
import com.evraria.lib_base.model.hide
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.model.show
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.R
import com.evraria.module_main.databinding.EmoticonsItemRvBinding
import com.evraria.module_main.databinding.LookForDifferentEmoticonsActivityBinding
import com.evraria.module_main.tools.readAssetsNameFile

class LookForDifferentEmoticonsActivity : BaseViewModelActivity<LookForDifferentEmoticonsActivityBinding, BaseViewModel>() {

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): LookForDifferentEmoticonsActivityBinding {
        return LookForDifferentEmoticonsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Full pool of names; refreshUI draws every board from it, so it must be set before refreshUI
     * first runs.
     */
    private lateinit var gameDataList: List<String>
    /**
     * The name that refreshUI placed twice on the current board.
     */
    private var repeatFileName: String? = null
    private var firstClickFileName = ""
    /**
     * Grid index of the selected tile, -1 when none; onBindView compares each bound position with
     * this and secondClickPosition to pick background and alpha.
     */
    private var firstClickPosition = -1
    /**
     * Set only when a tile matching firstClickFileName is tapped, so any value but -1 means the
     * pair was found and its pulse is running.
     */
    private var secondClickPosition = -1
    /**
     * Stays true from the first tap of a board until refreshUI clears it, so every later tap
     * either moves the selection or completes the pair.
     */
    var hasFirstClick: Boolean = false
    private lateinit var emojiAdapter: BaseRvAdapter<String, EmoticonsItemRvBinding>
    private var countDownTimer: CountDownTimer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Whole seconds left; onTick rounds down, and add5Seconds restarts the timer from this value.
     */
    private var remainingTime = 30
    private var correctCount = 0
    var timerStarted: Boolean = false


    /**
     * Minutes, seconds and hundredths, each padded to two digits.
     */
    private val TIME_FORMAT = "%02d:%02d.%02d"

    private val ANIM_DURATION = 300L  // 动画总时长（可调整）
    private val ADD_TIME_ANIM_DURATION = 1000L  // 加时动画时长


    override fun initView() {
        // The pool and the adapter must both exist before refreshUI, which reads the first and
        // refreshes the second.
        gameDataList = readAssetsNameFile(this, "meme")
        initEmojiRvAdapter()
        refreshUI()


        // Shows again what onFinish hid and deals a new board; the timer stays stopped until the
        // next tap, and correctCount carries over.
        binding.restart.setOnClickListener {
            binding.emojiRv.show()
            binding.time.show()
            binding.restart.hide()

            // 重置倒计时，下次点击时重新开始计时
            remainingTime = 30
            timerStarted = false
            refreshUI()
            binding.time.setText("00:30:00")
            Toast.makeText(this, "重新开始游戏",  Toast.LENGTH_SHORT).show()
        }

        binding.back.setOnFastClickListener {
            finish()
        }
    }

   /**
    * Clears the selection and deals a board of 15 random names plus a second copy of one of them,
    * shuffled again so the copy lands anywhere. Example: from a pool of 40 names, 15 are taken,
    * one becomes repeatFileName, and the 16 entries fill the 4 by 4 grid. A pool under 15 names
    * gives a smaller board, and an empty pool makes random() throw.
    */
   fun refreshUI(){
       handler.removeCallbacksAndMessages(null)
       hasFirstClick = false
      firstClickFileName = ""
      firstClickPosition = -1
      secondClickPosition = -1
      val randomDataList = gameDataList.shuffled().take(15).toMutableList()
      repeatFileName  = randomDataList.random()
      randomDataList.add(repeatFileName!!)
      emojiAdapter.refreshData(randomDataList.shuffled().toMutableList())
}


    /**
     * The config's onBindView lambda both paints each tile from the selection fields and installs
     * its tap handler; the anonymous adapter forwards every bind to it.
     */
    private fun initEmojiRvAdapter() {
        val emojiRv =   binding.emojiRv
        val emojiDataList = mutableListOf<String>()
        var config =   BindViewAdapterConfig<String,EmoticonsItemRvBinding> ()
        config.onBindView { viewBinding, entity, position, selectPosition ->
                glide(viewBinding.iv,entity)

                // The selected tile is faded to 0.8. It gets the selected frame and a pulse only
                // after a matching second tile is tapped, when the match branch below rebinds this
                // position.
                if (position == firstClickPosition) {
                    var bg = BG_NORMAL
                    if (firstClickFileName == entity && hasFirstClick && secondClickPosition != -1) {
                        bg =  BG_SELECTED
                        // The first tile pulses with no callback; the round is ended by the second
                        // tile's callback.
                        playScaleEnlargeRestoreTwice(viewBinding.iv, null)

                    }
                    viewBinding.root.setBackgroundResource(bg)
                    viewBinding.iv.alpha = 0.8f
                } else if (position == secondClickPosition) {
                    viewBinding.root.setBackgroundResource(BG_NORMAL)
                    viewBinding.iv.alpha = 0.8f
                } else {
                    // Other tiles get no frame and full opacity, which also clears leftovers on
                    // recycled views.
                    viewBinding.root.setBackgroundResource(0)
                    viewBinding.iv.alpha = 1.0f
                }

                viewBinding.root.setOnFastClickListener {
               // Tapping the already selected tile, or the matched one while it animates, does nothing.
               if (position == firstClickPosition || position == secondClickPosition)   return@setOnFastClickListener
                   // The countdown starts on the first tap of a round, not when the board appears.
                   // Restart clears timerStarted, so the next tap starts a fresh 30 seconds.
                   if (!timerStarted ) {
                       initCountDownTimer()
                       timerStarted = true
                   }

                   // First tap of a board: this tile is framed and pressed at once, then recorded
                   // and rebound so onBindView applies the same frame and fade.
                   if (!hasFirstClick) //当前状态没有选中
                   {
                       //当前状态没有选中，但是已经存在点中图像
                       if (secondClickPosition != -1) {
                           emojiAdapter.notifyItemChanged(secondClickPosition)
                           secondClickPosition = -1
                       }
                       playScaleRestoreAnim(viewBinding.iv)
                       viewBinding.root.setBackgroundResource(BG_NORMAL)
                       firstClickFileName = entity
                       firstClickPosition = position
                       hasFirstClick = true
                       emojiAdapter.notifyItemChanged(position)
                   } else {
                       // A different picture moves the selection. notifyItemChanged only schedules
                       // a rebind, so both tiles are drawn with the new firstClickPosition: the
                       // old one loses its frame and the new one gains it.
                       if (firstClickFileName != entity) {
                           emojiAdapter.notifyItemChanged(firstClickPosition)
                           firstClickFileName = entity
                           firstClickPosition = position
                           emojiAdapter.notifyItemChanged(firstClickPosition)
                       } else {
                           // Same picture at another position completes the pair.
                           // secondClickPosition is set before the first tile is rebound, so
                           // onBindView frames and pulses it while this tile pulses here. The
                           // round ends after this tile's 800 ms animation.
                           secondClickPosition = position
                           viewBinding.root.setBackgroundResource(BG_SELECTED)
                           emojiAdapter.notifyItemChanged(firstClickPosition)
                           playScaleEnlargeRestoreTwice(viewBinding.iv) {
                               // A match that ends after the screen is gone must not restart the countdown.
                               if (isDestroyed) return@playScaleEnlargeRestoreTwice
                               //正确 跳转下一题
                               add5Seconds()
                               refreshUI()
                               correctCount++
                               binding.tvCorrectCount.text = "正确次数:$correctCount"
                           }
                       }
                   }

                }
            }
        // Four columns, so a 16-tile board forms a 4 by 4 grid.
        config.layoutManger = GridLayoutManager(this, 4)

        emojiAdapter = object :
            BaseRvAdapter<String, EmoticonsItemRvBinding>() {

            override fun getViewBinding(
                viewType: Int,
                from: LayoutInflater,
                parent: ViewGroup
            ): EmoticonsItemRvBinding {
                return EmoticonsItemRvBinding.inflate(
                    LayoutInflater.from(getContext()),
                    parent,
                    false
                )
            }

            override fun bindView(
                binding: EmoticonsItemRvBinding,
                entity: String,
                position: Int,
            ) {
                config.bindView.invoke(binding, entity, position, sSelectPosition)
            }

        }

        emojiRv.setAdapter(emojiAdapter)
        // The grid starts empty; refreshUI in initView deals the first board right after.
        emojiAdapter.refreshData(emojiDataList)
        // 按 obDataList 的状态切换 LayoutManager
        emojiAdapter.obDataList.observe(this, Observer { hasData ->
            emojiRv.layoutManager = if (hasData == false) {
                // A false value from obDataList switches to a single-column list; any other value
                // uses the config's grid, with a list as fallback if the config has none.
                LinearLayoutManager(emojiRv.context)
            } else {
                config.layoutManger ?: LinearLayoutManager(emojiRv.context)
            }
        })

        emojiRv.setAdapter(emojiAdapter)
    }


    /**
     * Replaces any running timer with one counting down from remainingTime and ticking every 10
     * ms. Example: a tick at 12345 ms left sets remainingTime to 12 and shows 00:12.34, with the
     * last field being 345 / 10 hundredths.
     */
    private  fun initCountDownTimer() {
        // Cancelling first keeps two timers from writing the label at once when add5Seconds
        // restarts it.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(remainingTime * 1000L, 10L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = (millisUntilFinished / 1000).toInt()

                // 分、秒、毫秒拆分
                val minutes = remainingTime / 60
                val seconds = remainingTime % 60
                val milliseconds = (millisUntilFinished % 1000) / 10  // 10ms步长

                // 格式化：分:秒.毫秒
                val timeText = String.format(
                    TIME_FORMAT,
                    minutes,
                    seconds,
                    milliseconds
                )
                binding.time.text =
                    timeText
            }

            // Time is up: grid and clock stay hidden until restart shows them.
            override fun onFinish() {
                binding.emojiRv.hide()
                binding.time.hide()
                binding.restart.show()
            }
        }
        countDownTimer?.start()
    }
    // 点击时先缩小再恢复的动画
    private  fun playScaleRestoreAnim(view: ImageView) {
        // 清除旧动画
        view.clearAnimation()

        // 动画1：缩小到 0.8倍（active）
        val scaleInAnim = ScaleAnimation(
            1.0f, 0.8f,
            1.0f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // Each half takes 150 ms, so the press effect lasts 300 ms.
            duration = ANIM_DURATION / 2
            setFillAfter(true)
        }

        // 动画2：从 0.8倍 恢复到 1倍（inactive）
        val scaleOutAnim = ScaleAnimation(
            0.8f, 1.0f,   // 从0.8倍 → 1倍
            0.8f, 1.0f,   // 从0.8倍 → 1倍
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = ANIM_DURATION / 2
            startOffset = ANIM_DURATION / 2 // 延迟执行，接在 scaleInAnim 后面
            fillAfter = false
        }

        // 组合动画（顺序执行：先缩小，再恢复）
        val animationSet = AnimationSet(true).apply {
            addAnimation(scaleInAnim)
            addAnimation(scaleOutAnim)
        }
        // 执行动画
        view.startAnimation(animationSet)
    }

    private val BG_NORMAL = R.drawable.emoji_shape_normal
    private val BG_SELECTED = R.drawable.emoji_shape_selected

    /**
     * Example: after a tick at 12.345 s, remainingTime is 12, so the timer restarts at 17 s and
     * the fraction of the current second is lost.
     */
    private fun add5Seconds() {
        remainingTime += 5
        initCountDownTimer() // 重启倒计时
        playAddTimeAnim()
    }

    private fun playAddTimeAnim() {
        // 显示 TextView 并设置动画
        binding.tvAddTime.visibility = View.VISIBLE

        // 组合动画：透明度（0→1→0）+ 位移（向上偏移50px）
        val alphaAnimStart = AlphaAnimation(0f, 1f).apply {
            duration = ADD_TIME_ANIM_DURATION / 2
        }
        // Alpha values multiply inside the set. Before its offset this fade holds at 1, so it does
        // not dim the fade-in.
        val alphaAnimEnd = AlphaAnimation(1f, 0f).apply {
            duration = ADD_TIME_ANIM_DURATION / 2
            startOffset = ADD_TIME_ANIM_DURATION / 2  //ADD_TIME_ANIM_DURATION  ：总时长  startOffset： 动画开始执行的延迟时间。
        }

        val translateAnim = TranslateAnimation(
            0f,  // 起始X
            0f,  // 结束X
            0f,  // 起始Y
            -50f  // 结束Y（向上偏移50像素）
        ).apply {
            duration = ADD_TIME_ANIM_DURATION
        }

        val animSet = AnimationSet(true).apply {
            addAnimation(alphaAnimStart)
            addAnimation(alphaAnimEnd)
            addAnimation(translateAnim)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // 动画结束后隐藏 TextView
                    binding.tvAddTime.visibility = View.GONE
                }
            })
        }

        binding.tvAddTime.startAnimation(animSet)
    }

    // 封装"放大→缩回→回调"的动画（ValueAnimator版本）
    private fun playScaleEnlargeRestoreTwice(view: ImageView, onAnimEnd: (() -> Unit)?) {
        // 清除旧动画，避免冲突
        view.clearAnimation()

        // 创建缩放动画：1.0 → 1.5 → 1.0（一轮动画）
        val scaleAnim = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f).apply {
            // With one repeat, the pulse lasts 800 ms before onAnimEnd runs.
            duration = 400       // 每轮动画总时长400ms
            repeatCount = 1          // 重复1次（总共执行2轮）

            // 监听缩放过程，更新View的缩放值
            addUpdateListener { animator ->
                val scaleValue = animator.animatedValue as Float
                // Scale is written to the view's own properties, which clearAnimation does not
                // reset, so the listener below restores them to 1.
                view.scaleX = scaleValue
                view.scaleY = scaleValue
            }

            // 监听动画结束，执行回调
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                // On a ValueAnimator, cancel also reaches onAnimationEnd after onAnimationCancel,
                // so onAnimEnd would run in that case too.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // 确保View恢复到初始状态
                    view.scaleX = 1.0f
                    view.scaleY = 1.0f
                    // 执行外部传入的回调
                    onAnimEnd?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    // 动画取消时也恢复状态
                    view.scaleX = 1.0f
                    view.scaleY = 1.0f
                }
            })
        }

        // 启动动画
        scaleAnim.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no later tick or finish touches the destroyed views.
        countDownTimer?.cancel()
    }
}
