/*
 * Hosts a two-pane tag picker: the left view lists categories with a count of chosen labels per
 * category, and the right view lists labels filtered to the chosen category. Labels are fetched
 * once from the network in getData. When from is 1, the incoming categoryId and earlier chosen
 * labels are used to pick the starting category, seed the counts and mark labels. Selection
 * changes in the right pane flow back into selectedLabels, the left counts and the confirm button
 * text, and confirm hands selectedLabels to ActionTempConfig's listener.
 */
package com.gym.action.label

import android.os.Bundle
import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionCategories
import com.gym.action.ActionLabels
import com.gym.action.ActionNetHelper
import com.gym.action.ActionStoreJsonResult
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import kotlinx.android.synthetic.main.activity_action_label.*

class ActionLabelActivity : BaseKotlinActivity() {
    // Category to open on when from is 1; it stays 0 otherwise.
    private var categoryId = 0
    // 0 means a fresh pick with the first category highlighted, and 1 means editing an earlier
    // pick passed in the intent. Any other value skips both branches in initViews and getData.
    private var from = 0
    // Holds every chosen label across all categories. It is replaced wholesale on each right-pane
    // change and passed to the listener on confirm.
    private val selectedLabels = ArrayList<ActionLabels>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_label)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        if (1 == from) {
            categoryId = intent.getIntExtra("categoryId", 0)
            // The extra must hold a JSON array of ActionLabels. Its entries become the starting
            // selection that getData later marks on the fetched labels.
            val allSelectedActionLabels: List<ActionLabels> = JSON.parseArray(intent.getStringExtra("allSelectedActionLabelsJson"), ActionLabels::class.java)
            selectedLabels.clear()
            selectedLabels.addAll(allSelectedActionLabels)
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择标签")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
        }
    }

    override fun initViews() {
        if (0 == from) {
            setConfirmBtnEnabled(ArrayList<ActionLabels>())
        } else if (1 == from) {
            setConfirmBtnEnabled(selectedLabels)
        }

        // The left pane keeps its highlighted category; only its counts are zeroed.
        resetBtnTextView.setOnClickListener {
            actionLabelLeftView.reset()
            actionLabelRightView.reset()
            selectedLabels.clear()
            setConfirmBtnEnabled(ArrayList<ActionLabels>())
        }

        confirmBtnTextView.setOnClickListener {
            finish()
            // The listener receives this activity's own selectedLabels list, not a copy, after
            // finish has been requested.
            ActionTempConfig.onActionLabelViewListener?.onActionLabelSelected(selectedLabels)
        }
    }

    override fun initListener() {
        actionLabelLeftView.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionCategories> {
            override fun onItemClick(position: Int, it: ActionCategories) {
                actionLabelRightView.filterByCategory(it.category_id)
            }
        }
        actionLabelRightView.onActionLabelViewListener = object : OnActionLabelViewListener() {
            // allSelectedActionLabels spans every category, so it replaces selectedLabels
            // entirely. selectedActionLabels covers only categoryId and sets that row's count.
            override fun onActionLabelSelectChange(categoryId: Int, selectedActionLabels: List<ActionLabels>, allSelectedActionLabels: List<ActionLabels>) {
                actionLabelLeftView.updateSelectCount(categoryId, selectedActionLabels)
                setConfirmBtnEnabled(allSelectedActionLabels)
                selectedLabels.clear()
                selectedLabels.addAll(allSelectedActionLabels)
            }
        }
    }

    private fun setConfirmBtnEnabled(allSelectedActionLabels: List<ActionLabels>) {
        // Example: three labels give 确定(3个标签）, and an empty list gives the bare 确定.
        confirmBtnTextView.text = if (allSelectedActionLabels.isEmpty()) "确定" else "确定(${allSelectedActionLabels.size}个标签）"
    }

    private fun getData() {
        ActionNetHelper.getPLActionLabelsList(object : OnCommonNetListener<ActionStoreJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress is dismissed, and both panes stay empty.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: ActionStoreJsonResult) {
                IProgress.getInstance().dismissProgress()
                if (it.categories.isNotEmpty()) {
                    if (0 == from) {
                        it.categories[0].selected = true
                    } else if (1 == from) {
                        // If no category matches categoryId, none is highlighted, but the right
                        // pane is still filtered by that id further down.
                        it.categories.firstOrNull { it.category_id == categoryId }?.selected = true

                        // count the already selected labels per category
                        val tempArr = SparseArray<Int>()
                        // Example: chosen labels in categories 2, 2 and 5 give count 2 for
                        // category 2 and 1 for category 5; every other category gets 0 from the
                        // default.
                        selectedLabels.forEach {
                            val selectLabelsCount = tempArr.get(it.category_id, 0)
                            tempArr.put(it.category_id, selectLabelsCount + 1)
                        }

                        it.categories.forEach {
                            val selectLabelsCount = tempArr.get(it.category_id, 0)
                            it.selectLabelsCount = selectLabelsCount
                        }
                    }
                }
                // Each fetched label copies the selected flag of the passed-in label with the same
                // label_item_id. Labels not passed in take the flag of a fresh ActionLabels.
                // Duplicate ids keep the last entry.
                if (1 == from) {
                    val tempArr = SparseArray<ActionLabels>()
                    selectedLabels.forEach {
                        tempArr.put(it.label_item_id, it)
                    }

                    it.labels.forEach {
                        it.selected = tempArr.get(it.label_item_id, ActionLabels()).selected
                    }
                }

                // Data is set before filtering so that the right pane filters the newly loaded
                // labels.
                actionLabelLeftView.setData(it.categories)
                actionLabelRightView.setData(it.labels)
                if (it.categories.isNotEmpty()) {
                    if (0 == from) {
                        actionLabelRightView.filterByCategory(it.categories[0].category_id)
                    } else if (1 == from) {
                        actionLabelRightView.filterByCategory(categoryId)
                    }
                }
            }
        })
    }
}
