/*
 * Mine tab with one entry, llLike, which opens the liked-jokes screen through startOrdinaryJump, a
 * plain Intent with no extras.
 */
package com.evraria.module_main.fragment

import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.MyJokeLikeActivity
import com.evraria.module_main.databinding.FragmentMainMineBinding

/**
 * 个人：我喜欢的笑话
 */
class MainMineFragment : BaseViewModelFragment<FragmentMainMineBinding, BaseViewModel>() {

    override fun createViewBinding(): FragmentMainMineBinding = FragmentMainMineBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    /**
     * BaseViewModel here only satisfies the base class; no state is kept.
     */
    override fun initView(view: View) {
        binding.llLike.setOnClickListener { startOrdinaryJump(MyJokeLikeActivity::class.java) }
    }
}
