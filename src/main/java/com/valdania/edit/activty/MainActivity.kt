/*
 * Each tab's click listener calls showTab with its index, which replaces the container's fragment
 * and recolours the labels; the first tab is shown on start.
 */
package com.valdania.edit.activty

import android.graphics.Color
import android.widget.TextView
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.fragment.HomeFrament
import com.valdania.edit.fragment.SettingFragment
import com.valdania.edit.fragment.Tab2Frament
import com.valdania.edit.fragment.Tab3Frament
import com.valdania.edit.fragment.Tab4Fragment

/**
 * The launcher: one tab's fragment at a time, switched by the row of five tabs.
 */
class MainActivity : BaseActivity() {
    private val tabs = intArrayOf(R.id.tabHome, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tabSetting)
    /**
     * Index-aligned with tabs, so tabs[i] opens fragments[i]. Each fragment is made once with the
     * activity and reused on every switch.
     */
    private val fragments = listOf(HomeFrament(), Tab2Frament(), Tab3Frament(), Tab4Fragment(), SettingFragment())

    override fun getLayoutId() = R.layout.activity_main

    override fun initViews() {
        tabs.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { showTab(index) } }
        showTab(0)
    }

    private fun showTab(index: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragments[index]).commit()
        // Every tab is recoloured on each switch, so exactly the chosen one has the highlight
        // colour and the rest are grey.
        tabs.forEachIndexed { i, id -> findViewById<TextView>(id).setTextColor(if (i == index) Color.parseColor("#EC9FEB") else Color.GRAY) }
    }
}
