/*
 * Robolectric tests of the graffiti and mosaic screens: one horizontal stroke goes through the
 * middle of a striped picture, then the saved file is checked on and off the stroke.
 */
package com.valdania.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.valdania.edit.activty.function.GrafftitActivity
import com.valdania.edit.activty.function.MosaicActivity
import com.valdania.edit.util.ThisUtils
import com.valdania.edit.widget.DoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DoodleTest {
    /** One stroke across the middle of a 400x300 picture of black and white stripes, then sure. */
    private fun strokeAndSave(type: Class<out GrafftitActivity>): Bitmap {
        // With a width of 400, index parity equals column parity, so even columns are black and
        // odd ones white.
        ThisUtils.mPictureBitmap = Bitmap.createBitmap(IntArray(400 * 300) { if (it % 2 == 0) Color.BLACK else Color.WHITE }, 400, 300, Bitmap.Config.ARGB_8888)
        val activity = open(type)
        val doodle = activity.findViewById<DoodleView>(R.id.doodleView)
        stroke(doodle, 10f, doodle.height / 2f, doodle.width / 2f, doodle.height / 2f, doodle.width - 10f, doodle.height / 2f)
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(activity)
        return BitmapFactory.decodeFile(saved().single().path)
    }

    @Test
    fun graffitiStrokeIsDrawnInItsColour() {
        val saved = strokeAndSave(GrafftitActivity::class.java)
        assertEquals(Color.RED, saved.getPixel(200, 150))
        // Row 20 lies far outside the 40-pixel brush around row 150, so it keeps the original
        // stripes: column 200 is black and column 201 white.
        assertEquals(Color.BLACK, saved.getPixel(200, 20))
        assertEquals(Color.WHITE, saved.getPixel(201, 20))
    }

    @Test
    fun mosaicStrokeCoversThePictureWithBlocks() {
        val saved = strokeAndSave(MosaicActivity::class.java)
        // Two neighbouring pixels that match, and are neither black nor white, show that the
        // stripes were averaged into flat blocks.
        assertEquals(saved.getPixel(200, 150), saved.getPixel(201, 150))
        assertNotEquals(Color.BLACK, saved.getPixel(200, 150))
        assertNotEquals(Color.WHITE, saved.getPixel(200, 150))
        assertEquals(Color.BLACK, saved.getPixel(200, 20))
        assertEquals(Color.WHITE, saved.getPixel(201, 20))
    }
}
