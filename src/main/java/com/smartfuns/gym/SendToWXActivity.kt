/*
 * Base activity that shares a local image file through the system share sheet, aimed at one target
 * app. sendImg creates a MediaStore image row named after the file and copies the file's bytes
 * into it. It then sends that content URI with ACTION_SEND, restricted by setPackage. A toast
 * reports a failed insert or a missing target app.
 */
package com.smartfuns.gym

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.gym.base.BaseKotlinActivity
import java.io.File

/**
 * 分享到微信的基类：图片先登记到系统相册，再用系统分享交给微信。
 */
open class SendToWXActivity : BaseKotlinActivity() {

    fun sendImg(imagePath: String) {
        // The insert returns null when no row can be created, and the ?. chain then skips the
        // copy. The row's URI is carried as a string and parsed back for the intent.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, File(imagePath).name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })?.also { row -> contentResolver.openOutputStream(row)?.use { File(imagePath).inputStream().use { image -> image.copyTo(it) } } }?.toString()
        // A null URI means the insert produced no row, so nothing is shared.
        if (uri == null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            return
        }
        // setPackage restricts delivery to that one package, so no chooser appears.
        val intent = Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                .setPackage(WX_PACKAGE)
        // 没装微信时系统找不到接收者
        if (intent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        // Reached only when resolveActivity found a matching activity in the target package.
        startActivity(intent)
    }

    companion object {
        /**
         * Package name used by setPackage and checked through resolveActivity.
         */
        private const val WX_PACKAGE = "com.tencent.mm"
    }
}
