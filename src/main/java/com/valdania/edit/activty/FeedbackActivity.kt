/*
 * A feedback form whose top bar has a back button that closes it, and whose submit button checks
 * the text box before closing.
 */
package com.valdania.edit.activty

import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            setTitle("意见反馈")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        }
        findViewById<Button>(R.id.submit).setOnClickListener {
            // Trimming first means text of only spaces or line breaks counts as empty, so the
            // screen stays open with a prompt toast; any other text shows a toast and closes the
            // screen.
            if (findViewById<EditText>(R.id.feedbackText).text.toString().trim().isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
