package com.valdania.edit

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.valdania.edit.activty.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GifSplicingTest {
    /** Picks the files for the tab 2 entry, opens the screen it starts and saves. */
    private fun makeFrom(entry: Int, vararg paths: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val home = open(MainActivity::class.java)
        home.findViewById<View>(R.id.tab2).performClick()
        idle()
        home.findViewById<View>(entry).performClick()
        idle()
        pick(home, *paths)
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        screen.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(screen)
    }

    @Test
    fun gifHasOneFramePerPictureInPickOrder() {
        makeFrom(R.id.tab2Gif, picturePath(40, 30, Color.RED), picturePath(40, 30, Color.GREEN), picturePath(40, 30, Color.BLUE))
        val reader = ImageIO.getImageReadersByFormatName("gif").next()
        reader.input = ImageIO.createImageInputStream(saved().single { it.name.endsWith(".gif") })
        val colours = (0 until reader.getNumImages(true)).map { reader.read(it).getRGB(20, 15) and 0xFFFFFF }
        assertEquals(listOf(0xFF0000, 0x00FF00, 0x0000FF), colours)
    }

    @Test
    fun splicingJoinsThePicturesTopToBottomAtOneWidth() {
        makeFrom(R.id.tab2Splicing, picturePath(200, 100, Color.RED), picturePath(100, 100, Color.BLUE))
        val saved = BitmapFactory.decodeFile(saved().single().path)
        assertEquals(200 to 300, saved.width to saved.height)
        assertEquals(Color.RED, saved.getPixel(100, 50))
        assertEquals(Color.BLUE, saved.getPixel(100, 200))
    }
}
