/*
 * Shows a CommonItemDialog and sends the picked entry to ImgHelper's camera flow (position 0) or
 * gallery flow (position 1), then reports the outcome through OnImageSelectListener. The first
 * overload works with one image and returns a File. On the camera path it first requests storage
 * permissions. On the gallery path it shrinks the image to fit 200 by 300 dp and saves it. The
 * second overload forwards ImgHelper's whole path list unchanged. Each call builds its own dialog,
 * and no state is shared between calls.
 */
package com.gym.dialog

import android.Manifest
import android.content.Context
import com.gym.util.BmpUtil
import com.bramerel.album.ImgHelper
import com.bramerel.album.OnImgSelectResultListener
import com.gardazo.util.OnPermissionRequestListener
import com.gardazo.util.SdkPermissionRequestHelper
import com.utils.lib.ss.common.ToastHelper
import com.utils.lib.ss.info.DeviceInfo
import java.io.File

class UserImgSelectHelper {

    companion object {
        fun imgDialogSelect(context: Context, onImageSelectListener: OnImageSelectListener) {
            val commonItemDialog = CommonItemDialog(context)
            commonItemDialog.show()
            commonItemDialog.setItemText("选择", "拍照", "相册", "取消")
            // Only positions 0 and 1 are handled, so any other position falls through the when
            // with no effect.
            commonItemDialog.setDialogItemClickListener{position ->
                when(position) {
                    0 -> {
                        // The camera opens only after both storage permissions are granted. If
                        // they are denied, only a toast is shown and the listener is never called.
                        SdkPermissionRequestHelper.requestPermissions(
                            context,
                            mutableListOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            object : OnPermissionRequestListener {
                                override fun onGranted() {
                                    ImgHelper.takePhoto(context, object : OnImgSelectResultListener{
                                        override fun onResult(imgList: List<String?>) {
                                            // Only the first returned path is passed on, wrapped
                                            // as a File with no resizing, unlike the gallery path
                                            // below.
                                            val imgPath = imgList[0]
                                            onImageSelectListener?.onSelect(
                                                File(imgPath)
                                            )
                                        }
                                    })
                                }

                                override fun onDenied() {
                                    ToastHelper.makeText(context, "请允许相关权限")
                                }
                            })
                    }
                    1 -> {
                        // The gallery is asked for exactly one image, and this path makes no
                        // permission request.
                        ImgHelper.selectImg(context, 1, object : OnImgSelectResultListener{
                            override fun onResult(imgList: List<String?>) {
                                val imgPath = imgList[0]
                                // The bounds are 200 by 300 in dp units, converted to pixels by
                                // DeviceInfo.dip2px, so the pixel limit depends on the screen.
                                val maxWidth = DeviceInfo.dip2px(context, 200f)
                                val maxHeight = DeviceInfo.dip2px(context, 300f)
                                val reducedBitmap = BmpUtil.getSuitableBmp(context, imgPath)
                                val savePath: String?
                                if(null != reducedBitmap) { //新建一个图片
                                    // Both sides must fit. A bitmap within both bounds is saved as
                                    // it is, and one that is too wide or too tall is zoomed first.
                                    if(reducedBitmap.width <= maxWidth
                                        && reducedBitmap.height <= maxHeight) {
                                        savePath = BmpUtil.saveBitmapToFile(reducedBitmap)
                                    } else {
                                        // A null zoom result returns early from onResult, so no
                                        // file is delivered.
                                        val bitmapZoom = BmpUtil.zoomBitmap(reducedBitmap, maxWidth, maxHeight) ?: return
                                        savePath = BmpUtil.saveBitmapToFile(bitmapZoom)
                                    }
                                    // If the save gives back a null path, the listener is skipped.
                                    if (savePath != null) {
                                        onImageSelectListener?.onSelect(
                                            File(savePath)
                                        )
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

        /**
         * This multi-image variant passes num as the gallery count and forwards the path list
         * unchanged. It skips the permission request and the resizing done by the single-image
         * version.
         */
        fun imgDialogSelect(context: Context, num: Int, onImageSelectListener: OnImageSelectListener) {
            val commonItemDialog = CommonItemDialog(context)
            commonItemDialog.show()
            commonItemDialog.setItemText("选择", "拍照", "相册", "取消")
            commonItemDialog.setDialogItemClickListener{position ->
                when(position) {
                    0 -> {
                        // The camera result list is forwarded whole, and no storage permissions
                        // are requested first.
                        ImgHelper.takePhoto(context, object : OnImgSelectResultListener{
                            override fun onResult(imgList: List<String>) {
                                onImageSelectListener?.onSelect(imgList)
                            }
                        })
                    }

                    1 -> {
                        ImgHelper.selectImg(context, num, object : OnImgSelectResultListener{
                            override fun onResult(imgList: List<String>) {
                                onImageSelectListener?.onSelect(imgList)
                            }
                        })
                    }
                }
            }
        }
    }
}
