/*
 * Binds each action of a plan to a row showing its image, a numbered name, its key point text and
 * extra info. Each row also has an arrow that expands or collapses the key point text. The arrow
 * is shown only when that text needs more than one line, which is checked after layout.
 */
package com.gym.action.plan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonUtil
import com.gym.util.CommonViewUtils
import com.gym.util.ViewHolder

class CommonPlanDetailAdapter(context: Context,list: List<ActionInfo>):IBaseAdapter<ActionInfo>(context,list,R.layout.common_plan_detail_adapter) {


    override fun getConvertView(convertView: View, list: List<ActionInfo>, position: Int) {
        val actionImgView = ViewHolder.getView(convertView, R.id.actionImgView) as ImageView
        val nameTextView = ViewHolder.getView(convertView, R.id.nameTextView) as CustomFontTextView
        val desTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.desTextView)
        val infoTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.infoTextView)
        val arrowImgView = ViewHolder.getView(convertView, R.id.arrowImgView) as ImageView


        val action =  list[position]
        val imgPath = ActionInfo.getActionImage(action)
        val name = ActionInfo.getActionName(action)
        val des = action.action_point
        val info = ActionInfo.getInfo(action)

        // Numbering is one-based: the row at position 0 reads 1、 followed by the action name.
        nameTextView.text = (position+1).toString() + "、" + name
        desTextView.text = des
        infoTextView.text = info

        // The image path is passed through comfirmHttpUrl before loading, and the rectangle
        // placeholder drawable is shown while it loads.
        UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(imgPath), actionImgView, R.drawable.def_loading_rectangle_image)

        // Posting defers the check until the text view has been laid out, since its line count is
        // not known before measuring.
        desTextView.post{
            // 描述超过一行时显示展开箭头
            if(CommonViewUtils.isNeedMultiLines(desTextView, 1)){
                arrowImgView.visibility = View.VISIBLE
            }else{
                arrowImgView.visibility = View.GONE
            }
        }

        // 点击箭头在单行与多行之间切换
        arrowImgView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Handler(Looper.getMainLooper()).post {
                    val maxLines = desTextView.maxLines
                    // Toggle trace: from maxLines 1, the text becomes multi-line with up to 50
                    // lines and an up arrow. From 50, it returns to one line with a down arrow.
                    // The maximum is set after isSingleLine so the explicit line count is the one
                    // that remains.
                    desTextView.isSingleLine = 1 != maxLines
                    desTextView.setMaxLines(if (1 == maxLines) 50 else 1)
                    arrowImgView.setImageResource(if (1 == maxLines) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
                }
            }
        })
    }

}
