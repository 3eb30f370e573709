/*
 * Lists the app's save folder in a three-column grid of thumbnails, choosing GIFs or non-GIFs by
 * the type extra, and shows an empty notice when none match.
 */
package com.valdania.edit.activty

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.util.BitmapScaler
import java.io.File

/**
 * The saved works, newest first: type 1 the pictures, type 2 the GIFs.
 */
class MinezpActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.layout_list

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            setTitle("我的作品")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        }
        // Only type 2 selects GIFs; a missing extra defaults to 1, and any other value lists the
        // pictures.
        val gif = intent.getIntExtra("type", 1) == 2
        // listFiles returns null when the folder can't be read, and orEmpty turns that into an
        // empty list. The filter keeps a file when its .gif suffix matches the wanted kind, so
        // every non-GIF file counts as a picture.
        val works = File(App.getContext().savePath).listFiles().orEmpty()
            .filter { it.name.endsWith(".gif") == gif }
            .sortedByDescending { it.lastModified() }
        findViewById<RecyclerView>(R.id.list).run {
            layoutManager = GridLayoutManager(this@MinezpActivity, 3)
            adapter = object : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_image, works.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: File) {
                    (holder.itemView as ImageView).setImageBitmap(BitmapScaler.decodeScaled(item.path, 240, 240))
                }
            }
        }
        findViewById<TextView>(R.id.tvEmpty).visibility = if (works.isEmpty()) View.VISIBLE else View.GONE
    }
}
