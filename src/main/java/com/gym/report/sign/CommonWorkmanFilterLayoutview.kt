/*
 * A filter bar holding the current staff filter (manager, group, seller and coach ids plus a
 * label) and offering three choices: all staff and the two most recently used filters. The two
 * recent filters are stored in a SharedPreferences file keyed by user id and host activity, so
 * each screen keeps its own history. setParams, reset and the dialog opened from
 * commonWorkmanLayout all end in readSharedPreferences, which reloads the history, records a new
 * label and selects the matching item; a tap on the list only copies a stored slot.
 */
package com.gym.report.sign

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import com.gym.workman.filter.WorkmanFilterForAllDialog
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import kotlinx.android.synthetic.main.common_workman_filter_layoutview.view.*

class CommonWorkmanFilterLayoutview: BaseRelativeLayout{
    // Current filter values; choosing item 0 sets every id to 0 and clears itemText.
    var manager_id=0
    var group_id=0
    var sell_id=0
    var coach_id=0
    var itemText=""

    private var item2Text=""
    private var item3Text=""

    // Slot 1, the most recent filter, shown as item 1 with label item2Text.
    private var manager_id_1=0
    private var group_id_1=0
    private var sell_id_1=0
    private var coach_id_1=0

    // Slot 2, the filter used before slot 1, shown as item 2 with label item3Text.
    private var manager_id_2=0
    private var group_id_2=0
    private var sell_id_2=0
    private var coach_id_2=0

    // Null until initViews runs, and readSharedPreferences dereferences it with !!, so it must not
    // be called earlier.
    private var sharedPreferences: SharedPreferences?=null
    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_workman_filter_layoutview, this)

        // The view's context must be an Activity or this cast throws; for example, uid 7 in
        // ReportActivity gives the file "7_Workman_ReportActivity".
        val sharedPreferencesFileName=PrefUtil.getUid().toString()+"_Workman_"+(context as Activity).localClassName
        sharedPreferences=context.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE)
        selectItemLayoutView.setItem1Text("全部工作人员")
    }
    // Sets the filter without touching the list; readSharedPreferences then stores the label if it
    // is new and selects the matching item.
    fun setParams(manager_id: Int, group_id: Int, sell_id: Int, coach_id: Int,text: String){
        this.manager_id=manager_id
        this.group_id=group_id
        this.sell_id=sell_id
        this.coach_id=coach_id
        this.itemText=text
        readSharedPreferences()
    }
    // Empty itemText selects item 0, and a label equal to slot 1 or slot 2 selects that slot
    // unchanged. Any other label shifts slot 1 into slot 2, drops the old slot 2, stores the new
    // filter in slot 1 and selects item 1. For example, history A,B plus new C becomes C,A.
    fun readSharedPreferences(){
        manager_id_1=sharedPreferences!!.getInt("manager_id_1",0)
        group_id_1=sharedPreferences!!.getInt("group_id_1",0)
        sell_id_1=sharedPreferences!!.getInt("sell_id_1",0)
        coach_id_1=sharedPreferences!!.getInt("coach_id_1",0)
        item2Text=sharedPreferences!!.getString("item2Text","")!!

        manager_id_2=sharedPreferences!!.getInt("manager_id_2",0)
        group_id_2=sharedPreferences!!.getInt("group_id_2",0)
        sell_id_2=sharedPreferences!!.getInt("sell_id_2",0)
        coach_id_2=sharedPreferences!!.getInt("coach_id_2",0)
        item3Text=sharedPreferences!!.getString("item3Text","")!!

        if (itemText.isEmpty()){
            selectItemLayoutView.setItemSelected(0)
        }else{
            if (itemText==item2Text){
                selectItemLayoutView.setItem2Text(item2Text)
                selectItemLayoutView.setItemSelected(1)
            }else if (itemText==item3Text){
                selectItemLayoutView.setItem3Text(item3Text)
                selectItemLayoutView.setItemSelected(2)
            }else{
                // new selection: the previous latest entry moves to the second slot
                manager_id_2=manager_id_1
                group_id_2=group_id_1
                sell_id_2=sell_id_1
                coach_id_2=coach_id_1
                item3Text=item2Text

                manager_id_1=manager_id
                group_id_1=group_id
                sell_id_1=sell_id
                coach_id_1=coach_id
                item2Text=itemText

                // Both slots go into one edit applied with commit, which writes synchronously
                // before the selection changes.
                sharedPreferences!!.edit().putInt("manager_id_1",manager_id_1).putInt("group_id_1",group_id_1)
                    .putInt("sell_id_1",sell_id_1).putInt("coach_id_1",coach_id_1).putString("item2Text",item2Text)
                    .putInt("manager_id_2",manager_id_2).putInt("group_id_2",group_id_2)
                    .putInt("sell_id_2",sell_id_2).putInt("coach_id_2",coach_id_2).putString("item3Text",item3Text).commit()
                selectItemLayoutView.setItemSelected(1)
            }
        }
        // Only non-empty labels are pushed, so an unused slot keeps whatever text the list view
        // already shows.
        if (item2Text.length>0){
            selectItemLayoutView.setItem2Text(item2Text)
        }
        if (item3Text.length>0){
            selectItemLayoutView.setItem3Text(item3Text)
        }
    }
    override fun initListener() {
        selectItemLayoutView.onSelectItemClickListener = object:SelectItemLayoutView.OnSelectItemClickListener{
            // A tap copies the chosen slot into the current filter without calling
            // readSharedPreferences, so the history order stays as it is.
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0->{
                        manager_id=0
                        group_id=0
                        sell_id=0
                        coach_id=0

                        itemText=""
                    }
                    1->{
                        manager_id = manager_id_1
                        group_id = group_id_1
                        sell_id = sell_id_1
                        coach_id = coach_id_1

                        itemText = item2Text
                    }
                    2->{
                        manager_id = manager_id_2
                        group_id = group_id_2
                        sell_id = sell_id_2
                        coach_id = coach_id_2

                        itemText = item3Text
                    }
                }
            }

        }
        commonWorkmanLayout.setOnClickListener(object: OnClickListener{
            override fun onClick(p0: View?) {
                // The dialog's result goes through readSharedPreferences, so a label not already
                // in history becomes slot 1 and item 1 is selected.
                WorkmanFilterForAllDialog(context).apply {
                    show()
                    onWorkmanFilterListener = object: OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter) {
                            manager_id = filter.manager_id
                            group_id = filter.group_id
                            sell_id = filter.sell_id
                            coach_id = filter.coach_id

                            itemText = filter.selectText

                            readSharedPreferences()
                        }
                    }
                }
            }
        })
    }
    // Returns to the all-staff choice and reselects item 0; the stored history is left intact.
    fun reset(){
        manager_id=0
        group_id=0
        sell_id=0
        coach_id=0
        itemText=""

        readSharedPreferences()
    }
}
