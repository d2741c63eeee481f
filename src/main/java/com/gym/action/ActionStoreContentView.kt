/*
 * Shows a three-pane action library: categories on the left, labels in the centre and actions on
 * the right, with every query result sent to the right view. setActionStoreData loads the labels
 * and categories, selects the first category and its default label, and requests the initial
 * action list. A category click switches between custom actions (category id 0, kept when type is
 * above 1) and label-filtered actions (kept when type is below 2). Label clicks and onSearch query
 * again with the comma-joined ids of the labels whose `selected` flag is set in actionLabels.
 */
package com.gym.action

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import kotlinx.android.synthetic.main.action_store_content_view.view.*

/**
 * 动作库
 */
class ActionStoreContentView : BaseKotlinRelativeLayout {
    // Full label set from setActionStoreData; getAllSelectedActionLabelsIds reads the selected
    // flags of these objects, so filtered per-category lists change the same instances.
    private val actionLabels = ArrayList<ActionLabels>()
    // Stored here and passed on to the right view by setFrom; nothing else in this class reads it.
    private var from: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_content_view, this)
    }

    override fun initListener() {
        actionStoreContentLeftView.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionCategories> {
            override fun onItemClick(position: Int, actionCategories: ActionCategories) {
                val categoryId = actionCategories.category_id
                // Category id 0 marks custom actions, so the right view is told which mode it is
                // showing before any result arrives.
                actionStoreContentRightView.setCustomAction(categoryId == 0)
                if (categoryId == 0) {//自定义动作
                    actionStoreContentCenterView.visibility = View.GONE
                    //查询自定义动作
                    ActionNetHelper.getPLActionsList("", null, object : OnCommonNetListener<ActionInfo>() {
                        override fun onResult(resultList: List<ActionInfo>) {
                            val list = resultList.filter { it.type > 1 }
                            // An empty result shows addCustomActionView, and the empty list is
                            // still passed on so the right view drops the previous category's
                            // actions.
                            if (list.isEmpty()) {
                                addCustomActionView.visibility = View.VISIBLE
                                actionStoreContentRightView.setActionInfoS(list)
                            } else {
                                addCustomActionView.visibility = View.GONE
                                actionStoreContentRightView.setActionInfoS(list)
                            }
                        }
                    })
                } else {
                    addCustomActionView.visibility = View.GONE
                    actionStoreContentCenterView.visibility = View.VISIBLE
                    // filter keeps references to the same objects, so flags set here also show in
                    // actionLabels; the cast relies on filter returning an ArrayList so that add
                    // works.
                    val itemActionLabels = actionLabels.filter { it.category_id == actionCategories.category_id } as ArrayList<ActionLabels>
                    //添加默认项
                    itemActionLabels.add(0, ActionLabels.getDefaultActionLabels())
                    if (itemActionLabels.isNotEmpty()) {
                        // If none of this category's labels is selected, the default entry at
                        // index 0 is marked, e.g. [default, A, B] with no flags set ends with
                        // default selected.
                        if (itemActionLabels.filter { it.selected }.isEmpty()) {
                            itemActionLabels[0].selected = true
                        }
                    }
                    actionStoreContentCenterView.setActionLabels(itemActionLabels)
                    //分类查询动作列表
                    if (itemActionLabels.isNotEmpty()) {
                        // Ids are gathered from every label in actionLabels, not only this
                        // category's, so selections made under other categories are still sent.
                        val allSelectedActionLabelsIds = getAllSelectedActionLabelsIds()
                        ActionNetHelper.getPLActionsList(allSelectedActionLabelsIds, null, object : OnCommonNetListener<ActionInfo>() {
                            override fun onResult(resultList: List<ActionInfo>) {
                                actionStoreContentRightView.setActionInfoS(resultList.filter { it.type < 2 })
                            }
                        })
                    } else {
                        actionStoreContentRightView.setActionInfoS(ArrayList())
                    }
                }
            }
        }
        actionStoreContentCenterView.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionLabels> {
            override fun onItemClick(position: Int, actionLabels: ActionLabels) {
                // The left view gets the clicked label before the query, which then reads the
                // current selected flags.
                actionStoreContentLeftView.addActionLabels(actionLabels)
                val allSelectedActionLabelsIds = getAllSelectedActionLabelsIds()
                ActionNetHelper.getPLActionsList(allSelectedActionLabelsIds, null, object : OnCommonNetListener<ActionInfo>() {
                    override fun onResult(resultList: List<ActionInfo>) {
                        actionStoreContentRightView.setActionInfoS(resultList.filter { it.type < 2 })
                    }
                })
            }
        }
    }

    fun setRightContentViewListener(onCommonAdapterItemClickListener: OnCommonAdapterItemClickListener<ActionInfo>?) {
        actionStoreContentRightView.onCommonAdapterItemClickListener = onCommonAdapterItemClickListener
    }

    /**
     * 获取所有选中的标签IDS
     */
    fun getAllSelectedActionLabelsIds(): String {
        val allSelectedActionLabels = actionLabels.filter { it.selected }
        val idSb = StringBuilder()
        allSelectedActionLabels.forEach {
            val id = it.label_item_id
            // Ids equal to 0 are left out of the joined string.
            if (id != 0) {
                idSb.append(id)
                idSb.append(",")
            }
        }
        var ids = idSb.toString()
        if (ids.isNotEmpty()) {
            // Drops the trailing comma; an empty builder stays "".
            ids = ids.substring(0, ids.length - 1)
        }
        return ids
    }

    fun setActionStoreData(actionCategories: List<ActionCategories>, actionLabels: List<ActionLabels>) {
        // Replaces the stored labels rather than merging with earlier data.
        this.actionLabels.clear()
        this.actionLabels.addAll(actionLabels)
        if (actionCategories.isNotEmpty()) {
            // Sets the flag on the caller's first category object before the left view receives
            // the list.
            actionCategories[0].selected = true
        }
        actionStoreContentLeftView.setActionCategories(actionCategories)
        if (actionCategories.isNotEmpty()) {
            val itemActionLabels = actionLabels.filter { it.category_id == actionCategories[0].category_id } as ArrayList<ActionLabels>
            //添加默认项
            itemActionLabels.add(0, ActionLabels.getDefaultActionLabels())
            if (itemActionLabels.isNotEmpty()) {
                // Marks the default entry and hands it to the left view, leaving the flags of the
                // other labels unchanged.
                itemActionLabels[0].selected = true
                actionStoreContentLeftView.addActionLabels(itemActionLabels[0])
            }
            actionStoreContentCenterView.setActionLabels(itemActionLabels)
            //查询动作列表
            val allSelectedActionLabelsIds = ""
            if (itemActionLabels.isNotEmpty()) {
                ActionNetHelper.getPLActionsList(allSelectedActionLabelsIds, null, object : OnCommonNetListener<ActionInfo>() {
                    override fun onResult(resultList: List<ActionInfo>) {
                        actionStoreContentRightView.setActionInfoS(resultList.filter { it.type < 2 })
                    }
                })
            }
        }
    }

    fun setFrom(from: Int) {
        this.from = from
        // Kept in step with the right view, which holds its own copy.
        actionStoreContentRightView.from = from
    }

    fun setEditedActions(actionInfoS: List<ActionInfo>) {
        actionStoreContentRightView.setEditedActions(actionInfoS)
    }

    fun reset() {
        actionStoreContentRightView.reset()
    }

    fun decreaseSelectedCount(actionId: Int) {
        actionStoreContentRightView.decreaseSelectedCount(actionId)
    }

    // Combines the keyword, which may be null, with the current label selection; results are cut
    // to types below 2 even while the custom category is showing.
    fun onSearch(keyword: String?) {
        val allSelectedActionLabelsIds = getAllSelectedActionLabelsIds()
        ActionNetHelper.getPLActionsList(allSelectedActionLabelsIds, keyword, object : OnCommonNetListener<ActionInfo>() {
            override fun onResult(resultList: List<ActionInfo>) {
                actionStoreContentRightView.setActionInfoS(resultList.filter { it.type < 2 })
            }
        })
    }
}
