/*
 * Stand-in for the image editor library's IMGEditActivity (not served; the editor is not rebuilt):
 * it shows the picture from IMAGE_URI; done writes it to IMAGE_SAVE_PATH and finishes with
 * RESULT_OK; back finishes with RESULT_CANCELED.
 */
package me.kareluo.imaging

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import java.io.File

class IMGEditActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.getParcelableExtra<Uri>("IMAGE_URI")!!
        val bitmap = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // Unlike the library's editor, which offers doodle, text, mosaic and crop tools, this stub
        // only saves the picture unchanged when done is pressed.
        val done = Button(this)
        done.text = "完成"
        done.setOnClickListener {
            File(intent.getStringExtra("IMAGE_SAVE_PATH")!!).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            setResult(RESULT_OK)
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(done)
            addView(ImageView(context).apply { setImageBitmap(bitmap) })
        })
    }
}
