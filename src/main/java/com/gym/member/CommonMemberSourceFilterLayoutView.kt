/*
 * Keeps the member-source filter value and shows it as three choices: "全部" plus the two most
 * recently used sources. The two recent sources are stored in SharedPreferences under the keys
 * "source1" and "source2", kept apart per user id and per Activity class. A source picked in
 * CommonSourceSelectDialog, or passed to setParams, goes through readSharedPreferences. There it
 * becomes the first recent entry, and the old first entry moves to second. Tapping one of the
 * three items only updates source, and reset sets it back to "全部".
 */
package com.gym.member

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.common_member_source_fitler_layout_view.view.*

/**
 *  会员来源布局的封装
 */
class CommonMemberSourceFilterLayoutView : BaseRelativeLayout {

    //会员来源
    var source = "全部"
    // The newest (source1) and older (source2) stored recent sources, reloaded from preferences on
    // each readSharedPreferences call.
    private var source1 = ""
    private var source2 = ""

    //保存常用来源
    private var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_member_source_fitler_layout_view, this)
        // The preferences name joins the user id with the Activity class name, so each user and
        // screen keeps its own pair; the context must be an Activity or the cast throws.
        val shareName = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(shareName, Context.MODE_PRIVATE)
        commonSourceLayoutView.setItem1Text("全部")

        setDef()
    }

    /**
     * 设置默认的来源
     */
    private fun setDef() {
        // The defaults are seeded only when both keys are empty; if just one is set, nothing is
        // written.
        val s1 = sharedPreferences!!.getString("source1", "")
        val s2 = sharedPreferences!!.getString("source2", "")
        //都为空值的话，设置可选来源
        if ((s1 == null || s1.isEmpty()) && (s2 == null || s2.isEmpty())) {
            commonSourceLayoutView.setItem2Text("自动上门")
            commonSourceLayoutView.setItem3Text("带访")
            sharedPreferences?.edit()?.putString("source1", "自动上门")?.putString("source2", "带访")?.commit()
        }
    }


    fun setParams(source:String){
        this.source = source
        readSharedPreferences()
    }

    internal fun readSharedPreferences() {
            source1 = sharedPreferences!!.getString("source1","")
            source2 = sharedPreferences!!.getString("source2","")
            // An empty source or "全部" selects item 0 and leaves the stored pair untouched.
            if(source.isNotEmpty() && source != "全部") {
                if(source == source1)
                    commonSourceLayoutView.setItemSelected(1)
                else if(source == source2)
                    commonSourceLayoutView.setItemSelected(2)
                else {
                    // Most-recent-first update: with stored "自动上门"/"带访" and source "活动", the pair
                    // becomes "活动"/"自动上门", so "带访" is dropped and item 1 is selected.
                    source2 = source1
                    source1 = source
                    commonSourceLayoutView.setItemSelected(1)
                    sharedPreferences!!.edit().putString("source1",source1).putString("source2",source2).commit()
                }
            }
            else
                commonSourceLayoutView.setItemSelected(0)
            // Empty slots keep whatever text the items already show.
            if(source1.length >0)
                commonSourceLayoutView.setItem2Text(source1)
            if(source2.length>0)
                commonSourceLayoutView.setItem3Text(source2)
    }


    override  fun initListener() {
        // The dialog's choice goes through readSharedPreferences, so it is also recorded as a
        // recent source.
        commonSourceLayout.setOnClickListener {
            val dialog = CommonSourceSelectDialog(context)
            dialog.show()
            dialog.onCommonSourceSelectListener = object : OnCommonSourceSelectListener {
                override fun onSelect(`object`: String) {
                    source = `object`
                    readSharedPreferences()
                }
            }
        }

        commonSourceLayoutView.onSelectItemClickListener = (object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // A tapped item only changes source; the stored pair is not reordered.
                source = text
            }

        })
    }

    // The stored recent sources stay as they are; only the selection returns to "全部".
    fun reset(){
        this.source = "全部"
        commonSourceLayoutView.setItemSelected(0)
    }
}
