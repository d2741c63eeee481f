/*
 * Binds each Workman in a sticky-header list to a row showing avatar, name and a fixed position
 * label picked by career, plus a header whose label is likewise picked by career. Row taps go to
 * the optional onUnGroupDialogAdapterClickListener. The owner can set that listener after
 * construction, because it is read only when a tap happens.
 */
package com.gym.workman.mgr

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.ViewHolder

class UnGroupDialogAdapter(context: Context, list: List<Workman>) :
    IBaseStickyListAdapter<Workman>(context, list, R.layout.team_member_dialog_adapter_view, R.layout.ungroup_sales_dialog_header_view) {
    /**
     * Null means row taps do nothing; UnGroupSalesDialog assigns it after filling the data.
     */
    var onUnGroupDialogAdapterClickListener: OnUnGroupDialogAdapterClickListener?=null
    override fun getConvertView(convertView: View?, list: MutableList<Workman>, position: Int) {
        var commonCircleUserImgView=ViewHolder.getView(convertView,com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        var nameTextView=ViewHolder.getView(convertView,com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        var infoTextView=ViewHolder.getView(convertView,com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView
        var lineLmageView=ViewHolder.getView(convertView, R.id.lineLmageView) as ImageView
        var workman=list.get(position)
        var image=workman.image
        var sex=workman.sex
        var name=workman.name
        var career=workman.career
        commonCircleUserImgView.setUserInfo(image,sex)
        nameTextView.text=name
        // The career is compared with five Career constants in turn; a value matching none of them
        // leaves infoTextView with whatever text it already held.
        if (career==Career.SALES.career){
            infoTextView.text="职位: 会籍"
        }else if (career==Career.SALES_MGR.career){
            infoTextView.text="职位: 会籍主管"
        }else if (career==Career.SALES_LEADER.career){
            infoTextView.text="职位: 会籍组长"
        }else if (career==Career.COACH.career){
            infoTextView.text="职位: 教练"
        }else if (career==Career.COACH_MGR.career){
            infoTextView.text="职位: 教练主管"
        }
        // The divider line is hidden for the last item
        var sign=false
        // count is the adapter's item count, so with 4 items positions 0 to 2 give false and
        // position 3 gives true.
        if(position<count-1){
            sign=false
        }else{
            sign=true
        }
        if(sign){
            lineLmageView.visibility=View.GONE
        }else{
            lineLmageView.visibility=View.VISIBLE
        }
        if (convertView != null) {
            // The click lambda captures the workman bound here and checks the listener field again
            // at tap time, so a listener set later still receives taps.
            convertView.setOnClickListener {
                if (onUnGroupDialogAdapterClickListener!=null){
                    (onUnGroupDialogAdapterClickListener as OnUnGroupDialogAdapterClickListener).onMemberClick(workman)
                }
            }
        }
    }

    /**
     * The header label comes from the career of the item at the given position. It uses the same
     * five cases as the rows, without the position prefix, and any other career leaves the text
     * unchanged.
     */
    override fun getHeaderConvertView(convertView: View?, list: MutableList<Workman>, position: Int) {
        var headerNameTextView=ViewHolder.getView(convertView,R.id.headerNameTextView) as CustomFontTextView
        var workman=list.get(position)
        var career=workman.career
        if (career==Career.SALES.career){
            headerNameTextView.text="会籍"
        }else if (career==Career.SALES_MGR.career){
            headerNameTextView.text="会籍主管"
        }else if (career==Career.SALES_LEADER.career){
            headerNameTextView.text="会籍组长"
        }else if (career==Career.COACH.career){
            headerNameTextView.text="教练"
        }else if (career==Career.COACH_MGR.career){
            headerNameTextView.text="教练主管"
        }
    }
}
