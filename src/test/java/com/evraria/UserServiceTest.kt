/*
 * Runs UserService against an in-process HttpServer. The server records each request URI, answers
 * logIn and getCommodityInformation with a JSON envelope, and answers every other path with 500.
 * Each test instance gets its own server, stopped in tearDown, and the tests poll the main looper
 * until their subscribers have run.
 */
package com.evraria

import android.os.Looper
import com.evraria.lib_network.RetrofitClient
import com.evraria.lib_user.entity.AppUserBaseEntity
import com.evraria.lib_user.entity.AppUserEntity
import com.evraria.lib_user.entity.ProductInfo
import com.evraria.lib_user.net.UserService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {

    private val queries = mutableListOf<String>()

    /**
     * Port 0 lets the system pick a free port, which the service reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            queries += exchange.requestURI.toString()
            val (code, body) = when (exchange.requestURI.path) {
                "/logIn" -> 200 to """{"code":200,"message":"ok","data":{"userToken":"t-1","phone":"13800000000","vipExpireTime":0}}"""
                "/getCommodityInformation" -> 200 to """{"code":200,"message":"ok","data":[{"name":"月卡","description":"30天","price":"18","preferentialPrice":"12","vipDay":"30","weight":"1"}]}"""
                else -> 500 to """{"code":500}"""
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    private val service = RetrofitClient.create("http://127.0.0.1:${server.address.port}/", UserService::class.java)

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun callsReachTheServerAndTheEnvelopeComesBackOnTheMainThread() {
        var user: AppUserBaseEntity<AppUserEntity>? = null
        var products: AppUserBaseEntity<List<ProductInfo>>? = null
        service.userLogIn(mapOf("phone" to "13800000000")).subscribe {
            // Results arrive on the main looper, which is why the test must idle it before user
            // and products are set.
            assertSame(Looper.getMainLooper(), Looper.myLooper())
            user = it
        }
        service.getCommodityInformation("com.evraria.module_splash").subscribe { products = it }
        idleUntil { user != null && products != null }
        assertEquals("t-1", user!!.data!!.userToken)
        assertEquals("12", products!!.data!![0].preferentialPrice)
        // The queries are compared as a set because the two calls may reach the server in either
        // order. The commodity query carries version=1 even though the call passes only the
        // package name.
        assertEquals(setOf("/logIn?phone=13800000000", "/getCommodityInformation?appPackName=com.evraria.module_splash&version=1"), queries.toSet())
    }

    @Test
    fun serverErrorReachesTheSubscriberAsAnError() {
        var error: Throwable? = null
        service.userInfo(mapOf("userToken" to "t-1")).subscribe({}, { error = it })
        idleUntil { error != null }
        // A 500 status reaches the error callback as retrofit's HttpException carrying that code.
        assertEquals(500, (error as HttpException).code())
    }
}
