package com.smartfuns.gym

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.gym.base.BaseKotlinActivity
import java.io.File

/**
 * 分享到微信的基类：图片先存入系统相册，再用系统分享交给微信。
 */
open class SendToWXActivity : BaseKotlinActivity() {

    fun sendImg(imagePath: String) {
        val uri = MediaStore.Images.Media.insertImage(contentResolver, imagePath, File(imagePath).name, null)
        if (uri == null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                .setPackage(WX_PACKAGE)
        // 没装微信时系统找不到接收者
        if (intent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(intent)
    }

    companion object {
        private const val WX_PACKAGE = "com.tencent.mm"
    }
}
