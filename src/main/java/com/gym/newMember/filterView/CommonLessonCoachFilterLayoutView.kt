/*
 * Lets the user pick which coach a lesson list is filtered by, and keeps the choice in
 * class_coach_id, where 0 stands for all coaches. selectItemLayoutView shows three items. For a
 * coach-type career they are all coaches, the user's own uid and one remembered coach; for other
 * careers they are all coaches and two remembered coaches. The remembered ids are kept in
 * SharedPreferences under old_class_coach_id and old_class_coach_id_1, in a file named from the
 * user's uid and the hosting activity's class name. initViews sets the labels and seeds the stored
 * ids; setParams or the coach dialog turn an id into a selected item, and item clicks turn a
 * selection back into an id.
 */
package com.gym.newMember.filterView

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DialogHelper
import com.gym.followup.Workman
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.CareerUtils
import com.gym.util.PrefUtil
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import kotlinx.android.synthetic.main.common_lesson_coach_filter_layout_view.view.*

class CommonLessonCoachFilterLayoutView : BaseKotlinRelativeLayout {

    // Currently chosen coach uid; 0 means no coach filter, and it becomes -1 when an item is
    // clicked whose remembered id has never been stored.
    var class_coach_id = 0 //课程教练id
    // Set once in initViews from the stored career, and every later method uses it to choose
    // between the two item layouts.
    private var isCoachType = false
    // Opened in initViews; the !! uses below only work after initViews has run.
    private var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_lesson_coach_filter_layout_view, this)
        // The file name joins the uid and the activity class name, so each user on each screen
        // keeps its own remembered coaches. The cast means this view must be built with an
        // Activity context.
        sharedPreferences =
            context.getSharedPreferences(PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName, Context.MODE_PRIVATE)
        isCoachType = CareerUtils.isCoachType(PrefUtil.getCareer())
        if (isCoachType) {
            // A coach user's own name labels the second item; when no name is mapped for their
            // uid, only the all-coaches label is set.
            val name = Workman.getCoachNameMapping()[PrefUtil.getUid(), ""]
            if (name.isNullOrEmpty()) {
                selectItemLayoutView.setItemsText("全部教练")
            } else {
                selectItemLayoutView.setItemsText("全部教练", name)
            }
            setDef()
        } else {
            selectItemLayoutView.setItemsText("全部教练")
            setDef()
        }
    }

    // Seeds the remembered coach slots on first use and labels the matching items. For coach type
    // there is one slot: it is filled from the first coach in getAllCoachN when nothing is stored,
    // and otherwise labelled from the name mapping. For other careers, the slots are seeded only
    // when both are -1: the first two coaches label the second and third items and are committed.
    private fun setDef() {
        if (isCoachType) {
            val old_class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
            if (-1 == old_class_coach_id) {
                val allCoachN = Workman.getAllCoachN()
                // With no coaches known, nothing is stored and the third item stays unlabelled, so
                // the next initViews tries again.
                if (allCoachN.isEmpty()) return
                val workman = allCoachN[0]
                selectItemLayoutView.setItem3Text(workman.name)
                sharedPreferences!!.edit().putInt("old_class_coach_id", workman.uid).commit()
            } else {
                val name = Workman.getCoachNameMapping()[old_class_coach_id, ""]
                if (!name.isNullOrEmpty()) selectItemLayoutView.setItem3Text(name)
            }
            return
        }
        // If either slot is already stored, nothing is labelled here; readSharedPreferences sets
        // those labels when setParams is called.
        val old_class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
        val old_class_coach_id_1 = sharedPreferences!!.getInt("old_class_coach_id_1", -1)
        if (-1 == old_class_coach_id && -1 == old_class_coach_id_1) {
            val allCoachN = Workman.getAllCoachN()
            if (allCoachN.isEmpty()) return
            allCoachN[0].let {
                selectItemLayoutView.setItem2Text(it.name)
                sharedPreferences!!.edit().putInt("old_class_coach_id", it.uid).commit()
            }
            // With a single coach only the second item is filled and old_class_coach_id_1 stays
            // -1.
            if (allCoachN.size == 1) return
            allCoachN[1].let {
                selectItemLayoutView.setItem3Text(it.name)
                sharedPreferences!!.edit().putInt("old_class_coach_id_1", it.uid).commit()
            }
        }
    }

    fun setTitle(title: String) {
        findViewById<CustomFontTextView>(R.id.itemTitleTextView).text = title
    }

    /**
     * 设置课程教练id
     * 验证sharedPreferences里是不是适合的
     */
    fun setParams(class_coach_id: Int) {
        // Needs initViews to have run first, since readSharedPreferences relies on
        // sharedPreferences and isCoachType.
        this.class_coach_id = class_coach_id
        readSharedPreferences()
    }

    /**
     * 更新列表
     */
    private fun readSharedPreferences() {
        // Coach type: 0 selects all coaches and the user's own uid selects the second item. Any
        // other id is shown in the third item, and it replaces the remembered coach when it
        // differs.
        if (isCoachType) {
            if (class_coach_id == 0) selectItemLayoutView.setItemSelected(0)
            else if (class_coach_id == PrefUtil.getUid()) selectItemLayoutView.setItemSelected(1)
            else {
                val old_class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
                if (class_coach_id == old_class_coach_id) selectItemLayoutView.setItemSelected(2)
                else {
                    // The new id is stored before its name is looked up, so it is remembered even
                    // when no name is mapped; in that case the selection and the third label are
                    // left as they were.
                    sharedPreferences?.edit()?.putInt("old_class_coach_id", class_coach_id)?.commit()
                    Workman.getCoachNameMapping()[class_coach_id, ""]?.let {
                        if (it.isNotEmpty()) {
                            selectItemLayoutView.setItem3Text(it)
                            selectItemLayoutView.setItemSelected(2)
                        }
                    }
                }
            }
        } else
            if (class_coach_id == 0) selectItemLayoutView.setItemSelected(0)
            else {
                // For other careers the two slots form a short most-recently-used list. Example:
                // with slots (101, 102), an incoming 205 gives slots (205, 101) and selects the
                // second item, and 102 is dropped.
                var old_class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
                var old_class_coach_id_1 = sharedPreferences!!.getInt("old_class_coach_id_1", -1)
                if (class_coach_id == old_class_coach_id) {
                    selectItemLayoutView.setItemSelected(1)
                } else if (class_coach_id == old_class_coach_id_1) {
                    selectItemLayoutView.setItemSelected(2)
                } else {
                    selectItemLayoutView.setItemSelected(1)
                    //如果都不是默认第2项
                    sharedPreferences!!.edit().putInt("old_class_coach_id", class_coach_id).commit()
                    sharedPreferences!!.edit().putInt("old_class_coach_id_1", old_class_coach_id)
                        .commit()
                    old_class_coach_id_1 = old_class_coach_id
                    old_class_coach_id = class_coach_id
                }
                val coachNameMapping = Workman.getCoachNameMapping()
                // Labels are refreshed only for ids above 100, so -1 is skipped. When the first
                // slot is skipped, the second slot's name goes into the second item instead of the
                // third.
                if (old_class_coach_id > 100)
                    coachNameMapping[old_class_coach_id, ""]?.let {
                        if (it.isNotEmpty()) selectItemLayoutView.setItem2Text(it)
                    }
                if (old_class_coach_id_1 > 100)
                    coachNameMapping[old_class_coach_id_1, ""]?.let {
                        if (it.isNotEmpty()) {
                            if (old_class_coach_id > 100) selectItemLayoutView.setItem3Text(it)
                            else selectItemLayoutView.setItem2Text(it)
                        }
                    }
            }
    }

    override fun initListener() {
        // A coach picked in the dialog goes through readSharedPreferences, which either selects
        // its existing item or records it as a remembered coach.
        findViewById<LinearLayout>(R.id.commonCoachLayout).setOnClickListener {
            DialogHelper.showWorkmanFilterForCoachDialog(
                context,
                object : OnWorkmanFilterListener {

                    override fun onFilter(filter: WorkmanFilter) {
                        class_coach_id = filter.coach_id
                        //更新列表
                        readSharedPreferences()
                    }
                })
        }
        selectItemLayoutView.onSelectItemClickListener = object :
            SelectItemLayoutView.OnSelectItemClickListener {
            // Maps the tapped item back to an id by reading the slots at click time; a slot that
            // was never stored yields -1.
            override fun onItemClick(item: Int, text: String) {
                if (isCoachType) {
                    when (item) {
                        0 -> class_coach_id = 0
                        1 -> class_coach_id = PrefUtil.getUid()
                        2 -> class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
                    }
                } else {
                    when (item) {
                        0 -> class_coach_id = 0
                        1 -> class_coach_id = sharedPreferences!!.getInt("old_class_coach_id", -1)
                        2 -> class_coach_id = sharedPreferences!!.getInt("old_class_coach_id_1", -1)
                    }
                }
            }

        }
    }

    // Clears only the filter and the selection; the remembered coach slots in SharedPreferences
    // are kept.
    fun reset(){
        class_coach_id = 0
        selectItemLayoutView.setItemSelected(0)
    }

}
