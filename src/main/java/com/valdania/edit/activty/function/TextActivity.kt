/*
 * Screen for placing text stickers over the shared picture held in ThisUtils.mPictureBitmap, then
 * baking them into it and saving the result. initViews wires a typeface list, a color list and an
 * alpha seek bar to whichever TextSticker the StickerView currently has selected, and sizes the
 * picture and sticker layer to the same aspect-fit box. New stickers come from a text dialog and
 * take the checked typeface, the checked color and the seek bar's alpha. onPostCreate merges the
 * stickers into the bitmap, replaces the shared bitmap and writes it to storage before closing.
 */
package com.valdania.edit.activty.function

import android.graphics.Color
import android.graphics.Typeface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quexin.pickmedialib.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.valdania.edit.App
import com.valdania.edit.R
import com.valdania.edit.ViewIds
import com.valdania.edit.ad.BaseActivity
import com.valdania.edit.adapter.ColorAdapter
import com.valdania.edit.adapter.TypefaceAdapter
import com.valdania.edit.util.ThisUtils
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import kotlin.concurrent.thread

class TextActivity : BaseActivity() {

    private lateinit var typefaceAdapter: TypefaceAdapter
    private lateinit var colorAdapter: ColorAdapter
    /**
     * Last typeface position picked by the user; starts at -1 before any pick.
     */
    private var selectedIndex = -1

    override fun isSwipeBackEnabled(): Boolean = false

    override fun getLayoutId() = R.layout.activity_fun_text

    override fun initViews() {

        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .setTitle("文字")
            .setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { finish() }
        // Confirm leaves at once when nothing was added; otherwise it hands off to showAd instead
        // of finishing.
        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
            .setOnClickListener {
                if (findViewById<StickerView>(ViewIds.stickerView).hasNoStickers())
                    finish()
                else
                    showAd()
            }

        // Without a source bitmap the screen exits before the adapters are built; the later post
        // block dereferences this bitmap and depends on this check having passed.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        typefaceAdapter = TypefaceAdapter()
        // Picking the already checked typeface does nothing. Otherwise the check moves and the
        // selected sticker, if it is a TextSticker, gets the new font, then resizeText runs before
        // the redraw.
        typefaceAdapter.setOnItemClickListener { adapter, view, position ->
            if (typefaceAdapter.checkPosition != position) {
                selectedIndex = position
                typefaceAdapter.checkPosition = selectedIndex

                val currentSticker = findViewById<StickerView>(ViewIds.stickerView).currentSticker
                if (currentSticker is TextSticker) {
                    currentSticker.setTypeface(typefaceAdapter.getItem(selectedIndex))
                    currentSticker.resizeText()
                    findViewById<StickerView>(ViewIds.stickerView).invalidate()
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.rv_typeface).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.rv_typeface).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(ViewIds.rv_typeface).adapter = typefaceAdapter

        colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.updateCheck(position)) {
                val currentSticker = findViewById<StickerView>(ViewIds.stickerView).currentSticker
                if (currentSticker is TextSticker) {
                    currentSticker.setTextColor(colorAdapter.getItem(position))
                    findViewById<StickerView>(ViewIds.stickerView).invalidate()
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.rv_color).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.rv_color).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(ViewIds.rv_color).adapter = colorAdapter

        findViewById<SeekBar>(ViewIds.alphaBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Dragging does not change the sticker; alpha is applied only once the finger is
            // lifted.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            // The bar stores inverse opacity: alpha = 255 - progress, so progress 55 gives alpha
            // 200 and progress 0 is fully opaque.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (findViewById<StickerView>(ViewIds.stickerView).currentSticker != null) {
                    (findViewById<StickerView>(ViewIds.stickerView).currentSticker as TextSticker).setAlpha(
                        255 - findViewById<SeekBar>(ViewIds.alphaBar).progress
                    )
                    findViewById<StickerView>(ViewIds.stickerView).invalidate()
                }
            }
        })

        findViewById<StickerView>(ViewIds.stickerView).setOnCheckStickerListener(object :
            StickerView.OnCheckStickerListener {
            // Selecting a TextSticker moves the bar to match its alpha by the same inversion, so
            // alpha 200 puts the bar at 55.
            override fun onCheckSticker(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    findViewById<SeekBar>(ViewIds.alphaBar).progress = 255 - sticker.getAlpha()
                }
            }
        })

        findViewById<QMUIAlphaImageButton>(ViewIds.imb_add).setOnClickListener {
            openTextDialog()
        }

        loadTypefacesAndColors()

        // Posted so the core frame is read once layout has given it a size. The picture is
        // aspect-fitted into it. For a 1000x500 bitmap (ratio 2.0) in an 800x800 frame (ratio
        // 1.0), the wider branch gives 800x400. For a 500x1000 bitmap, the else branch gives
        // 400x800.
        findViewById<FrameLayout>(ViewIds.core).post {
            val lp = findViewById<ImageView>(ViewIds.iv_picture).layoutParams
            if ((ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height) > (findViewById<FrameLayout>(
                    ViewIds.core
                ).width.toFloat() / findViewById<FrameLayout>(
                    ViewIds.core
                ).height)
            ) {
                lp.width = findViewById<FrameLayout>(ViewIds.core).width
                lp.height = ((findViewById<FrameLayout>(ViewIds.core).width / (ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height)).toInt())
            } else {
                lp.width = ((findViewById<FrameLayout>(ViewIds.core).height * (ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height)).toInt())
                lp.height = findViewById<FrameLayout>(ViewIds.core).height
            }
            findViewById<ImageView>(ViewIds.iv_picture).layoutParams = lp
            findViewById<ImageView>(ViewIds.iv_picture).setImageBitmap(ThisUtils.mPictureBitmap)
            // The sticker layer is given exactly the picture's size, so sticker coordinates map
            // onto the image area when they are merged later.
            val tmpLp = findViewById<StickerView>(ViewIds.stickerView).layoutParams
            tmpLp.width = lp.width
            tmpLp.height = lp.height
            findViewById<StickerView>(ViewIds.stickerView).layoutParams = tmpLp
        }

        showNativeAd(findViewById<FrameLayout>(ViewIds.lay_nativeAd))

    }

    /**
     * Builds both lists on a background thread behind a loading indicator and hands them to the
     * adapters back on the UI thread.
     */
    private fun loadTypefacesAndColors() {
        showLoading("")
        thread {
            val typefaces = ArrayList<Typeface>()
            // Typeface.DEFAULT is always entry 0. Each file under the typeface asset folder
            // follows in listing order, and if listing returns null only the default remains.
            typefaces.add(Typeface.DEFAULT)
            val typefaceNames = assets.list("typeface")
            if (typefaceNames != null) {
                for (typefaceName in typefaceNames) {
                    println("typeface/$typefaceName")
                    typefaces.add(Typeface.createFromAsset(assets, "typeface/$typefaceName"))
                }
            }

            // Colors start with black and white, followed by the 19 parsed hex entries, 21 in
            // total.
            val colors = ArrayList<Int>()
            colors.add(Color.BLACK)
            colors.add(Color.WHITE)
            val colorArray = arrayOf(
                "#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3",
                "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39",
                "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"
            )
            for (i in 0 until colorArray.size) {
                colors.add(Color.parseColor(colorArray[i]))
            }

            runOnUiThread {
                hideLoading()
                typefaceAdapter.setList(typefaces)
                colorAdapter.setList(colors)
            }

        }
    }

    private fun openTextDialog() {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle("添加文字")
        builder.setPlaceholder("请输入文字")
        builder.addAction("取消", DismissListener)
        // Empty input shows a toast and returns without dismissing, so the dialog stays open for
        // another try.
        builder.addAction("确定") { dialog, index ->
            val text = builder.editText.text.toString()
            if (text.isEmpty()) {
                Toast.makeText(this@TextActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                return@addAction
            }
            dialog.dismiss()
            // A new sticker takes the currently checked color and typeface and the alpha derived
            // from the seek bar, not the values of any selected sticker.
            val color = colorAdapter.checkData
            val typeface = typefaceAdapter.checkData
            val alpha = 255 - findViewById<SeekBar>(ViewIds.alphaBar).progress
            StickerUtils.addTextSticker(findViewById(ViewIds.stickerView), text, color, typeface, alpha)
        }
        builder.show()
    }

    /**
     * Runs when the base class invokes it, and defers its work to the top bar's message queue with
     * post.
     */
    override fun onPostCreate() {
        super.onPostCreate()

        findViewById<QMUITopBarLayout>(ViewIds.topbar).post {
            showLoading("正在保存...")

            // Locks the sticker view before its stickers are rendered to a bitmap. The merge runs
            // on the UI thread and overwrites the shared bitmap, so anything reading
            // ThisUtils.mPictureBitmap afterwards sees the text baked in.
            findViewById<StickerView>(ViewIds.stickerView).setLocked(true)
            ThisUtils.mPictureBitmap = MediaUtils.mergeBitmap(
                ThisUtils.mPictureBitmap,
                findViewById<StickerView>(ViewIds.stickerView).createStickerBitmap()
            )
            // Only the file write runs off the UI thread; the loading indicator is hidden and the
            // screen finishes after saveBitmap returns.
            thread {
                MediaUtils.saveBitmap(this@TextActivity, ThisUtils.mPictureBitmap, App.getContext().savePath)
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@TextActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }
}
