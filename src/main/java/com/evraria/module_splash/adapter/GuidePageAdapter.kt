/*
 * Binds each guide Page to an inflated item layout and takes that page's image from a parallel
 * list at the same index. One GlobalStyle sets the text size and color of every title and
 * description. The item count comes from pages alone, so images may be shorter; a missing entry
 * becomes an empty string and no image is loaded.
 */
package com.evraria.module_splash.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_base.guide.GlobalStyle
import com.evraria.lib_base.guide.Page
import com.evraria.lib_base.utils.glide
import com.evraria.module_splash.databinding.ItemGuidePageBinding

class GuidePageAdapter(
    private val pages: List<Page>,
    private val images: List<String>,
    private val globalStyle: GlobalStyle
) : RecyclerView.Adapter<GuidePageAdapter.GuideViewHolder>() {

    class GuideViewHolder(val binding: ItemGuidePageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val binding = ItemGuidePageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GuideViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        val page = pages[position]
        val image = images.getOrElse(position) { "" }

        holder.binding.apply {
            // 设置标题和样式
            tvTitle.text = page.title
            // setTextSize with a single argument reads the value as SP.
            tvTitle.setTextSize(globalStyle.titleSize.toFloat())
            // Color.parseColor throws IllegalArgumentException on an unparseable string, such as
            // one without a leading #, and the catch falls back to a fixed dark gray.
            try {
                tvTitle.setTextColor(Color.parseColor(globalStyle.titleColor))
            } catch (_: Exception) {
                tvTitle.setTextColor(Color.parseColor("#333333"))
            }

            // 设置描述和样式
            tvDescription.text = page.description
            tvDescription.setTextSize(globalStyle.descSize.toFloat())
            try {
                // Same fallback pattern, with a lighter gray for the description.
                tvDescription.setTextColor(Color.parseColor(globalStyle.descColor))
            } catch (_: Exception) {
                tvDescription.setTextColor(Color.parseColor("#666666"))
            }

            // 设置图片
            if (image.isNotEmpty()) {
                ivGuideImage.glide(image)
            }
        }
    }

    override fun getItemCount(): Int = pages.size
}
