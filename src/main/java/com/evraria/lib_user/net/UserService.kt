/*
 * Declares the Retrofit endpoints for login, registration, password reset, user info, logout, SMS
 * codes, redeem codes, points, game URLs, products and Alipay or WeChat payment. Retrofit builds
 * the implementation from these annotations. Every method returns an AndroidObservable that wraps
 * an AppUserBaseEntity, and the payload type differs per call. Paths without a leading slash
 * resolve against the Retrofit base URL. The wechatPayNotify path starts with "/", so it replaces
 * the base URL's path. The interface keeps no state between calls.
 */
package com.evraria.lib_user.net

import com.blankj.utilcode.util.AppUtils
import com.evraria.lib_network.discory.AndroidObservable
import com.evraria.lib_user.entity.AliPayResult
import com.evraria.lib_user.entity.AppPayAliPayDto
import com.evraria.lib_user.entity.AppUserBaseEntity
import com.evraria.lib_user.entity.AppUserEntity
import com.evraria.lib_user.entity.CommodityInformationEntity
import com.evraria.lib_user.entity.ProductInfo
import java.math.BigDecimal
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UserService {

    //用户登录
    @GET("logIn")
    fun userLogIn(@QueryMap requestParams: Map<String, String>): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //用户注册
    @POST("register")
    fun userRegister(@QueryMap requestParams: Map<String, String>): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //重置密码
    @PATCH("resetPassword")
    fun resetPassword(@QueryMap requestBody: Map<String, String>): AndroidObservable<AppUserBaseEntity<String>>

    //获取用户信息
    @GET("getUserInfo")
    fun userInfo(@QueryMap requestBody: Map<String, String>): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //退出登录
    @HTTP(method = "DELETE", path = "logOut", hasBody = true)
    fun logOut(@Body requestBody: Map<String, String>): AndroidObservable<AppUserBaseEntity<String>>

    //获取验证码
    @POST("send/{phone}")
    fun sendCode(
        @Path("phone") phone: String,
        @Query("type") type: String, @Query("appPackName") appPackName: String
    ): AndroidObservable<AppUserBaseEntity<String>>

    //校验验证码
    @GET("judgmentSmsCode")
    fun judgmentSmsCode(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @Query("type") codeType: String,
        @Query("appPackName") appPackName: String
    ): AndroidObservable<AppUserBaseEntity<String>>

    //兑换码兑换
    @POST("handleUseCode")
    fun handleUseCode(
        @Query("userToken") userToken: String,
        @Query("thirdCode") thirdCode: String,
        @Query("appPackName") appPackName: String = AppUtils.getAppPackageName()
    ): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //增减积分
    @POST("handleIntegral")
    fun handleIntegral(
        @Query("userToken") userToken: String,
        @Query("integral") integral: BigDecimal,
        @Query("appPackName") appPackName: String = AppUtils.getAppPackageName()
    ): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //获取游戏地址
    @Headers("Content-Type: application/json")
    @POST("getDollUrl")
    fun getDollUrl(@Body params: Map<String, String>): AndroidObservable<AppUserBaseEntity<String>>

    //获取游戏地址（二）
    @Headers("Content-Type: application/json")
    @POST("getDollUrlTwo")
    fun getDollUrlTwo(@Body params: Map<String, String>): AndroidObservable<AppUserBaseEntity<String>>

    //获取商品
    @GET("getCommodityInformation")
    fun getCommodityInformation(
        @Query(
            "appPackName",
        ) packName: String, @Query("version") version: Int = 1
    ): AndroidObservable<AppUserBaseEntity<List<ProductInfo>>>

    //阿里支付
    @POST("pay/ali")
    fun aLiPay(@Body requestBody: CommodityInformationEntity): AndroidObservable<AppUserBaseEntity<AppPayAliPayDto>>

    //阿里支付 回调
    @POST("pay/aliResult")
    fun aLiPayResult(@Body requestBody: AliPayResult): AndroidObservable<AppUserBaseEntity<AppUserEntity>>

    //微信支付
    @POST("pay/wechatPrepay")
    fun weChatPay(@Body requestBody: CommodityInformationEntity): AndroidObservable<AppUserBaseEntity<String>>

    /**
     * 微信支付检查
     *
     * @param appPackName 客户包
     * @param token       访问Token
     * @param orderNumber 订单号
     */
    @POST("/wechatpay/notify/{appPackName}/{token}/{orderNumber}")
    fun wechatPayNotify(
        @Path("appPackName") appPackName: String,
        @Path("token") token: String,
        @Path("orderNumber") orderNumber: String
    ): AndroidObservable<AppUserBaseEntity<AppUserEntity>>
}
