/*
 * Custom layout holding action buttons for a class-detail screen. The second button opens
 * PlansActivity for the member set through setMemberId. Both constructors call the base init.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.plan.PlansActivity
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.class_detail_action_btn_view.view.*
import org.jetbrains.anko.startActivity

class ClassDetailActionBtnView: BaseKotlinRelativeLayout {
    /**
     * 0 means no member has been set.
     */
    private var memberId = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.class_detail_action_btn_view, this);
    }

    override fun initListener() {
        btn0TextView.setOnClickListener {
        }
        //行动计划
        btn1TextView.setOnClickListener {
            // The shared ActionTempConfig.memberId is overwritten only with a real id, so an unset
            // view leaves the earlier value. The intent extra is passed either way, possibly as 0.
            if (memberId != 0) {
                ActionTempConfig.memberId = memberId
            }
            context.startActivity<PlansActivity>("memberId" to memberId)
        }
    }

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }
}
