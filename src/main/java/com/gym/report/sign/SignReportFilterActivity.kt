/*
 * Lets the user choose a card type, a sign-in status and, depending on the stored career, one
 * staff filter for the sign-in report, then returns these choices to SignReportDetailActivity. The
 * incoming extras seed the widgets in initViews. The confirm button reads the widgets back, sets
 * result code 100 with the same extra keys the detail screen reads, and closes. The close button
 * finishes without setting a result, so the caller keeps its current filters.
 */
package com.gym.report.sign

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.user.Career
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_sign_report_filter.*

class SignReportFilterActivity : BaseKotlinActivity() {
    private var manager_id: Int = 0
    private var group_id: Int = 0
    private var sell_id: Int = 0
    private var coach_id: Int = 0
    private var card_type: Int = -1
    private var ct_id: Int = 0
    private var status: Int = 0
    // Kept non-null: a missing extra becomes an empty string, which the confirm branch relies on
    // when it calls isNotEmpty.
    private var itemText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_report_filter)
        initActivity(true)
    }

    // Uses the same keys and defaults as the detail screen, so an unset sell_id or coach_id falls
    // back to the value in PrefUtil.
    override fun getIntentData() {
        intent.run {
            manager_id = getIntExtra("manager_id", 0)
            group_id = getIntExtra("group_id", 0)
            sell_id = getIntExtra("sell_id", PrefUtil.getSellId())
            coach_id = getIntExtra("coach_id", PrefUtil.getCoachId())
            card_type = getIntExtra("card_type", -1)
            ct_id = getIntExtra("ct_id", 0)
            status = getIntExtra("status", 0)
            this@SignReportFilterActivity.itemText = getStringExtra("itemText") ?: ""
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.run {
            setLeftBtnIcon(R.drawable.nav_close_n_icon)
            onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    this@SignReportFilterActivity.finish()
                }
            }
        }
    }

    override fun initViews() {
        commonMemberCardTypeFilterLayoutView.setParams(card_type, ct_id)
        commonSignStatusLayoutView.setParams(status)

        // The career decides which staff filter is shown. MGR or SUPPER_MGR shows the workman
        // filter, SALES_MGR or SALES_LEADER shows the sales filter, and COACH_MGR shows the coach
        // filter. Any other career sees none of them, and lastLineImageView is hidden.
        val career = PrefUtil.getCareer()
        //含有教练经理的职业
        var isCoachMgrCareer =
                career == Career.MGR.career || career == Career.SUPPER_MGR.career
        //含有销售经理的职业
        var isSalesMgrCareer =
                career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career
        //含有教练的职业
        var isCoachCareer =
                career == Career.COACH_MGR.career
        commonWorkmanFilterLayoutview.visibility =
                (if (isCoachMgrCareer) View.VISIBLE else View.GONE)
        commonSalesFilterLayoutView.visibility =
                (if (isSalesMgrCareer) View.VISIBLE else View.GONE)
        commonCoachFilterLayoutView.visibility =
                (if (isCoachCareer) View.VISIBLE else View.GONE)
        // Only the first matching filter in this if/else chain is seeded with the incoming ids.
        if (isCoachMgrCareer) {
            commonWorkmanFilterLayoutview.setParams(manager_id, group_id, sell_id, coach_id, itemText)
        } else if (isSalesMgrCareer) {
            commonSalesFilterLayoutView.setParams(manager_id, group_id, sell_id)
        } else if (isCoachCareer) {
            commonCoachFilterLayoutView.setParams(coach_id)
        } else {
            lastLineImageView.visibility = (View.GONE)
        }
    }

    // Reset clears the card type, the status and all three staff filters, whether they are visible
    // or not. Nothing is returned until the user confirms.
    fun onBtnClick(v: View) {
        when (v) {
            resetBtnTextView -> {
                commonMemberCardTypeFilterLayoutView.reset()
                commonSignStatusLayoutView.reset()

                commonSalesFilterLayoutView.reset()
                commonWorkmanFilterLayoutview.reset()
                commonCoachFilterLayoutView.reset()
            }

            sureBtnTextView -> {
                card_type = commonMemberCardTypeFilterLayoutView.card_type
                ct_id = commonMemberCardTypeFilterLayoutView.ct_id
                status = commonSignStatusLayoutView.status

                // This repeats the career check from initViews, so values are read only from the
                // filter that was shown. For any other career, the ids received in the intent are
                // sent back unchanged.
                val career = PrefUtil.getCareer()
                //含有教练经理的职业
                var isCoachMgrCareer =
                        career == Career.MGR.career || career == Career.SUPPER_MGR.career
                //含有销售经理的职业
                var isSalesMgrCareer =
                        career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career
                //含有教练的职业
                var isCoachCareer =
                        career == Career.COACH_MGR.career
                if (isCoachMgrCareer) {
                    manager_id = commonWorkmanFilterLayoutview.manager_id
                    group_id = commonWorkmanFilterLayoutview.group_id
                    sell_id = commonWorkmanFilterLayoutview.sell_id
                    coach_id = commonWorkmanFilterLayoutview.coach_id
                    itemText = commonWorkmanFilterLayoutview.itemText
                    // Choosing the all-coaches item turns coach_id into -1 before it is returned.
                    if (itemText.isNotEmpty() && itemText.equals(
                            "全部教练"
                        )
                    ) {
                        coach_id = -1
                    }
                } else if (isSalesMgrCareer) {
                    manager_id = commonSalesFilterLayoutView.manager_id
                    group_id = commonSalesFilterLayoutView.group_id
                    sell_id = commonSalesFilterLayoutView.sell_id
                } else if (isCoachCareer) {
                    coach_id = commonCoachFilterLayoutView.coach_id
                }
                // Result code 100 is the only code that SignReportDetailActivity acts on, and
                // these keys match the ones its parseIntent2 reads.
                setResult( 100,
                        Intent(context, SignReportDetailActivity::class.java)
                                .putExtra("manager_id", manager_id)
                                .putExtra("group_id", group_id)
                                .putExtra("sell_id", sell_id)
                                .putExtra("coach_id", coach_id)
                                .putExtra("card_type", card_type)
                                .putExtra("ct_id", ct_id)
                                .putExtra("status", status)
                                .putExtra("itemText", itemText)
                        ) //回传数据
                finish()

            }
        }
    }
}
