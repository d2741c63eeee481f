/*
 * Edits the training parameters of a list of actions, one item at a time, using the list parsed
 * from the "actionsJson" intent extra. The position field selects the current ActionInfo.
 * onPositionViewChange copies that item into the edit fields and shows its neighbours above and
 * below, and clicking a neighbour moves position by one within the list bounds. Each field's text
 * watcher writes back into list[position], recomputes the total duration for the time-related
 * fields, and passes the changed item to ActionStoreBroadHelper. Focusing a field highlights it
 * through onItemBgChange, and the right title button reports the first item to ActionTempConfig's
 * listener when from is 3 or 4.
 */
package com.gym.action.plan

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.action.guider.ActionGuiderHelper
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.base.BaseKotlinActivity
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.CommonUtil
import com.gym.util.DateUtil
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_plan_specifications.*

class PlanSpecificationsActivity: BaseKotlinActivity() {

    // Read from the intent. The values 3 and 4 hide the top layout and make the done button report
    // list[0] before closing.
    var from: Int = 0
    // Index of the item being edited. The click handlers clamp it to 0..list.size-1, and
    // onPositionViewChange ignores any out-of-range value, including every value when the list is
    // empty.
    private var position: Int = 0
    // Filled once in getIntentData. The text watchers mutate its items in place, so edits persist
    // across navigation for as long as the activity lives.
    val list = ArrayList<ActionInfo>()

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        position = intent.getIntExtra("position", 0)
        val array = JSON.parseArray(intent.getStringExtra("actionsJson"), ActionInfo::class.java)
        list.addAll(array)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("编辑动作")
        commonKotlinTitleView.setRightBtnText("完成")
        commonKotlinTitleView.onCommonTitleClickListener = object: OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                runOnUiThread {
                    // Only the first item is handed to the listener, whatever position is showing.
                    // In these modes the top layout is hidden.
                    if(from == 3 || from == 4) {
                        ActionTempConfig.onActionInfoChangeListener?.onActionInfoChg(from, list[0])
                        ActivityStack.getInstance().clear(10009)
                        finish()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun initViews() {
        onPositionViewChange()
    }

    override fun initListener() {
        topActionInfoItemView.setOnClickListener {
            // Steps back one item and clamps at zero, so position 0 goes to -1 and then back to 0,
            // redisplaying the same item. At position 0 this view is GONE anyway.
            position --
            position = if(position < 0) {
                0
            } else {
                position
            }
            onPositionViewChange()
        }
        bottomActionInfoItemView.setOnClickListener {
            // Steps forward and clamps at the last index. With 3 items, position 2 becomes 3 and
            // is clamped back to 2.
            position ++
            val index = list.size - 1
            position = if(position <= index) {
                position
            } else {
                index
            }
            onPositionViewChange()
        }
        quantity0TextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if(s.length > 0) {
                    // Text that is not a number, such as a lone ".", falls back to 0. "2.5" is
                    // stored as 2.5f.
                    list[position].quantity = s.toString().toFloatOrNull() ?: 0.toFloat()
                } else {
                    list[position].quantity = 0.toFloat()
                }

                // Every edit is pushed immediately on each keystroke, not only on completion.
                ActionStoreBroadHelper.synSpecialActionParamsInfo(list[position])
            }
        })
        quantity0TextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    onItemBgChange(0)
                }
            }
        }

        groupCount0TextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 0) {
                    // Group count feeds into the total duration, so the total is recomputed and
                    // redisplayed right after.
                    list[position].group_count = s.toString().toInt()
                } else {
                    list[position].group_count = 0
                }
                list[position].duration = ActionInfo.getTotalDuration(list[position])
                var actionDuration0TextView = findViewById<CustomFontTextView>(R.id.actionDuration0TextView)
                // Integer division by 60 drops the remainder, so a total of 150 is shown as 2.
                actionDuration0TextView.text = (list[position].duration / 60).toString()
                ActionStoreBroadHelper.synSpecialActionParamsInfo(list[position])
            }
        })
        groupCount0TextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    onItemBgChange(1)
                }
            }
        }

        groupDuration0TextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 0) {
                    // The raw number is stored, and the neighbouring view shows the same value
                    // formatted by DateUtil.secondsFormatHours2. Empty text is treated as 0 for
                    // both.
                    list[position].group_duration = s.toString().toInt()
                } else {
                    list[position].group_duration = 0
                }
                if(s.length == 0) {
                    groupDuration1TextView.text = DateUtil.secondsFormatHours2(0)
                } else {
                    groupDuration1TextView.text = DateUtil.secondsFormatHours2(s.toString().toInt())
                }
                list[position].duration = ActionInfo.getTotalDuration(list[position])
                var actionDuration0TextView = findViewById<CustomFontTextView>(R.id.actionDuration0TextView)
                actionDuration0TextView.text = (list[position].duration / 60).toString()
                ActionStoreBroadHelper.synSpecialActionParamsInfo(list[position])
            }
        })
        groupDuration0TextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    onItemBgChange(2)
                }
            }
        }

        countTextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 0) {
                    // Unlike group count, group duration and rest time, changing count does not
                    // recompute duration here.
                    list[position].count = s.toString().toInt()
                } else {
                    list[position].count = 0
                }
                ActionStoreBroadHelper.synSpecialActionParamsInfo(list[position])
            }
        })
        countTextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    onItemBgChange(3)
                }
            }
        }
        restDuration0TextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length > 0) {
                    // Rest time is stored, shown formatted next to the field, and included in the
                    // recomputed total below, in the same way as group duration.
                    list[position].rest_time = s.toString().toInt()
                } else {
                    list[position].rest_time = 0
                }
                if(s.length == 0) {
                    restDuration1TextView.text = DateUtil.secondsFormatHours2(0)
                } else {
                    restDuration1TextView.text = DateUtil.secondsFormatHours2(s.toString().toInt())
                }
                list[position].duration = ActionInfo.getTotalDuration(list[position])
                var actionDuration0TextView = findViewById<CustomFontTextView>(R.id.actionDuration0TextView)
                actionDuration0TextView.text = (list[position].duration / 60).toString()
                ActionStoreBroadHelper.synSpecialActionParamsInfo(list[position])
            }
        })
        restDuration0TextView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    onItemBgChange(4)
                }
            }
        }
        // Runs after the focus listeners are attached, so the quantity field starts highlighted as
        // item 0.
        quantity0TextView.requestFocus()
    }

    // Item indices map to the fields in order: 0 quantity, 1 group count, 2 group duration, 3
    // count, 4 rest time. Exactly the matching field gets the selected background, and any other
    // value clears all five.
    private fun onItemBgChange(item: Int) {
        quantity0TextView.setBackgroundResource(if(item == 0) {//数量
            R.drawable.btn_bg_pattern_e
        } else R.drawable.action_param_item_bg_unselected)
        groupCount0TextView.setBackgroundResource(if(1 == item) {//组数
            R.drawable.btn_bg_pattern_e
        } else R.drawable.action_param_item_bg_unselected)
        groupDuration0TextView.setBackgroundResource(if(2 == item) {//每组时长
            R.drawable.btn_bg_pattern_e
        } else R.drawable.action_param_item_bg_unselected)
        countTextView.setBackgroundResource(if(3 == item) {//次数
            R.drawable.btn_bg_pattern_e
        } else R.drawable.action_param_item_bg_unselected)

        restDuration0TextView.setBackgroundResource(if(4 == item) {//休息时长
            R.drawable.btn_bg_pattern_e
        } else R.drawable.action_param_item_bg_unselected)
    }

    private fun onPositionViewChange() {

        // Also covers an empty list, where list.size - 1 is -1.
        if (position < 0 || position > list.size - 1) {
            return
        }
        topLayout.visibility = if(from == 3 || from == 4) {
            View.GONE
        } else View.VISIBLE
        // The first item shows the label in place of a previous-item view.
        firstLabelTextView.visibility = if (position == 0) View.VISIBLE else View.GONE
        topActionInfoItemView.visibility = if (position == 0) View.GONE else View.VISIBLE

        val info: ActionInfo = list[position]
        // Falls back to action_name when name is null or empty.
        var name: String? = info.name
        if (name.isNullOrEmpty()) {
            name = info.action_name
        }
        val quantity: Float = info.quantity
        val group_count: Int = info.group_count
        val count: Int = info.count
        val group_duration: Int = info.group_duration
        val rest_time: Int = info.rest_time
        val mode: Int = info.mode
        val actionDuration0TextView = findViewById<CustomFontTextView>(R.id.actionDuration0TextView)
        // Computed fresh from the item rather than read from info.duration, so the total is
        // correct even before any edit has updated duration.
        actionDuration0TextView.text = (ActionInfo.getTotalDuration(info) / 60).toString()

        // mode 为1显示 count，其它显示 group_duration
        val countLayout = findViewById<LinearLayout>(R.id.countLayout)
        countLayout.visibility = if (1 == mode) View.VISIBLE else View.GONE //次数
        val groupDurationLayout = findViewById<LinearLayout>(R.id.groupDurationLayout)
        groupDurationLayout.visibility = if (1 != mode) View.VISIBLE else View.GONE //每组时长

        var actionName0TextView = findViewById<CustomFontTextView>(R.id.actionName0TextView)
        // The label is 1-based, so position 0 is shown as "1、" followed by the name.
        actionName0TextView.text = (position + 1).toString() + "、" + name

        // setText fires the watchers above, which read position, so after navigation each shown
        // value is written back into the new current item and synced. All five fields are filled
        // even when their layout is hidden by mode.
        quantity0TextView.setText(CommonUtil.trimLastZero(quantity.toString()))
        // Places the cursor after the last character of the quantity.
        quantity0TextView.setSelection(quantity0TextView.text.toString().length)
        groupCount0TextView.setText(group_count.toString())
        groupDuration0TextView.setText(group_duration.toString())
        countTextView.setText(count.toString())
        restDuration0TextView.setText(rest_time.toString())

        groupDuration1TextView.text = DateUtil.secondsFormatHours2(group_duration)
        restDuration1TextView.text = DateUtil.secondsFormatHours2(rest_time)

        // The top neighbour is refreshed only when one exists. Its visibility is already set
        // above.
        if(position > 0) {
            topActionInfoItemView.setParams( position - 1, list[position - 1])
        }
        // The bottom neighbour is shown only when a next item exists. INVISIBLE rather than GONE
        // keeps its space in the layout on the last item.
        if(list.size - 1 > position) {
            bottomActionInfoItemView.setParams(position + 1, list[position + 1])
            bottomActionInfoItemView.visibility = View.VISIBLE
        } else {
            bottomActionInfoItemView.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_specifications)
        initActivity(true)

        //动作引导C
        ActionGuiderHelper.showGuiderClassCDialog(context!!)
    }
}
