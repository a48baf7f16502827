/*
 * Sets up a tab of tappable tiles. Tapping the banner loads a rewarded video ad through
 * CSJAdMangeHolder. Five list items open JokeActivity with a zero-based "number" extra, and two
 * more items open other activities through startOrdinaryJump. All listeners are attached once in
 * initView, on the binding built by createViewBinding.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.activity.JokeActivity
import com.evraria.module_main.activity.ZP07B04ZhenhuaActivity
import com.evraria.module_main.activity.ZP07B05MaoxianActivity
import com.evraria.module_main.databinding.FragmentMainThreeBinding
import com.kongzue.dialogx.dialogs.PopTip
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder
import com.quavomex.lib_gromore_ad.liatener.RewardAdListener

class MainThreeFragment : BaseViewModelFragment<FragmentMainThreeBinding, BaseViewModel>() {

    override fun createViewBinding(): FragmentMainThreeBinding {
        return FragmentMainThreeBinding.inflate(layoutInflater)
    }

    /**
     * A plain BaseViewModel is enough because this screen reads nothing from its view model.
     */
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView(view: View) {
        binding.ivBanner.glide(AppConfigInfo.APP_BANNER)
        // Each tap asks for a new rewarded video for the host activity, and requireActivity throws
        // if the fragment is detached at that moment.
        binding.ivBanner.setOnClickListener {
            CSJAdMangeHolder.loadRewardVideo(requireActivity(), object : RewardAdListener {
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                }

                // The unlock message appears whenever the ad closes, and the other callbacks have
                // empty bodies.
                override fun onAdClose() {
                    PopTip.show("已解锁所有功能")
                }

                override fun onAdShow() {

                }

                override fun onAdVideoBarClick() {

                }

                override fun onVideoError() {
                }

                override fun onVideoComplete() {
                }

                override fun onSkippedVideo() {

                }
            })
        }
        // Items 01 to 05 all open JokeActivity and differ only in the "number" extra, 0 through 4,
        // so tapping llItem03 sends 2.
        binding.llItem01.setOnClickListener {
            startActivity(Intent(requireContext(), JokeActivity::class.java).putExtra("number", 0))
        }
        binding.llItem02.setOnClickListener {
            startActivity(Intent(requireContext(), JokeActivity::class.java).putExtra("number", 1))
        }
        binding.llItem03.setOnClickListener {
            startActivity(Intent(requireContext(), JokeActivity::class.java).putExtra("number", 2))
        }
        binding.llItem04.setOnClickListener {
            startActivity(Intent(requireContext(), JokeActivity::class.java).putExtra("number", 3))
        }
        binding.llItem05.setOnClickListener {
            startActivity(Intent(requireContext(), JokeActivity::class.java).putExtra("number", 4))
        }
        // The last two tiles pass just the target activity class to the base class's
        // startOrdinaryJump.
        binding.llItem06.setOnClickListener {
            startOrdinaryJump(ZP07B04ZhenhuaActivity::class.java)
        }
        binding.llItem07.setOnClickListener {
            startOrdinaryJump(ZP07B05MaoxianActivity::class.java)
        }
    }

}
