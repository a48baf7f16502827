/*
 * Shows the saved jokes as a single-column list in which each row can be copied to the clipboard
 * or deleted. initView attaches the lazily built adapter and observes jokeData.allJokes(). Each
 * emission stores the Joke records in jokeList and passes only their content strings to the
 * adapter. The row's position then links a string back to its Joke id when it is deleted.
 */
package com.evraria.module_main.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.bindAdapter
import com.evraria.module_main.databinding.ItemMyJokeRvBinding
import com.evraria.module_main.databinding.MyJokeLikeActivityBinding
import com.evraria.module_main.room.Joke
import com.evraria.module_main.room.jokeData
import com.kongzue.dialogx.dialogs.PopTip

class MyJokeLikeActivity : BaseViewModelActivity<MyJokeLikeActivityBinding, BaseViewModel>() {
    /**
     * Kept in the same order as the adapter's strings, so a row position indexes the matching Joke
     * here; it is replaced on every observer emission.
     */
    private var jokeList = listOf<Joke>()

    private val adapter by lazy {
        binding.rv.bindAdapter<String, ItemMyJokeRvBinding> {
            onBindView { binding, item, position, isSelect ->
                binding.tv.text = item
                binding.copy.setOnClickListener {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = android.content.ClipData.newPlainText("joke", item)
                    clipboard.setPrimaryClip(clip)
                    PopTip.show("复制成功 \ufe0f").iconSuccess()
                }
                binding.delete.setOnClickListener {
                    // Only removes the record from storage and does not touch the adapter; the
                    // list is refreshed solely by the observer set up in initView.
                    jokeData.deleteJoke(jokeList[position].id)
                    PopTip.show("删除成功 \ufe0f").iconSuccess()
                }
            }
            // A span count of 1 gives one column.
            layoutManger = GridLayoutManager(this@MyJokeLikeActivity, 1)
        }
    }

    override fun createViewModel(): BaseViewModel = BaseViewModel()
    override fun createViewBinding(): MyJokeLikeActivityBinding =
        MyJokeLikeActivityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.back.setOnClickListener { finish() }
        binding.rv.adapter = adapter
        // jokeList is assigned before refreshData, so positions used by the delete buttons refer
        // to the list now shown.
        jokeData.allJokes().observe(this) { list ->
            jokeList = list
            adapter.refreshData(list.map { it.content }.toMutableList())
        }


    }
}
