/*
 * Full-screen picker for a coach other than a given one. showList loads every coach from Workman,
 * drops those with status 3 or 4 and the excluded uid, sorts the rest by career in descending
 * order and refreshes the adapter. The header row is position 0 of the list view. Tapping it
 * reports null, tapping any other row reports the matching coach, and the dialog closes before
 * either report.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.followup.Workman
import com.gym.salesreport.coach.CommonCoachSelectAdapter
import com.gym.util.ILog
import kotlinx.android.synthetic.main.sub_coach_select_dialog.*
import kotlin.comparisons.compareValues

class SubCoachSelectDialog(context: Context) : BaseFullScreenDialog(context) {

    private var adapter: CommonCoachSelectAdapter? = null
    var onCommonSelectListener: OnCommonSelectListener<Workman?>? = null
    /**
     * This same list instance backs the adapter, and showList appends to it without clearing it
     * first.
     */
    private val list = mutableListOf<Workman>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sub_coach_select_dialog)

        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择教练")
        commonKotlinTitleView.setRightBtnVisibility(View.INVISIBLE)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        adapter = CommonCoachSelectAdapter(context, list)
        listView.adapter = adapter

        val header = SubCoachHeaderView(context)
        // The header takes position 0, so every coach row's position is one more than its list
        // index.
        listView.addHeaderView(header)

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?,
                                     position: Int, id: Long) {
                ILog.e("position:  " + position)
                dismiss()
                if (position != 0) {
                    // For example, position 3 maps to list[2].
                    onCommonSelectListener?.onSelect(list[position - 1])
                }
                else {
                    // null tells the listener that the header row was chosen rather than a coach.
                    onCommonSelectListener?.onSelect(null)
                }
            }
        }
    }

    fun showList(filterCoachId: Int) {
        list?.let {
            val allCoach = Workman.getAllCoach()
            val filterList = allCoach.filter { it.status != 3 && it.status != 4 }.filter { it.uid != filterCoachId }
            it.addAll(filterList)

            //按career降序排序
            if (it.size > 1) {
                // Swapping rhs and lhs reverses the natural order; for example, careers 2, 5, 3
                // become 5, 3, 2.
                it.sortWith(Comparator { lhs, rhs ->
                    compareValues(rhs.career, lhs.career)
                })
            }
        }
        // The adapter holds the same list, so this notification alone shows the new rows.
        adapter?.notifyDataSetChanged()
    }
}
