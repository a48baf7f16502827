/*
 * Builds a fresh Retrofit per call with Gson parsing and the AndroidObservable adapter. baseUrl
 * must end in '/', or Retrofit throws.
 */
package com.evraria.lib_network

import com.evraria.lib_network.discory.AndroidObservable
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(AndroidObservable.CallAdapterFactory())
        .build()
        .create(service)
}
