/*
 * Binds GymMember rows into a swipeable list item that shows the photo, name with recommender, get
 * date, phone and a pl_status badge. The init block decides once from the stored career whether
 * the remove button is shown and whether the change-coach button is shown. notifyDataSetChanged
 * can then narrow the remove permission for coach logins. Clicks on a row, on remove and on
 * change-coach are forwarded to the two optional listeners together with the position and member.
 */
package com.gym.newMember.daiGenJiSiJiaoKeHu

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.init.SysConfigHelper
import com.gym.member.GymMember
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PhoneImageView
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.CareerUtils
import com.gym.util.DateUtil
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class DaiGenJinSiJiaoKeHuAdapter(context: Context, list: List<GymMember>)
    : IBaseAdapter<GymMember>(context, list, R.layout.dai_genjin_sijiao_kehu_adapter) {

    //是否可移除
    private var removeAble = false
    //是否是私教主管/总教练
    private var isCoachMgr: Boolean = false

    /**
     * Optional; when it is null, tapping remove does nothing.
     */
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMember>? = null

    init {
        //权限控制
        val career = PrefUtil.getCareer()
        // Remove is allowed for seven careers; any other career hides the button in every row.
        removeAble = career == Career.SALES.getCareer() || career == Career.SALES_MGR.getCareer() || career == Career.COACH.getCareer() || career == Career.COACH_MGR.getCareer() || career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer() || career == Career.SALES_LEADER.getCareer()
        // For a coach login, the career check alone is not enough: the PrefHelper setting must
        // also allow it.
        if (CareerUtils.isCoachLogin()) {
            removeAble = removeAble && PrefHelper.isAllowCoachGetAndReleaseMember()
        }

        //可转私教
        isCoachMgr = career == Career.COACH_MGR.getCareer()
    }

    /**
     * Views are looked up through ViewHolder on the recycled view, so every visibility and
     * listener is set again on each bind to avoid keeping state from a previous row.
     */
    override fun getConvertView(view: View?, list: MutableList<GymMember>, position: Int) {
        //滑动
        val swipeMenuLayoutA = ViewHolder.getView(view, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA
        val dataLayout = ViewHolder.getView(view, R.id.dataLayout) as LinearLayout
        //圆形人像
        val commonCircleUserImgView = ViewHolder.getView(view, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        //姓名
        val nameTextView = ViewHolder.getView(view, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        //次要信息
        val subTextView = ViewHolder.getView(view, R.id.subTextView) as CustomFontTextView
        val phoneImageView = ViewHolder.getView(view, R.id.phone_imageView) as PhoneImageView
        //移除
        val removeBtnTextView = ViewHolder.getView(view, R.id.removeBtnTextView) as CustomFontTextView
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE
        //购课状态
        val gouKeStatusTextView = ViewHolder.getView(view, R.id.gouKeStatusTextView) as CustomFontTextView
        val alterBtnTextView = ViewHolder.getView(view, R.id.alterBtnTextView) as CustomFontTextView
        // Only the COACH_MGR career sees the change-coach button.
        alterBtnTextView.visibility = if (isCoachMgr) View.VISIBLE else View.GONE
        val memberInfo = list[position]
        //头像
        val image = memberInfo.image
        //姓名
        val name = memberInfo.name
        //性别
        val sex = memberInfo.sex
        //获取时间
        val ctime = memberInfo.ctime
        //手机
        val phone = memberInfo.phone
        //拼课状态   //拼课状态[1=已购课(买拼课且未上完课),2=已失效(买拼课且已上完课或者已经过了拼课有效期),0=从未购课]
        val pl_status = memberInfo.pl_status
        //推荐人
        val recommendName = memberInfo.recommend_name
        commonCircleUserImgView.setUserInfo(image, sex)
        // The recommender is appended only when it is non-null and non-empty, e.g. name "A" with
        // recommender "B" gives "A    推荐人: B".
        nameTextView.text = "$name${if(null == recommendName || 0 == recommendName.length) "" else "    推荐人: $recommendName"}"
        // A ctime of 0 shows "无" in place of a formatted date.
        subTextView.text = "获取日期: ${if (0L == ctime) "无" else DateUtil.formatSpecialTime(ctime)}"
        phoneImageView.setPhone(phone.toString())

        //拼课状态   //拼课状态[1=已购课(买拼课且未上完课),2=已失效(买拼课且已上完课或者已经过了拼课有效期),0=从未购课]
        when(pl_status){
            0 -> {
                gouKeStatusTextView.text = "从未购课"
            }
            1 -> {
                gouKeStatusTextView.text = "已购课"
            }
            2 -> {
                gouKeStatusTextView.text = "已失效"
            }
        }
        // Any pl_status other than 0, 1 or 2 hides the badge, so the stale text left from a
        // recycled row is not seen.
        gouKeStatusTextView.visibility = if(0 == pl_status || 1 == pl_status || 2 == pl_status){
            View.VISIBLE
        } else {
            View.GONE
        }

        // The swipe layout is passed so the remove listener can act on that row's menu.
        removeBtnTextView.setOnClickListener {
            onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, memberInfo)
        }

        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, memberInfo)
        }

        // The swipe menu is closed after the callback returns.
        alterBtnTextView.setOnClickListener {
            onCommonAdapterClickListener?.onAlterCoach(position, memberInfo)
            swipeMenuLayoutA.smoothClose()
        }
    }

    /**
     * The result is ANDed with SysConfigHelper's setting, so this can switch remove off for coach
     * logins but can never switch it back on.
     */
    override fun notifyDataSetChanged() {
        if (CareerUtils.isCoachLogin()) {
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
