package com.evraria.module_main.data

import com.evraria.module_main.R

/** 发现页卡片，顺序与 MainFourFragment 的点击位置一致。 */
val fourList: List<FourData> = listOf(
    FourData(R.drawable.four_icon_1, "找不同表情", "找出唯一重复的一对表情", R.color.main_four_bg_1),
    FourData(R.drawable.four_icon_2, "记忆力挑战", "记住位置，考验你的记忆力", R.color.main_four_bg_2),
    FourData(R.drawable.four_icon_3, "成语猜猜", "看提示猜出正确的成语", R.color.main_four_bg_3),
    FourData(R.drawable.four_icon_4, "手持弹幕", "全屏滚动文字，应援必备", R.color.main_four_bg_4),
    FourData(R.drawable.four_icon_5, "打字速度", "测一测你每分钟打几个字", R.color.main_four_bg_5),
    FourData(R.drawable.four_icon_6, "节拍器", "稳定节奏，练习好帮手", R.color.main_four_bg_6)
)
