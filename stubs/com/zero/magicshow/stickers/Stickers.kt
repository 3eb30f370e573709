/*
 * Stub: the MagicShow library's stickers (not served): text stickers that are drawn, selected and
 * dragged on a StickerView, and drawn onto a bitmap for saving.
 */
package com.zero.magicshow.stickers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

abstract class Sticker {
    /** Where the sticker stands on its view. */
    val matrix = Matrix()
    var width = 0
    var height = 0

    abstract fun draw(canvas: Canvas)

    fun contains(x: Float, y: Float): Boolean {
        val point = floatArrayOf(x, y)
        Matrix().also { matrix.invert(it) }.mapPoints(point)
        return point[0] in 0f..width.toFloat() && point[1] in 0f..height.toFloat()
    }
}

class TextSticker(private val text: String) : Sticker() {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 64f }
    private var textColor = Color.BLACK
    private var textAlpha = 255

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setAlpha(alpha: Int) {
        textAlpha = alpha
    }

    fun getAlpha() = textAlpha

    /** Fits the bounds to the text in its typeface. */
    fun resizeText() {
        width = paint.measureText(text).toInt() + 1
        height = (paint.descent() - paint.ascent()).toInt() + 1
    }

    override fun draw(canvas: Canvas) {
        paint.color = textColor
        paint.alpha = textAlpha
        canvas.save()
        canvas.concat(matrix)
        canvas.drawText(text, 0f, -paint.ascent(), paint)
        canvas.restore()
    }
}

class StickerView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnCheckStickerListener {
        fun onCheckSticker(sticker: Sticker?)
    }

    private val stickers = ArrayList<Sticker>()
    private var listener: OnCheckStickerListener? = null
    private var locked = false
    private var lastX = 0f
    private var lastY = 0f
    private val framePaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 3f }
    var currentSticker: Sticker? = null
        private set

    fun setOnCheckStickerListener(listener: OnCheckStickerListener) {
        this.listener = listener
    }

    fun hasNoStickers() = stickers.isEmpty()

    /** A locked view shows no selection and ignores touches. */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        invalidate()
    }

    /** Adds the sticker in the middle and selects it. */
    fun addSticker(sticker: Sticker) {
        sticker.matrix.setTranslate((width - sticker.width) / 2f, (height - sticker.height) / 2f)
        stickers.add(sticker)
        select(sticker)
    }

    private fun select(sticker: Sticker?) {
        currentSticker = sticker
        listener?.onCheckSticker(sticker)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (sticker in stickers) sticker.draw(canvas)
        val selected = currentSticker ?: return
        if (locked) return
        canvas.save()
        canvas.concat(selected.matrix)
        canvas.drawRect(0f, 0f, selected.width.toFloat(), selected.height.toFloat(), framePaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> select(stickers.lastOrNull { it.contains(event.x, event.y) })
            MotionEvent.ACTION_MOVE -> currentSticker?.matrix?.postTranslate(event.x - lastX, event.y - lastY)
        }
        lastX = event.x
        lastY = event.y
        invalidate()
        return true
    }

    /** The stickers drawn on a transparent bitmap of the view's size. */
    fun createStickerBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (sticker in stickers) sticker.draw(canvas)
        return bitmap
    }
}

object StickerUtils {
    @JvmStatic
    fun addTextSticker(view: StickerView, text: String, color: Int, typeface: Typeface?, alpha: Int) {
        view.addSticker(TextSticker(text).apply {
            setTextColor(color)
            setTypeface(typeface)
            setAlpha(alpha)
            resizeText()
        })
    }
}
