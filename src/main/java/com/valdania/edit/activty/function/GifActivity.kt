/*
 * Decodes the picked pictures to at most 360x360 each, plays them as a preview, and on sure
 * encodes the same frames into a GIF in the save folder on a worker thread. The preview and the
 * encoder share the frames list and FRAME_MILLIS, so the file runs at the preview's pace.
 */
package com.valdania.edit.activty.function

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.squareup.gifencoder.GifEncoder
import com.squareup.gifencoder.ImageOptions
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.entity.PictureSortModel
import com.valdania.edit.util.BitmapScaler
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Plays the picked pictures in pick order; sure makes one animated GIF of them.
 */
class GifActivity : BaseActivity() {
    private lateinit var frames: List<Bitmap>

    companion object {
        private const val FRAME_MILLIS = 500

        fun start(context: Context, pictures: ArrayList<PictureSortModel>) {
            context.startActivity(Intent(context, GifActivity::class.java).putExtra("pictures", pictures))
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_pictures

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle("GIF")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
            addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener { save() }
        }
        @Suppress("UNCHECKED_CAST")
        val pictures = intent.getSerializableExtra("pictures") as List<PictureSortModel>
        // mapNotNull drops paths that decodeScaled can't read, so frames may be shorter than the
        // list of picks.
        frames = pictures.mapNotNull { BitmapScaler.decodeScaled(it.path, 360, 360) }
        val animation = AnimationDrawable()
        for (frame in frames) animation.addFrame(BitmapDrawable(resources, frame), FRAME_MILLIS)
        findViewById<ImageView>(R.id.ivPicture).setImageDrawable(animation)
        animation.start()
        showBanner(findViewById<FrameLayout>(R.id.adContainer))
    }

    private fun save() {
        showLoading("正在保存...")
        thread {
            // The GIF canvas takes the widest and the tallest frame, which may be two different
            // frames: frames of 360x240 and 240x360 give 360x360.
            val width = frames.maxOf { it.width }
            val height = frames.maxOf { it.height }
            val file = File(App.getContext().savePath, "${System.currentTimeMillis()}.gif")
            file.outputStream().buffered().use { out ->
                val encoder = GifEncoder(out, width, height, 0)
                val options = ImageOptions().setDelay(FRAME_MILLIS.toLong(), TimeUnit.MILLISECONDS)
                val canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(canvasBitmap)
                // One pixel buffer and one canvas serve every frame, because each frame is drawn
                // over a full white fill that overwrites them whole.
                val pixels = IntArray(width * height)
                for (frame in frames) {
                    canvas.drawColor(Color.WHITE)
                    // Each frame is centred on white: a 360x240 frame in a 360x360 canvas goes at
                    // (0, 60), leaving white bands above and below.
                    canvas.drawBitmap(frame, (width - frame.width) / 2f, (height - frame.height) / 2f, null)
                    canvasBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                    encoder.addImage(pixels, width, options)
                }
                // finishEncoding writes the end of the GIF before use closes the stream, and the
                // gallery refresh comes only after the file is complete.
                encoder.finishEncoding()
            }
            MediaUtils.refreshGallery(this, file.path)
            // Dialogs, toasts and finish must run on the UI thread, so the worker hands them back.
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
