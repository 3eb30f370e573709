/*
 * Shows one of two fixed texts, agreement or privacy policy, under a top bar with a back button;
 * start launches it with the type extra.
 */
package com.valdania.edit.activty

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity

/**
 * Type 1 shows the user agreement, type 0 the privacy policy.
 */
class PrivacyActivity : BaseActivity() {
    companion object {
        /**
         * JvmStatic lets Java callers write PrivacyActivity.start(...) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, PrivacyActivity::class.java).putExtra("type", type))
        }
    }

    override fun getLayoutId() = R.layout.activity_privacy

    override fun initViews() {
        // Any type but 1, including a missing extra, shows the privacy policy.
        val agreement = intent.getIntExtra("type", 0) == 1
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            setTitle(if (agreement) R.string.agreement_title else R.string.privacy_title)
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.content).setText(if (agreement) R.string.agreement_text else R.string.privacy_text)
    }
}
