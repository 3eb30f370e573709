/*
 * Lets the user pick a crop rectangle over the shared picture in ThisUtils.mPictureBitmap and
 * saves the result. initViews builds the top bar and a horizontal list of CropRatioAdapter presets
 * that lock or free the CropImageView's aspect ratio. It then sizes the crop view to the picture
 * once the frame is laid out and shows a banner. The confirm button only calls showAd(). Cropping
 * and saving happen in the onPostCreate override: it replaces the shared bitmap with the crop,
 * writes it to the app's save path on a worker thread, then closes the screen from the UI thread.
 */
package com.valdania.edit.activty.function

import android.graphics.Color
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
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.crop.CropImageView
import com.zero.magicshow.crop.CropRatioAdapter
import kotlin.concurrent.thread

class CropActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_fun_crop

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).run {
            setTitle("裁剪")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
            addRightImageButton(
                R.mipmap.ic_picture_fun_sure,
                R.id.topbar_right_btn
            )
                .setOnClickListener { showAd() }
        }

        // Every later step reads mPictureBitmap with !!, so without a picture the screen closes
        // and returns before the ratio list or crop view is set up.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        findViewById<RecyclerView>(ViewIds.recyclerPictureCrop).apply {
            // Change animations are turned off so a ratio item redrawn on selection updates in
            // place instead of cross-fading.
            layoutManager = LinearLayoutManager(this@CropActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = CropRatioAdapter().apply {
                setSelectedColor(Color.parseColor("#EC9FEB"))
                setNormalColor(Color.BLACK)
                // A free preset only unlocks the ratio; a fixed preset also pushes its
                // width:height pair to the crop view.
                setOnRatioClickListener { item ->
                    this@CropActivity.findViewById<CropImageView>(ViewIds.cropView).setFixedAspectRatio(item.isFixed)
                    if (item.isFixed)
                        this@CropActivity.findViewById<CropImageView>(ViewIds.cropView).setAspectRatio(item.width, item.height)
                }
            }
        }

        // fit the crop view to the picture's aspect ratio inside the frame
        findViewById<FrameLayout>(ViewIds.flPicture).post {
            // This runs inside the frame's post block so the frame has real width and height. For
            // example, a 4000x3000 picture (ratio 1.33) in a 1080x1500 frame (ratio 0.72) is wider
            // than the frame, so the view gets width 1080 and height 1080 / 1.33 = 810.
            findViewById<CropImageView>(ViewIds.cropView).run {
                layoutParams = layoutParams.apply {
                    val pictureRatio = ThisUtils.mPictureBitmap!!.run { width.toFloat() / height.toFloat() }
                    val frameRatio = this@CropActivity.findViewById<FrameLayout>(ViewIds.flPicture).run { width.toFloat() / height.toFloat() }
                    if (pictureRatio > frameRatio) {
                        width = this@CropActivity.findViewById<FrameLayout>(ViewIds.flPicture).width
                        height = (this@CropActivity.findViewById<FrameLayout>(ViewIds.flPicture).width / pictureRatio).toInt()
                    } else {
                        width = (this@CropActivity.findViewById<FrameLayout>(ViewIds.flPicture).height * pictureRatio).toInt()
                        height = this@CropActivity.findViewById<FrameLayout>(ViewIds.flPicture).height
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
        // Posting to the top bar queues the crop and save behind pending UI work on the main
        // thread.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            showLoading("正在保存...")
            findViewById<CropImageView>(ViewIds.cropView).run {
                // Overwrites the shared field with the cropped bitmap, so the file written below
                // holds the crop rather than the full picture.
                ThisUtils.mPictureBitmap = croppedImage
            }
            // The save runs off the UI thread. The loading view, toast and finish() go back
            // through runOnUiThread because they touch views.
            thread {
                MediaUtils.saveBitmap(
                    this@CropActivity, ThisUtils.mPictureBitmap,
                    App.getContext().getSavePath()
                )
                this@CropActivity.runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@CropActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }
}
