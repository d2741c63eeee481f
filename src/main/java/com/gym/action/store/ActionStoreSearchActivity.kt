/*
 * Runs the action-library search screen. A typed or history keyword goes to
 * ActionNetHelper.getPLActionsList, and the results fill `list` for the adapter. The user's picks
 * live in `selectedList`, which is seeded from the intent and then changed by the adapter
 * callbacks and by ActionStoreBroadcastReceiver events. freshCount rebuilds per-action_id counts
 * from `selectedList`; onResult and refreshCurListView copy them onto each result row unless
 * ActionTempConfig.from is Default. The receiver is registered in initListener and unregistered in
 * onDestroy.
 */
package com.gym.action.store

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.AddActionActivity
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.action.receiver.ActionStoreBroadcastReceiver
import com.gym.action.receiver.OnActionStoreBroadcastReceiverListener
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.view.CommonFooterViewB
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_action_store_search.*
import org.jetbrains.anko.startActivity

class ActionStoreSearchActivity : BaseKotlinActivity() {

    // 接广播
    private val actionStoreBroadcastReceiver = ActionStoreBroadcastReceiver()
    /**
     * Current search results; replaced on every onResult and emptied by onClear.
     */
    val list = ArrayList<ActionInfo>() //动作列表
    /**
     * Actions the user has picked. Several entries may share one action_id, and they are told
     * apart by specialId.
     */
    val selectedList = ArrayList<ActionInfo>()
    var adapter: ActionStoreSearchAdapter? = null

    //选中动作数组
    private val countArray = SparseArray<Int>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_store_search)
        initActivity(true)
        ActivityStack.getInstance().add(10009, this)
    }

    override fun getIntentData() {
        //如果不是增减动作库
        if (ActionTempConfig.from != ActionStoreFrom.Default.from) {
            val actionJson = intent.getStringExtra("actionJson")
            selectedList.addAll(JSON.parseArray(actionJson, ActionInfo::class.java))
            // Rebuilds the counts so the bottom bar shows the seeded selection before any search
            // has run.
            freshCount()
        }
    }

    override fun initViews() {
        adapter = ActionStoreSearchAdapter(context!!, list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))
        adapter?.onActionStoreViewListener = object : OnActionStoreViewListener() {
            override fun onAddAction(position: Int, actionInfo: ActionInfo) {

                // Nothing is appended to selectedList here; in the code shown, entries are added
                // only in the receiver's onAddNewActionToList.
                ActionStoreBroadHelper.addNewActionToList(actionInfo)

            }

            override fun onRemoveAction(position: Int, actionInfo: ActionInfo) {
                // pos is overwritten on every match, so only the last entry with this action_id is
                // removed. For example, [A#1, B, A#2] minus A drops index 2, leaving [A#1, B];
                // each tap removes one entry.
                var pos = -1
                selectedList.forEachIndexed { index, actionInfo1 ->
                    if (actionInfo1.action_id == actionInfo.action_id)
                        pos = index
                }
                if (pos >= 0) {
                    selectedList.removeAt(pos)
                }
                freshCount()
                ActionStoreBroadHelper.removeActionFromList(actionInfo)
            }

            // In the increase and decrease level modes, the dialog also receives
            // ActionTempConfig.originalActionInfo alongside the tapped action.
            override fun onActionItemClick(position: Int, actionInfo: ActionInfo) {
                //如果增减动作库
                if ((ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) || (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from)) {
                    val originActionInfo = ActionTempConfig.originalActionInfo
                    ActionStoreHelper.showActionInfoDialog(context!!, actionInfo, originActionInfo, 1)
                } else {
                    //其他类型的动作库
                    ActionStoreHelper.showActionInfoDialog(context!!, actionInfo, 1)
                }
            }
        }
        freshBottomView()
    }

    override fun initListener() {
        commonSearchViewA.showSearchIcon()
        commonSearchViewA.openKeyBoard()
        commonSearchViewA.setParams("输入动作名称")
        commonSearchViewA.onCommonSearchListener = object : OnCommonSearchListener {

            // A search records the keyword in the history view and hides it. The history comes
            // back only when the text is cleared or becomes empty.
            override fun onSearch(keyWord: String) {
                onNewSearch(keyWord)
                actionStoreSearchKeyWorldHistoryView.newKeyWorld(keyWord)
                actionStoreSearchKeyWorldHistoryView.visibility = View.GONE
            }

            override fun onClear() {
                // Posted to the main looper so the list and the history view change on the UI
                // thread.
                Handler(Looper.getMainLooper()).post({
                    list.clear()
                    adapter?.notifyDataSetChanged()
                    actionStoreSearchKeyWorldHistoryView.visibility = View.VISIBLE
                })
            }

            override fun onCancel() {
                runOnUiThread({ this@ActionStoreSearchActivity.finish() })
            }

            override fun onTextChangedListener(s: CharSequence) {
                if (s.isEmpty()) {
                    actionStoreSearchKeyWorldHistoryView.visibility = View.VISIBLE
                }
            }
        }

        actionStoreSearchKeyWorldHistoryView.onSearchKeyWorldTextViewListener = object : OnSearchKeyWorldTextViewListener() {
            override fun onTextClick(txt: String) {

                runOnUiThread {
                    commonSearchViewA.setSearchText(txt)
                    onNewSearch(txt)
                    actionStoreSearchKeyWorldHistoryView.visibility = View.GONE
                }
            }
        }

        // 0 cancels, 1 confirms, and any other value is ignored.
        actionStoreSearchBottomActionView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                when (it) {
                    0 -> {
                        //取消
                        runOnUiThread({ this@ActionStoreSearchActivity.finish() })
                    }
                    1 -> {
                        // Hands the whole selection, duplicates included, to the next screen, then
                        // closes this one.
                        ActionStoreHelper.toAddPlanSpecificationActivity(context, selectedList)
                        this@ActionStoreSearchActivity.finish()
                    }
                }
            }

        }
        //接收动作库广播
        actionStoreBroadcastReceiver.register()
        actionStoreBroadcastReceiver.onActionStoreBroadcastReceiverListener = object : OnActionStoreBroadcastReceiverListener() {
            override fun onAddNewActionToList(actionInfo: ActionInfo) {
                // The stored entry is built with ActionInfo.clone, filled by addDefValue and given
                // a fresh specialId. That id is what the remove and sync handlers below match on.
                val newActionInfo = ActionInfo.clone(actionInfo)
                ActionInfo.addDefValue(newActionInfo)
                val specialId = CommonUtil.getSpecialId()
                newActionInfo.specialId = specialId
                selectedList.add(newActionInfo)
                freshCount()


            }

            override fun onRemoveActionFromList(actionInfo: ActionInfo) {

            }


            /**
             * 当某一个动作的专用ID相同的时候，删除该动作
             */
            override fun onRemoveSpecialActionFromList(actionInfo: ActionInfo) {
                Handler(Looper.getMainLooper()).post {
                    ILog.e("============删除列表中相同的动作=======onRemoveSpecialActionFromList============")
                    // When no entry has this specialId, find yields null and the index check skips
                    // removal. Counts and rows are refreshed either way.
                    val actionInfoX = selectedList?.find {
                        it?.specialId == actionInfo?.specialId
                    }
                    val index = selectedList.indexOf(actionInfoX)
                    if (index != -1) {
                        selectedList?.removeAt(index)
                    }
                    freshCount()
                    refreshCurListView()
                }
            }

            /**
             * 将相同的动作信息同步到第二个动作列表中
             */
            override fun onSynSpecialActionParamsInfo(actionInfo: ActionInfo) {
                Handler(Looper.getMainLooper()).post {
                    // Copies the edited parameters onto the entry with the same specialId; with no
                    // match nothing changes. Counts need no refresh because action_id stays the
                    // same.
                    val actionInfoX = selectedList?.find {
                        it?.specialId == actionInfo?.specialId
                    }
                    actionInfoX?.quantity = actionInfo.quantity
                    actionInfoX?.group_count = actionInfo.group_count
                    actionInfoX?.group_duration = actionInfo.group_duration
                    actionInfoX?.count = actionInfo.count
                    actionInfoX?.rest_time = actionInfo.rest_time
                    actionInfoX?.duration = actionInfo.duration
                }
            }

            /**
             * 同步动作列表中的动作列表，(上下移动之后同步动作列表中的顺序)
             */
            override fun onSynSeqOfActionList(actionInfo: List<ActionInfo>) {
                // Replaces the selection with the reordered list. Unlike the handlers above, it is
                // not posted to the main looper and does not call freshCount.
                selectedList.clear()
                selectedList?.addAll(actionInfo)
            }
        }
    }

    fun onNewSearch(keyWord: String) {

        ActionNetHelper.getPLActionsList("", keyWord, object : OnCommonNetListener<ActionInfo>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                // The empty view is attached on the first response, failed or not, so it never
                // shows before a search has run.
                addEmptyView()

                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<ActionInfo>) {
                addEmptyView()
                IProgress.getInstance().dismissProgress()

                list.clear()
                list.addAll(resultList)

                // 增加动作计数
                if (ActionTempConfig.from != ActionStoreFrom.Default.from) {
                    // Example: if selectedList holds action_id 7 twice, countArray gives 7 → 2, so
                    // the result row with id 7 gets selectedCount 2. Ids that are not selected
                    // default to 0.
                    list.forEach { item ->
                        val count = countArray.get(item.action_id, 0)
                        item?.selectedCount = count
                    }
                }

                adapter?.notifyDataSetChanged()
                freshBottomView()
            }
        })
    }

    /**
     * The bar is hidden in Default and in both level-change modes whatever the selection. In other
     * modes it is hidden only when both the selection and the results are empty.
     */
    private fun freshBottomView() {
        //如果不是增减动作库
        if ((ActionTempConfig.from == ActionStoreFrom.Default.from) ||
                (ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) ||
                (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from) ||
                (selectedList.isEmpty() && list.isEmpty())) {
            actionStoreSearchBottomActionView.visibility = View.GONE
        } else {
            actionStoreSearchBottomActionView.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in initListener.
        actionStoreBroadcastReceiver.unRegister()
        super.onDestroy()
    }

    private fun addEmptyView() {
        // The empty view is created once; later calls return here.
        if (listView.emptyView != null) {
            return
        }

        val actionStoreSearchEmptyView = ActionStoreSearchEmptyView(context).apply {
            onNewItemClickListener = object : OnNewItemClickListener<Int> {
                override fun onItemClick(it: Int) {
                    // Any click on the empty view opens AddActionActivity, whatever index it
                    // reports.
                    this@ActionStoreSearchActivity.startActivity<AddActionActivity>()
                }
            }
        }

        // The empty view is added as a sibling in the list's parent, and the ListView then shows
        // or hides it by itself.
        val emptyViewParent = listView.parent as ViewGroup
        emptyViewParent.addView(actionStoreSearchEmptyView)
        listView.emptyView = actionStoreSearchEmptyView
    }

    /**
     * 增加编辑计数
     */

    fun freshCount() {
        // Rebuilt from scratch each time, so removals lower the counts instead of leaving stale
        // totals.
        countArray.clear()
        selectedList.forEach {
            var count = countArray.get(it.action_id, 0)
            count = count.plus(1)
            countArray.put(it.action_id, count)
        }
        // Shows the number of entries, so duplicates of one action_id each count.
        actionStoreSearchBottomActionView.setEditActionCount(selectedList.size)
        //如果选中的动作数量大于0，显示视图
        if (selectedList.size > 0) {
            // freshCount only ever makes the bar visible; hiding happens only in freshBottomView.
            actionStoreSearchBottomActionView.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新列表
     */
    fun refreshCurListView() {
        // Same count mapping as in onResult. This runs after a removal so the result rows drop
        // their stale selectedCount.
        if (ActionTempConfig.from != ActionStoreFrom.Default.from) {
            list.forEach { item ->
                val count = countArray.get(item.action_id, 0)
                item?.selectedCount = count
            }
        }

        adapter?.notifyDataSetChanged()
    }


}
