/*
 * Stand-in for the MagicShow library's filter view (not served). Its GL renderer is not rebuilt:
 * the picture is shown and filtered on the CPU.
 */
package com.zero.magicshow.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.zero.magicshow.core.filter.MagicFilterType

class MagicImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var picture: Bitmap? = null
    private var rendered: Bitmap? = null
    var filterType = MagicFilterType.NONE
        private set

    init {
        scaleType = ScaleType.FIT_XY
    }

    /** There is no GL surface behind this view, so there is nothing to order. */
    fun setZOrderOnTop(onTop: Boolean) = Unit

    override fun setImageBitmap(bm: Bitmap?) {
        picture = bm
        super.setImageBitmap(bm)
    }

    fun setFilter(type: MagicFilterType) {
        filterType = type
        rendered = null
        colorFilter = type.matrix?.let { ColorMatrixColorFilter(it) }
    }

    /** Renders the picture with the filter at the picture's own size, for getBitmap(). */
    fun renderFilteredBitmap(): Bitmap {
        val source = picture!!
        val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawBitmap(source, 0f, 0f, Paint().apply { colorFilter = this@MagicImageView.colorFilter })
        rendered = bitmap
        return bitmap
    }

    fun getBitmap(): Bitmap = rendered ?: renderFilteredBitmap()
}
