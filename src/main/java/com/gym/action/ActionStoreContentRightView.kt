/*
 * Shows a list of actions and records how many times each action has been picked, in a way chosen
 * by `from`. A row click updates that ActionInfo's selectedCount and copies it into
 * actionCountArray, keyed by action_id. That map is not cleared when the list is replaced, so
 * setActionInfoS can restore counts on new rows. In custom-action mode, each row's selection
 * circle toggles deleteAble. The control bar then deletes the marked rows through ActionNetHelper
 * after a confirmation dialog, and drops them from the list on success.
 */
package com.gym.action

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.IToast
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.action_store_content_right_view.view.*
import org.jetbrains.anko.startActivity

class ActionStoreContentRightView : BaseKotlinRelativeLayout {

    /**
     * Sets the mode: 1 or 2 lets a row be picked again and again, 3 or 4 keeps one picked row, and
     * any other value records no counts but still passes clicks to the listener.
     */
    var from = 0
    private val list = ArrayList<ActionInfo>()
    private var adapter: ActionStoreContentRightViewAdapter? = null
    var onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionInfo>? = null
    /**
     * Entries stay when the list is replaced, so counts picked under one list come back when
     * setActionInfoS shows rows with the same action_id.
     */
    private val actionCountArray = SparseArray<Int>() // key - action_id; value - count


    private var customAction = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_content_right_view, this)
        adapter = ActionStoreContentRightViewAdapter(context, list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))
        // The footer view is added, so clicks at positions past the end of list are ignored here.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position >= list.size) return@setOnItemClickListener
            val actionInfo = list[position]

            // 可多选
            if (1 == from || 2 == from) {
                // Each click adds one, so three clicks on the same row leave selectedCount and the
                // map entry for its action_id at 3.
                actionInfo.selectedCount++
                adapter?.notifyDataSetChanged(listView, position)
                actionCountArray.put(actionInfo.action_id, actionInfo.selectedCount)
            }
            // 只可单选
            else if (3 == from || 4 == from) {
                // Every row is cleared first and then the map, so only the last clicked action is
                // left, with a count of 1.
                for (info in list) {
                    info.selectedCount = 0
                }
                actionInfo.selectedCount = 1
                adapter?.notifyDataSetChanged()

                actionCountArray.clear()
                actionCountArray.put(actionInfo.action_id, actionInfo.selectedCount)
            }

            // This is called in every mode, after the counts are updated, so the listener sees the
            // new selectedCount.
            onCommonAdapterItemClickListener?.onItemClick(position, actionInfo)
        }

        // Toggles the row's deleteAble mark, then shows on the control bar how many rows in the
        // current list are marked.
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<ActionInfo>() {
            override fun onSelectChoice(position: Int, it: ActionInfo) {
                it.deleteAble = !it.deleteAble
                adapter?.notifyDataSetChanged(listView, position)
                val list = list.filter {
                    it.deleteAble
                }
                customActionControlBtnView.setDelActionCount(list.size)
            }
        }
    }

    override fun initListener() {
        customActionControlBtnView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                // These are the button codes from the control bar: 0 asks to delete the marked
                // rows, 1 clears all marks, and 2 opens AddActionActivity.
                when (it) {
                // 删除
                    0 -> delSelectedCustomActions()
                // 取消
                    1 -> Handler(Looper.getMainLooper()).run {
                        post {
                            list.forEach {
                                it.deleteAble = false
                                adapter?.notifyDataSetChanged()
                                customActionControlBtnView.setDelActionCount(0)
                            }
                        }
                    }
                // +
                    2 -> context.startActivity<AddActionActivity>()
                }
            }
        }
    }

    fun setActionInfoS(actionInfoS: List<ActionInfo>) {
        list.clear()
        list.addAll(actionInfoS)
        // Only the counting modes copy stored counts onto the new rows, and ids that are not in
        // the map get 0.
        if (1 == from || 2 == from || 3 == from || 4 == from) {
            list.forEach {
                val count = actionCountArray.get(it.action_id, 0)
                it.selectedCount = count
            }
        }

        adapter?.notifyDataSetChanged()
    }

    fun reset() {
        list.forEach {
            it.selectedCount = 0
        }
        adapter?.notifyDataSetChanged()
        actionCountArray.clear()
    }

    /**
     * Lowers the stored count by one but never below 0, so a count of 1 becomes 0 and a missing id
     * is stored as 0. The row with that id, if it is in the list, takes the new value.
     */
    fun decreaseSelectedCount(actionId: Int) {
        var count = actionCountArray.get(actionId, 0)
        count -= 1
        if (count < 0) count = 0
        actionCountArray.put(actionId, count)
        list.find {
            it.action_id == actionId
        }?.selectedCount = count
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds one to the stored count for each occurrence, so an id listed twice gains 2. Rows show
     * these counts only after the next setActionInfoS.
     */
    fun setEditedActions(actionInfoS: List<ActionInfo>) {
        actionInfoS.forEach {
            val count = actionCountArray.get(it.action_id, 0)
            actionCountArray.put(it.action_id, count + 1)
        }
    }

    /**
     * Switches the adapter between plain rows and rows with a delete selection circle. Leaving the
     * mode resets the delete count on the control bar.
     */
    fun setCustomAction(customAction: Boolean) {
        this.customAction = customAction
        customActionControlBtnView.visibility = if (customAction) View.VISIBLE else View.GONE
        adapter?.customAction = customAction
        adapter?.notifyDataSetChanged()
        if (!customAction) customActionControlBtnView.setDelActionCount(0)
    }

    /**
     *  删除所选动作
     */
    fun delSelectedCustomActions() {
        DialogHelper.showCommonKotlinDialog(context, "是否删除所选动作？", "取消", "删除", object : OnCommonDialogBtnClickListener() {

            override fun onRightBtnClick() {
                // Joins the ids of the marked rows with commas, so ids 3 and 7 give "3,7".
                val idsStr = StringBuilder()
                list.filter {
                    it.deleteAble
                }.forEach {
                    idsStr.append(it.action_id).append(",")
                }
                // Drops the trailing comma. With no row marked, nothing is sent.
                if (idsStr.isEmpty()) return
                idsStr.deleteCharAt(idsStr.toString().length - 1)

                ActionNetHelper.delPLAction(idsStr.toString(), object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // Result code 2 gets its own message, separate from every other failure
                        // code.
                        IToast.show(context, if (2 == resultCode) "无权删除" else "删除失败")
                    }

                    override fun onResult(it: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "删除成功")
                        // On success, the marked rows are removed from the local list without
                        // fetching it again.
                        val list = list.filter {
                            !it.deleteAble
                        }
                        this@ActionStoreContentRightView.list.clear()
                        this@ActionStoreContentRightView.list.addAll(list)
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        })
    }
}
