/*
 * Previews filters on the shared ThisUtils.mPictureBitmap and saves the filtered picture. Picking
 * from the horizontal FilterAdapter list applies the filter to the MagicImageView at once for the
 * first three positions. For later positions the choice is parked in pendingPosition and showAd()
 * is called; the onPostCreate override then applies it and clears the field. The confirm button
 * closes without saving when no filter is set. Otherwise it renders the filtered bitmap on a
 * worker thread, saves it to the app's save path and finishes on the UI thread.
 */
package com.valdania.edit.activty.function

import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ViewIds
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.adapter.FilterAdapter
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.core.filter.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import kotlin.concurrent.thread

class FilterActivity : BaseActivity() {
    /**
     * Assigned only after the bitmap check in initViews passes. If initViews returns early it
     * stays unset, and onPostCreate never reaches it because pendingPosition is then still -1.
     */
    private lateinit var filterAdapter: FilterAdapter
    /**
     * -1 means nothing is waiting. Any other value is an adapter position past the first three
     * that has been picked but not yet applied.
     */
    private var pendingPosition = -1

    override fun getLayoutId() = R.layout.activity_fun_filter

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).run {
            setTitle("滤镜")
            addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
            addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
                .setOnClickListener {
                    // MagicFilterType.NONE means there is nothing to save, so the screen closes
                    // without writing a file.
                    if (this@FilterActivity.findViewById<MagicImageView>(ViewIds.magicImage).filterType == MagicFilterType.NONE) {
                        finish()
                    } else {
                        showLoading("正在保存...")
                        // The worker renders the filter, waits one second, then reads getBitmap()
                        // for the file. It hops back to the UI thread for the loading view, the
                        // toast and finish().
                        thread {
                            this@FilterActivity.findViewById<MagicImageView>(ViewIds.magicImage).renderFilteredBitmap()
                            Thread.sleep(1000)
                            MediaUtils.saveBitmap(
                                this@FilterActivity,
                                this@FilterActivity.findViewById<MagicImageView>(ViewIds.magicImage).getBitmap(),
                                App.getContext().getSavePath()
                            )
                            this@FilterActivity.runOnUiThread {
                                hideLoading()
                                Toast.makeText(this@FilterActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    }
                }
        }

        // Later code reads mPictureBitmap with !!, so without a picture the screen closes before
        // the list and image view are set up.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        filterAdapter = FilterAdapter().apply {
            // Tapping the already selected item does nothing. Positions 0, 1 and 2 are selected
            // and applied at once. A tap on, say, position 5 only stores it and calls showAd();
            // neither the highlight nor the filter changes until onPostCreate applies it.
            setOnItemClickListener { _, _, position ->
                if (filterAdapter.getSelectedPosition() == position) {
                    return@setOnItemClickListener
                }
                if (position < 3) {
                    filterAdapter.setSelectedPosition(position)
                    findViewById<MagicImageView>(ViewIds.magicImage).setFilter(filterAdapter.getItem(position))
                } else {
                    // applied in onPostCreate once showAd() has finished
                    pendingPosition = position
                    showAd()
                }
            }
        }

        findViewById<RecyclerView>(ViewIds.recyclerPictureFilter).apply {
            layoutManager = LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }

        findViewById<MagicImageView>(ViewIds.magicImage).run {
            setZOrderOnTop(false)
        }

        // fit the image view to the picture's aspect ratio inside the frame
        findViewById<FrameLayout>(ViewIds.flPicture).post {
            // Runs inside the frame's post block so the frame has been measured. For example, a
            // 1000x2000 picture (ratio 0.5) in a 1080x1500 frame (ratio 0.72) is narrower than the
            // frame, so the view gets width 1500 * 0.5 = 750 and height 1500.
            findViewById<MagicImageView>(ViewIds.magicImage).run {
                layoutParams = layoutParams.apply {
                    val pictureRatio = ThisUtils.mPictureBitmap!!.run { width.toFloat() / height.toFloat() }
                    val frameRatio = this@FilterActivity.findViewById<FrameLayout>(ViewIds.flPicture).run { width.toFloat() / height.toFloat() }
                    if (pictureRatio > frameRatio) {
                        width = this@FilterActivity.findViewById<FrameLayout>(ViewIds.flPicture).width
                        height = (this@FilterActivity.findViewById<FrameLayout>(ViewIds.flPicture).width / pictureRatio).toInt()
                    } else {
                        width = (this@FilterActivity.findViewById<FrameLayout>(ViewIds.flPicture).height * pictureRatio).toInt()
                        height = this@FilterActivity.findViewById<FrameLayout>(ViewIds.flPicture).height
                    }
                }
                setImageBitmap(ThisUtils.mPictureBitmap)
            }
        }

        findViewById<FrameLayout>(ViewIds.adContainer).run {
            showBanner(this)
        }
    }

    override fun onPostCreate() {
        super.onPostCreate()
        // Returns at once when no locked filter was picked, so the adapter is only touched when a
        // position is pending.
        if (pendingPosition == -1) return
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            filterAdapter.setSelectedPosition(pendingPosition)
            findViewById<MagicImageView>(ViewIds.magicImage).setFilter(filterAdapter.getItem(pendingPosition))
            // Resetting to -1 keeps a later onPostCreate call from reapplying the same filter.
            pendingPosition = -1
        }
    }
}
