/*
 * Shrinks a picked image to fit fixed size limits if needed, saves it to a file and uploads it as
 * an image follow-up record for a member. It runs on the background thread of an Anko async
 * context and reports the outcome through the optional listener on the UI thread. Local image
 * failures report code 50; any thrown exception reports code 100; a server result other than 1 is
 * passed on as the failure code.
 */
package com.gym.member.detail

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.BmpUtil
import com.gym.util.CareerUtils
import com.gym.util.FileUploadHelper
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.info.DeviceInfo
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 描述：新增会员跟进记录的异步任务
 */
internal class AddMemberFollowImgTask(private val context: Context, private val imgPath: String,
                                      private val onCommonNetListener: OnCommonNetListener<HttpResponse>?,
                                      private val memberId: Int) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            // The limits come from 1080 and 1920 passed through DeviceInfo.dip2px with this
            // context, so the pixel bounds depend on the device.
            val maxWidth = DeviceInfo.dip2px(context, 1080f)
            val maxHeight = DeviceInfo.dip2px(context, 1920f)
            val bitmap = BmpUtil.getSuitableBmp2(context, imgPath)
            // No usable bitmap means nothing can be uploaded, so the task stops with code 50 and
            // sends no request.
            if (bitmap == null) {
                p1.uiThread { onCommonNetListener?.onFailed(50) }
                return
            }
            // Set on exactly one branch: an image within both limits is saved unchanged, and an
            // image exceeding either limit is zoomed first.
            val suitBmpPath: String?
            if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
                suitBmpPath = BmpUtil.saveBitmapToFile(bitmap)
            } else {
                // A null zoom result ends the task with code 50 and sends no request.
                val suitBmp = BmpUtil.zoomBitmap(bitmap, maxWidth, maxHeight)
                if (suitBmp == null) {
                    p1.uiThread { onCommonNetListener?.onFailed(50) }
                    return
                }
                suitBmpPath = BmpUtil.saveBitmapToFile(suitBmp)
            }
            // Saving can yield a null or empty path; both are caught here, which is what makes the
            // non-null assertion below hold.
            if (TextUtils.isEmpty(suitBmpPath)) {
                p1.uiThread { onCommonNetListener?.onFailed(50) }
                return
            }

            val filePathList = ArrayList<String>()
            filePathList.add(suitBmpPath!!)

            val params = HashMap<String, Any>()
            params.put("member_id", memberId)
            // The follow-up image type is sent with every image follow-up, whichever endpoint is chosen.
            params.put("type", Constant.UPLOAD_TYPE_FOLLOW)
            val jsonResponse: String
            // The career stored in preferences picks the endpoint: coach types post to the coach
            // URL, all others to the general one, with the same parameters and file list.
            val isCoach = CareerUtils.isCoachType(PrefUtil.getCareer())
            jsonResponse = FileUploadHelper.getInstance().uploadFiles(context, NetHelper2.getInstance().specialHandleParams(params), filePathList,
                    if (isCoach) UrlPath.ADD_MEMBER_FOLLOW_COACH else UrlPath.ADD_MEMBER_FOLLOW)
            ILog.e("------添加会员跟进记录---图片----: " + jsonResponse + "  " + imgPath + "    " + suitBmpPath)
            // A null parse result is turned into an exception so that the catch below reports it
            // as code 100.
            val result = JSON.parseObject(jsonResponse, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
            // Result 1 is success; any other value, including 0, is passed to onFailed as the
            // failure code.
            p1.uiThread {
                if (1 == result.result) {
                    onCommonNetListener?.onResult(result)
                } else {
                    onCommonNetListener?.onFailed(result.result)
                }
            }
        } catch (e: Exception) {
            // This covers upload, parse and bitmap errors alike, all reported as code 100.
            e.printStackTrace()
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }

    }
}
