package co.galrilor.android.plugin.proxycenter.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileOutputStream

/**
 * Writes bmp as "$name.jpg" into the public pictures folder, replacing an older file of that name,
 * and asks the media scanner to add it to the gallery. True once the picture is written.
 */
fun saveImageToGallery(context: Context, bmp: Bitmap, name: String): Boolean {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    if (!dir.exists() && !dir.mkdirs()) {
        return false
    }
    val file = File(dir, "$name.jpg")
    val saved = FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    if (saved) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
    return saved
}
