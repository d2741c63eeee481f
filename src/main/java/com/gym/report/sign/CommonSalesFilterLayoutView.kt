/*
 * Holds a sales filter made of three ids (manager_id, group_id, sell_id) and lets the user change
 * it through a filter dialog or a three-item selector. initViews inflates the layout, opens a
 * SharedPreferences file for this user and Activity, sets the item labels, and fills the baseline
 * *_0 values from the user's career info. setParams or the dialog callback then store a new triple
 * and call readSharedPreferences, which picks the selected item and its labels. Users for whom
 * isMgr is true keep one last choice (recordLastItemData/showLastItemData); all others keep the
 * two most recent seller choices (recordLastTwoItems/showLastTwoItems). The view must be created
 * with an Activity context, and initViews must run before any other method that reads
 * sharedPreferences.
 */
package com.gym.report.sign

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DialogHelper
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.gym.workmanfilter.OnWorkmanFilterListener

class CommonSalesFilterLayoutView : BaseRelativeLayout {
    /**
     * The fields without a suffix are the current filter that callers read back. The *_0 fields
     * are the baseline set in reSetValue and restored by item 0 and reset().
     */
    var manager_id: Int = 0
    internal var manager_id_0: Int = 0
    private var sell_id_0: Int = 0
    var group_id: Int = 0
    internal var group_id_0: Int = 0
    /**
     * Starts at -2, the same value reSetValue gives the isMgr baseline.
     */
    var sell_id = -2
    private var sharedPreferences: SharedPreferences? = null

    /**
     * True for SALES_LEADER and SALES_MGR. Only reSetValue reads it.
     */
    private val isSalesLeaderGroup: Boolean
        get() {
            val career = PrefUtil.getCareer()
            return career == Career.SALES_LEADER.career || career == Career.SALES_MGR.career
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    override fun initViews() {
        View.inflate(context, com.gym.R.layout.common_sales_filter_layout_view, this)
        // The file name joins the uid and the Activity's local class name, so each user and each
        // screen get a separate store. The cast throws a ClassCastException if the context is not
        // an Activity.
        val fileName = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // Managers get all three labels at once. For other users only the first label is set here;
        // items 2 and 3 are filled later from the stored history in showLastTwoItems.
        if (isMgr) {
            findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemsText("不限", "无会籍", "全部会籍")
        } else {
            findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem1Text("全部会籍")
        }
        // The baseline must be set before setParams runs, because readSharedPreferences compares
        // the incoming triple against it.
        reSetValue()
    }

    /**
     * SALES_MGR also satisfies isSalesLeaderGroup. In places where both apply, the later isMgr
     * branch wins.
     */
    internal val isMgr: Boolean
        get() {
            val career = PrefUtil.getCareer()
            return career == Career.SUPPER_MGR.career
                    || career == Career.MGR.career
                    || career == Career.SALES_MGR.career
        }

    fun setTitle(title: String?) {
        val ivTitle = findViewById<CustomFontTextView>(com.gym.R.id.itemTitleTextView)
        ivTitle.text = title
    }

    /**
     * Callers pass an initial filter. The view then reselects and relabels its items to match.
     */
    fun setParams(manager_id: Int, group_id: Int, sell_id: Int) {
        this.manager_id = manager_id
        this.group_id = group_id
        this.sell_id = sell_id
        ILog.e("======输入===manager_id: $manager_id========group_id: $group_id==========sell_id: $sell_id================")
        readSharedPreferences()
    }

    /**
     * Maps the current triple onto the selector. If the triple equals the baseline, item 0 is
     * selected and the history labels are refreshed. Otherwise managers get item 1 or 2 chosen
     * from the ids, and non-managers only get their history shown.
     */
    internal fun readSharedPreferences() {
        if (sell_id_0 == sell_id && group_id_0 == group_id && manager_id_0 == manager_id) {
            findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(0)
            if (isMgr) {
                showLastItemData()
            } else {
                showLastTwoItems()
            }
        } else {
            if (isMgr) {
                // Selects item 2 with the all-members label in two cases. The first is (sell -1,
                // group 0, manager 0). The second is a SALES_MGR whose manager and group equal
                // their own baseline with sell -1. Example: a SALES_MGR with baseline (manager 5,
                // group 3) who passes (5, 3, -1) lands here.
                if (sell_id == -1 && group_id == 0 && manager_id == 0 || PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == -1) {
                    findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text("全部会籍")
                    findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(2)
                } else if (sell_id == 0 && group_id == 0 && manager_id == 0 || PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == 0) {
                    findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(1)
                } else {
                    // Item 2 is labelled by priority: a positive manager_id first, then a positive
                    // group_id, then the seller. Only the first match is used.
                    if (manager_id > 0) {//团队管理员
                        val workman = Workman.getSalesMapping()[manager_id]
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text((if (workman == null) null else workman.name) + "团队")
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(2)
                    } else if (group_id > 0) {//会籍组
                        val group = WorkGroup.getGroupsArray()[group_id]
                        // null is passed as the label when the group or its name is missing from
                        // the array.
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(group?.name?.let { it + "组" })
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(2)
                    } else {    //会籍
                        val workman = Workman.getSalesMapping()[sell_id]
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(if (workman == null) null else workman.name)
                        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(2)
                    }
                }
                // Runs after the selection above. It may overwrite the item 3 label with the
                // stored last choice, unless that stored choice equals the current triple.
                showLastItemData()
            } else {
                // For non-managers the selected item is decided inside showLastTwoItems by
                // matching the stored slots.
                showLastTwoItems()
            }
        }
    }

    //重新赋值
    private fun reSetValue() {
        //设置基础参数
        val userCareerInfo = CommonUtil.getUserCareerInfo()
        // Example: a SALES_LEADER gets sell_id_0 = -1. A SALES_MGR first gets -1 and then -2 from
        // the isMgr line. Any other career keeps its own sell_id.
        sell_id_0 = userCareerInfo.sell_id
        group_id_0 = userCareerInfo.group_id
        manager_id_0 = userCareerInfo.manager_id
        if (isSalesLeaderGroup) sell_id_0 = -1
        if (isMgr) sell_id_0 = -2//超级管理员,管理员,销售总监
        ILog.e("=初始化值===manager_id_0: $manager_id_0======group_id_0: $group_id_0====sell_id_0: $sell_id_0=")
    }


    /********管理员记录上一次选择的人员数据*****************/
    internal fun recordLastItemData() {
        // Does nothing if initViews has not opened the store. Keys carry the uid prefix. commit()
        // writes synchronously before returning.
        val ev = sharedPreferences?.edit() ?: return
        ev.putInt(PrefUtil.getUid().toString() + "manager_id_last", manager_id)      //团队管理员
                .putInt(PrefUtil.getUid().toString() + "group_id_last", group_id)        //工作组
                .putInt(PrefUtil.getUid().toString() + "sell_id_last", sell_id)  //会籍
                .commit()
    }

    //显示上一次选择的人员数据
    private fun showLastItemData() {
        // With nothing stored, the defaults are (0, 0, -1). The !! throws if sharedPreferences was
        // never set.
        val manager_id_last = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "manager_id_last", 0)    //团队管理员
        val group_id_last = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "group_id_last", 0)        //工作组
        val sell_id_last = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "sell_id_last", -1)  //会籍
        ILog.e("=====manager_id_last: $manager_id_last=============group_id_last: $group_id_last=========sell_id_last: $sell_id_last======")
        // If the stored choice equals the current filter, readSharedPreferences has already set
        // the right label.
        if (manager_id == manager_id_last && group_id_last == group_id && sell_id_last == sell_id) return
        if (manager_id_last > 0) {//团队管理员
            // A SALES_MGR whose stored choice is their own team with sell -1 sees the all-members
            // label instead of a team name.
            if (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id_last == manager_id_0 && group_id_last == group_id_0 && sell_id_last == -1) {
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text("全部会籍")
            } else {
                val workman = Workman.getSalesMapping()[manager_id_last]
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text((if (workman == null) null else workman.name) + "团队")
            }
        } else if (group_id_last > 0) {//会籍组
            val group = WorkGroup.getGroupsArray()[group_id_last]
            findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(group?.name?.let { it + "组" })
        } else {    //会籍
            // A negative stored seller id leaves the label unchanged.
            if (sell_id_last < 0) return
            // Passing a default Workman() means the lookup never returns null. An empty or null
            // name leaves the label as it was.
            val workman = Workman.getSalesMapping().get(sell_id_last, Workman())
            workman.name?.let {
                if (it.isNotEmpty()) {
                    findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(workman.name)
                }
            }
        }
    }

    /********非管理员记录上一次选择的前两次的人员数据*****************/
    internal fun recordLastTwoItems() {
        // Keeps a two-slot history of seller choices. Slots read as -100 before anything is
        // stored.
        val manager_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "manager_id_1", -100)    //团队管理员
        val group_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "group_id_1", -100)        //工作组
        val sell_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "sell_id_1", -100)  //会籍

        val manager_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "manager_id_2", -100)    //团队管理员
        val group_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "group_id_2", -100)        //工作组
        val sell_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "sell_id_2", -100)  //会籍

        // If the current triple already sits in slot 1 or slot 2, nothing is written, and the
        // order of the slots is not refreshed.
        if (manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1)
            return
        if (manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2)
            return
        val ev = sharedPreferences?.edit() ?: return
        // Otherwise the current triple goes into slot 1 and the old slot 1 moves to slot 2.
        // Example: slots (A, B) and a choice of C give (C, A), and B is dropped.
        ev.putInt(PrefUtil.getUid().toString() + "manager_id_1", manager_id)  //团队管理员
                .putInt(PrefUtil.getUid().toString() + "group_id_1", group_id)        //工作组
                .putInt(PrefUtil.getUid().toString() + "sell_id_1", sell_id)  //会籍
                .putInt(PrefUtil.getUid().toString() + "manager_id_2", manager_id_1)  //团队管理员
                .putInt(PrefUtil.getUid().toString() + "group_id_2", group_id_1)        //工作组
                .putInt(PrefUtil.getUid().toString() + "sell_id_2", sell_id_1)  //会籍
                .commit()
    }

    //显示前两次选择的人员数据
    private fun showLastTwoItems() {
        // Slot 1 maps to item index 1 and slot 2 maps to item index 2.
        val manager_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "sell_id_1", -100)

        val manager_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "sell_id_2", -100)

        val ms = Workman.getSalesMapping()
        // When the current triple matches a slot, that slot's item is selected and labelled, but
        // only if the seller has a non-empty name.
        if (manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1) {  //会籍
            val workman = ms[sell_id_1, Workman()]

            val sell_id_name = workman.name
            if (!TextUtils.isEmpty(sell_id_name)) {
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem2Text(sell_id_name)
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(1)
            }
        }
        if (manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2) {  //会籍
            val workman = ms[sell_id_2, Workman()]
            val sell_id_name = workman.name
            if (!TextUtils.isEmpty(sell_id_name)) {
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(sell_id_name)
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(2)
            }
        }

        // These two blocks label both items from any positive stored seller id, whether or not
        // that item is selected. The -100 default never passes the check, so empty slots keep
        // their current labels.
        if (sell_id_1 > 0) {  //会籍
            val workman = ms[sell_id_1, Workman()]

            val sell_id_name = workman.name
            if (!TextUtils.isEmpty(sell_id_name)) {
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem2Text(sell_id_name)
            }
        }

        if (sell_id_2 > 0) { //会籍
            val workman = ms[sell_id_2, Workman()]
            val sell_id_name = workman.name
            if (!TextUtils.isEmpty(sell_id_name)) {
                findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItem3Text(sell_id_name)
            }
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(com.gym.R.id.commonLayout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The filter dialog returns a triple. It becomes the current filter, is
                        // adjusted and possibly recorded, and then drives readSharedPreferences.
                        DialogHelper.showWorkmanFilterNewDialog(context, OnWorkmanFilterListener { filter ->
                            val sell_id_s = filter.sell_id//当前选择会籍
                            val group_id_s = filter.group_id//当前选择组id
                            val manager_id_s = filter.manager_id//当前选择管理员id
                            ILog.e("====选择项==sell_id_s: $sell_id_s========group_id_s: $group_id_s=========manager_id_s: $manager_id_s===============")

                            // The fields are overwritten before the branching, so the SALES_MGR
                            // conditions below compare the new values against the baseline.
                            manager_id = manager_id_s
                            group_id = group_id_s
                            sell_id = sell_id_s

                            if (isMgr) {    //管理员
                                when {
                                    (sell_id_s == 0 && group_id_s == 0 && manager_id_s == 0) || (PrefUtil.getCareer() == Career.SALES_MGR.career && manager_id == manager_id_0 && group_id == group_id_0 && sell_id == 0) -> {//选中不限
                                        sell_id = -1
                                        recordLastItemData()
                                    }
                                    manager_id_s > 0 -> {//是管理员团队分类  会籍置为-1,不能按照会籍过滤
                                        sell_id = -1
                                        recordLastItemData()
                                    }
                                    group_id_s > 0 -> {//是会籍组分类      会籍置为-1,不能按照会籍过滤
                                        sell_id = -1
                                        recordLastItemData()
                                    }
                                    else -> {//是会籍分类
                                        recordLastItemData()
                                    }
                                }
                            } else {
                                when {
                                    // A group-wide pick with sell 0 becomes sell -1 and is not
                                    // recorded. Only positive seller ids enter the two-slot
                                    // history. Any other pick is kept as chosen without being
                                    // recorded.
                                    sell_id_s == 0 && group_id_s > 0 && manager_id_s == 0 -> {//选中全部会籍 会籍置为-1,不能按照会籍过滤
                                        sell_id = -1
                                    }
                                    sell_id_s > 0 -> {//按照会籍过滤的数据源
                                        recordLastTwoItems()
                                    }
                                }
                            }
                            ILog.e("====选择=manager_id: $manager_id======group_id: $group_id========sell_id: $sell_id==================")
                            // Re-derives the selected item and its labels from the triple just
                            // set.
                            readSharedPreferences()
                        })
                    }
                })
        //item点击事件
        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            // Only copies a triple into the fields. It neither records history nor relabels the
            // items.
            override fun onItemClick(item: Int, text: String) {
                if (isMgr) {    //管理员
                    when (item) {
                        0 -> {
                            sell_id = sell_id_0
                            group_id = group_id_0
                            manager_id = manager_id_0
                        }
                        1 -> {
                            // Item 1 for managers means sell 0 within the baseline manager and
                            // group.
                            sell_id = 0
                            group_id = group_id_0
                            manager_id = manager_id_0
                        }
                        2 -> {
                            // Item 2 restores the stored last choice. With nothing stored, that is
                            // (0, 0, -1).
                            val ps = sharedPreferences!!
                            val manager_id_last = ps.getInt(PrefUtil.getUid().toString() + "manager_id_last", 0)    //团队管理员
                            val group_id_last = ps.getInt(PrefUtil.getUid().toString() + "group_id_last", 0)        //工作组
                            val sell_id_last = ps.getInt(PrefUtil.getUid().toString() + "sell_id_last", -1)  //会籍

                            manager_id = manager_id_last
                            group_id = group_id_last
                            sell_id = sell_id_last

                        }
                    }
                } else {//非管理员
                    when (item) {
                        0 -> {
                            sell_id = sell_id_0
                            group_id = group_id_0
                            manager_id = manager_id_0
                        }
                        1 -> {
                            // For non-managers, items 1 and 2 restore history slots 1 and 2. An
                            // empty slot copies -100 into all three fields.
                            val ps = sharedPreferences!!
                            val manager_id_1 = ps.getInt(PrefUtil.getUid().toString() + "manager_id_1", -100)    //团队管理员
                            val group_id_1 = ps.getInt(PrefUtil.getUid().toString() + "group_id_1", -100)        //工作组
                            val sell_id_1 = ps.getInt(PrefUtil.getUid().toString() + "sell_id_1", -100)  //会籍

                            sell_id = sell_id_1
                            group_id = group_id_1
                            manager_id = manager_id_1
                        }
                        2 -> {
                            val ps = sharedPreferences!!
                            val manager_id_2 = ps.getInt(PrefUtil.getUid().toString() + "manager_id_2", -100)    //团队管理员
                            val group_id_2 = ps.getInt(PrefUtil.getUid().toString() + "group_id_2", -100)        //工作组
                            val sell_id_2 = ps.getInt(PrefUtil.getUid().toString() + "sell_id_2", -100)  //会籍

                            sell_id = sell_id_2
                            group_id = group_id_2
                            manager_id = manager_id_2
                        }
                    }
                }
                ILog.e("====选择1=manager_id: $manager_id======group_id: $group_id========sell_id: $sell_id==================")
            }
        }
    }

    /**
     * Restores the baseline filter and selects item 0. It leaves the stored history and the item
     * labels unchanged.
     */
    fun reset() {
        sell_id = sell_id_0
        group_id = group_id_0
        manager_id = manager_id_0
        findViewById<SelectItemLayoutView>(com.gym.R.id.selectItemLayoutView).setItemSelected(0)
    }
}
