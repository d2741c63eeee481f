/*
 * Shows action categories with their labels in a sticky list and narrows which labels can still be
 * picked. getData fetches categories and labels, restores earlier choices from selectedLabels, and
 * attaches each category's labels. startFilter sends a comma-separated id string and marks a label
 * forbidden when the reply's showLabels lacks its id. The adapter, list, actionLabels and the
 * selected and forbidden flags on shared ActionLabels objects form the common state. With four
 * columns, a tap only reports the selection. newNumColumns switches to three columns and from = 1,
 * which drops category 1002, prepends a default label to each category, and re-filters on every
 * tap. setMainActionLabelId, setAlreadySelectedActionLabels and newNumColumns take effect only if
 * they are called before freshData.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.action.ActionCategories
import com.gym.action.ActionInfoJsonResult
import com.gym.action.ActionLabels
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreJsonResult
import com.gym.action.label.OnActionLabelViewListener
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.action_labels_view.view.*

/**
 * Class: ActionLabelsView
 * Description: 动作筛选标签View
 */
class ActionLabelsView : BaseKotlinRelativeLayout {
    //region constructor
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    //endregion

    private var adapter: ActionLabelsViewAdapter? = null
    // Shared with the adapter by reference; it is cleared and refilled in place, then the adapter
    // is notified.
    private val list = ArrayList<ActionCategories>()
    // Flat list of every label. These objects also appear inside the categories' label lists, so
    // flags set here show in the UI.
    private val actionLabels = ArrayList<ActionLabels>()
    // Caller-supplied earlier picks, matched by label_item_id only when getData's reply arrives.
    private val selectedLabels = ArrayList<ActionLabels>()

    override fun initViews() {
        View.inflate(context, R.layout.action_labels_view, this)
        val refreshableView = pullToRefreshStickyListView.refreshableView
        adapter = ActionLabelsViewAdapter(context, list)
        refreshableView.setAdapter(adapter)
        refreshableView.addFooterView(CommonFooterViewB(context))

        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionLabels> {
            override fun onItemClick(position: Int, it: ActionLabels) {
                // 点击事件逻辑
                // 如果 列表是4列，表示是首页
                if (adapter!!.numColumns == 4) {
                    // In the four-column mode a tap only forwards the currently selected labels;
                    // no request is sent.
                    onActionLabelViewListener?.onActionLabelSelected(getSelectedLabels())
                } else {
                    // 三列 是 动作去鞥
                    val newMainActionLabelId = it.category_id
                    // Builds the main id followed by each selected label id, with an id of 0
                    // adding an empty slot. For example, main 5 with selected ids 0 and 12 gives
                    // "5,,12".
                    val builder = StringBuilder()
                    builder.append(mainActionLabelId)
                    builder.append(",")
                    val iterator = getSelectedLabels().iterator()
                    while (iterator.hasNext()) {
                        val labels = iterator.next()
                        builder.append(if (labels.label_item_id == 0) "" else labels.label_item_id)
                        builder.append(",")
                    }
                    // The comma after the main id guarantees at least one character to drop, so
                    // this never runs on an empty builder.
                    builder.deleteCharAt(builder.length - 1)
                    // Passing the tapped label's category keeps that category's labels from being
                    // forbidden.
                    startFilter(newMainActionLabelId, builder.toString())
                }

            }

        }
    }


    private fun getData() {
        ActionNetHelper.getPLActionLabelsList(object : OnCommonNetListener<ActionStoreJsonResult>() {

            override fun onStart() {
            }

            override fun onFailed(resultCode: Int) {
            }

            override fun onResult(it: ActionStoreJsonResult) {
                val allLabels = it.labels
                list.clear()
                actionLabels.clear()

                // From the action library, category 1002 is removed from both the categories and
                // the flat label list.
                if (1 == from) {
                    // 去掉 分类id为1002的数据
                    list.addAll(it.categories.filter { it.category_id != 1002 })
                    actionLabels.addAll(allLabels.filter { it.category_id != 1002 })
                } else {
                    // 添加数据
                    list.addAll(it.categories)
                    actionLabels.addAll(allLabels)
                }

                // 已经被选择的标签中，某些标签需要设置为选择样式
                val positions = SparseArray<Int>()
                for (labels in selectedLabels) {
                    // The key and the value are both the label id, so the lookup below returns the
                    // id itself when present.
                    positions.put(labels.label_item_id, labels.label_item_id)
                }
                for (labels in actionLabels) {
                    // A hit returns the stored id, so the "> -1" test marks a label selected only
                    // when its id is present and not negative.
                    labels.selected = positions.get(labels.label_item_id, -1) > -1
                }

                // 添加标签数据
                for (categories in list) {
                    val labels = ArrayList<ActionLabels>()
                    // Labels come from the unfiltered allLabels but match only kept categories, so
                    // they are the same objects held in actionLabels.
                    labels.addAll(allLabels.filter { it.category_id == categories.category_id })

                    // 从动作库过来时，在首位加入默认标签
                    if (1 == from) {
                        val defaultActionLabels = ActionLabels.getDefaultActionLabels()
                        defaultActionLabels.selected = true
                        // The default label is placed first and preselected, but it is not in
                        // actionLabels, so getSelectedLabels and reset never touch it.
                        labels.add(0, defaultActionLabels)
                    }
                    categories.labels = labels
                }

                // 更新 UI
                adapter?.notifyDataSetChanged()

                // 更多展示 共四列，第一个是主分类标签，后面的是 分类标签
                if (adapter!!.numColumns == 3) {
                    // 如果筛选的话，默认第一个显示全部，不选择
                    startFilter(0, mainActionLabelId.toString())
                }
            }

        })
    }

    // Replaces any earlier picks; they are applied only on the next getData result.
    fun setAlreadySelectedActionLabels(labels: List<ActionLabels>) {
        selectedLabels.clear()
        selectedLabels.addAll(labels)
    }

    /**
     * 刷新数据
     */
    fun freshData() {
        getData()
    }

    private var mainActionLabelId = 0     // 记录主分类标签Id，请求动作列表会用到

    fun setMainActionLabelId(mainActionLabelId: Int) {
        this.mainActionLabelId = mainActionLabelId
    }

    private var from = 0   // 1 表示从动作库过来

    /**
     * 初次点击标签选择
     */
    fun startFilterForFirst() {
        // 每个分类中默认选择标签id为0的tag
        for (categories in list) {
            // Marks only the first label with id 0 in each category, then filters with just the
            // main id.
            categories.labels.firstOrNull { it.label_item_id == 0 }?.selected = true
        }
        startFilter(0, mainActionLabelId.toString())
    }

    private fun startFilter(category_id: Int, actionLabelIds: String) {
        // A progress dialog shows on start and is dismissed on both failure and result.
        ActionNetHelper.getPLActionsListForAll(actionLabelIds, null, object : OnCommonNetListener<ActionInfoJsonResult>() {

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: ActionInfoJsonResult) {
                IProgress.getInstance().dismissProgress()

                val showLabels = it.showLabels

                val positions = SparseArray<Int>()
                for (label in showLabels) {
                    // Ids in showLabels map to 1, and missing ids read back as the default 0,
                    // which means forbidden.
                    positions.put(label.label_item_id, 1)
                }

                // 更新标签的状态
                for (labels in actionLabels) {
                    // For "all" (category 0), selected labels keep their state and every other
                    // label is forbidden unless the reply lists it. The assignment also clears
                    // forbidden when the label reappears.
                    if (category_id == 0) {
                        // 全部的情况下
                        if (labels.selected) {
                            continue
                        } else {
                            labels.forbidden = (0 == positions.get(labels.label_item_id, 0))
                        }
                    } else {
                        // 点击的情况下
                        // 选择的认为是自己进入的
                        if (labels.category_id == category_id) {
                            // Labels in the tapped category stay selectable, so the user can
                            // switch within it.
                            continue
                        } else {
                            // 已经选择的也是自己进入的，所以不选择禁止状态
                            if (labels.selected) {
                                continue
                            } else {
                                // 判断 已经选择的几类标签中是否都包含到当前标签
                                labels.forbidden = (0 == positions.get(labels.label_item_id, 0))
                            }

                        }
                    }
                }

                // 更新UI
                adapter?.notifyDataSetChanged()
            }

        })
    }

    fun newNumColumns() {
        adapter?.numColumns = 3
        // from = 1 changes getData's filtering and default labels, so this must run before
        // freshData.
        from = 1
    }

    fun reset() {
        // Clears flags on actionLabels only and sends no request; the default labels keep their
        // selected flag.
        for (labels in actionLabels) {
            labels.selected = false
            labels.forbidden = false
        }
        adapter?.notifyDataSetChanged()
    }

    // Receives the selection only in the four-column mode.
    var onActionLabelViewListener: OnActionLabelViewListener? = null

    /**
     * 获取选择的所有标签
     * @return List<ActionLabels>
     */
    fun getSelectedLabels() = actionLabels.filter { it.selected }
}
