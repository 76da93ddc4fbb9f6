/*
 * Offers taking a photo or picking one from the album, then crops the result to the set aspect
 * ratio through activity.crop. The cropped Uri goes to the onPhotoPicked callback. The selection
 * sheet is built lazily on first show.
 */
package com.alrelix.tv.appear.view.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.alrelix.tv.R
import com.alrelix.tv.support.crop
import com.alrelix.view.anko.AnkoActivity
import java.io.File

/** A sheet to take a photo or choose one from the album; the photo is cropped to the aspect ratio (1:1 unless set) and handed on. */
class PhotoSheet(private val activity: AnkoActivity) {
    private var ratioX = 1f
    private var ratioY = 1f
    private var onPicked: ((Uri) -> Unit)? = null
    /**
     * The items are string resource ids, used both as the row text and to choose the action.
     */
    private val sheet by lazy {
        SelectionSheet<Int>(activity).items(listOf(R.string.take_photo, R.string.choose_from_album))
                .render { text, item, _ -> text.setText(item) }
                .onSelected { item, _ -> if (item == R.string.take_photo) takePhoto() else chooseFromAlbum() }
    }

    fun setAspectRatio(x: Float, y: Float) {
        ratioX = x
        ratioY = y
    }

    fun onPhotoPicked(block: (Uri) -> Unit) {
        onPicked = block
    }

    fun show() = sheet.show()

    private fun chooseFromAlbum() =
        activity.startForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")) { code, data ->
            if (code == Activity.RESULT_OK) data?.data?.let(::cropped)
        }

    /**
     * Without an output Uri, the camera returns only a small bitmap in the "data" extra. That
     * bitmap is saved as a PNG in the cache directory, with the time in its name, and the file is
     * cropped.
     */
    private fun takePhoto() = activity.startForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)) { code, data ->
        val photo = data?.extras?.get("data") as? Bitmap
        if (code == Activity.RESULT_OK && photo != null) {
            val file = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.png")
            file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
            cropped(Uri.fromFile(file))
        }
    }

    /**
     * The ratio is read when cropping starts, so setAspectRatio applies to any later pick.
     */
    private fun cropped(uri: Uri) = activity.crop(uri, ratioX, ratioY) { onPicked?.invoke(it) }
}
