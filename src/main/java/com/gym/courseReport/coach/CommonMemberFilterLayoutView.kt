/*
 * Member filter row with three choices (all members, the last selection and the one before it),
 * plus a picker dialog for new ones. The two recent selections persist in SharedPreferences named
 * by user id and hosting activity class, so each user and page keeps its own history. setParams
 * and dialog picks store the current ids; readSharedPreferences then loads the history, highlights
 * the matching item and shifts a new selection in. initViews must run before setParams, because it
 * creates the preferences that readSharedPreferences dereferences with !!.
 */
package com.gym.courseReport.coach

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.common_member_filter_layout_view.view.*

class CommonMemberFilterLayoutView : BaseRelativeLayout {
    // Current selection read by the host screen: comma-separated member ids and their names, where
    // null or empty means all members.
    var member_ids: String? = null
    var member_names: String? = null
    // Slot 1 is the latest distinct selection and slot 2 the one before it; each mirrors a
    // SharedPreferences key of the same name.
    private var member_ids1: String? = null
    private var member_nams1: String? = null
    private var member_ids2: String? = null
    private var member_nams2: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.common_member_filter_layout_view, this)
        //系统maps读取的key, 每个用户和每个页面都不相同
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        // The key above casts the context to Activity, so this view needs an Activity context or
        // it throws.
        sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        commonMemberLayoutView.setItem1Text("全部会员")
    }

    private var sharedPreferences: SharedPreferences? = null

    /**
     * 读取上一次
     */
    fun setParams(member_ids: String?, member_names: String?) {
        this.member_ids = member_ids
        this.member_names = member_names
        readSharedPreferences()
    }
    internal fun readSharedPreferences() {
        //读取上一次
        member_ids1 = sharedPreferences!!.getString("member_ids1", "")
        member_nams1 = sharedPreferences!!.getString("member_nams1", "")
        member_ids2 = sharedPreferences!!.getString("member_ids2", "")
        member_nams2 = sharedPreferences!!.getString("member_nams2", "")
        //先判断是否包含
        if (member_ids.isNullOrEmpty()) {
            commonMemberLayoutView.setItemSelected(0)
        } else {
            // A match against either slot only highlights that slot, and the history order is
            // kept.
            if (idEquals(member_ids, member_ids1)) {
                commonMemberLayoutView.setItemSelected(1)
            } else {
                if (idEquals(member_ids, member_ids2)) {
                    commonMemberLayoutView.setItemSelected(2)
                } else {
                    // A new selection becomes slot 1, slot 1 moves to slot 2 and the old slot 2 is
                    // dropped, so history A, B plus a pick of C gives C, A; each key gets its own
                    // synchronous commit.
                    member_ids2 = member_ids1
                    member_ids1 = member_ids
                    member_nams2 = member_nams1
                    member_nams1 = member_names
                    commonMemberLayoutView.setItemSelected(1)
                    sharedPreferences!!.edit().putString("member_ids1", member_ids1).commit()//上一次
                    sharedPreferences!!.edit().putString("member_nams1", member_nams1).commit()//上一次
                    sharedPreferences!!.edit().putString("member_ids2", member_ids2).commit()//上上次
                    sharedPreferences!!.edit().putString("member_nams2", member_nams2).commit()//上上次
                }
            }
        }
        // Labels change only for non-empty slots, so an empty slot keeps its current text.
        if (member_ids1 != null && member_ids1.isNullOrEmpty() == false) {
            commonMemberLayoutView.setItem2Text(member_nams1)
        }
        if (member_ids2 != null && member_ids2.isNullOrEmpty() == false) {
            commonMemberLayoutView.setItem3Text(member_nams2)
        }
    }

    override fun initListener() {
        // The dialog's result goes through readSharedPreferences, so a pick made there is also
        // recorded in the history.
        commonMemberLayout.setOnClickListener {
            val dialog = SijiaoMemberSelectDialog(context)
            dialog.show()
            dialog.setMemberIds(member_ids)
            dialog.onMembersSelectLister = object : OnMembersSelectLister {
                override fun onSelect(memberIds: String?, memberNames: String?) {
                    member_ids = memberIds
                    member_names = memberNames
                    readSharedPreferences()
                }
            }
        }
        commonMemberLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // Choosing an item only copies that slot into the current selection, without
                // touching the history; item 0 uses empty strings while reset uses null, and both
                // count as all members.
                when (item) {
                    0 -> {
                        member_ids = ""
                        member_names = ""
                    }
                    1 -> {
                        member_ids = member_ids1
                        member_names = member_nams1
                    }
                    2 -> {
                        member_ids = member_ids2
                        member_names = member_nams2
                    }
                }
            }
        }
    }

    // Two id lists count as equal when they have the same length and every comma-separated id of
    // the first is one of the ids of the second. For example, "1,2" and "2,1" match, whatever
    // the order.
    private fun idEquals(ids1: String?, ids2: String?): Boolean {
        // This is a case-sensitive match; two nulls also match, while a single null fails the
        // length check and gives false.
        if (ids1.equals(ids2, false) == true) {
            return true
        } else {
            // Repeated ids are not counted, so "1,1" and "1,2" also match, while "12,3" and "1,23"
            // do not because 12 is missing.
            if (ids1?.length == ids2?.length) {
                var sum = 0
                ids1?.split(",")?.forEach {
                    if (ids2?.split(",")?.contains(it) == false) {
                        sum++//有差异
                    }
                }
                return sum == 0
            }
        }
        return false
    }

    // The stored history is left untouched.
    fun reset() {
        member_ids = null
        member_names = null
        commonMemberLayoutView.setItemSelected(0)
    }
}
