/*
 * Home tab that lists word categories. Each row shows the size of the matching wordList entry, and
 * a tap opens NiBiWoCaiActivity with the row index as the "position" extra.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.model.bindAdapter
import com.evraria.module_main.activity.NiBiWoCaiActivity
import com.evraria.module_main.data.wordList
import com.evraria.module_main.data.wordNameList
import com.evraria.module_main.databinding.FragmentMainHomeBinding
import com.evraria.module_main.databinding.ItemHomeRvBinding

/**
 * 首页：你比我猜的词库分类，点击开始该分类的一局
 */
class MainHomeFragment : BaseViewModelFragment<FragmentMainHomeBinding, BaseViewModel>() {

    override fun createViewBinding(): FragmentMainHomeBinding = FragmentMainHomeBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun initView(view: View) {
        // Selection is ignored; only the name and its index are used.
        val adapter = binding.rv.bindAdapter<String, ItemHomeRvBinding> {
            onBindView { adapterBinding, name, position, _ ->
                adapterBinding.title.text = name
                // wordList and wordNameList must share indices; a category holding 30 words shows
                // "30个词".
                adapterBinding.count.text = "${wordList[position].size}个词"
                // The index is captured at bind time; the list is set once, so rows don't move.
                adapterBinding.root.setOnClickListener {
                    startActivity(Intent(requireContext(), NiBiWoCaiActivity::class.java).putExtra("position", position))
                }
            }
        }
        // Sets the rows after bindAdapter has attached the adapter; an empty list would publish
        // false on obDataList.
        adapter.refreshData(wordNameList)
    }
}
