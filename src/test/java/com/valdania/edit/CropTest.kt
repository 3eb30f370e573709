/*
 * Robolectric tests of the crop screen with native graphics: each loads a two-colour picture into
 * ThisUtils, picks a ratio item, may drag the frame, taps sure, and checks the saved file's size
 * and first pixel.
 */
package com.valdania.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdania.edit.activty.function.CropActivity
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.crop.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropTest {
    /** Crops a 400x300 picture, black in its left 100 columns and white elsewhere. */
    private fun cropAndSave(ratioPosition: Int, drag: (CropImageView) -> Unit = {}): Bitmap {
        ThisUtils.mPictureBitmap = Bitmap.createBitmap(IntArray(400 * 300) { if (it % 400 < 100) Color.BLACK else Color.WHITE }, 400, 300, Bitmap.Config.ARGB_8888)
        val activity = open(CropActivity::class.java)
        click(activity.findViewById<RecyclerView>(R.id.recyclerPictureCrop), ratioPosition)
        drag(activity.findViewById(R.id.cropView))
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(activity)
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        return BitmapFactory.decodeFile(saved().single().path)
    }

    @Test
    fun squareRatioCutsTheLargestSquareInTheMiddle() = cropAndSave(1).run {
        assertEquals(300 to 300, width to height)
        assertEquals(Color.BLACK, getPixel(0, 0))
    }

    @Test
    fun draggedFrameStopsAtThePicturesEdge() = cropAndSave(1) { stroke(it, 100f, 100f, 400f, 100f) }.run {
        assertEquals(300 to 300, width to height)
        assertEquals(Color.WHITE, getPixel(0, 0))
    }

    @Test
    fun freeRatioWithTheFrameUntouchedKeepsTheWholePicture() = assertEquals(400 to 300, cropAndSave(0).run { width to height })
}
