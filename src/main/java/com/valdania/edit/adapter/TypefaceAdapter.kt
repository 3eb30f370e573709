/*
 * A typeface picker list: each row shows the same sample text set in its typeface, with the
 * checked row in the highlight colour.
 */
package com.valdania.edit.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdania.edit.R

/**
 * One item per typeface, shown in its own face, the checked one marked.
 */
class TypefaceAdapter : BaseQuickAdapter<Typeface, BaseViewHolder>(R.layout.item_text) {
    var checkPosition = 0
        set(value) {
            // Redraws the old row before moving the field and the new row after it, so both change
            // colour; checkData then reads the new row's typeface.
            notifyItemChanged(field)
            field = value
            notifyItemChanged(value)
        }

    val checkData: Typeface
        get() = getItem(checkPosition)

    override fun convert(holder: BaseViewHolder, item: Typeface) {
        (holder.itemView as TextView).run {
            text = "字体Aa"
            typeface = item
            setTextColor(if (holder.layoutPosition == checkPosition) Color.parseColor("#EC9FEB") else Color.BLACK)
        }
    }
}
