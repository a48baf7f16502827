/*
 * Info tab that lists gameList. Each row shows the image from game.src, the title and
 * detail.Remarks. A tap opens GameDetailActivity with the game's HTML and title as extras.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.model.bindAdapter
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.activity.GameDetailActivity
import com.evraria.module_main.data.GameEntity
import com.evraria.module_main.data.gameList
import com.evraria.module_main.databinding.FragmentMainTwoBinding
import com.evraria.module_main.databinding.ItemTwoRvBinding

/**
 * 资讯：聚会游戏介绍，点击查看详情
 */
class MainTwoFragment : BaseViewModelFragment<FragmentMainTwoBinding, BaseViewModel>() {

    override fun createViewBinding(): FragmentMainTwoBinding = FragmentMainTwoBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun initView(view: View) {
        val adapter = binding.rv.bindAdapter<GameEntity, ItemTwoRvBinding> {
            // Position and selection are unused; the click reads the bound game directly.
            onBindView { adapterBinding, game, _, _ ->
                adapterBinding.iv.glide(game.src)
                adapterBinding.title.text = game.title
                adapterBinding.message.text = game.detail.Remarks
                adapterBinding.root.setOnClickListener {
                    // The extra keys "HTML" and "TITLE" must match the keys GameDetailActivity
                    // reads.
                    startActivity(
                        Intent(requireContext(), GameDetailActivity::class.java)
                            .putExtra("HTML", game.html)
                            .putExtra("TITLE", game.title)
                    )
                }
            }
        }
        // The list is static, so rows are set once.
        adapter.refreshData(gameList)
    }
}
