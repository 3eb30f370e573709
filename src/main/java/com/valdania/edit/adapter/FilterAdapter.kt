/*
 * Holds every MagicFilterType in declaration order and tracks one selected position for
 * highlighting, starting at the first item.
 */
package com.valdania.edit.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdania.edit.R
import com.zero.magicshow.core.filter.MagicFilterType

/**
 * One item per filter, NONE first, the selected one marked.
 */
class FilterAdapter : BaseQuickAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_text, MagicFilterType.values().toMutableList()) {
    private var selectedPosition = 0

    fun getSelectedPosition() = selectedPosition

    /**
     * Both the old and the new item are redrawn. With no same-position check, reselecting an item
     * redraws it twice.
     */
    fun setSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
        (holder.itemView as TextView).run {
            text = item.title
            // The label colour is chosen by position, so the mark follows selectedPosition rather
            // than the filter value.
            setTextColor(if (holder.layoutPosition == selectedPosition) Color.parseColor("#EC9FEB") else Color.BLACK)
        }
    }
}
