/*
 * Draws its picture stretched over its own bounds, which onMeasure has fitted to the picture's
 * ratio, then the committed strokes and then the stroke in progress. Each gesture builds a path
 * that is drawn into strokes on release; in mosaic mode the paint's shader is a block-sampled copy
 * of the picture.
 */
package com.valdania.edit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * Shows the picture fitted in the space it is given, and takes finger strokes over it: in a colour,
 * or in mosaic blocks of the picture's own colours.
 */
class DoodleView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var picture: Bitmap? = null
    private var mosaic = false
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 40f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.RED
    }
    /** The strokes, at the view's size. */
    lateinit var strokes: Bitmap
        private set
    var hasStrokes = false
        private set

    fun setPicture(picture: Bitmap, mosaic: Boolean) {
        this.picture = picture
        this.mosaic = mosaic
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bitmap = picture ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fits the picture to the offered size at its own ratio: a 400x300 picture offered
        // 1080x1500 takes min(2.7, 5) = 2.7 and measures 1080x810.
        val scale = min(MeasureSpec.getSize(widthMeasureSpec).toFloat() / bitmap.width, MeasureSpec.getSize(heightMeasureSpec).toFloat() / bitmap.height)
        setMeasuredDimension((bitmap.width * scale).toInt(), (bitmap.height * scale).toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A new size starts a fresh, empty strokes layer and drops earlier strokes.
        strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        hasStrokes = false
        if (mosaic) {
            // mosaic is true only after setPicture, which sets picture as well, so the !! holds.
            // Shrinking with filtering averages each 16-pixel block: 1080x810 becomes 67x50.
            val blocks = Bitmap.createScaledBitmap(picture!!, maxOf(1, w / BLOCK), maxOf(1, h / BLOCK), true)
            // Growing back without filtering keeps each block one flat colour, and the shader
            // paints those blocks wherever the stroke goes.
            paint.shader = BitmapShader(Bitmap.createScaledBitmap(blocks, w, h, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = picture ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
        canvas.drawBitmap(strokes, 0f, 0f, null)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                // Drawing into strokes on release keeps the stroke after the path is reset for the
                // next gesture.
                Canvas(strokes).drawPath(path, paint)
                path.reset()
                hasStrokes = true
            }
        }
        invalidate()
        return true
    }

    private companion object {
        const val BLOCK = 16
    }
}
