/*
 * Keeps a three-part salesperson filter (manager, group and salesperson ids) in step with a
 * SelectItemLayoutView, and remembers recent choices per user in SharedPreferences. Users in the
 * three manager careers get fixed labels on items 0 and 1 and one remembered choice on item 2.
 * Every other user gets two remembered salespeople on items 1 and 2, seeded from the salesman list
 * on first use. Choices come from the workman filter dialog or from tapping an item, and both
 * write the public sell_id, group_id and manager_id triple; dialog choices are also recorded and
 * then drawn back into the view through readSharedPreferences. initViews must run before any
 * method that reads sharedPreferences, since those reads use a non-null assertion.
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
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.gym.dialog.DialogHelper
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class CommonSales2FilterLayoutView : BaseKotlinRelativeLayout {
    /**
     * Null until initViews assigns it. Reads through !! throw before that, while writes through ?.
     * are silently skipped.
     */
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Baseline triple, loaded from the user's career info in reSetValue. Item 0 and reset map to
     * it, and readSharedPreferences treats a match with it as item 0.
     */
    private var sell_id_0: Int = 0
    internal var group_id_0: Int = 0
    internal var manager_id_0: Int = 0

    /**
     * The current filter, written by setParams, by dialog choices and by item taps. Its starting
     * -2 equals the managers' baseline sell id.
     */
    var sell_id = -2
    var group_id = 0
    var manager_id = 0

    /**
     * True for the super manager, manager and sales manager careers. This chooses between the
     * single-last-choice layout and the two-slot layout everywhere in the class.
     */
    internal fun isMgr(): Boolean {
        val career = PrefUtil.getCareer()
        return ((career == Career.SUPPER_MGR.career) || (career == Career.MGR.career)
                || (career == Career.SALES_MGR.career))
    }

    /**
     * Seeds the two recent-salesperson slots for a non-manager. All six keys are read with -100
     * meaning absent, and if even one exists nothing is touched, so stored history is never
     * overwritten. Otherwise slot 1 gets the first salesman from Workman.getAllSalesmanNByCareer()
     * and slot 2 the second, each with manager and group 0, and the matching item labels are set.
     */
    private fun setDef() {
        val uid = PrefUtil.getUid()

        val manager_id = sharedPreferences!!.getInt(uid.toString() + "manager_id_1", -100)
        val group_id = sharedPreferences!!.getInt(uid.toString() + "group_id_1", -100)
        val sell_id = sharedPreferences!!.getInt(uid.toString() + "sell_id_1", -100)

        val manager_id_2 = sharedPreferences!!.getInt(uid.toString() + "manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt(uid.toString() + "group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt(uid.toString() + "sell_id_2", -100)

        if (-100 != manager_id || -100 != group_id || -100 != sell_id || -100 != manager_id_2 || -100 != group_id_2 || -100 != sell_id_2) {
            return
        }

        val workmens = Workman.getAllSalesmanNByCareer()
        if (workmens.isEmpty()) {
            return
        }
        var workman = workmens[0]
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem2Text(workman.name)
        sharedPreferences?.edit()?.putInt(uid.toString() + "manager_id_1", 0)
                ?.putInt(uid.toString() + "group_id_1", 0)
                ?.putInt(uid.toString() + "sell_id_1", workman.getUid())
                ?.commit()

        // With a single salesman only slot 1 is seeded, so the slot 2 keys stay absent and read
        // back as -100 later.
        if (workmens.size == 1) {
            return
        }
        workman = workmens[1]
        // Item 3 gets the second salesman, the one stored in slot 2.
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(workman.name)
        sharedPreferences?.edit()?.putInt(uid.toString() + "manager_id_2", 0)
                ?.putInt(uid.toString() + "group_id_2", 0)
                ?.putInt(uid.toString() + "sell_id_2", workman.getUid())
                ?.commit()
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(workman.name)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * The preferences file name joins the uid and the hosting Activity's local class name, which
     * gives each screen its own history per user. The context must be an Activity or the cast
     * throws. Inside the file every key is prefixed by the uid again.
     */
    override fun initViews() {
        View.inflate(context, R.layout.common_sales_b_filter_layout_view, this)

        var key = PrefUtil.getUid().toString() + "_"
        key += (context as Activity).localClassName
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences(key, 0)
        // Managers get three fixed labels. Others get only a fixed first label, and their items 2
        // and 3 are filled by setDef and later by showLastTwoItems.
        if (isMgr()) {
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemsText("不限", "无会籍", "全部会籍")
        } else {
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem1Text("全部会籍")
            setDef()
        }

        // Runs last, so the baseline exists before setParams compares against it or an item tap
        // copies it.
        reSetValue()
    }

    fun setTitle(title: String?) {
        findViewById<CustomFontTextView>(R.id.itemTitleTextView).text = title
    }

    /**
     * Lets a caller restore a triple: it becomes the current filter, and the selection and labels
     * are redrawn from it.
     */
    fun setParams(manager_id: Int, group_id: Int, sell_id: Int) {
        this.manager_id = manager_id
        this.group_id = group_id
        this.sell_id = sell_id

        ILog.e("======筛选项===manager_id: " + manager_id + "========group_id: " + group_id + "==========sell_id: " + sell_id + "================")

        readSharedPreferences()
    }

    /**
     * Maps the current triple onto a selected item and labels. A triple equal to the baseline
     * selects item 0 before the history refresh. Otherwise managers get item 1 or 2 by the rules
     * below, while non-managers rely on showLastTwoItems, which selects an item only when the
     * triple equals a stored slot.
     */
    internal fun readSharedPreferences() {
        if (sell_id_0 == sell_id && group_id_0 == group_id && manager_id_0 == manager_id) {
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
            if (isMgr()) {
                showLastItemData()
            } else {
                showLastTwoItems()
            }
        } else {

            if (isMgr()) {

                // All-memberships case: the all-zero triple with sell -1, or a sales manager's own
                // manager and group ids with sell -1. Example: a sales manager with manager_id_0 5
                // and group_id_0 3 who passes (5, 3, -1) lands here, not in the manager_id > 0
                // branch below.
                if ((sell_id == -1 && group_id == 0 && manager_id == 0) || (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == -1)) {
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text("全部会籍")
                } else if ((sell_id == 0 && group_id == 0 && manager_id == 0) || (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == 0)) {
                    // No-membership case, in the same two shapes but with sell 0. Item 1's label
                    // is fixed, so no text is set.
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
                } else if (manager_id > 0) {
                    // A team choice. The label is the salesperson mapped by manager_id, followed
                    // by the team suffix.
                    val workman = Workman.getSalesMapping().get(manager_id)
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(workman?.getName() + "团队")
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
                } else if (group_id > 0) {
                    // A group choice, looked up by group_id in WorkGroup.getGroupsArray(). A
                    // missing group gives a null label.
                    val group = WorkGroup.getGroupsArray().get(group_id)
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(group?.name?.let { it + "组" })
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
                } else {
                    // The remaining case is a single salesperson, labeled with its name, or with
                    // null when the lookup returns nothing.
                    val workman = Workman.getSalesMapping().get(sell_id)
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(if (workman != null) workman.name else null)
                    findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
                }
                // Runs last, so item 2's label ends up showing the stored last choice whenever
                // that differs from the current triple.
                showLastItemData()
            } else {
                showLastTwoItems()
            }
        }
    }

    /**
     * Reloads the baseline. The order matters for a sales manager, who passes both checks: the -1
     * is overwritten by -2, so only sales leaders keep -1.
     */
    private fun reSetValue() {
        val info = CommonUtil.getUserCareerInfo()
        sell_id_0 = info.sell_id
        group_id_0 = info.group_id
        manager_id_0 = info.manager_id

        if (isSalesLeaderGroup) {
            sell_id_0 = -1
        }

        if (isMgr()) {
            sell_id_0 = -2
        }

    }

    /**
     * Manager history is one triple under the *_last keys. It is overwritten on each dialog choice
     * and read back by showLastItemData and by item 2 taps.
     */
    internal fun recordLastItemData() {
        sharedPreferences?.edit()?.putInt(PrefUtil.getUid().toString() + "manager_id_last", manager_id)?.putInt(PrefUtil.getUid().toString() + "group_id_last", group_id)
                ?.putInt(PrefUtil.getUid().toString() + "sell_id_last", sell_id)?.commit()
    }

    /**
     * Relabels item 2 from the stored last choice without changing the selection. It returns early
     * when that choice equals the current triple, which keeps the label readSharedPreferences just
     * set. Keys never written read as -100 and fall through every branch, leaving the label
     * unchanged.
     */
    private fun showLastItemData() {
        val uid = PrefUtil.getUid()

        val manager_id_last = sharedPreferences!!.getInt(uid.toString() + "manager_id_last", -100)
        val group_id_last = sharedPreferences!!.getInt(uid.toString() + "group_id_last", -100)
        val sell_id_last = sharedPreferences!!.getInt(uid.toString() + "sell_id_last", -100)

        ILog.e("=====manager_id_last: $manager_id_last=============group_id_last: $group_id_last=========sell_id_last: $sell_id_last======")

        if (manager_id == manager_id_last && group_id_last == group_id && sell_id_last == sell_id) {
            return
        }
        if (manager_id_last > 0) {
            // A sales manager's own team stored with sell -1 is shown as all memberships rather
            // than as a team name, matching readSharedPreferences.
            if (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id_last == manager_id_0 && group_id_last == group_id_0 && sell_id_last == -1) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text("全部会籍")
            } else {
                val workman = Workman.getSalesMapping().get(manager_id_last)
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(workman?.getName() + "团队")
            }
        } else if (group_id_last > 0) {
            val group = WorkGroup.getGroupsArray().get(group_id_last)
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(group?.name?.let { it + "组" })

        } else if (sell_id_last >= 0) {
            // Unknown ids fall back to a new Workman(). The label is replaced only when a
            // non-empty name comes back.
            val workman = Workman.getSalesMapping().get(sell_id_last, Workman())
            val name = workman.getName()
            if (name != null && name.length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(name)
            }
        } else if (sell_id_last == -1) {
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text("全部会籍")
        }


    }

    /**
     * Non-manager history is two most-recent slots. A triple already in either slot changes
     * nothing, so the slots are never reordered. Otherwise the new triple goes to slot 1, the old
     * slot 1 moves to slot 2, and the old slot 2 is dropped. Example: with slots (0,0,7) and
     * (0,0,9), choosing (0,0,12) leaves (0,0,12) and (0,0,7).
     */
    internal fun recordLastTwoItems() {

        val uid = PrefUtil.getUid()

        val manager_id_1 = sharedPreferences!!.getInt(uid.toString() + "manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt(uid.toString() + "group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt(uid.toString() + "sell_id_1", -100)

        val manager_id_2 = sharedPreferences!!.getInt(uid.toString() + "manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt(uid.toString() + "group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt(uid.toString() + "sell_id_2", -100)

        if (manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1) {
        } else if (manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2) {

        } else {
            // One editor and one commit write all six keys together.
            sharedPreferences?.edit()?.putInt(uid.toString() + "manager_id_1", manager_id)
                    ?.putInt(uid.toString() + "group_id_1", group_id)
                    ?.putInt(uid.toString() + "sell_id_1", sell_id)
                    ?.putInt(uid.toString() + "manager_id_2", manager_id_1)
                    ?.putInt(uid.toString() + "group_id_2", group_id_1)
                    ?.putInt(uid.toString() + "sell_id_2", sell_id_1)
                    ?.commit()

        }
    }

    /**
     * Selects item 1 or 2 when the current triple equals slot 1 or slot 2, then relabels both
     * items from the slots' sell ids. setItem2Text pairs with setItemSelected(1), and setItem3Text
     * with index 2. Names come from sell_id alone, and an item is selected only when that name is
     * non-empty.
     */
    private fun showLastTwoItems() {

        val uid = PrefUtil.getUid()

        val manager_id_1 = sharedPreferences!!.getInt(uid.toString() + "manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt(uid.toString() + "group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt(uid.toString() + "sell_id_1", -100)

        val manager_id_2 = sharedPreferences!!.getInt(uid.toString() + "manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt(uid.toString() + "group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt(uid.toString() + "sell_id_2", -100)

        val map = Workman.getSalesMapping()

        if (manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1) {
            val workman = map.get(sell_id_1, Workman())
            val name = workman.getName()
            if (name != null && name.length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem2Text(name)
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
            }
        }

        if (manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2) {
            val workman = map.get(sell_id_2, Workman())
            val name = workman.getName()
            if (name != null && name.length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(name)
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
            }
        }

        // These relabel even when nothing matched, so both items keep showing the stored
        // salespeople. A slot still at -100 or 0 leaves its label alone.
        if (sell_id_1 > 0) {
            val workman = map.get(sell_id_1, Workman())
            val name = workman.getName()
            if (name != null && name.length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem2Text(name)
            }
        }

        if (sell_id_2 > 0) {

            val workman = map.get(sell_id_2, Workman())
            val name = workman.getName()
            if (name != null && name.length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(name)
            }
        }

    }

    /**
     * Wires the two inputs. Dialog choices are adjusted, recorded and redrawn. Item taps only
     * rewrite the current triple from the baseline or the stored history, without redrawing.
     */
    override fun initListener() {
        findViewById<LinearLayout>(R.id.commonLayout).setOnClickListener {
            DialogHelper.showWorkmanFilterNewDialog(context, object : OnWorkmanFilterListener {
                override fun onFilter(filter: WorkmanFilter) {
                    val sell_id_s = filter.sell_id
                    val group_id_s = filter.group_id
                    val manager_id_s = filter.manager_id

                    ILog.e("====选择项==sell_id_s: " + sell_id_s + "========group_id_s: " + group_id_s + "=========manager_id_s: " + manager_id_s + "===============")
                    // The dialog's triple becomes current first, so the checks below that read
                    // manager_id and group_id see the new values.
                    manager_id = manager_id_s
                    group_id = group_id_s
                    sell_id = sell_id_s

                    // Managers record every dialog choice. The all-zero triple, a sales manager's
                    // own team with sell 0, and any team or group choice get sell -1 before
                    // recording; a plain salesperson is recorded as chosen.
                    if (isMgr()) {
                        if ((sell_id_s == 0 && group_id_s == 0 && manager_id_s == 0) || (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == 0)) {
                            sell_id = -1
                            recordLastItemData()
                        } else if (manager_id_s > 0) {
                            sell_id = -1
                            recordLastItemData()
                        } else if (group_id_s > 0) {
                            sell_id = -1
                            recordLastItemData()
                        } else {
                            recordLastItemData()
                        }

                    } else {
                        // Non-managers: a group-only choice gets sell -1 and is not recorded. Only
                        // choices with a positive sell id enter the two slots, and other shapes
                        // are applied without being recorded.
                        if (sell_id_s == 0 && group_id_s > 0 && manager_id_s == 0) {
                            sell_id = -1
                        } else if (sell_id_s > 0) {
                            recordLastTwoItems()
                        }
                    }
                    // Redraws the selection and labels from the triple, which for recorded choices
                    // now matches the stored history.
                    readSharedPreferences()

                }
            })
        }

        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView)!!.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // Taps map item indices to triples, and item 0 always restores the baseline.
                if (isMgr()) {
                    when (item) {
                        0 -> {
                            sell_id = sell_id_0
                            group_id = group_id_0
                            manager_id = manager_id_0
                        }
                        // Item 1 for managers keeps the user's own manager and group ids with sell
                        // 0, the shape readSharedPreferences shows as item 1.
                        1 -> {
                            manager_id = manager_id_0
                            group_id = group_id_0
                            sell_id = 0
                        }
                        // Uses the last stored choice. If nothing was ever recorded, it falls back
                        // to all memberships.
                        2 -> {
                            val uid = PrefUtil.getUid()
                            val manager_id_last = sharedPreferences!!.getInt(uid.toString() + "manager_id_last", manager_id_0)
                            val group_id_last = sharedPreferences!!.getInt(uid.toString() + "group_id_last", group_id_0)
                            val sell_id_last = sharedPreferences!!.getInt(uid.toString() + "sell_id_last", -1)

                            manager_id = manager_id_last
                            group_id = group_id_last
                            sell_id = sell_id_last
                        }
                    }
                } else {
                    when (item) {
                        0 -> {
                            sell_id = sell_id_0
                            group_id = group_id_0
                            manager_id = manager_id_0
                        }
                        1 -> {
                            val uid = PrefUtil.getUid()
                            // An unset slot gives -100 for all three ids, and that triple becomes
                            // the current filter unchanged.
                            val manager_id_1 = sharedPreferences!!.getInt(uid.toString() + "manager_id_1", -100)
                            val group_id_1 = sharedPreferences!!.getInt(uid.toString() + "group_id_1", -100)
                            val sell_id_1 = sharedPreferences!!.getInt(uid.toString() + "sell_id_1", -100)

                            manager_id = manager_id_1
                            group_id = group_id_1
                            sell_id = sell_id_1
                        }
                        2 -> {
                            val uid = PrefUtil.getUid()
                            val manager_id_2 = sharedPreferences!!.getInt(uid.toString() + "manager_id_2", -100)
                            val group_id_2 = sharedPreferences!!.getInt(uid.toString() + "group_id_2", -100)
                            val sell_id_2 = sharedPreferences!!.getInt(uid.toString() + "sell_id_2", -100)
                            sell_id = sell_id_2
                            group_id = group_id_2
                            manager_id = manager_id_2
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns to the baseline and selects item 0. Item labels are left as they are.
     */
    fun reset() {
        sell_id = sell_id_0
        group_id = group_id_0
        manager_id = manager_id_0
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
    }

    /**
     * True for sales leaders and sales managers. reSetValue uses it to set the -1 baseline sell
     * id.
     */
    private val isSalesLeaderGroup: Boolean
        get() {
            val career = PrefUtil.getCareer()
            return (career == Career.SALES_LEADER.career || career == Career.SALES_MGR.career)
        }

}
