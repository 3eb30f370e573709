/*
 * Decodes the picked pictures to at most 1080x1920, scales each to the widest one's width, and
 * stacks them in pick order into one bitmap shown as a preview; sure writes that bitmap to the
 * save folder on a worker thread.
 */
package com.valdania.edit.activty.function

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.util.BitmapScaler
import kotlin.concurrent.thread

/**
 * Joins the picked pictures top to bottom at one width; sure saves the long picture.
 */
class SplicingActivity : BaseActivity() {
    private lateinit var spliced: Bitmap

    companion object {
        fun start(context: Context, pictures: List<MediaModel>) {
            // Copied into an ArrayList so the list goes as a Serializable extra.
            context.startActivity(Intent(context, SplicingActivity::class.java).putExtra("pictures", ArrayList(pictures)))
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_pictures

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle("拼接")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
            addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener { save() }
        }
        @Suppress("UNCHECKED_CAST")
        val pictures = intent.getSerializableExtra("pictures") as List<MediaModel>
        val bitmaps = pictures.mapNotNull { BitmapScaler.decodeScaled(it.path, 1080, 1920) }
        val width = bitmaps.maxOf { it.width }
        // The total height uses the same integer formula as the loop below, so the stacked tops
        // end exactly at the bitmap's bottom.
        spliced = Bitmap.createBitmap(width, bitmaps.sumOf { it.height * width / it.width }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(spliced)
        var top = 0
        for (bitmap in bitmaps) {
            // Multiplying before dividing keeps precision. Widths 1080 and 720 with heights 1920
            // and 960 give 1920 and 960*1080/720 = 1440, which is 3360 in all.
            val height = bitmap.height * width / bitmap.width
            // A null source rectangle draws the whole bitmap, stretched into its destination row.
            canvas.drawBitmap(bitmap, null, Rect(0, top, width, top + height), null)
            top += height
        }
        findViewById<ImageView>(R.id.ivPicture).setImageBitmap(spliced)
        showBanner(findViewById<FrameLayout>(R.id.adContainer))
    }

    private fun save() {
        showLoading("正在保存...")
        thread {
            MediaUtils.saveBitmap(this, spliced, App.getContext().savePath)
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
