/*
 * Filled by bindAdapter's builder block. It holds the per-item bind callback, which must be set
 * through onBindView before any row binds, and an optional layout manager, where null means a
 * linear default.
 */
package com.evraria.lib_base.model

import androidx.recyclerview.widget.RecyclerView

class BindViewAdapterConfig<T, VB> {

    lateinit var bindView: (binding: VB, item: T, position: Int, selectPosition: Int) -> Unit

    var layoutManger: RecyclerView.LayoutManager? = null
        @JvmName("layoutManger") set

    fun onBindView(block: (binding: VB, item: T, position: Int, selectPosition: Int) -> Unit) {
        bindView = block
    }

    fun setLayoutManger(manager: RecyclerView.LayoutManager?) {
        layoutManger = manager
    }
}
