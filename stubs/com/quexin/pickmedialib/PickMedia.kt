/*
 * Stub: a small working replacement for the media picker library com.quexin.pickmedialib, which no
 * registry serves. Only the members that the app calls; the system's picker does the picking.
 */
package com.quexin.pickmedialib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import java.io.File
import java.io.Serializable

class PickerMediaParameter {
    var type = "*/*"
    var min = 1
    var max = 1
    var code = 0

    fun picture() = apply { type = "image/*" }
    fun minCount(count: Int) = apply { min = count }
    fun maxCount(count: Int) = apply { max = count }
    fun requestCode(requestCode: Int) = apply { code = requestCode }
}

class MediaModel(val path: String) : Serializable

class PickerMediaResult(val isSuccess: Boolean, val requestCode: Int, val resultData: List<MediaModel>)

/**
 * Asks the system for pictures and hands back their paths; content the picker gives as a stream is
 * copied into the cache first.
 */
class PickerMediaContract : ActivityResultContract<PickerMediaParameter, PickerMediaResult>() {
    private lateinit var context: Context
    private var parameter = PickerMediaParameter()

    override fun createIntent(context: Context, input: PickerMediaParameter): Intent {
        this.context = context.applicationContext
        parameter = input
        return Intent(Intent.ACTION_GET_CONTENT).setType(input.type).addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.max > 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickerMediaResult {
        val uris = ArrayList<Uri>()
        val clip = intent?.clipData
        if (clip != null) for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        else intent?.data?.let { uris.add(it) }
        val models = if (resultCode == Activity.RESULT_OK) uris.map { MediaModel(pathOf(it)) } else emptyList()
        return PickerMediaResult(models.size in maxOf(1, parameter.min)..parameter.max, parameter.code, models)
    }

    private fun pathOf(uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path!!
        val file = File.createTempFile("pick", null, context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}

object MediaUtils {
    /** Writes the bitmap as a new picture file into the folder and returns its path. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, folder: String): String {
        val dir = File(folder).apply { mkdirs() }
        val file = File.createTempFile("IMG_${System.currentTimeMillis()}_", ".png", dir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        refreshGallery(context, file.path)
        return file.path
    }

    /** A new bitmap: the overlay drawn over the picture, scaled to the picture's size. */
    @JvmStatic
    fun mergeBitmap(picture: Bitmap, overlay: Bitmap): Bitmap {
        val merged = picture.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(merged).drawBitmap(overlay, null, Rect(0, 0, merged.width, merged.height), Paint(Paint.FILTER_BITMAP_FLAG))
        return merged
    }

    @JvmStatic
    fun refreshGallery(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
