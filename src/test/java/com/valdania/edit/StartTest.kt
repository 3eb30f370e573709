package com.valdania.edit

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valdania.edit.activty.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start: the launcher through create, start and resume; prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun startShowsHomeAndEachTab() {
        val activity = open(MainActivity::class.java)
        val screen = texts(activity.window.decorView)
        println("First screen: $screen")
        assertEquals(listOf("滤镜", "涂鸦", "马赛克", "文字", "裁剪", "编辑", "我的作品", "首页", "工具", "壁纸", "语录", "设置"), screen)
        activity.findViewById<View>(R.id.tab3).performClick()
        idle()
        assertEquals("壁纸", activity.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title)
        activity.findViewById<View>(R.id.tab4).performClick()
        idle()
        assertEquals("语录", activity.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title)
        activity.findViewById<View>(R.id.tabSetting).performClick()
        idle()
        assertEquals(listOf("意见反馈", "用户协议", "隐私政策"), texts(activity.findViewById(R.id.container)))
    }

    @Test
    fun editingEntryAsksThePickerOnlyWithStoragePermission() {
        val activity = open(MainActivity::class.java)
        activity.findViewById<View>(R.id.homeCrop).performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        shadowOf(activity.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.homeCrop).performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals(false, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
    }
}
