/*
 * A tab page for member management that reads the signed-in user's career and ids, shows or
 * relabels its sections by role, and fills them with counts from AppNetHelper.getMembersTotal. The
 * fields carrer, manager_id, group_id, sell_id and coach_id are shared state: refreshViews loads
 * them from preferences, the workman filter popup overwrites them, and getData and the click
 * listener read them. Because getData sends whatever the fields hold, refreshViews or
 * onWorkmanFiltered must set them before a fetch. The broadcast receiver is registered on attach
 * and unregistered on detach, and its refresh runs only once per instance.
 */
package com.gym.member

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CommonItemLayoutView
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.bodytest.BodyTestActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.init.SysConfigHelper
import com.gym.main.MainPageView
import com.gym.net.AppNetHelper
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiHuiYuanActivity
import com.gym.newMember.daiFenPeiSijiaoHuiYuan.DaiFenPeiSiJiaoHuiYuanActivity
import com.gym.newMember.qianZaiHuiYuan.QianZaiHuiYuanActivity
import com.gym.newMember.woDeXueYuan.WoDeXueYuanActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.QianZaiSiJiaoHuiYuanActivity
import com.gym.newMember.jiJiangGuoQiSiJiao.JiJiangGuoQiSiJiaoKeChengActivity
import com.gym.coach.CoachDistributeActivity
import com.gym.popupwindow.PopupWindowHelper
import com.gym.salesDistribute.SalesDistributeActivity
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.PrefUtil
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

import kotlinx.android.synthetic.main.member_main_page_new_view.view.*

import org.jetbrains.anko.startActivity

class MemberMainPageNewView(context: Context) : MainPageView(context) {
    /**
     * Starts at -1 until refreshViews copies the value from the career info; getData sends -1 in
     * place of 0.
     */
    private var sell_id = -1
    private val viewFreshBroadcastReceiver = ViewFreshBroadcastReceiver()

    /**
     * Set after the first broadcast refresh, so later broadcasts do nothing; onReload and
     * freshByHand do not check it.
     */
    private var freshed = false


    /**
     * Loaded from PrefUtil but replaced by the filter's career, so labels and section visibility
     * can follow the chosen staff role rather than the signed-in user.
     */
    private var carrer: Int = 0
    private var manager_id: Int = 0
    private var group_id: Int = 0


    /**
     * Becomes -1 when the filter picks 全部教练; getData and the WhosMembersActivity extra both send 0
     * in that case.
     */
    private var coach_id = 0
    private var selectText = ""

    /**
     * One handler shared by every clickable child, matched by view identity; the extras read the
     * fields at click time, so a filter choice carries into the screens opened here.
     */
    internal val listener: OnClickListener = OnClickListener { view ->
        when (view) {
            workmanSelectTextView -> showWorkmanFilterPopupWindow(view)
            tiCetextView -> context.startActivity<BodyTestActivity>()
            daiFenPeiHuiYuanTextView -> context.startActivity<DaiFenPeiHuiYuanActivity>()
            daiFenPeiSiJiaoHuiYuanTextView -> context.startActivity<DaiFenPeiSiJiaoHuiYuanActivity>()
            tianJiaHuiYuanTextView -> context.startActivity<AddGymMemberActivity>("from" to 1)
            qianZaiHuiYuanTextView -> context.startActivity<QianZaiHuiYuanActivity>("manager_id" to manager_id, "group_id" to group_id, "sell_id" to sell_id)
            salesDistributeTextView -> context.startActivity<SalesDistributeActivity>()
            memberOfCoachLayout -> context.startActivity<WoDeXueYuanActivity>("class_coach_id" to coach_id)
            qianZaiSiJiaoHuiYuanTextView -> context.startActivity<QianZaiSiJiaoHuiYuanActivity>()
            jiJiangGuoQiSiJiaoTextView -> context.startActivity<JiJiangGuoQiSiJiaoKeChengActivity>()
            siJiaoFenPeiTextView -> context.startActivity<CoachDistributeActivity>()
            whosMembersLayout -> context.startActivity(Intent(context, WhosMembersActivity::class.java)
                    .putExtra("manager_id", manager_id)
                    .putExtra("group_id", group_id)
                    .putExtra("sell_id", sell_id)
                    .putExtra("carrer", carrer)
                    .putExtra("coach_id", if (-1 != coach_id) coach_id else 0)
            )
        }
    }


    init {
        init()
    }

    override fun initViews() {
        // The layout must be inflated first, because refreshViews reaches the children through the
        // synthetic view accessors.
        View.inflate(context, R.layout.member_main_page_new_view, this)
        refreshViews()
        // The one-time guard is set only after getData has been called, so the first broadcast
        // always triggers a fetch.
        viewFreshBroadcastReceiver.onViewFreshBroadcastReceiverListener = (object : OnViewFreshBroadcastReceiverListener() {
            override fun onFreshMainTabMemberPage() {
                if (!freshed) {
                    refreshViews()
                    getData()
                    freshed = true
                }
            }
        })
    }


    private fun refreshViews() {
        freshTitleVisibility()
        // Reloading from preferences discards any earlier filter choice, and the label set below
        // resets the filter button text to match.
        carrer = PrefUtil.getCareer()
        val userCareerInfo = CommonUtil.getUserCareerInfo()
        manager_id = userCareerInfo.manager_id
        group_id = userCareerInfo.group_id
        sell_id = userCareerInfo.sell_id
        coach_id = userCareerInfo.coach_id
        initCareerViews()
        freshLeiJiTitleText()
        // Every branch sets visibility, so whatever freshTitleVisibility chose above is replaced
        // here; INVISIBLE keeps the button's space in the layout.
        when {
            carrer == Career.MGR.career || carrer == Career.SUPPER_MGR.career -> {
                workmanSelectTextView.text = "全部工作人员"
                workmanSelectTextView.visibility = View.VISIBLE
            }
            carrer == Career.SALES_MGR.career || carrer == Career.SALES_LEADER.career -> {
                workmanSelectTextView.text = "全部会籍"
                workmanSelectTextView.visibility = View.VISIBLE
            }
            carrer == Career.COACH_MGR.career -> {
                workmanSelectTextView.text = "全部教练"
                workmanSelectTextView.visibility = View.VISIBLE
            }
            else -> {
                workmanSelectTextView.visibility = View.INVISIBLE
            }
        }

        // Permissions come from the stored career, not from carrer, so a later filter choice never
        // changes which claim entries are shown.
        val myCareer = PrefUtil.getCareer()
        val isMgr = myCareer == Career.MGR.career || myCareer == Career.SUPPER_MGR.career
        val isSales = myCareer == Career.SALES.career || myCareer == Career.SALES_LEADER.career || myCareer == Career.SALES_MGR.career
        val isCoach = myCareer == Career.COACH.career || myCareer == Career.COACH_MGR.career


        // Managers see both claim entries, sales roles see only the member one, and coach roles
        // see only the private-coach one.
        if (isMgr) {
            daiFenPeiHuiYuanTextView.visibility = View.VISIBLE
            daiFenPeiSiJiaoHuiYuanTextView.visibility = View.VISIBLE
        } else {
            daiFenPeiHuiYuanTextView.visibility = if (isSales) View.VISIBLE else View.GONE
            daiFenPeiSiJiaoHuiYuanTextView.visibility = if (isCoach) View.VISIBLE else View.GONE
        }

        // The system config checks run last, so they hide an entry even for managers; for example,
        // a sales user loses the member claim entry when selling staff may not take members.
        if (!SysConfigHelper.isAllowSellGetAndReleaseMember()) {
            daiFenPeiHuiYuanTextView.visibility = View.GONE
        }

        if (!SysConfigHelper.isAllowCoachGetAndReleaseMember()) {
            daiFenPeiSiJiaoHuiYuanTextView.visibility = View.GONE
        }


    }

    /**
     * Runs from refreshViews and again after each filter choice, so carrer may be the filtered
     * career; careers outside these branches leave both layouts as they were.
     */
    private fun initCareerViews() {
        if (carrer == Career.MGR.career || carrer == Career.SUPPER_MGR.career) {
            huiJiLayout.visibility = View.VISIBLE
            jiaoLianLayout.visibility = View.VISIBLE
        } else if (carrer == Career.SALES.career || carrer == Career.SALES_MGR.career || carrer == Career.SALES_LEADER.career) {
            huiJiLayout.visibility = View.VISIBLE
            jiaoLianLayout.visibility = View.GONE
        } else if (carrer == Career.COACH.career || carrer == Career.COACH_MGR.career) {
            huiJiLayout.visibility = View.GONE
            jiaoLianLayout.visibility = View.VISIBLE
        }


        // Supervising careers get the "all customers" and "to assign" wording; every other career
        // gets the "my followed customers" and "to claim" wording.
        if (carrer == Career.MGR.career || carrer == Career.SUPPER_MGR.career || carrer == Career.SALES_MGR.career || carrer == Career.SALES_LEADER.career || carrer == Career.COACH_MGR.career) {
            whosMembersLayout.setItemName("全部客户")
            daiFenPeiHuiYuanTextView.text = "待分配客户"
            daiFenPeiSiJiaoHuiYuanTextView.text = "待分配私教客户"
        } else {
            whosMembersLayout.setItemName("我负责跟进的客户")
            daiFenPeiHuiYuanTextView.text = "待领取客户"
            daiFenPeiSiJiaoHuiYuanTextView.text = "待领取私教客户"
        }

        // Checks the stored career, so this entry stays tied to the signed-in user whatever the
        // filter picks.
        memberOfCoachLayout.visibility = if (PrefUtil.getCareer() == Career.COACH.career) View.VISIBLE else View.GONE

        // The child layouts receive the current ids here, before getData fills them with counts.
        coachMgrLayoutView.coach_id = (coach_id)
        memberFlowLayoutView.group_id = (group_id)
        memberFlowLayoutView.manager_id = (manager_id)
        memberFlowLayoutView.sell_id = (sell_id)
        memberMgrLayoutView.group_id = (group_id)
        memberMgrLayoutView.manager_id = (manager_id)
        memberMgrLayoutView.sell_id = (sell_id)
        memberCardMgrLayoutView.group_id = (group_id)
        memberCardMgrLayoutView.manager_id = (manager_id)
        memberCardMgrLayoutView.sell_id = (sell_id)
        coachFollowMgrLayoutView.coach_id = (coach_id)
        coachMgrLayoutView.coach_id = (coach_id)
    }

    override fun initListener() {
        workmanSelectTextView.setOnClickListener(listener)
        tiCetextView.setOnClickListener(listener)
        daiFenPeiHuiYuanTextView.setOnClickListener(listener)
        daiFenPeiSiJiaoHuiYuanTextView.setOnClickListener(listener)
        tianJiaHuiYuanTextView.setOnClickListener(listener)
        whosMembersLayout.setOnClickListener(listener)
        memberOfCoachLayout.setOnClickListener(listener)
        qianZaiHuiYuanTextView.setOnClickListener(listener)
        salesDistributeTextView.setOnClickListener(listener)
        qianZaiSiJiaoHuiYuanTextView.setOnClickListener(listener)
        jiJiangGuoQiSiJiaoTextView.setOnClickListener(listener)
        siJiaoFenPeiTextView.setOnClickListener(listener)
    }

    /**
     * The receiver stays registered only while the view is attached, so refresh broadcasts are
     * ignored while the page is off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewFreshBroadcastReceiver.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewFreshBroadcastReceiver.unRegister()
    }

    /**
     * The popup reports the chosen staff member through the callback, which hands it to
     * onWorkmanFiltered.
     */
    private fun showWorkmanFilterPopupWindow(view: View) {
        PopupWindowHelper.showWorkmanFilterForMsgPopupWindow(context, view, object : OnWorkmanFilterListener {
            override fun onFilter(it: WorkmanFilter) {
                onWorkmanFiltered(it)
            }
        })
    }


    /**
     * The page adopts the chosen career and ids, relabels the sections and refetches; refreshViews
     * is not called, so claim-entry visibility and the count title keep the signed-in user's
     * values.
     */
    private fun onWorkmanFiltered(it: WorkmanFilter) {
        carrer = it.career
        manager_id = it.manager_id
        group_id = it.group_id
        sell_id = it.sell_id
        coach_id = it.coach_id
        selectText = it.selectText
        // Choosing 全部教练 forces coach_id to -1, which later sends 0 as the coach filter.
        if (selectText == "全部教练") {
            coach_id = -1
        }
        workmanSelectTextView.text = selectText
        initCareerViews()
        getData()
    }


    /**
     * forceUpdate is ignored and a fetch always happens.
     */
    override fun freshByHand(forceUpdate: Boolean) {
        getData()
    }

    /**
     * The ids are mapped before the request: coach_id -1 becomes 0, sell_id 0 becomes -1, and any
     * other value passes through unchanged (for example sell_id 5 stays 5).
     */
    private fun getData() {
        val mCoach_id = when (coach_id) {
            -1 -> 0
            else -> coach_id
        }

        val mSell_id = when (sell_id) {
            0 -> -1
            else -> sell_id
        }
        // The result callback writes each group of counts into its matching child layout.
        AppNetHelper.getMembersTotal(manager_id, group_id, mSell_id, mCoach_id, object : OnCommonNetListener<MembersTotal>() {
            override fun onResult(it: MembersTotal) {
                whosMembersLayout.setValue(it.allMembersCount.toString())
                memberFlowLayoutView.setParams(it.saleFollowCount,it.saleNotFollowCount)
                memberMgrLayoutView.setParams(it.saleNeverCardCount,it.saleMembersCount,it.saleExpiredCardCount)
                memberCardMgrLayoutView.setParams(it.saleAllCardCount,it.saleCardNotActiveCount,it.saleCardExpireCount,it.saleCardExpiredCount)
                // saleCardExpireCount is passed to both setParams and setParams2.
                memberCardMgrLayoutView.setParams2(it.saleCardExpireType0Count,it.saleCardExpireType1Count,it.saleCardExpireType2Count,it.saleCardExpireCount)
                coachFollowMgrLayoutView.setParams(it.plFollowCount,it.plNotFollowCount)
                coachMgrLayoutView.setParams(it.plNeverCount,it.plMemberCount,it.plExpiredCount)
                // The daily total is split across the four digit views.
                showLeiJiGenJinCount(it.todayTotal)
                memberOfCoachLayout.setValue(it.plMemberBuyCount.toString())
            }
        })
    }


    /**
     * Spreads the count over the four digit views, padding with leading zeros.
     */
    private fun showLeiJiGenJinCount(leiJiGenJi: Int) {
        // Worked example: 37 has length 2, giving 0, 0, 3, 7; a value of five or more characters
        // matches no branch, so the digit views keep their previous text.
        val leiJiGenJistr = leiJiGenJi.toString()
        val length = leiJiGenJistr.length
        when (length) {
            1 -> {
                v1TextView.text = "0"
                v2TextView.text = "0"
                v3TextView.text = "0"
                v4TextView.text = leiJiGenJistr
            }
            2 -> {
                v1TextView.text = "0"
                v2TextView.text = "0"
                v3TextView.text = leiJiGenJistr.substring(0, 1)
                v4TextView.text = leiJiGenJistr.substring(1)
            }
            3 -> {
                v1TextView.text = "0"
                v2TextView.text = leiJiGenJistr.substring(0, 1)
                v3TextView.text = leiJiGenJistr.substring(1, 2)
                v4TextView.text = leiJiGenJistr.substring(2)
            }
            4 -> {
                v1TextView.text = leiJiGenJistr.substring(0, 1)
                v2TextView.text = leiJiGenJistr.substring(1, 2)
                v3TextView.text = leiJiGenJistr.substring(2, 3)
                v4TextView.text = leiJiGenJistr.substring(3)
            }
        }
    }

    /**
     * Only refreshViews calls this, so the title follows the stored career and not a filter
     * choice; careers not listed keep the previous title.
     */
    private fun freshLeiJiTitleText() {
        if (carrer == Career.MGR.career) {
            leiJiTitleTextView.text = "今日到店"
        } else if (carrer == Career.SUPPER_MGR.career) {
            leiJiTitleTextView.text = "今日到店"
        } else if (carrer == Career.SALES_MGR.career) {
            leiJiTitleTextView.text = "今日累计跟进"
        } else if (carrer == Career.SALES_LEADER.career) {
            leiJiTitleTextView.text = "今日累计跟进"
        } else if (carrer == Career.COACH_MGR.career) {
            leiJiTitleTextView.text = "今日购买私教"
        } else if (carrer == Career.SALES.career) {
            leiJiTitleTextView.text = "今日跟进"
        } else if (carrer == Career.COACH.career) {
            leiJiTitleTextView.text = "今日跟进"
        }
    }

    /**
     * 店长、超管、销售经理可以切换销售和教练，普通销售\教练看不到
     */
    private fun freshTitleVisibility() {
        // This mixes the stored career with carrer; refreshViews overwrites its result straight
        // away.
        if (PrefUtil.getCareer() != Career.SALES.career && carrer != Career.COACH.career) {
            workmanSelectTextView.visibility = View.VISIBLE
        } else {
            workmanSelectTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * Reloads ids from preferences and refetches, dropping any filter selection.
     */
    override fun onReload() {
        refreshViews()
        getData()
    }

    /**
     * Each time the window regains focus the counts are fetched again, for example after returning
     * from one of the screens opened by the listener.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) getData()
    }
}
