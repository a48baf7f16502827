package com.quavomex.lib_gromore_ad.constants

/**
 * <p>(穿山甲接口需要，key)Gromore广告接口Key </p>
 */
enum class CsjAdKeyConstants {
    /**
     * Reordering these constants changes their ordinal values.
     */
    KEY_AD_SWITCH, //广告开关
    KEY_EDIT_AD_SWITCH, //是否编辑广告
    KEY_APP_AD_ID, //应用ID
    KEY_SPLASH_AD_ID, //开屏广告
    KEY_INTERSTITIALFULL_AD_ID, //全屏广告
    KEY_BANNER_AD_ID, //横幅广告
    KEY_BANNER_WIDTH, //横幅广告宽度
    KEY_BANNER_HEIGHT, //横幅广告高度
    KEY_AD_TIME_OUT, //广告超时时间
    KEY_REWARD_AD_ID, //激励视频广告
    KEY_WATCH_REWARD_AD_ID, //观看广告获取奖励广告
    KEY_NATIVE_AD_ID, //信息流广告
    KEY_DRAW_AD_ID, //视频广告
    KEY_AD_TIME_INTERVAL,  //开屏加载广告间隔时间
    KEY_AD_TIME_NUMBER,  //开屏加载广告间隔次数
    KEY_AD_SHAKE_SWITCH, //摇一摇开关
    KEY_AD_START_NUMBER, //启动次数
    KEY_FEED_MAX_NUMBER, //一次最多加载信息流广告个数
    /**
     * Spelled KRY, not KEY; every reference must use this exact name.
     */
    KRY_FEED_AD_TIME_OR_NUMBER, //信息流加载广告类型
    KEY_AD_IS_GRO,
    KEY_AD_FEED_OR_SPLASH, //信息流或开屏类型
    KEY_NATIVE_MAX_NUMBER, //一次最多加载原生广告个数
    KEY_AD_CONTROL,
    KEY_AD_INVEST_TIME, //投资刷新时间
    KEY_AD_DAY,
}
