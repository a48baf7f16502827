/*
 * Shows fourList as a two-column grid of cards, where tapping a card opens a screen chosen by the
 * card's position. The adapter is built lazily when initView first touches it. It inflates item
 * bindings by reflection, binds each FourData into message, image and title, and watches
 * obDataList to pick a layout manager. Position 0 starts LookForDifferentEmoticonsActivity, and
 * positions 1 to 5 open MiniGameActivity with a bundled HTML asset and a title.
 */
package com.evraria.module_main.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.model.BindViewAdapterConfig
import com.evraria.module_main.activity.LookForDifferentEmoticonsActivity
import com.evraria.module_main.activity.MiniGameActivity
import com.evraria.module_main.data.FourData
import com.evraria.module_main.data.fourList
import com.evraria.module_main.databinding.FragmentMainFourBinding
import com.evraria.module_main.databinding.ItemFourRvBinding
import java.lang.reflect.Method

class MainFourFragment: BaseViewModelFragment<FragmentMainFourBinding,BaseViewModel>() {

    override fun createViewBinding(): FragmentMainFourBinding {
        return FragmentMainFourBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * The lazy block reads binding.rv and requireContext, so it must first run after the view
     * binding exists, as it does in initView.
     */
    private val adapter: BaseRvAdapter<FourData, ItemFourRvBinding> by lazy {
        val rv = binding.rv
        val config = BindViewAdapterConfig<FourData, ItemFourRvBinding>()
        config.onBindView { adapterBinding, itemData, position, _ ->

            adapterBinding.message.text = itemData.message
            adapterBinding.iv.setImageResource(itemData.img)
            adapterBinding.title.text = itemData.title
            adapterBinding.root.setOnClickListener {
                // Routing depends on the order of items in fourList, so reordering that list
                // changes which game each card opens. Positions outside 0 to 5 do nothing.
                when(position){
                    0-> startOrdinaryJump(LookForDifferentEmoticonsActivity::class.java)
                    1-> MiniGameActivity.start(requireActivity(), "file:///android_asset/挑战记忆力/index.html","记忆力挑战")
                    2-> MiniGameActivity.start(requireActivity(), "file:///android_asset/miyu2/index.html","成语猜猜")
                    3-> MiniGameActivity.start(requireActivity(), "file:///android_asset/danmu/index.html","手持弹幕")
                    5-> MiniGameActivity.start(requireActivity(), "file:///android_asset/jiepai.html","节拍器")
                    4-> MiniGameActivity.start(requireActivity(), "file:///android_asset/dazi.html","打字速度")
                }
            }
        }
        // This grid is only applied through the observer below, once the adapter reports data.
        config.setLayoutManger(GridLayoutManager(requireContext(), 2))
        val rvAdapter = object : BaseRvAdapter<FourData, ItemFourRvBinding>() {
            override fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): ItemFourRvBinding {
                // Item binding is inflated through its generated static inflate method
                val method: Method = ItemFourRvBinding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The receiver is null because inflate is static, and false leaves attaching the
                // view to RecyclerView.
                return method.invoke(null, LayoutInflater.from(context), parent, false) as ItemFourRvBinding
            }

            override fun bindView(binding: ItemFourRvBinding, entity: FourData, position: Int) {
                // This forwards to the onBindView lambda, which ignores sSelectPosition.
                config.bindView.invoke(binding, entity, position, sSelectPosition)
            }
        }
        rv.adapter = rvAdapter
        rvAdapter.refreshData(mutableListOf())
        // An empty list falls back to a linear layout, otherwise the configured one is used
        rvAdapter.obDataList.observe(this, Observer<Boolean> { hasData ->
            rv.layoutManager = if (hasData == false) {
                LinearLayoutManager(rv.context)
            } else {
                // This falls back to a vertical list if no layout manager was configured.
                config.layoutManger ?: LinearLayoutManager(rv.context)
            }
        })
        rvAdapter
    }

    override fun initView(view: View) {
        binding.rv.adapter = adapter
        // toMutableList hands the adapter a new list rather than fourList itself.
        adapter.refreshData(fourList.toMutableList())
    }

}
