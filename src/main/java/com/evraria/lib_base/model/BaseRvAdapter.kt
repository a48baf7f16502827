/*
 * Generic RecyclerView adapter over a private list. Subclasses supply the item binding and fill it
 * per position. refreshData swaps the whole list, publishes whether it is empty and redraws every
 * row. The parent's context is captured when a holder is created.
 */
package com.evraria.lib_base.model

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRvAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseRvAdapter.ViewHolder<VB>>() {

    class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    private val dataList = mutableListOf<T>()

    private val hasData = MutableLiveData<Boolean>()

    /**
     * 列表是否有数据
     */
    val obDataList: LiveData<Boolean> = hasData

    /**
     * Not read by this class; bindAdapter hands it to each bind call, -1 meaning none.
     */
    var sSelectPosition = -1

    private var mContext: Context? = null

    val context: Context
        /**
         * Throws if read before onCreateViewHolder has run.
         */
        @JvmName("context") get() = mContext!!

    fun getContext(): Context = context

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    fun refreshData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        // This uses LiveData.setValue, so refreshData must be called on the main thread.
        hasData.value = dataList.isNotEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        mContext = parent.context
        return ViewHolder(getViewBinding(viewType, LayoutInflater.from(parent.context), parent))
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        bindView(holder.binding, dataList[position], position)
    }

    override fun getItemCount(): Int = dataList.size
}
