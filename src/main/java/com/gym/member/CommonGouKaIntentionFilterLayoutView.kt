/*
 * Offers a six-item single choice and keeps the chosen code in intention. setParams maps a code to
 * an item position for display, and the item click listener maps positions back to codes, with -1
 * standing for the first item. initViews also opens a private SharedPreferences named after the
 * user id and the hosting activity's class name.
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

class CommonGouKaIntentionFilterLayoutView : BaseRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_gouka_intention_filter_layout_view, this)

        // The cast fails unless the view is built with an Activity context; the resulting name has
        // the form uid_ClassName.
        val mTag = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(mTag, Activity.MODE_PRIVATE)

        // This item order fixes the positions both mappings rely on: 0 all, 1 high, 2 medium, 3
        // low, 4 none, 5 unknown.
        findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemsText("全部", "高", "中", "低", "无", "未知")
    }

    var sharedPreferences: SharedPreferences? = null

    /**
     * -1 selects the first item; the other codes run from 0 to 4.
     */
    var intention: Int = -1
    fun setParams(intention: Int) {
        this.intention = intention
        readSharedPreferences()
    }

    // Maps an intention value to its item position
    private fun readSharedPreferences() {
        // A code outside -1 to 4 matches no branch and leaves the current selection unchanged.
        when (intention) {
            3 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(1)
            }
            2 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(2)
            }
            1 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(3)
            }
            4 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(4)
            }
            0 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(5)
            }
            -1 -> {
                findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(0)
            }
        }
    }

    override fun initListener() {
        findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).onSelectItemClickListener = (object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(position: Int, item: String) {
                // Inverse of readSharedPreferences: position 1 gives 3, 3 gives 1, 5 gives 0 and 0
                // gives -1, while 2 and 4 keep their number. The click only updates intention.
                when (position) {
                    1 -> {
                        intention = 3
                    }
                    2 -> {
                        intention = 2
                    }
                    3 -> {
                        intention = 1
                    }
                    4 -> {
                        intention = 4
                    }
                    0 -> {
                        intention = -1
                    }
                    5 -> {
                        intention = 0
                    }
                }
            }
        })
    }

    /**
     * Returns to -1 with the first item selected, the same state readSharedPreferences shows for
     * -1.
     */
    fun reset() {
        intention = -1
        findViewById<SelectItemLayoutView>(R.id.commonItemLayoutView).setItemSelected(0)
    }
}
