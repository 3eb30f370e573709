package com.valdania.edit

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdania.edit.activty.function.CropActivity
import com.valdania.edit.util.ThisUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropTest {
    private fun cropAndSave(ratioPosition: Int): Pair<Int, Int> {
        ThisUtils.mPictureBitmap = picture(400, 300, Color.GREEN)
        val activity = open(CropActivity::class.java)
        click(activity.findViewById<RecyclerView>(R.id.recyclerPictureCrop), ratioPosition)
        activity.findViewById<View>(R.id.topbar_right_btn).performClick()
        awaitFinish(activity)
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        return BitmapFactory.decodeFile(saved().single().path).run { width to height }
    }

    @Test
    fun squareRatioCutsTheLargestSquare() = assertEquals(300 to 300, cropAndSave(1))

    @Test
    fun freeRatioWithTheFrameUntouchedKeepsTheWholePicture() = assertEquals(400 to 300, cropAndSave(0))
}
