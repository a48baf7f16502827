package com.evraria.lib_base.guide

/**
 * switch: whether the guide shows. directly: whether closing the reward video goes on to the main
 * screen without a reward.
 */
data class GuideSwitch(
    val switch: Boolean,
    val directly: Boolean
)
