/*
 * Lets the user pick a sales scope and exposes it in the public manager_id, group_id and sell_id
 * fields. The scope can be the user's default from career info, one of two recently used scopes,
 * or a new one from a workman filter dialog. The two recent scopes live in SharedPreferences under
 * keys prefixed with the uid. initViews opens those preferences, fills empty slots and loads the
 * defaults; setParams and dialog results then go through readSharedPreferences, which picks item
 * 0, 1 or 2 and relabels items 1 and 2. The preferences are read with !!, so initViews must run
 * before any of these methods.
 */
package com.gym.newMember.filterView

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.dialog.DialogHelper
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.PrefUtil
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class CommonSales3FilterLayoutView : BaseKotlinRelativeLayout {
    /**
     * Stays null until initViews opens the per-user, per-activity file; every !! read below
     * depends on that.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * The default triple comes from initDefCareerValue. Item 0 and reset restore it, and
     * isDefCareerValue compares against it.
     */
    private var sell_id_def = 0
    private var group_id_def = 0
    private var manager_id_def = 0
    /**
     * Public current scope; -2 until setParams, an item click or a dialog result replaces it.
     */
    var sell_id = -2
    var group_id = 0
    var manager_id = 0
    override fun initViews() {
        inflate(context, R.layout.common_sales_c_filter_layout_view, this)
        // The file name joins the uid and the hosting activity's class name, so each user and
        // activity keep separate recent slots; the cast throws if the context is not an Activity.
        val key = "${PrefUtil.getUid()}_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE)


        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).let {
            it.setItem1Text("全部会籍")
        }

        // setDef reads the preferences, so it must stay after they are opened; the defaults load
        // here, before setParams compares against them.
        setDef()
        initDefCareerValue()
    }

    /**
     * Acts only when all six slot keys are missing (the -100 fallback). Slot 1 then gets the first
     * salesman from Workman.getAllSalesmanNByCareer as manager 0, group 0, that uid, and slot 2
     * gets the second. An empty list writes nothing; a list of one fills only slot 1.
     */
    private fun setDef() {
        val uid = PrefUtil.getUid()
        val manager_id_1 = sharedPreferences!!.getInt("${uid}manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt("${uid}group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt("${uid}sell_id_1", -100)
        val manager_id_2 = sharedPreferences!!.getInt("${uid}manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt("${uid}group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt("${uid}sell_id_2", -100)

        //若所有数据抗无,缓存第一个人到 第二三行
        if (-100 == manager_id_1 &&
            -100 == group_id_1 &&
            -100 == sell_id_1 &&
            -100 == manager_id_2 &&
            -100 == group_id_2 &&
            -100 == sell_id_2
        ) {
            //自己所在组
            val allSalesmanNByCareer = Workman.getAllSalesmanNByCareer()
            if (allSalesmanNByCareer.isEmpty()) {
                return
            }
            allSalesmanNByCareer[0].let {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem2Text(it.name)
                // commit writes synchronously, so the keys exist before handleLastTwoItems reads
                // them in the same flow.
                sharedPreferences?.edit()
                    ?.putInt("${uid}manager_id_1", 0)
                    ?.putInt("${uid}group_id_1", 0)
                    ?.putInt("${uid}sell_id_1", it.uid)
                    ?.commit()
            }

            if (allSalesmanNByCareer.size == 1) {
                return
            }
            allSalesmanNByCareer[1].let {
                sharedPreferences?.edit()
                    ?.putInt("${uid}manager_id_2", 0)
                    ?.putInt("${uid}group_id_2", 0)
                    ?.putInt("${uid}sell_id_2", it.uid)
                    ?.commit()

                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(it.name)
            }
        }
    }

    /**
     * Stores the incoming triple first, because readSharedPreferences decides the selection from
     * these fields.
     */
    fun setParams(manager_id: Int, group_id: Int, sell_id: Int) {
        this.manager_id = manager_id
        this.group_id = group_id
        this.sell_id = sell_id
        ILog.e("====传入====manager_id: $manager_id=====group_id: $group_id======sell_id: $sell_id====")
        readSharedPreferences()
    }

    /**
     * A default triple selects item 0 and only refreshes the labels of items 1 and 2; any other
     * triple lets handleLastTwoItems choose between items 1 and 2.
     */
    private fun readSharedPreferences() {
        ILog.e("====readSharedPreferences====manager_id: $manager_id=====group_id: $group_id======sell_id: $sell_id====")

        //如果当前传入参数是默认默认分参，则默认选中第一项；
        if (isDefCareerValue()) {
            findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
            handleLastTwoItems(false)
        } else {
            handleLastTwoItems(true)
        }
    }

    /**
     * 最后两项显示初始化
     */
    private fun handleLastTwoItems(needSelect: Boolean) {
        // Compares the current triple to both slots. Slot 1 wins if both match, and no match still
        // selects item 1. Example: fields (0,5,-1) with slot 2 = (0,5,-1) and a different slot 1
        // selects item 2.
        val uid = PrefUtil.getUid()
        val manager_id_1 = sharedPreferences!!.getInt("${uid}manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt("${uid}group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt("${uid}sell_id_1", -100)
        val manager_id_2 = sharedPreferences!!.getInt("${uid}manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt("${uid}group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt("${uid}sell_id_2", -100)

        //如果,传入的参数和缓存中某一行的一样,那么默认选中此行；
        val isManager_id_1 =
            manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1
        val isManager_id_2 =
            manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2

        if (needSelect) {
            if (isManager_id_1) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
            } else if (isManager_id_2) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
            } else {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
            }
        }

        // An empty result means no name was found, so the existing label is kept rather than
        // blanked.
        getShowText(manager_id_1, group_id_1, sell_id_1).apply {
            if (length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem2Text(this)
            }
        }

        getShowText(manager_id_2, group_id_2, sell_id_2).apply {
            if (length > 0) {
                findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItem3Text(this)
            }
        }
    }

    /**
     * The label has a priority order: a positive manager_id gives the team name, else a positive
     * group_id gives the group name, else sell_id gives the seller name. Example (0,3,42) gives
     * group 3's name plus "组". Missing slots (-100) fall to the seller branch. A null or empty
     * name yields "".
     */
    private fun getShowText(manager_id: Int, group_id: Int, sell_id: Int): String {
        if (manager_id > 0) {
            val workman = Workman.getSalesMapping().get(manager_id, Workman())
            val name = workman.name
            return if (name.isNullOrEmpty()) "" else name + "团队"
        } else if (group_id > 0) {
            val workGroup = WorkGroup.getGroupsArray().get(group_id, WorkGroup())
            val name = workGroup.name
            return if (name.isNullOrEmpty()) "" else name + "组"
        } else {
            val workman = Workman.getSalesMapping().get(sell_id, Workman())
            val name = workman.name
            return if (name.isNullOrEmpty()) "" else name
        }
    }

    override fun initListener() {
        // Each click copies a triple into the fields. Item 0 restores the defaults; items 1 and 2
        // reread their slot at click time, so they reflect the latest recordLastTwoItems; other
        // indices change nothing. A slot never written yields -100 for all three.
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView)!!.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener { override fun onItemClick(item: Int, text: String) {
            when (item) {
                0 -> {
                    sell_id = sell_id_def
                    group_id = group_id_def
                    manager_id = manager_id_def
                }
                1 -> {
                    val uid = PrefUtil.getUid()
                    val manager_id_1 = sharedPreferences!!.getInt("${uid}manager_id_1", -100)
                    val group_id_1 = sharedPreferences!!.getInt("${uid}group_id_1", -100)
                    val sell_id_1 = sharedPreferences!!.getInt("${uid}sell_id_1", -100)
                    sell_id = sell_id_1
                    group_id = group_id_1
                    manager_id = manager_id_1
                }
                2 -> {
                    val uid = PrefUtil.getUid()
                    val manager_id_2 = sharedPreferences!!.getInt("${uid}manager_id_2", -100)
                    val group_id_2 = sharedPreferences!!.getInt("${uid}group_id_2", -100)
                    val sell_id_2 = sharedPreferences!!.getInt("${uid}sell_id_2", -100)
                    sell_id = sell_id_2
                    group_id = group_id_2
                    manager_id = manager_id_2
                }
                else -> {
                }
            }
        }
        }

        // The dialog result becomes the current scope, is pushed into the recent slots, and then
        // drives the selection and labels.
        findViewById<LinearLayout>(R.id.commonLayout).setOnClickListener {
            DialogHelper.showWorkmanFilterNewDialog(
                context,
                object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        val sell_id_s = filter.sell_id
                        val group_id_s = filter.group_id
                        val manager_id_s = filter.manager_id

                        ILog.e("====选择项==manager_id_s: $manager_id_s========group_id_s: $group_id_s=========sell_id_s: $sell_id_s===============")

                        // The result is copied into the fields before isDefCareerValue runs,
                        // because that check reads the fields.
                        manager_id = manager_id_s
                        group_id = group_id_s
                        sell_id = sell_id_s
                        //===1====如果是默认选项,那么缓存上此项目
                        if (isDefCareerValue()) {
                            sell_id = -1
                            recordLastTwoItems()
                        } else {
                            // A manager or group result has sell_id forced to -1, as does the
                            // default case above. The stored triple then names the whole team or
                            // group, and the same scope maps to one slot key rather than one per
                            // seller.
                            if (manager_id > 0) {
                                sell_id = -1
                                recordLastTwoItems()
                            } else if (group_id > 0) { sell_id = -1
                                recordLastTwoItems()
                            } else { recordLastTwoItems()
                            }
                        }
                        // Runs after recordLastTwoItems so the selection finds the triple just
                        // stored, normally in slot 1.
                        readSharedPreferences()
                    }
                }
            )
        }
    }

    /**
     * 是否是默认职业选项
     */
    private fun isDefCareerValue(): Boolean {
        ILog.e("========manager_id_def: $manager_id_def======group_id_def: $group_id_def======sell_id_def: $sell_id_def========")
        // Accepts the defaults exactly or with sell_id -1, the form the dialog handler stores.
        // Example: defaults (0,3,10) make (0,3,-1) count as default.
        return (manager_id == manager_id_def && group_id == group_id_def && sell_id == sell_id_def) || (manager_id == manager_id_def && group_id == group_id_def && sell_id == -1)
    }

    private fun initDefCareerValue() {
        // Until this runs the defaults are 0, so the comparisons in isDefCareerValue depend on it.
        val userCareerInfo = CommonUtil.getUserCareerInfo()
        sell_id_def = userCareerInfo.sell_id
        group_id_def = userCareerInfo.group_id
        manager_id_def = userCareerInfo.manager_id
    }

    /**
     * Keeps a two-deep recent list. A triple matching neither slot becomes slot 1, old slot 1
     * moves to slot 2, and old slot 2 is dropped. A triple matching either slot leaves both
     * unchanged, so choosing slot 2's scope again does not move it up. Example: slots A,B, pick C
     * gives C,A; then pick A gives C,A.
     */
    private fun recordLastTwoItems() {
        val uid = PrefUtil.getUid()
        val manager_id_1 = sharedPreferences!!.getInt("${uid}manager_id_1", -100)
        val group_id_1 = sharedPreferences!!.getInt("${uid}group_id_1", -100)
        val sell_id_1 = sharedPreferences!!.getInt("${uid}sell_id_1", -100)

        val manager_id_2 = sharedPreferences!!.getInt("${uid}manager_id_2", -100)
        val group_id_2 = sharedPreferences!!.getInt("${uid}group_id_2", -100)
        val sell_id_2 = sharedPreferences!!.getInt("${uid}sell_id_2", -100)

        val fixedData =
            (manager_id == manager_id_1 && group_id == group_id_1 && sell_id == sell_id_1) ||
                    (manager_id == manager_id_2 && group_id == group_id_2 && sell_id == sell_id_2)

        //如果当前数据和缓存中数据不一样，则降之前库存中的数据,前移一项；再刷新当前数据
        if (!fixedData) {
            sharedPreferences?.edit()
                ?.putInt("${uid}manager_id_1", manager_id)
                ?.putInt("${uid}group_id_1", group_id)
                ?.putInt("${uid}sell_id_1", sell_id)
                ?.putInt("${uid}manager_id_2", manager_id_1)
                ?.putInt("${uid}group_id_2", group_id_1)
                ?.putInt("${uid}sell_id_2", sell_id_1)
                ?.commit()
        }
    }

    /**
     * 主管
     */
    private fun isMgr(): Boolean {
        // True only for the three listed career values compared against PrefUtil.getCareer.
        val career = PrefUtil.getCareer()
        return career == Career.SUPPER_MGR.career ||
                career == Career.MGR.career ||
                career == Career.SALES_MGR.career
    }

    /**
     * 是销售组长
     */
    private fun isSaleLeader(): Boolean {

        // True only when the stored career equals the sales-leader value.
        val career = PrefUtil.getCareer()
        return career == Career.SALES_LEADER.career
    }


    constructor(context: Context) : super(context){init()}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){init()}

    /**
     * Restores the default triple and selects item 0 without touching the stored slots or the
     * labels of items 1 and 2.
     */
    fun reset() {
        manager_id = manager_id_def
        group_id = group_id_def
        sell_id = sell_id_def
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
    }
}
