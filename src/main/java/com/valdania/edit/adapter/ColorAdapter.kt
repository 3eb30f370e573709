/*
 * A colour list for a picker: the checked position starts at 0, and updateCheck redraws only the
 * old and the new item when the check moves.
 */
package com.valdania.edit.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdania.edit.R

/**
 * A swatch per colour, the checked one marked with a tick.
 */
class ColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_text) {
    private var checkPosition = 0

    /**
     * Reads the item at the checked position, so at least one colour must be loaded.
     */
    val checkData: Int
        get() = getItem(checkPosition)

    /** Checks the position; true when the check moved. */
    fun updateCheck(position: Int): Boolean {
        if (position == checkPosition) return false
        notifyItemChanged(checkPosition)
        checkPosition = position
        notifyItemChanged(position)
        return true
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        (holder.itemView as TextView).run {
            setBackgroundColor(item)
            text = if (holder.layoutPosition == checkPosition) "✓" else ""
            // Black text on a white swatch and white text on any other colour keep the tick
            // visible.
            setTextColor(if (item == Color.WHITE) Color.BLACK else Color.WHITE)
        }
    }
}
