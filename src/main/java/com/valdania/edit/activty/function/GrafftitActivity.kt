/*
 * Shows the shared picture in a DoodleView and, on sure, merges the strokes into it and saves the
 * result on a worker thread.
 */
package com.valdania.edit.activty.function

import android.widget.FrameLayout
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.util.ThisUtils
import com.valdania.edit.widget.DoodleView
import kotlin.concurrent.thread

/**
 * Finger strokes in a colour over the picture; MosaicActivity paints mosaic blocks instead.
 */
open class GrafftitActivity : BaseActivity() {
    /**
     * Read only in initViews, which runs from onCreate after construction, so MosaicActivity's
     * override is already in place.
     */
    protected open val mosaic = false

    override fun getLayoutId() = R.layout.activity_fun_doodle

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle(if (mosaic) "马赛克" else "涂鸦")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
            addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener { save() }
        }
        val picture = ThisUtils.mPictureBitmap
        // Without a shared picture the screen closes at once, before the view is given anything to
        // draw.
        if (picture == null) {
            finish()
            return
        }
        findViewById<DoodleView>(R.id.doodleView).setPicture(picture, mosaic)
        showBanner(findViewById<FrameLayout>(R.id.adContainer))
    }

    private fun save() {
        val doodle = findViewById<DoodleView>(R.id.doodleView)
        // When nothing was drawn, nothing is saved and the screen just closes.
        if (!doodle.hasStrokes) {
            finish()
            return
        }
        showLoading("正在保存...")
        // The merged picture replaces the shared one before the save, so the merged picture is
        // what gets written and what later readers of ThisUtils see.
        ThisUtils.mPictureBitmap = MediaUtils.mergeBitmap(ThisUtils.mPictureBitmap, doodle.strokes)
        thread {
            MediaUtils.saveBitmap(this, ThisUtils.mPictureBitmap, App.getContext().savePath)
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
