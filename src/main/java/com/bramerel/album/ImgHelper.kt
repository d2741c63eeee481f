/*
 * Starts the image picker or the preview screen as a new-task activity and parks the caller's
 * listener in a companion field until the result comes back. selectImg and takePhoto both open
 * ImgSelectActivity, which later hands its paths to onImgSelectResult. The preview overloads open
 * PhotoPreviewActivity, which reads onPhotoPreviewListener itself. Only one listener of each kind
 * is held, so a second call before the first finishes replaces the earlier listener.
 */
package com.bramerel.album

import android.content.Context
import android.content.Intent

/**
 * 选图、拍照与图片预览入口；结果通过监听回调
 */
class ImgHelper {

    companion object {

        /**
         * Set by selectImg and takePhoto, and cleared by onImgSelectResult after one delivery.
         */
        internal var onImgSelectResultListener: OnImgSelectResultListener? = null

        /**
         * Read by PhotoPreviewActivity on each delete and cleared in its onDestroy.
         */
        internal var onPhotoPreviewListener: OnPhotoPreviewListener? = null

        //从相册选择，最多num张
        fun selectImg(context: Context, num: Int, onImgSelectResultListener: OnImgSelectResultListener?) {
            this.onImgSelectResultListener = onImgSelectResultListener
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start
            // the screen.
            context.startActivity(Intent(context, ImgSelectActivity::class.java)
                    .putExtra("num", num)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        //拍照
        fun takePhoto(context: Context, onImgSelectResultListener: OnImgSelectResultListener?) {
            this.onImgSelectResultListener = onImgSelectResultListener
            context.startActivity(Intent(context, ImgSelectActivity::class.java)
                    .putExtra("takePhoto", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        //预览单张图片，deletable为true时可删除
        @JvmOverloads
        fun imgPreview(context: Context, url: String, deletable: Boolean = false, onPhotoPreviewListener: OnPhotoPreviewListener? = null) {
            // The single url becomes a one-element list shown at position 0.
            imgPreview(context, arrayListOf(url), 0, deletable, onPhotoPreviewListener)
        }

        //预览多张图片，从position开始
        @JvmOverloads
        fun imgPreview(context: Context, list: ArrayList<String>, position: Int, deletable: Boolean = false, onPhotoPreviewListener: OnPhotoPreviewListener? = null) {
            this.onPhotoPreviewListener = onPhotoPreviewListener
            context.startActivity(Intent(context, PhotoPreviewActivity::class.java)
                    .putStringArrayListExtra("list", list)
                    .putExtra("position", position)
                    .putExtra("deletable", deletable)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        internal fun onImgSelectResult(imgList: MutableList<String>) {
            // The field is cleared before the call, so each listener gets at most one result, and
            // a listener set again from inside onResult is kept.
            val listener = onImgSelectResultListener
            onImgSelectResultListener = null
            listener?.onResult(imgList)
        }
    }
}
