/*
 * Sends one follow-up image for a member. The image is loaded with BmpUtil, shrunk if either side
 * exceeds the dip-based limits, saved to a file, and that file is uploaded with member_id and type
 * through FileUploadHelper. The shared instance holds no state of its own.
 */
package com.gym.member.detail

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.gym.util.BmpUtil
import com.gym.util.FileUploadHelper
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.utils.lib.ss.info.DeviceInfo

/**
 * 跟进图片上传：先压缩到 1080x1920(dip) 以内再上传，需在子线程调用
 */
class UploadUtil private constructor() {

    companion object {
        private val instance = UploadUtil()

        fun getInstance(): UploadUtil {
            return instance
        }
    }

    /**
     * @param type 跟进记录类型
     * @param followType 会籍/教练跟进，决定上传地址
     * @return 本地图片处理失败时 result 为 50
     */
    fun uploadImage(context: Context, memberId: Int, imgPath: String, type: Int, followType: Int): HttpResponse {
        val failed = HttpResponse()
        failed.result = 50
        val maxWidth = DeviceInfo.dip2px(context, 1080f)
        val maxHeight = DeviceInfo.dip2px(context, 1920f)
        // Any local step that yields null or an empty path returns the prepared failure response
        // without uploading anything.
        val bitmap = BmpUtil.getSuitableBmp2(context, imgPath) ?: return failed
        // An image already within both limits is saved as loaded; zoomBitmap is called only when
        // either side is too large.
        val suitBmpPath: String? = if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            BmpUtil.saveBitmapToFile(bitmap)
        } else {
            val suitBmp = BmpUtil.zoomBitmap(bitmap, maxWidth, maxHeight) ?: return failed
            BmpUtil.saveBitmapToFile(suitBmp)
        }
        if (TextUtils.isEmpty(suitBmpPath)) return failed

        val filePathList = ArrayList<String>()
        filePathList.add(suitBmpPath!!)
        val params = HashMap<String, Any>()
        params["member_id"] = memberId
        params["type"] = type
        // followType 2 selects the coach follow-up address; every other value, 1 included, uses
        // the membership one.
        val jsonResponse = FileUploadHelper.getInstance().uploadFiles(context, NetHelper2.getInstance().specialHandleParams(params), filePathList,
                if (Constant.PL_LESSON_FOLLOW_TYPE_COACH == followType) UrlPath.ADD_MEMBER_FOLLOW_COACH else UrlPath.ADD_MEMBER_FOLLOW)
        ILog.e("------上传跟进图片-------: $jsonResponse  $imgPath  $suitBmpPath")
        return JSON.parseObject(jsonResponse, HttpResponse::class.java)
    }
}
