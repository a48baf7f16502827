/*
 * Lets Retrofit service methods return AndroidObservable. Each subscription executes the HTTP call
 * synchronously inside fromCallable on an IO thread, so any thrown error reaches onError on the
 * main thread.
 */
package com.evraria.lib_network.discory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 网络请求结果：在 IO 线程请求，在主线程回调
 */
class AndroidObservable<T : Any>(private val source: Observable<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * 让 Retrofit 接口方法返回 AndroidObservable
     */
    class CallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try its other adapter factories for other return types.
            if (getRawType(returnType) != AndroidObservable::class.java) return null
            // The body type is T; an AndroidObservable return type without a type argument fails
            // this cast.
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, AndroidObservable<Any>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): AndroidObservable<Any> =
                    AndroidObservable(Observable.fromCallable {
                        // A Retrofit Call can run only once, so each subscription clones it.
                        val response = call.clone().execute()
                        // A non-2xx response throws HttpException and a null body throws
                        // NullPointerException; both go to onError.
                        if (!response.isSuccessful) throw HttpException(response)
                        response.body() ?: throw NullPointerException("empty body")
                    })
            }
        }
    }
}
