/*
 * Binds one body-test record to each list row so that the rows read as a vertical timeline. The
 * base adapter calls getConvertView with the row view, the list and the position. Each row loads
 * the record's image, with a default drawable as fallback, shows the date as yyyy-MM-dd and shows
 * the weight. The connector line above the first row and the one below the last row are hidden so
 * the timeline has open ends.
 */
package com.gym.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.bodytest.BodyTest;
import com.gym.third.UniversalImageLoadTool;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

//mine/身体指标
public class GymBodyTestAdapter extends IBaseAdapter<BodyTest>  {

	public GymBodyTestAdapter(Context mContext, ArrayList<BodyTest> dataList) {
		super(mContext, dataList, R.layout.gym_body_test_adapter_view);
	}

	@Override
	public void getConvertView(View parentView, List<BodyTest> dataList, int position) {
		final ImageView topLineImageView  = ViewHolder.getView(parentView,R.id.top_line_imageView);
		final ImageView bottomLineImageView = ViewHolder.getView(parentView,R.id.bottom_line_imageView);
		final ImageView iconImageView = ViewHolder.getView(parentView,R.id.icon_imageView);
		final CustomFontTextView dateTextView = ViewHolder.getView(parentView,R.id.date_textView);
		final CustomFontTextView weightTextView = ViewHolder.getView(parentView,R.id.weight_textView);
		
		BodyTest bodyTest = dataList.get(position);
		
		float fhlValue = bodyTest.getWeight();
		
		UniversalImageLoadTool.disPlay(bodyTest.getImage(), iconImageView, R.drawable.def_bodytest_item_icon);
		dateTextView.setText(DateHelper.timestampFormat(bodyTest.getDate(), "yyyy-MM-dd"));
		// A weight of exactly 0.0 is treated as not recorded and shown as 未知 instead of a zero
		// reading. Any other value goes through CommonUtil.formatValue with "Kg" appended.
		String weightStr = 0.0f==fhlValue?"未知":(CommonUtil.formatValue(fhlValue)+"Kg");
		weightTextView.setText(weightStr);
		
		// True only for the last position. With three records, positions 0 and 1 give false and
		// position 2 gives true. With a single record, both the top and bottom lines are hidden.
		boolean bottomFlag = position < getCount() - 1?false:true;
		
		topLineImageView.setVisibility((0==position)?View.INVISIBLE:View.VISIBLE);
		bottomLineImageView.setVisibility(bottomFlag?View.INVISIBLE:View.VISIBLE);
		
	}
}
