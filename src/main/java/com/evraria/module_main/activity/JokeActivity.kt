/*
 * Shows up to ten randomly chosen jokes from one of six imported lists in a one-column
 * RecyclerView, and the "number" value passed to the screen picks the list. The adapter is built
 * lazily the first time initView reads it. Each row's copy button puts its text on the clipboard,
 * and its like button stores it through jokeData.insertJoke. The adapter also switches layout
 * managers as its obDataList reports whether it holds data.
 */
package com.evraria.module_main.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.BindViewAdapterConfig
import com.evraria.module_main.data.aiQing
import com.evraria.module_main.data.erTong
import com.evraria.module_main.data.jiaTing
import com.evraria.module_main.data.jingDian
import com.evraria.module_main.data.kongBu
import com.evraria.module_main.data.xiaoYuan
import com.evraria.module_main.databinding.ItemJokeRvBinding
import com.evraria.module_main.databinding.JokeActivityBinding
import com.evraria.module_main.room.Joke
import com.evraria.module_main.room.jokeData
import com.kongzue.dialogx.dialogs.PopTip

class JokeActivity : BaseViewModelActivity<JokeActivityBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): JokeActivityBinding {
        return JokeActivityBinding.inflate(layoutInflater)
    }

    // 延迟创建，binding 在界面创建后才可用
    private val adapter: BaseRvAdapter<String, ItemJokeRvBinding> by lazy {
        // Creating the adapter attaches it to binding.rv and starts observing with this activity
        // as lifecycle owner, so the first read must come after the view binding exists, as it
        // does in initView.
        val rv = binding.rv
        val list = mutableListOf<String>()
        val adapterConfig = BindViewAdapterConfig<String, ItemJokeRvBinding>()
        // Copy puts the row text on the clipboard under the label "joke". Like builds a new Joke
        // from the same text, so tapping like twice calls insertJoke twice.
        adapterConfig.onBindView { adapterBinding, itemData, _, _ ->
            adapterBinding.tv.setText(itemData)
            adapterBinding.copy.setOnClickListener {
                val clip = ClipData.newPlainText("joke", itemData)
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clip)
                PopTip.show("复制成功 \ufe0f").iconSuccess()
            }
            adapterBinding.like.setOnClickListener {
                val joke = Joke(content = itemData)
                jokeData.insertJoke(joke)
                PopTip.show("收藏成功 \ufe0f").iconSuccess()
            }
        }
        adapterConfig.layoutManger = GridLayoutManager(this@JokeActivity, 1)

        val rvAdapter = object : BaseRvAdapter<String, ItemJokeRvBinding>() {
            override fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): ItemJokeRvBinding {
                return ItemJokeRvBinding.inflate(LayoutInflater.from(context), parent, false)
            }

            override fun bindView(binding: ItemJokeRvBinding, entity: String, position: Int) {
                // sSelectPosition comes from BaseRvAdapter and is passed as the fourth argument,
                // which this activity's onBindView ignores.
                adapterConfig.bindView.invoke(binding, entity, position, sSelectPosition)
            }
        }
        rv.adapter = rvAdapter
        // Seeds the adapter with an empty list, and initView then replaces it with the chosen
        // jokes.
        rvAdapter.refreshData(list)
        // 无数据时使用线性布局，否则使用配置的布局管理器
        rvAdapter.obDataList.observe(this@JokeActivity) { hasData ->
            rv.layoutManager = if (hasData == false) {
                // hasData is compared with false, so only an explicit false picks the linear
                // layout, while null or true use the configured one-column grid.
                LinearLayoutManager(rv.context)
            } else {
                adapterConfig.layoutManger ?: LinearLayoutManager(rv.context)
            }
        }
        rvAdapter
    }


    override fun initView() {
        // A missing "number" value gives -1. Any value outside 0 to 5 matches no branch, so the
        // list stays empty and the title keeps its layout text.
        val category = getInt("number", -1)
        // Reading adapter here triggers its lazy creation, which has already set rv.adapter to
        // this same instance.
        binding.rv.adapter = adapter
        binding.back.setOnClickListener { finish()}

        when (category) {
            0 -> {
                // shuffled() returns a new randomized copy, so each launch shows a different
                // selection and the source list stays untouched. take(10) returns every item when
                // there are fewer, so 7 jokes give 7 rows. The same pattern repeats in each branch
                // below.
                val list = jingDian.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("经典篇")
            }
            1 -> {
                val list = xiaoYuan.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("校园篇")
            }
            2 -> {
                val list = kongBu.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("恐怖篇")
            }
            3 -> {
                val list = erTong.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("儿童篇")
            }
            4 -> {
                val list = aiQing.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("爱情篇")

            }
            5 -> {
                val list = jiaTing.shuffled().take(10).toMutableList()
                adapter.refreshData(list)
                binding.title.setText("家庭篇")
            }
        }

    }
}
