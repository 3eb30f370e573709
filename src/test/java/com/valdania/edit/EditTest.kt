package com.valdania.edit

import android.Manifest
import android.app.Activity
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdania.edit.activty.MainActivity
import me.kareluo.imaging.IMGEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTest {
    private fun openEditor(home: MainActivity): IMGEditActivity {
        home.findViewById<View>(R.id.homeEdit).performClick()
        idle()
        pick(home, picturePath(300, 200))
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(App.getContext().saveDir, File(intent.getStringExtra("IMAGE_SAVE_PATH")!!).parent + File.separator)
        return Robolectric.buildActivity(IMGEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun doneSavesAtThePathAndShowsTheTipWhileBackSavesNothing() {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val home = open(MainActivity::class.java)
        val cancelled = openEditor(home)
        cancelled.onBackPressed()
        shadowOf(home).receiveResult(cancelled.intent, shadowOf(cancelled).resultCode, null)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(saved().isEmpty())

        val editor = openEditor(home)
        findText(editor.window.decorView, "完成")!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(File(editor.intent.getStringExtra("IMAGE_SAVE_PATH")!!).isFile)
        shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
        assertFalse(saved().isEmpty())
    }
}
