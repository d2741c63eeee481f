/*
 * Lets the user filter by receptionist, offering 全部前台 plus the two most recently chosen
 * receptionists as quick picks. The recent pair is kept in a SharedPreferences file named from the
 * current user id and the hosting activity's class name, so each screen keeps its own history. An
 * id passed to setParams or chosen in CommonReceptionistSelectDialog goes through
 * readSharedPreferences, which matches it against the saved pair, moves a new id to the front and
 * relabels the items from Workman's name mapping. Tapping a quick pick copies its id into sell_id.
 */
package com.gym.report.sale.goods

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.followup.Workman
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.listener.OnSalesmanSelectedListener
import com.gym.util.PrefUtil

//通用选区前台筛选器
class CommonReceptionistFilterLayoutView : BaseRelativeLayout {

    /**
     * 0 means all receptionists; any other value is a Workman uid.
     */
    var sell_id: Int = 0
    /**
     * Most recent and second most recent picks, loaded from and saved to sharedPreferences; 0
     * marks an empty slot.
     */
    private var sell_id1 = 0
    private var sell_id2 = 0

    var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.common_receptionist_filter_layout_view, this)
        var key = PrefUtil.getUid().toString() + "_"
        // This cast throws ClassCastException if the view is built with a context that is not an
        // Activity.
        key += (context as Activity).localClassName
        // readSharedPreferences and the item listener dereference this with !!, so they rely on
        // initViews having run.
        sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItem1Text("全部前台")
    }

    fun setParams(sell_id: Int) {
        this.sell_id = sell_id
        readSharedPreferences()
    }

    internal fun readSharedPreferences() {
        //得到最近选择的2个前台的id
        sell_id1 = sharedPreferences!!.getInt("sell_id1", 0)
        sell_id2 = sharedPreferences!!.getInt("sell_id2", 0)
        // Trace with a saved pair of (7, 9): sell_id 9 selects item 2 and changes nothing, while
        // sell_id 12 turns the pair into (12, 7), drops 9, selects item 1 and saves the new pair.
        if (sell_id == 0) {
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItemSelected(0)
        } else if (sell_id == sell_id1) {
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItemSelected(1)
        } else if (sell_id == sell_id2) {
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItemSelected(2)
        } else {
            sell_id2 = sell_id1
            sell_id1 = sell_id
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItemSelected(1)
            sharedPreferences!!.edit().putInt("sell_id1", sell_id1).commit()
            sharedPreferences!!.edit().putInt("sell_id2", sell_id2).commit()
        }
        //更新UI
        val nameArray = Workman.getQianTaiNameMapping()
        // An empty slot keeps its current label; names are looked up by uid in
        // Workman.getQianTaiNameMapping.
        if (sell_id1 != 0)
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItem2Text(nameArray.get(sell_id1))
        if (sell_id2 != 0)
            findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItem3Text(nameArray.get(sell_id2))
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.commonReceptionistLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //弹出选人框,并监听选中结果
                val dialog = CommonReceptionistSelectDialog(context)
                dialog.show()
                dialog.onSalesmanSelectListener = object : OnSalesmanSelectedListener {
                    override fun onSelected(workman: Workman) {
                        // Sends the dialog's choice through readSharedPreferences so it joins the
                        // recent pair and gets selected.
                        sell_id = workman.uid
                        readSharedPreferences()
                    }
                }
            }
        })
        findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(position: Int, text: String) {
                // Positions map to 0, sell_id1 and sell_id2; if the second slot is empty, picking
                // it yields 0, the same as all receptionists. Other positions leave sell_id
                // unchanged.
                when (position) {
                    0 -> {
                        sell_id = 0
                    }
                    1 -> {
                        sell_id = sell_id1
                    }
                    2 -> {
                        sell_id = sell_id2
                    }
                }
                // Also stores the position and id under their own keys; nothing in this class
                // reads these two keys back.
                sharedPreferences!!.edit().putInt("sell_id_position", position).putInt("sell_id", sell_id).commit()
            }
        }
    }

    fun reset() {
        // Clears only the current choice; the recent pair in preferences is kept.
        sell_id = 0
        findViewById<SelectItemLayoutView>(R.id.receptionistLayoutView).setItemSelected(0)
    }

}
