/*
 * SwitchKeyUtils calls onLoad first, then either onSuccess or onError.
 */
package com.evraria.lib_base.listener

interface BaseCallBackListener<T> {
    fun onSuccess(data: T)
    fun onError(message: String?)
    fun onLoad()
}
