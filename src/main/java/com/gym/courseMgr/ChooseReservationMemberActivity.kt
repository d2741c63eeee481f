/*
 * Lets the user pick a gym member for a course reservation, from one or two list pages or a search
 * dialog. The pages live in a ViewPager with a two-tab header, and the second page and the header
 * exist only for the COACH_MGR career. Every pick, from a page or from the dialog, goes through
 * onItemSelected. When the intent extra "from" is not 1, it opens CourseReservationFormActivity
 * with the member's id and name. When "from" is 1, it closes this screen and broadcasts
 * "LD_gym_reservationMemberSelected" with the same two extras.
 */
package com.gym.courseMgr

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.dialog.DialogHelper
import com.gym.member.GymMember
import com.gym.report.common.BasePagerAdapter
import com.gym.user.Career
import com.gym.util.BroadCastUtil
import com.gym.util.PagePath
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.ActivityStack

import kotlinx.android.synthetic.main.activity_choose_reservation_member.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ChooseReservationMemberActivity : BaseKotlinActivity() {

    /**
     * Pages in pager order, so a list index is also the pager position and the tab number; it
     * holds one page, or two for COACH_MGR.
     */
    private val list = ArrayList<ReservationMemberView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_reservation_member)
        ActivityStack.getInstance().add(PagePath.COURSE_SUBSCRIBE, this)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择会员")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                // The search dialog's result goes through the same onItemSelected path as a tap on
                // a list page.
                DialogHelper.showReservationMemberSearchDialog(context!!, object : OnCommonSelectListener<GymMember> {
                    override fun onSelect(t: GymMember) {
                        onItemSelected(t)
                    }

                })
            }
        }
    }

    override fun initViews() {
        val career = PrefUtil.getCareer()
        // The tab header is hidden unless a second page exists, so a lone page never shows a tab
        // that points at a missing position.
        pageLayout.visibility = if (Career.COACH_MGR.career == career) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 页面
        list.add(ReservationMemberView(context!!, 0))
        // Only COACH_MGR gets the page built with 1.
        if (Career.COACH_MGR.career == career) {
            list.add(ReservationMemberView(context!!, 1))
        }

        // 选中回调
        list.forEach {
            it.onCommonSelectListener = object : OnCommonSelectListener<GymMember> {
                override fun onSelect(t: GymMember) {
                    onItemSelected(t)
                }
            }
        }

        val adapter = BasePagerAdapter(context, list)
        viewPager.adapter = adapter
        // The index comes from the pager, so it stays within the list. Setting the adapter does
        // not call onPageSelected for the first page, so page 0 is refreshed by hand below.
        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(index: Int) {
                onItemViewsChg(index)
                list[index].freshByHand(true)
            }
        })
        // 初始化
        list[0].freshByHand(true)
    }

    override fun initListener() {
        item0LayoutView.onClick {
            onItemViewsChg(0)
            viewPager.currentItem = 0
        }

        // This tab is reachable only when the header is visible, which is exactly when page 1
        // exists.
        item1LayoutView.onClick {
            onItemViewsChg(1)
            viewPager.currentItem = 1
        }
    }

    // only 2 choice
    private fun onItemViewsChg(item : Int) {
        // The local named getColor is the Resources object. The selected tab gets color c1 and the
        // other gets c8, and only the selected tab shows its underline.
        val getColor = resources
        item0TextView.setTextColor(if (item == 0) getColor.getColor(R.color.c1) else getColor.getColor(R.color.c8))
        line0ImgView.visibility = if (item == 0) View.VISIBLE else View.GONE

        item1TextView.setTextColor(if (1 == item) getColor.getColor(R.color.c1) else getColor.getColor(R.color.c8))
        line1ImgView.visibility = if (1 == item) View.VISIBLE else View.GONE
    }

    /**
     * t is nullable. With a null member, toString on the null id gives the text "null" and the
     * name extra is null. An id of 42 is sent as "42".
     */
    fun onItemSelected(t: GymMember?) {
        if (1 != intent.getIntExtra("from", 0)) {
            context?.startActivity(
                    Intent(context, CourseReservationFormActivity::class.java)
                            .putExtra("memberIds", t?.member_id.toString())
                            .putExtra("memberNames", t?.name)
            )
        }

        // 来源为1时关闭界面
        if (1 == intent.getIntExtra("from", 0)) {
            // The screen is finished first, and the member is then handed back to whoever listens
            // for the broadcast.
            finish()
            BroadCastUtil.sendSingleBroadCast(Intent("LD_gym_reservationMemberSelected")
                    .putExtra("memberIds", t?.member_id.toString())
                    .putExtra("memberNames", t?.name))
        }
    }

    /**
     * Every page refreshes when this screen becomes visible again, for example after coming back
     * from the reservation form.
     */
    override fun onRestart() {
        super.onRestart()
        list.forEach {
            it.freshByHand(true)
        }
    }

}
