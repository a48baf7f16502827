/*
 * SupervisorJob stops one failed coroutine from cancelling the others. onCleared cancels the whole
 * scope, so no launched work outlives the ViewModel. UI updates need a switch to the main
 * dispatcher.
 */
package com.evraria.lib_base.model

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * ViewModel 同时是协程作用域，协程默认在 IO 线程执行
 */
open class BaseViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
