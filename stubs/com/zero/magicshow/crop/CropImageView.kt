/*
 * Stand-in for the MagicShow library's crop view (not served): the picture with a crop frame that
 * is dragged to move it, or by its lower right corner to size it; the crop is cut on the CPU.
 */
package com.zero.magicshow.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.min
import kotlin.math.roundToInt

class CropImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var picture: Bitmap? = null
    private var fixed = false
    private var ratioX = 1
    private var ratioY = 1
    /** The frame in the picture's own pixels. */
    private val frame = RectF()
    private var resizing = false
    private var lastX = 0f
    private var lastY = 0f
    private val paint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }

    init {
        scaleType = ScaleType.FIT_XY
    }

    override fun setImageBitmap(bm: Bitmap?) {
        picture = bm
        super.setImageBitmap(bm)
        resetFrame()
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        this.fixed = fixed
        resetFrame()
    }

    fun setAspectRatio(x: Int, y: Int) {
        ratioX = x
        ratioY = y
        resetFrame()
    }

    /** The largest frame, of the ratio when it is fixed, in the middle of the picture. */
    private fun resetFrame() {
        val bitmap = picture ?: return
        var w = bitmap.width.toFloat()
        var h = bitmap.height.toFloat()
        if (fixed) {
            if (w * ratioY > h * ratioX) w = h * ratioX / ratioY else h = w * ratioY / ratioX
        }
        frame.set((bitmap.width - w) / 2, (bitmap.height - h) / 2, (bitmap.width + w) / 2, (bitmap.height + h) / 2)
        invalidate()
    }

    val croppedImage: Bitmap
        get() {
            val bitmap = picture!!
            val left = frame.left.roundToInt()
            val top = frame.top.roundToInt()
            return Bitmap.createBitmap(bitmap, left, top, min(frame.width().roundToInt(), bitmap.width - left),
                min(frame.height().roundToInt(), bitmap.height - top))
        }

    private val scale get() = width.toFloat() / picture!!.width

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (picture == null) return
        canvas.drawRect(frame.left * scale, frame.top * scale, frame.right * scale, frame.bottom * scale, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bitmap = picture ?: return false
        val x = event.x / scale
        val y = event.y / scale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> resizing = Math.hypot((x - frame.right).toDouble(), (y - frame.bottom).toDouble()) < 48 / scale
            MotionEvent.ACTION_MOVE -> if (resizing) {
                val w = (frame.width() + x - lastX).coerceIn(32f, bitmap.width - frame.left)
                val h = if (fixed) w * ratioY / ratioX else (frame.height() + y - lastY).coerceIn(32f, bitmap.height - frame.top)
                if (frame.top + h <= bitmap.height) frame.set(frame.left, frame.top, frame.left + w, frame.top + h)
            } else {
                frame.offset((x - lastX).coerceIn(-frame.left, bitmap.width - frame.right),
                    (y - lastY).coerceIn(-frame.top, bitmap.height - frame.bottom))
            }
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }
}
