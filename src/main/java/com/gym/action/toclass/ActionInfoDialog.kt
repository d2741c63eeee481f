/*
 * Shows one action's name, point value, info text and large image in a dialog, and can show a
 * button that opens the level-change spec editing page. initViews sets the button's visibility and
 * label from ActionTempConfig.from, but each setActionInfo call then overrides the visibility: the
 * two-argument overload hides the button and the three-argument overload shows it. setActionInfo
 * writes straight to the layout's views, so it needs the views that onCreate inflates.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionStoreHelper
import com.gym.action.ActionTempConfig
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseUpglideDialog
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonUtil
import com.gym.util.IToast
import kotlinx.android.synthetic.main.action_info_dialog.*

class ActionInfoDialog(context: Context) : BaseUpglideDialog(context) {

    // The action passed on by the level-change button; only the three-argument setActionInfo sets
    // it.
    var actionInfo: ActionInfo? = null

    // The action being replaced; the button handler asserts it non-null, so it has to be set
    // whenever actionInfo is.
    var originalActionInfo: ActionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.action_info_dialog)
        init()
    }

    override fun initViews() {
        // The button appears only when the current source is one of the two level-change sources.
        decreaseAndIncreaseLayout.visibility=if(ActionTempConfig.from==ActionStoreFrom.InCreaseActionLevel.from||ActionTempConfig.from==ActionStoreFrom.DecreaseActionLevel.from) View.VISIBLE else View.GONE
        // The label uses the same source check, and any other source leaves it empty.
        decreaseAndIncreaseTextView.text=if(ActionTempConfig.from==ActionStoreFrom.InCreaseActionLevel.from) {
            "升阶为该动作"
        }else if(ActionTempConfig.from==ActionStoreFrom.DecreaseActionLevel.from){
            "退阶为该动作"
        }else ""
    }

    override fun initListeners() {
        closeImgView.setOnClickListener {
            dismiss()
        }
        decreaseAndIncreaseLayout.setOnClickListener {
            // Only actionInfo is checked here; on null a toast shows and the dialog stays open.
            if(null==actionInfo){
                IToast.show(context, "数据异常")
                return@setOnClickListener
            }
            // The dialog navigates first and then closes itself.
            ActionStoreHelper.toIncreaseOrDecreaseActionEditSpecificationPage(context,actionInfo!!,originalActionInfo!!)
            dismiss()
        }
    }

    fun setActionInfo(actionInfo: ActionInfo?,from:Int){
        setActionInfo(actionInfo,from,false)
    }


    // A null action returns at once and leaves the views as they were.
    private fun setActionInfo(actionInfo: ActionInfo?,from:Int,showBtn:Boolean){
        if(null==actionInfo) return
        val name=ActionInfo.getActionName(actionInfo)
        val singleActionAmount=actionInfo.action_point
        val info=ActionInfo.getInfo(actionInfo)
        val picUrl=ActionInfo.getActionImage(actionInfo)

        actionNameTextView.text=name
        pointTextView.text=singleActionAmount
        infoTextView.text=info

        // The info text is shown only when from is 0; for example, from = 1 hides it.
        infoTextView.visibility=if(from==0) View.VISIBLE else View.GONE

        // Loads the big-image variant of the URL, with a placeholder drawable while it loads.
        UniversalImageLoadTool.disPlay(CommonUtil.getBigImgUrl(picUrl),actionImgView,R.drawable.def_action_img_for_detail,4)


        // This replaces the visibility chosen in initViews.
        decreaseAndIncreaseLayout.visibility=if(showBtn) View.VISIBLE else View.GONE
    }




    fun setActionInfo(actionInfo: ActionInfo?,originalActionInfo: ActionInfo?,from:Int){
        // Both fields are stored before the null check, so a null actionInfo clears the stored
        // action but leaves the views untouched.
        this.actionInfo=actionInfo
        this.originalActionInfo=originalActionInfo
        if(null==actionInfo) return
        setActionInfo(actionInfo,from,true)

    }


}
