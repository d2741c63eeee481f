/*
 * Shows a coach filter with an all-coaches item and two remembered coach slots, and keeps coach_id
 * as the current choice. The two slot ids are saved in a preferences file named from the user uid
 * and the activity class name, so each user and screen has its own pair. On first use setDef fills
 * the slots with the first two coaches, and readSharedPreferences maps coach_id to an item, moving
 * any new coach into slot 1. Taps on items, the picker dialog, setParams and reset all change
 * coach_id; the last three also change the shown selection.
 */
package com.gym.salesreport.coach

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.followup.Workman
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.CommonUtil
import com.gym.util.PrefUtil
import com.gym.workman.filter.WorkmanFilterForCoachDialog
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class CommonCoachFilterLayoutView : BaseRelativeLayout {
    /**
     * Coach ids saved in the two slots, shown as items 1 and 2; 0 means the slot is empty.
     */
    private var coach_id1 = 0
    private var coach_id2 = 0
    /**
     * Current choice; 0 selects item 0 in readSharedPreferences.
     */
    var coach_id = 0
    var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_coach_filter_layout_view, this)
        // This must run before setDef and readSharedPreferences, which use sharedPreferences with
        // !!. The cast throws if the view is not inside an Activity.
        sharedPreferences = context.getSharedPreferences(PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName, Context.MODE_PRIVATE)
        findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItem1Text("全部教练")
        setDef()
        readSharedPreferences()
    }

    fun setTitle(title: String?) {
        findViewById<CustomFontTextView>(R.id.itemTitleTextView).text = title
    }

    private fun setDef() {
        //本地记录没有的话，默认排序为前两个教练
        val coach_id1 = sharedPreferences!!.getInt("coach_id1", 0)
        val coach_id2 = sharedPreferences!!.getInt("coach_id2", 0)
        // Only runs when neither slot has been saved yet. With one coach, only slot 1 is stored
        // and item 3 keeps its label.
        if (coach_id1 == 0 && coach_id2 == 0) {
            val workmans: List<Workman> = Workman.getAllCoachN()
            if (workmans.isNotEmpty()) {
                val workman1 = workmans[0]
                findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItem2Text(workman1.name)
                sharedPreferences?.edit()?.putInt("coach_id1", workman1.uid)?.commit()
                if (workmans.size == 1) return
                val workman2 = workmans[1]
                findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItem3Text(workman2.name)
                sharedPreferences?.edit()?.putInt("coach_id2", workman2.uid)?.commit()
            }
        }
    }

    fun setParams(coach_id: Int) {
        this.coach_id = coach_id
        readSharedPreferences()
    }

    fun readSharedPreferences() {
        coach_id1 = sharedPreferences!!.getInt("coach_id1", 0)
        coach_id2 = sharedPreferences!!.getInt("coach_id2", 0)
        // Example: slots hold 5 and 7. coach_id 7 selects item 2. coach_id 9 gives slots 9 and 5,
        // drops 7 and selects item 1.
        if (coach_id == 0) {
            findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItemSelected(0)
        } else if (coach_id == coach_id1) {
            findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItemSelected(1)
        } else if (coach_id == coach_id2) {
            findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItemSelected(2)
        } else {
            // The newly chosen coach takes the first slot, the previous first moves to the second
            coach_id2 = coach_id1
            coach_id1 = coach_id

            findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItemSelected(1)
            sharedPreferences!!.edit().putInt("coach_id1", coach_id1).commit()
            sharedPreferences!!.edit().putInt("coach_id2", coach_id2).commit()
        }
        // Labels change only for ids found in the name mapping; an unknown id leaves the old
        // label.
        val coachMap: SparseArray<String> = Workman.getCoachNameMapping()
        var name1 = ""
        var name2 = ""
        if (coach_id1 != 0) {
            name1 = coachMap[coach_id1] ?: ""
            if (name1.isNotEmpty()) findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItem2Text(name1)
        }
        if (coach_id2 != 0) {
            name2 = coachMap[coach_id2] ?: ""
            if (name2.isNotEmpty()) {
                // The second coach's name always goes to item 3, which coach_id2 backs in
                // onItemClick.
                findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItem3Text(name2)
            }
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.commonCoachLayout).setOnClickListener {
            val dialog = WorkmanFilterForCoachDialog(context)
            dialog.show()
            dialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                override fun onFilter(workmanFilter: WorkmanFilter) {
                    // A coach picked in the dialog goes through readSharedPreferences, so a new id
                    // takes slot 1.
                    coach_id = workmanFilter.coach_id
                    readSharedPreferences()
                }
            }
        }
        findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                when (item) {
                    0 -> {
                        // Item 0 sets coach_id to the current user's career coach_id, not to 0.
                        val userCareerInfo = CommonUtil.getUserCareerInfo()
                        coach_id = userCareerInfo.coach_id
                    }
                    1 -> coach_id = coach_id1
                    2 -> coach_id = coach_id2
                }
            }
        }
    }

    /**
     * Uses the same value as an item 0 tap and selects item 0 without reading the slots.
     */
    fun reset() {
        coach_id = CommonUtil.getUserCareerInfo().coach_id
        findViewById<SelectItemLayoutView>(R.id.commonCoachLayoutView).setItemSelected(0)
    }
}
