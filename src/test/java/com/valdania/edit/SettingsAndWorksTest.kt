package com.valdania.edit

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valdania.edit.activty.MainActivity
import com.valdania.edit.activty.MinezpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsAndWorksTest {
    private fun startedBy(home: MainActivity, tab: Int, entry: Int): Intent {
        home.findViewById<View>(tab).performClick()
        idle()
        home.findViewById<View>(entry).performClick()
        idle()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun mineListsThePicturesFromHomeAndTheGifsFromTab2() {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val home = open(MainActivity::class.java)
        val fromHome = startedBy(home, R.id.tabHome, R.id.homeMine)
        val fromTab2 = startedBy(home, R.id.tab2, R.id.tab2Mine)
        assertTrue(open(MinezpActivity::class.java, fromHome).findViewById<TextView>(R.id.tvEmpty).isShown)
        for (name in listOf("a.png", "b.png", "c.gif")) File(App.getContext().savePath, name).writeBytes(File(picturePath(4, 4)).readBytes())
        assertEquals(2, open(MinezpActivity::class.java, fromHome).findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        val gifs = open(MinezpActivity::class.java, fromTab2)
        assertEquals(1, gifs.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        assertFalse(gifs.findViewById<TextView>(R.id.tvEmpty).isShown)
    }

    @Test
    fun feedbackRefusesEmptyTextAndClosesAfterSubmitting() {
        val feedback = open(Class.forName(startedBy(open(MainActivity::class.java), R.id.tabSetting, R.id.feedback).component!!.className) as Class<out android.app.Activity>)
        feedback.findViewById<View>(R.id.submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.feedbackText).setText("good")
        feedback.findViewById<View>(R.id.submit).performClick()
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun policyAndPrivacyEntriesShowTheirOwnText() {
        val home = open(MainActivity::class.java)
        for ((entry, title, text) in listOf(Triple(R.id.policy, R.string.agreement_title, R.string.agreement_text), Triple(R.id.layoutPrivacy, R.string.privacy_title, R.string.privacy_text))) {
            val intent = startedBy(home, R.id.tabSetting, entry)
            val screen = open(Class.forName(intent.component!!.className) as Class<out android.app.Activity>, intent)
            assertEquals(home.getString(title), screen.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title)
            assertEquals(home.getString(text), screen.findViewById<TextView>(R.id.content).text.toString())
        }
    }
}
