package com.gym.courseMgr

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.third.UniversalImageLoadTool

import kotlinx.android.synthetic.main.common_circle_user_imgview.view.*

class CommonCircleUserImgView : BaseKotlinRelativeLayout {


    private var userImgExist : String?= null

    /**
     * Instantiates a new Common circle user img view.
     *
     * @param context the context
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    /**
     * Instantiates a new Common circle user img view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_circle_user_imgview, this)
    }

    /**
     * Sets user info.
     *
     * @param userImg the user img
     * @param sex     the sex
     */
    fun setUserInfo(userImg: String?, sex: Int) {
       // A new image is loaded only when the url differs from the last one set; the first call, or
       // one after an empty url, always loads.
       if (!TextUtils.isEmpty(userImgExist) && null != userImgExist) {
           if (userImgExist != userImg) {
               userImgExist = userImg
               UniversalImageLoadTool.disPlay(userImg, commonUserIconImgView, R.drawable.def_user_icon_new, 360)
           }
       } else {
           userImgExist = userImg
           // The 360 and the default icon are passed on every load so both branches render alike.
           UniversalImageLoadTool.disPlay(userImg, commonUserIconImgView, R.drawable.def_user_icon_new, 360)
       }

        // Only 1 shows the male icon; any other value, including 0, shows the female one.
        if (1 == sex) {
            userSexImgView.setImageResource(R.drawable.male_sex_icon)
        } else {
            userSexImgView.setImageResource(R.drawable.female_sex_icon)
        }
    }

    /**
     * 隐藏性别图标
     */
    fun setSexIconGone() {
        userSexImgView.visibility = View.GONE
    }
}
