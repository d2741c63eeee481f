/*
 * Filter screen for the list of customers who never had a card. It receives the list's current
 * filter values as intent extras, loads them into the sales, date, source, get-method, level and
 * intention filter views, and returns whatever the views hold when the user confirms. The private
 * fields carry the values from getIntentData into initViews, and then back out through onSure.
 * Confirming sets result code 100 before finishing; closing sets no result.
 */
package com.gym.newMember.neverHasCards

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonFilterBottomClickListener
import com.gym.newMember.daiGenJinKeHu.DaiGenJinKeHuActivity
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_cong_wei_ban_ka_filter.*

class CongWeiBanKaFilterActivity : BaseKotlinActivity() {

    // sales
    private var manager_id = 0
    // These 0 defaults apply only when an extra is absent. The list screen passes all three ids,
    // so its -2 default for sell_id comes through unchanged.
    private var group_id = 0
    private var sell_id = 0

    // date
    private var start_time: Long = 0

    // This is 0 when no end date was passed; the value goes straight into the date view and back
    // out.
    private var end_time: Long = 0

    // source
    private var source: String? = null

    // member get method
    private var get_method: Int = -1

    // member level
    private var level: Int = -1

    // gouKaIntention
    private var intention: Int = -1

    // start
    private var start = 0

    // rows
    private var rows = 100

    // sort
    private var sort = 1

    // keyword
    private var keyword = ""

    // The layout is set before initActivity so that the synthetic view references used by the
    // overridden hooks resolve against this screen's views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_ban_ka_filter)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            // Going back sets no result, so the list screen's onActivityResult takes its else
            // branch and does not reload.
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    // The defaults match the list screen's field defaults, so an omitted extra looks the same on
    // both screens.
    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        get_method = intent.getIntExtra("get_method", -1)
        level = intent.getIntExtra("level", -1)
        intention = intent.getIntExtra("intention", -1)
        // A missing or null source becomes "", so the source field is non-null from here on.
        source = intent.getStringExtra("source") ?: ""
    }

    override fun initViews() {
        commonDateSelectLayoutView.setTitle("注册日期")
        commonDateSelectLayoutView.setParams(start_time, end_time)
        commonMemberGetMethodFilterLayoutView.setParams(get_method)
        commonKeHuLevelFilterLayoutView.setParams(level)
        commonGouKaIntentionFilterLayoutView.setParams(intention)
        commonMemberSourceFilterLayoutView.setParams(source ?: "")
        commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)

        val career = PrefUtil.getCareer()
        // For the sales career, the sales filter and its divider line are hidden. onSure still
        // reads the hidden view's ids, so the preloaded values are still returned.
        lastLineImageView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
        commonSalesFilterLayoutView.visibility = if (career == Career.SALES.career) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        commonFilterBottomLayoutView.onCommonFilterBottomClickListener = object : OnCommonFilterBottomClickListener {
            // This clears only the views. The fields and the caller's filters stay as they were
            // unless the user then confirms.
            override fun onReset() {
                commonSalesFilterLayoutView.reset()
                commonDateSelectLayoutView.reset()
                commonMemberSourceFilterLayoutView.reset()
                commonMemberGetMethodFilterLayoutView.reset()
                commonKeHuLevelFilterLayoutView.reset()
                commonGouKaIntentionFilterLayoutView.reset()
            }

            // Each field is overwritten from its view, then returned under the same keys that the
            // list's parseIntent2 reads.
            override fun onSure() {
                manager_id = commonSalesFilterLayoutView.manager_id
                group_id = commonSalesFilterLayoutView.group_id
                sell_id = commonSalesFilterLayoutView.sell_id
                start_time = commonDateSelectLayoutView.startDateTimestamp
                end_time = commonDateSelectLayoutView.endDateTimestamp
                source = commonMemberSourceFilterLayoutView.source
                get_method = commonMemberGetMethodFilterLayoutView.memberGetMethod
                level = commonKeHuLevelFilterLayoutView.level
                intention = commonGouKaIntentionFilterLayoutView.intention
                // A null source becomes "", and the source "全部" also becomes "". In both cases an
                // empty source is sent to the list's query.
                source = source ?: ""
                source = if (source.equals("全部")) "" else source

                // Result code 100 is the only code that the list screen acts on. The intent's
                // target class is not launched; the caller reads only the extras.
                setResult(100, Intent(context, DaiGenJinKeHuActivity::class.java)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                        .putExtra("start_time", start_time)
                        .putExtra("end_time", end_time)
                        .putExtra("source", source)
                        .putExtra("get_method", get_method)
                        .putExtra("level", level)
                        .putExtra("intention", intention))
                // finish comes after setResult, so the extras are delivered to the caller.
                finish()
            }
        }
    }
}
