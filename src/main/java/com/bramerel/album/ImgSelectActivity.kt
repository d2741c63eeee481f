/*
 * Acts as an invisible bridge: it reads takePhoto and num from its launching intent, starts either
 * the camera or the image picker, turns the result into local file paths, passes the list to
 * ImgHelper.onImgSelectResult and finishes. photoPath is saved with the instance state because the
 * camera writes into that file while this activity may be destroyed and recreated.
 */
package com.bramerel.album

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * 无界面的中转页：打开系统相册或相机，把选中的图片存为本地文件后回调ImgHelper
 */
class ImgSelectActivity : Activity() {

    private var takePhoto = false
    private var num = 1
    //拍照时相机写入原图的文件
    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        takePhoto = intent.getBooleanExtra("takePhoto", false)
        num = intent.getIntExtra("num", 1)
        // After recreation the request is already out, so only photoPath is restored and nothing
        // is launched again; the result is delivered to the new instance.
        photoPath = savedInstanceState?.getString("photoPath")
        if (savedInstanceState != null) return
        val request = if (takePhoto) {
            val file = newImgFile()
            photoPath = file.absolutePath
            // The camera gets a content URI from FileProvider, so the authority string must match
            // a provider declared for this app, or getUriForFile throws.
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.gym.img", file))
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, num > 1)
        }
        startActivityForResult(request, 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val imgList = ArrayList<String>()
        // A cancelled or failed pick still reaches the callback below, with an empty list.
        if (resultCode == RESULT_OK && (takePhoto || data != null)) {
            if (takePhoto) {
                //相机没有写入原图时，才用它返回的缩略图
                val file = File(photoPath!!)
                val bitmap = data?.extras?.get("data") as Bitmap?
                if (file.length() == 0L && bitmap != null) {
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                if (file.length() > 0) imgList.add(file.absolutePath)
            } else {
                val uriList = ArrayList<Uri>()
                // A multiple selection arrives in clipData, a single one in data.
                val clipData = data!!.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) uriList.add(clipData.getItemAt(i).uri)
                } else if (data.data != null) {
                    uriList.add(data.data!!)
                }
                // Keeps at most num images: with num 3 and five picked, only the first three are
                // copied.
                for (uri in uriList.take(num)) {
                    imgList.add(toLocalPath(uri))
                }
            }
        }
        ImgHelper.onImgSelectResult(imgList)
        finish()
    }

    private fun newImgFile(): File {
        // Uses the internal cache when externalCacheDir is null; the name is built from
        // System.nanoTime.
        return File(externalCacheDir ?: cacheDir, "IMG_" + System.nanoTime() + ".jpg")
    }

    //content://的图片复制到本地缓存
    private fun toLocalPath(uri: Uri): String {
        // A file URI is returned as its own path without copying; any other scheme is streamed
        // into a new cache file.
        if ("file" == uri.scheme) return uri.path!!
        val file = newImgFile()
        contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        return file.absolutePath
    }
}
