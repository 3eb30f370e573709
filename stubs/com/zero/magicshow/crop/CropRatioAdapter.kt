/*
 * Stub: the MagicShow library's row of crop ratios (not served): free first, then fixed ones; the
 * chosen one in the selected colour.
 */
package com.zero.magicshow.crop

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CropRatio(val title: String, val isFixed: Boolean, val width: Int, val height: Int)

class CropRatioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ratios = listOf(
        CropRatio("自由", false, 0, 0), CropRatio("1:1", true, 1, 1), CropRatio("3:4", true, 3, 4),
        CropRatio("4:3", true, 4, 3), CropRatio("9:16", true, 9, 16), CropRatio("16:9", true, 16, 9)
    )
    private var selected = 0
    private var selectedColor = Color.RED
    private var normalColor = Color.BLACK
    private var listener: (CropRatio) -> Unit = {}

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setNormalColor(color: Int) {
        normalColor = color
    }

    fun setOnRatioClickListener(listener: (CropRatio) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = ratios.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 0, 32, 0); gravity = Gravity.CENTER }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).run {
            text = ratios[position].title
            setTextColor(if (position == selected) selectedColor else normalColor)
            setOnClickListener {
                val old = selected
                selected = holder.adapterPosition
                notifyItemChanged(old)
                notifyItemChanged(selected)
                listener(ratios[selected])
            }
        }
    }
}
