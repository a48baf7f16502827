/*
 * View helpers for visibility, debounced clicks and one-call RecyclerView setup. bindAdapter finds
 * the item binding's inflate method by reflection and wraps the config callback in a
 * BaseRvAdapter.
 */
package com.evraria.lib_base.model

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

private const val FAST_CLICK_INTERVAL = 500L

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * 防止快速重复点击
 */
fun View.setOnFastClickListener(block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // The first click always passes. Clicks within 500 ms of the last accepted one are dropped
        // and don't move lastClick: accepted at 1000, ignored at 1300, accepted at 1600.
        if (lastClick != 0L && now - lastClick < FAST_CLICK_INTERVAL) return@setOnClickListener
        lastClick = now
        block(it)
    }
}

/**
 * 由类型参数创建适配器和条目 binding，并绑定到 RecyclerView
 */
inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    block: BindViewAdapterConfig<T, VB>.() -> Unit
): BaseRvAdapter<T, VB> {
    val config = BindViewAdapterConfig<T, VB>().apply(block)
    // Looks up VB's static inflate(LayoutInflater, ViewGroup, boolean), which is why VB must be
    // reified. If VB has no such method, this throws NoSuchMethodException.
    val inflate = VB::class.java.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    val rvAdapter = object : BaseRvAdapter<T, VB>() {
        override fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB =
            inflate.invoke(null, from, parent, false) as VB

        override fun bindView(binding: VB, entity: T, position: Int) {
            config.bindView.invoke(binding, entity, position, sSelectPosition)
        }
    }
    // LinearLayoutManager(context) lays rows out vertically.
    layoutManager = config.layoutManger ?: LinearLayoutManager(context)
    adapter = rvAdapter
    return rvAdapter
}
