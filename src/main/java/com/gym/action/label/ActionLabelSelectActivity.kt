/*
 * Lets the user pick action labels and hands the final list to ActionTempConfig's listener. When
 * started with extra from equal to 1, the labels in the allSelectedActionLabelsJson extra are
 * preselected, and initViews passes them to actionLabelsView and sets the confirm button from
 * them. The initial data, a reset and each selection report from actionLabelsView all go through
 * setConfirmBtnEnabled, so the same rule governs the button throughout.
 */
package com.gym.action.label

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionLabels
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.ILog
import kotlinx.android.synthetic.main.activity_action_label_select.*

class ActionLabelSelectActivity : BaseKotlinActivity() {
    private var from = 0
    private val selectedLabels = ArrayList<ActionLabels>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_label_select)
        initActivity(true)
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        if (1 == from) {
            val categoryId = intent.getIntExtra("categoryId", 0)
            var allSelectedActionLabelsJson = intent.getStringExtra("allSelectedActionLabelsJson")
            val allSelectedActionLabels = JSON.parseArray(
                allSelectedActionLabelsJson,
                ActionLabels::class.java
            )
            // Clearing first means a repeated call holds only the passed labels and never
            // duplicates them.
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
        actionLabelsView.setAlreadySelectedActionLabels(selectedLabels)
        actionLabelsView.freshData()
        setConfirmBtnEnabled(selectedLabels)
    }

    override fun initListener() {
        resetBtnTextView.setOnClickListener {
            // The button follows the selection left after clearing, as after any other change.
            actionLabelsView.reset()
            setConfirmBtnEnabled(actionLabelsView.getSelectedLabels())
        }
        confirmBtnTextView.setOnClickListener {
            val selectedLabels = actionLabelsView.getSelectedLabels()
            for (label in selectedLabels)
                ILog.e("======================: " + label.name)
            // finish only schedules the close, so the listener still runs within this click and
            // gets the labels.
            finish()
            ActionTempConfig.onActionLabelViewListener?.onActionLabelSelected(selectedLabels)
        }
        actionLabelsView.onActionLabelViewListener = object : OnActionLabelViewListener() {
            override fun onActionLabelSelected(allSelectedActionLabels: List<ActionLabels>) {
                setConfirmBtnEnabled(allSelectedActionLabels)
            }
        }
    }

    // Confirm is enabled only if at least one label has category_id 1002. For example, an empty
    // list disables it, a single label with category_id 1001 disables it, and labels with
    // category_ids 1001 and 1002 enable it. The button text is reset on every call.
    private fun setConfirmBtnEnabled(allSelectedActionLabels: List<ActionLabels>) {
        confirmBtnTextView.text = "确定"
        var isEnabled = true
        if (!allSelectedActionLabels.isEmpty()) {
            val nameCorrectionMap =
                allSelectedActionLabels.filter { it.category_id == 1002 }
            if (nameCorrectionMap.isEmpty())
                isEnabled = false
        } else {
            isEnabled = false
        }
        setBtnEnabled(isEnabled)
    }

    // The background, enabled and clickable states are set together, so a disabled button both
    // looks and acts inactive.
    private fun setBtnEnabled(isEnabled: Boolean) {
        confirmBtnTextView.setBackgroundResource(if (!isEnabled) R.drawable.blue_disabled_btn_bg_corner_2 else R.drawable.btn_bg_pattern_b)
        confirmBtnTextView.isEnabled = isEnabled
        confirmBtnTextView.isClickable = isEnabled
    }
}
