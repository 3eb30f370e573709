package com.valdania.edit

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdania.edit.activty.function.FilterActivity
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.core.filter.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterTest {
    @Before
    fun setPicture() {
        ThisUtils.mPictureBitmap = picture(400, 300, Color.rgb(200, 100, 50))
    }

    @Test
    fun earlyFiltersApplyAtOnceLaterOnesAfterTheAdAndSureSavesTheFilteredPicture() {
        val activity = open(FilterActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerPictureFilter)
        val image = activity.findViewById<MagicImageView>(R.id.magicImage)
        click(list, 1)
        assertEquals(MagicFilterType.GRAY, image.filterType)
        click(list, 4)
        assertEquals(MagicFilterType.COOL, image.filterType)
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(activity)
        val saved = BitmapFactory.decodeFile(saved().single().path)
        assertEquals(400, saved.width)
        val pixel = saved.getPixel(200, 150)
        assertEquals(listOf(160, 100, 60), listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
    }

    @Test
    fun sureWithoutFilterClosesAndSavesNothing() {
        val activity = open(FilterActivity::class.java)
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(saved().isEmpty())
    }
}
