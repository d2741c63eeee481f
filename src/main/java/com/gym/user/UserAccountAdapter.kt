/*
 * Binds each UserAccount to a row that shows an avatar, the name with an optional brand, the
 * career with its ID, and a check mark for the selected account. Taps on the row and on its remove
 * button go to onUserAccountAdapterClickListener. The row's swipe layout is passed along with
 * remove taps. When no listener is set, taps do nothing.
 */
package com.gym.user

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.CareerUtils
import com.gym.util.ViewHolder

class UserAccountAdapter : IBaseAdapter<UserAccount> {
    var onUserAccountAdapterClickListener:OnUserAccountAdapterClickListener? = null
    constructor( context: Context, list: MutableList<UserAccount>): super(
        context,
        list,
        R.layout.user_account_adapter
    )

    override fun getConvertView(convertView: View?, list: MutableList<UserAccount>, position: Int) {
        val swipeMenuLayoutA:SwipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA)
        val dataLayout:LinearLayout = ViewHolder.getView(convertView, R.id.dataLayout)
        val commonCircleUserImgView:CommonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView:CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView)
        val infoTextView:CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.infoTextView)
        val selectedImageView:ImageView = ViewHolder.getView(convertView, R.id.selectedImageView)
        val removeBtnTextView:CustomFontTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView)

        val item = list[position]
        val uid = item.uid
        val name = item.name
        val sex = item.sex
        val image = item.image
        val career = item.career
        val selected = item.selected
        val brandName = item.brandName
        commonCircleUserImgView.setUserInfo(image, sex)

        // A null or empty brand shows the name alone; otherwise name "Ann" with brand "Core" shows
        // as "Ann  (Core)".
        if( brandName.isNullOrEmpty() ) {
            nameTextView.text = name
        }else{
            nameTextView.text = name + "  (" + brandName + ")"
        }
        // Only a selected value of 0 hides the check mark, and any other value shows it.
        selectedImageView.visibility = if( selected == 0) View.INVISIBLE else View.VISIBLE
        // The career name is followed by the uid, so uid 1001 ends as "  (ID  1001)".
        infoTextView.text = CareerUtils.getCareerName(career) +
                "  " + "(ID  "+uid+")"
        // Listeners are set again on each bind, so a reused row reports the position and item it
        // was last bound to.
        dataLayout.setOnClickListener( object:View.OnClickListener{
            override fun onClick(v: View?) {
                onUserAccountAdapterClickListener?.onItemClick(position, item)
            }
        })
        removeBtnTextView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The row's SwipeMenuLayoutA is passed so the receiver can act on that row's swipe
                // menu.
                onUserAccountAdapterClickListener?.onRemove(swipeMenuLayoutA, position, item)
            }
        })
    }
}
