/*
 * Binds one membership card to each list row. The card type picks the icon and the unit of the
 * remaining balance: money for stored-value cards, visits for count cards, days for all others. A
 * validity line is built from the start and end timestamps, with 0 meaning that side is open. A
 * badge image is picked from the status code, and the display status can be adjusted first for
 * time cards whose days have run out.
 */
package com.gym.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

//mine/我的会员卡
public class GymMemberCarAdapter extends IBaseAdapter<GymMemberCard>  {

	public GymMemberCarAdapter(Context mContext, ArrayList<GymMemberCard> dataList) {
		super(mContext, dataList, R.layout.gym_member_card_adapter_view);
	}

	@Override
	public void getConvertView(View parentView, List<GymMemberCard> dataList, int position) {
		final ImageView typeIconImageView  = ViewHolder.getView(parentView,R.id.type_icon_imageView);
		final CustomFontTextView cardNameTextView = ViewHolder.getView(parentView,R.id.card_name_textView);
		final CustomFontTextView limitTextView = ViewHolder.getView(parentView,R.id.limit_textView);
		final CustomFontTextView countTextView = ViewHolder.getView(parentView,R.id.count_textView);
		final ImageView statusImageView = ViewHolder.getView(parentView,R.id.status_imageView);
		
		
		GymMemberCard card = dataList.get(position);
		
		int ct_id = card.getCt_id();
		int cardType = card.getCard_type();
		
		long startTime = card.getStart_time();
		long endTime = card.getEnd_time();
		
		int amount = card.getAmount();
		int times = card.getTimes();
		int days = card.getDays();
		
		int status = card.getStatus();
		
		String validityPeriod = "";
		// Four cases. Both 0 shows 不限. Only start 0 shows "-" followed by the end date. Only end 0
		// shows the start date followed by " - ". Otherwise both dates appear joined by " ~ ".
		if(0L==startTime && 0L==endTime){
			validityPeriod = "有效期: 不限";
		}else if(0==startTime){
			String endTimeStr = DateHelper.timestampFormat(endTime, "yyyy-MM-dd");
			validityPeriod = "有效期: -"+endTimeStr;
		}else if(0==endTime){
			String startTimeStr = DateHelper.timestampFormat(startTime, "yyyy-MM-dd");
			validityPeriod = "有效期: "+startTimeStr+" - ";
		}else{
			String startTimeStr = DateHelper.timestampFormat(startTime, "yyyy-MM-dd");
			String endTimeStr = DateHelper.timestampFormat(endTime, "yyyy-MM-dd");
			validityPeriod = "有效期: "+startTimeStr+" ~ "+endTimeStr;
		}
		
		if(cardType == MemberCardType.CHUZHI_CARD.getType()){
			cardNameTextView.setText(card.getName()+"   ("+card.getCard_id()+")");
			typeIconImageView.setImageResource(R.drawable.chuzhi_card_type_bg_icon);
			limitTextView.setText(validityPeriod);
			// Negative balances are shown as 0 rather than a minus amount. The count card below
			// does the same with times.
			countTextView.setText("剩余："+(amount<0?0:amount)+"元");
			
		}else if(cardType == MemberCardType.CIKA.getType()){
			cardNameTextView.setText(card.getName()+"   ("+card.getCard_id()+")");
			typeIconImageView.setImageResource(R.drawable.cika_card_type_bg_icon);
			limitTextView.setText(validityPeriod);
			countTextView.setText("剩余："+(times<0?0:times)+"次");
			
		}else{
			cardNameTextView.setText(card.getName()+"   ("+card.getCard_id()+")");
			typeIconImageView.setImageResource(R.drawable.nianka_card_type_bg_icon);
			// For status 0 the remaining days come from card.getQiXianDays() instead of the days
			// field. For other statuses, a negative days value is shown as 0 days and the local
			// status is set to 2, so the badge below shows the expired icon. The card object
			// itself is not modified.
			if(0 == status){
				countTextView.setText("剩余："+card.getQiXianDays()+"天");
			}else{
				if(days<0){
					countTextView.setText("剩余：0天");
					status = 2;
				}else{
					countTextView.setText("剩余："+days+"天");
				}
			}
			limitTextView.setText(validityPeriod);
		}
		// Code 1 is the normal state and hides the badge. Codes 5, 6 and 7 share one drawable, and
		// any code outside 0 to 7 hides the badge in the final branch.
		statusImageView.setVisibility(1==status?View.GONE:View.VISIBLE);
		if(0==status){
			statusImageView.setImageResource(R.drawable.wei_jihuo_icon);
		}else if(1==status){
			// 正常状态不显示状态图标
		}else if(2==status){
			statusImageView.setImageResource(R.drawable.guo_qi_icon);
		}else if(3==status){
			statusImageView.setImageResource(R.drawable.card_status_yitingka);
		}else if(4==status){
			statusImageView.setImageResource(R.drawable.card_status_qingjiazhong);
		}else if(5==status){
			statusImageView.setImageResource(R.drawable.card_status_yifeiqi);
		}else if(6==status){
			statusImageView.setImageResource(R.drawable.card_status_yifeiqi);
		}else if(7==status){
			statusImageView.setImageResource(R.drawable.card_status_yifeiqi);
		}else {
			statusImageView.setVisibility(View.GONE);
		}
	}
}
