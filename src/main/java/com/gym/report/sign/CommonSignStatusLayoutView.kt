/*
 * Holds a sign-status filter as an index, shown as the selected item of a four-item selector.
 * setParams and reset write the index into the selector, and tapping an item writes that item's
 * index back into status.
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

class CommonSignStatusLayoutView : BaseRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var sharedPreferences: SharedPreferences? = null

    //0是不限；1是签到；2是签出；3是撤销；
    var status = 0

    override fun initViews() {
        View.inflate(context, R.layout.common_sign_status_layout_view, this)
        // The preference file is named per uid and per activity class, and the cast throws if the
        // context is not an Activity.
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, 0)
        findViewById<SelectItemLayoutView>(R.id.statusItemLayoutView).setItemsText("不限", "签到", "签出", "撤销")
    }

    fun setParams(status: Int) {
        this.status = status
        readSharedPreferences()
    }

    fun readSharedPreferences() {
        findViewById<SelectItemLayoutView>(R.id.statusItemLayoutView).setItemSelected(status)
    }

    override fun initListener() {
        findViewById<SelectItemLayoutView>(R.id.statusItemLayoutView).onSelectItemClickListener = 
            object : SelectItemLayoutView.OnSelectItemClickListener {
                override fun onItemClick(item: Int, text: String) {
                    // The tapped position is stored as the status code itself, so the item order
                    // set in initViews must stay in line with the status codes.
                    status = item
                }
            }
    }

    /**
     * This brings the filter back to item 0, the unrestricted status.
     */
    fun reset() {
        status = 0
        findViewById<SelectItemLayoutView>(R.id.statusItemLayoutView).setItemSelected(0)
    }
}
