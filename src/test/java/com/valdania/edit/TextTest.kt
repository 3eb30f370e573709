package com.valdania.edit

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.valdania.edit.activty.function.TextActivity
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextTest {
    @Before
    fun setPicture() {
        ThisUtils.mPictureBitmap = picture(400, 300, Color.WHITE)
    }

    @Test
    fun addedTextIsStyledAndMergedIntoTheSavedPicture() {
        val activity = open(TextActivity::class.java)
        val colors = activity.findViewById<RecyclerView>(R.id.rv_color)
        await { colors.adapter!!.itemCount == 21 }
        activity.findViewById<View>(R.id.imb_add).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        findText(root, "确定")!!.performClick()
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        (findText(root, "")!! as EditText).setText("Hello")
        findText(root, "确定")!!.performClick()
        idle()
        val sticker = activity.findViewById<StickerView>(R.id.stickerView).currentSticker as TextSticker
        click(colors, 2)
        click(activity.findViewById(R.id.rv_typeface), 1)
        val alphaBar = activity.findViewById<SeekBar>(R.id.alphaBar)
        alphaBar.progress = 100
        shadowOf(alphaBar).onSeekBarChangeListener.onStopTrackingTouch(alphaBar)
        assertEquals(155, sticker.getAlpha())
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(activity)
        val saved = BitmapFactory.decodeFile(saved().single().path)
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        assertTrue(pixels.any { Color.red(it) > 230 && Color.green(it) < 170 && Color.blue(it) < 170 })
    }

    @Test
    fun sureWithoutStickerClosesAndSavesNothing() {
        val activity = open(TextActivity::class.java)
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(saved().isEmpty())
    }
}
