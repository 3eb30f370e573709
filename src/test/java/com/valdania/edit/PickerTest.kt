package com.valdania.edit

import android.Manifest
import android.view.View
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valdania.edit.activty.MainActivity
import com.valdania.edit.activty.function.CropActivity
import com.valdania.edit.util.ThisUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickerTest {
    @Before
    fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    @Test
    fun homeEntryDecodesThePictureWithinHalfTheScreenAndOpensItsScreen() {
        val activity = open(MainActivity::class.java)
        activity.findViewById<View>(R.id.homeCrop).performClick()
        idle()
        pick(activity, picturePath(4000, 2000))
        assertEquals(CropActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val bitmap = ThisUtils.mPictureBitmap
        assertEquals(QMUIDisplayHelper.getScreenWidth(activity) / 2, bitmap.width)
        assertEquals(bitmap.width / 2, bitmap.height)
    }

    @Test
    fun gifWithTooFewPicturesOpensNothing() {
        val activity = open(MainActivity::class.java)
        activity.findViewById<View>(R.id.tab2).performClick()
        idle()
        activity.findViewById<View>(R.id.tab2Gif).performClick()
        idle()
        pick(activity, picturePath(10, 10))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
