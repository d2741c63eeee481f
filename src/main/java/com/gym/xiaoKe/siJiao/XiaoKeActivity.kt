/*
 * Screen where a coach gives a member a score, writes a summary, a next-class target and homework,
 * and can attach one image, then submits it all for one reservation. The reservation id and a
 * confirm mode come from the launching intent. The submit button stays disabled until a score is
 * picked. Submission goes through CourseDetailNetHelper with a progress indicator. The returned
 * code, together with the confirm mode, decides whether a success dialog, a toast or an immediate
 * finish follows.
 */
package com.gym.xiaoKe.siJiao

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.IToast
import com.gym.xiaoKe.CourseDetailNetHelper
import com.gym.xiaoKe.dialog.TxtInputDialog
import com.bramerel.album.ImgHelper
import com.bramerel.album.OnImgSelectResultListener
import com.bramerel.album.OnPhotoPreviewListener
import kotlinx.android.synthetic.main.activity_xiao_ke.*

/**
 * 消课
 */
class XiaoKeActivity : BaseKotlinActivity() {
    // Only the values 6 and 7 are checked after a successful submit, to choose which dialog to
    // show; any other value toasts and finishes.
    var plConfirmMode = 0
    // Defaults to 0 when the intent has no such extra, and is sent unchanged in the request.
    private var reserve_id = 0
    // Path of the single picked image, or null when there is none; whether it is empty decides if
    // tapping imgView picks an image or previews it.
    var imgUrl: String? = null
    //评分
    var score = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_ke)
        initActivity(true)
    }

    override fun getIntentData() {
        // Both extras fall back to 0 when they are absent.
        reserve_id = intent.getIntExtra("reserve_id", 0)
        plConfirmMode = intent.getIntExtra("plConfirmMode", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("教练消课")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        commonRectangleBtnView.setBtnText("确认消课")
        // Stays disabled until memberScoreView reports a score, so a submit always follows at
        // least one score choice.
        commonRectangleBtnView.setBtnEnabled(false)
    }

    override fun initListener() {
        memberScoreView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(v: Int) {
                // View updates are wrapped in runOnUiThread, so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread {
                    score = v
                    memberScoreView.setScore(v)
                    commonRectangleBtnView.setBtnEnabled(true)
                }
            }
        }
        // The three text views share one pattern: open a TxtInputDialog prefilled with the view's
        // current text, then write the confirmed text back. The views themselves hold the values
        // that are read at submit time.
        summeryTextView.setOnClickListener {
            val dialog = TxtInputDialog(context!!)
            dialog.show()
            dialog.setText("写下您对会员的课程总结", summeryTextView.getText().toString())
            dialog.onNewItemClickListener = object : OnNewItemClickListener<String> {
                override fun onItemClick(txt: String) {
                    runOnUiThread {
                        summeryTextView.setText(txt)
                    }
                }
            }
            
        }
        nextClassTargetTextView.setOnClickListener {
            val dialog = TxtInputDialog(context!!)
            dialog.show()
            dialog.setText("下一节课目标", nextClassTargetTextView.getText().toString())
            dialog.onNewItemClickListener = object : OnNewItemClickListener<String> {
                override fun onItemClick(txt: String) {
                    runOnUiThread {
                        nextClassTargetTextView.setText(txt)
                    }
                }
            }
            
        }
        homeWorkTextView.setOnClickListener {
            val dialog = TxtInputDialog(context!!)
            dialog.show()
            dialog.setText("家庭作业", homeWorkTextView.getText().toString())
            dialog.onNewItemClickListener = object : OnNewItemClickListener<String> {
                override fun onItemClick(txt: String) {
                    runOnUiThread {
                        homeWorkTextView.setText(txt)
                    }
                }
            }
            
        }
        commonRectangleBtnView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(v: Int) {
                addPLCoachCommentAndConfirm()
            }
        }
        // With no image, a picker for one image opens; otherwise a preview opens, where deleting
        // clears imgUrl and restores the add-photo placeholder.
        imgView.setOnClickListener {
            if (TextUtils.isEmpty(imgUrl)) {
                DialogHelper.showImgSelectDialog(context!!, 1, object : OnImgSelectResultListener {
                    override fun onResult(imgList: List<String>) {
                        // Only the first entry is kept, matching the count of 1 passed to the
                        // picker.
                        imgUrl = imgList[0]
                        UniversalImageLoadTool.disPlay(imgUrl, imgView, R.drawable.def_loading_square_image)
                    }
                }
                )
            } else {
                ImgHelper.imgPreview(context!!, imgUrl!!, true, object : OnPhotoPreviewListener {
                    override fun onImgDel(index: Int) {
                        imgUrl = null
                        imgView.setImageResource(R.drawable.def_icon_add_photo)
                    }
                }
                )
            }
        }
    }

    /**
     * 提交教练评价并确认消课
     *
     */
    private fun addPLCoachCommentAndConfirm() {
        // Reads whatever the text views show when the button is tapped; the image path is passed
        // separately from the map.
        val paramsMap = HashMap<String, Any>()
        paramsMap.put("reserve_id", reserve_id)
        paramsMap.put("score", score)
        paramsMap.put("summary", summeryTextView.getText().toString())
        paramsMap.put("target", nextClassTargetTextView.getText().toString())
        paramsMap.put("homework", homeWorkTextView.getText().toString())
        CourseDetailNetHelper.addPLCoachCommentAndConfirm(paramsMap, imgUrl, object : OnCommonNetListener<Int>() {
            override fun onStart() {
                // The progress shown here is dismissed on both the failure path and the result
                // path.
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(requestCode: Int) {
                IProgress.getInstance().dismissProgress()
                // Code 1 means success. Codes 2 to 6 map to specific failure toasts, and any other
                // code shows a generic failure toast; the screen stays open in all these failure
                // cases.
                when (requestCode) {
                    // For example, with code 1 and mode 6, the coach success dialog appears and
                    // the activity finishes only once that dialog is dismissed.
                    1 -> if (6 == plConfirmMode) {
                        val dialog = XiaoKeCoachSuccessDialog(context!!)
                        dialog.show()
                        // Finishing is tied to dismissal, so the screen stays behind the dialog
                        // until its button closes it.
                        dialog.setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                        return
                    } else if (7 == plConfirmMode) {
                        val dialog = XiaoKeFinishedDialog(context!!)
                        dialog.show()
                        dialog.setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                        return
                    } else {
                        IToast.show(context, "消课成功")
                        finish()
                        return
                    }
                    2 -> IToast.show(context, "课程已经结束")
                    3 -> IToast.show(context, "非上课教练")
                    4 -> IToast.show(context, "上传图片失败")
                    5 -> IToast.show(context, "没配置签课模式")
                    6 -> IToast.show(context, "会员未消课")
                    else -> IToast.show(context, "失败")
                }
            }
        })
    }
}
