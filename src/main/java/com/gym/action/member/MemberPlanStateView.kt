/*
 * Shows one status label for a member plan by turning integer codes into a text, a colour resource
 * and visibility on approvalStatusTextView from the member_plan_state_view layout. The layout must
 * be inflated by initViews before any setter touches the label. Three setters share that one
 * label: setState decodes a plan status and, only for status 4, an approval status;
 * setStateForCoachMgrPage does the same but asks CareerUtils.isCoachMgrLogin for approval states 3
 * and 4; setApprovalState decodes the approval status alone. Each call overwrites what the
 * previous call wrote, and codes with no matching branch leave the label unchanged.
 */
package com.gym.action.member

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.util.CareerUtils
import kotlinx.android.synthetic.main.member_plan_state_view.view.*

class MemberPlanStateView: BaseKotlinRelativeLayout  {

    // Used when the view is built in code, so there is no attribute set to pass on; it then calls
    // init just as the XML constructor does.
    constructor(context: Context?): super(context){
        init()
    }

    // Used when the view is declared in layout XML; attrs is non-null here, so code that has no
    // attribute set must use the one-argument constructor.
    constructor(context: Context?, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        // Passing this as the root attaches the layout's children to this RelativeLayout itself.
        // The synthetic accessors look up approvalStatusTextView among these children, so any
        // setter called before this runs finds no view.
        inflate(context, R.layout.member_plan_state_view, this)
    }

    // Picks the label from status first, and only status 4 reads approval_status. Example:
    // setState(4, 3) gives 审核中 in c107, while setState(2, 3) gives 禁用 and ignores the 3. Any other
    // status, or status 4 with an approval_status outside 0 to 4, changes nothing, so a reused
    // view keeps its earlier label.
    fun setState(status: Int, approval_status: Int){
        when(status){
            6->{//未知
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="未知状态"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            3->{//已删除
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已删除"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            2->{//禁用
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="禁用"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            1->{
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已通过"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            // approval_status 0 and 1 both show 已通过. Only 4 switches to colour c106; the other
            // four branches keep c107.
            4->{//显示取决于审核状态
                when(approval_status){
                    0->{//审核通过
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="已通过"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    1->{
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="已通过"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    2->{//未提交
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="未提交"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    3->{//待审核
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="审核中"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    4->{//审核不通过
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="未通过"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c106))
                    }
                }
            }
            // Draft is the only plan status drawn in c108 by this setter.
            5->{//草稿
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="草稿"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c108))
            }
        }
    }

    // Same mapping as setState except approval states 3 and 4 under status 4, where the text
    // depends on the current login. Example: (4, 3) reads 待审核 for a coach-manager login and 审核中
    // for anyone else, while (4, 2) reads 未提交 either way.
    fun setStateForCoachMgrPage(status: Int, approval_status: Int){
        when(status){
            6->{//未知
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="未知状态"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            3->{//已删除
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已删除"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            2->{//禁用
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="禁用"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            1->{
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已通过"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            4->{//显示取决于审核状态
                when(approval_status){
                    0->{//审核通过
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="已通过"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    1->{
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="已通过"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    2->{//未提交
                        approvalStatusTextView.visibility=View.VISIBLE
                        approvalStatusTextView.text="未提交"
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    3->{//待审核
                        approvalStatusTextView.visibility=View.VISIBLE
                        // The login check is made on every call rather than stored in the view, so
                        // the label follows whoever is logged in when the view is bound.
                        if(CareerUtils.isCoachMgrLogin()){
                            approvalStatusTextView.text="待审核"
                        }else {
                            approvalStatusTextView.text = "审核中"
                        }
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                    }
                    4->{//审核不通过
                        approvalStatusTextView.visibility=View.VISIBLE
                        // A coach-manager login sees 已拒绝; any other login sees 未通过.
                        if(CareerUtils.isCoachMgrLogin()){
                            approvalStatusTextView.text="已拒绝"
                            approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                        }else {
                            approvalStatusTextView.text = "未通过"
                            approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c106))
                        }
                        approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c106))
                    }
                }
            }
            5->{//草稿
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="草稿"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c108))
            }
        }
    }

    // Decodes approval_status on its own, with no plan status, using the same login-dependent
    // texts as setStateForCoachMgrPage for 3 and 4. Values outside 0 to 4 leave the label
    // untouched.
    fun setApprovalState(approval_status: Int){
        when(approval_status){
            0->{//审核通过
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已通过"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            1->{
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="已通过"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            2->{//未提交
                approvalStatusTextView.visibility=View.VISIBLE
                approvalStatusTextView.text="未提交"
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
            }
            3->{//待审核
                approvalStatusTextView.visibility=View.VISIBLE
                if(CareerUtils.isCoachMgrLogin()){
                    approvalStatusTextView.text="待审核"
                }else {
                    approvalStatusTextView.text = "审核中"
                }
                // Unlike the two status-based setters, a pending approval is drawn in c108 here.
                // The same code 3 therefore gets a different colour depending on which setter is
                // called.
                approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c108))
            }
            4->{//审核不通过
                approvalStatusTextView.visibility=View.VISIBLE
                // Here the colour also follows the login: c107 with 已拒绝 for a coach-manager login,
                // c106 with 未通过 otherwise.
                if(CareerUtils.isCoachMgrLogin()){
                    approvalStatusTextView.text="已拒绝"
                    approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c107))
                }else {
                    approvalStatusTextView.text = "未通过"
                    approvalStatusTextView.setTextColor(ContextCompat.getColor(context,R.color.c106))
                }
            }
        }

    }
}
