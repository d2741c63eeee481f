/*
 * Binds the same rows as KechengActionAdapter and also fills a section-name header, so a flat list
 * of actions can mark where each section starts. The duration unit label is not set here, so that
 * text comes from the layout. Visibility and text are set on every path, so a reused row view
 * shows no stale times, distance or header.
 */
package com.gym.kecheng;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.util.ViewHolder;

import java.util.List;

/**
 * 分节的动作适配器
 *
 */
public class KechengActionRunningAdapter extends IBaseAdapter<KechengAction>{

	public KechengActionRunningAdapter(Context context, List<KechengAction> list) {
		super(context, list, R.layout.kecheng_action_adapter_view);
	}

	@Override
	public void getConvertView(View convertView, List<KechengAction> list, int position) {
		CustomFontTextView section_name_textView = ViewHolder.getView(convertView, R.id.section_name_textView);
		RelativeLayout bgRelativeLayout = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.bgLayout);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		CustomFontDigitTextView durationTextView = ViewHolder.getView(convertView, R.id.duration_textView);
		CustomFontDigitTextView duration_unit_textView = ViewHolder.getView(convertView, R.id.duration_unit_textView);
		CustomFontDigitTextView timesTextView = ViewHolder.getView(convertView, R.id.times_textView);
		CustomFontDigitTextView times_unint_textView = ViewHolder.getView(convertView, R.id.times_unint_textView);
		CustomFontTextView space_textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.space_textView);
		
		KechengAction kechengAction = list.get(position);
		String name = kechengAction.getName();
		int duration = kechengAction.getDuration();
		int times = kechengAction.getTimes();
		int hr_intensity = kechengAction.getHr_intensity();
		String sectionName = kechengAction.getSectionName();
		
		
		nameTextView.setText(name);
		durationTextView.setText(String.valueOf(duration));
		
		if(times == 0){
			// Distance is read only when times is 0, because a non-zero times always wins: times
			// 10 gives " / 10" with 次 whatever the distance.
			int distance = kechengAction.getDistance();
			if(distance > 0){
				timesTextView.setVisibility(View.VISIBLE);
				times_unint_textView.setVisibility(View.VISIBLE);
				// The unit is metres here; the times branch below sets it back to "次".
				times_unint_textView.setText("米");
				timesTextView.setText(" / " + String.valueOf(distance));
			}else{
				timesTextView.setVisibility(View.GONE);
				times_unint_textView.setVisibility(View.GONE);
			}
		}else{
			timesTextView.setVisibility(View.VISIBLE);
			times_unint_textView.setVisibility(View.VISIBLE);
			times_unint_textView.setText("次");
			timesTextView.setText(" / " + String.valueOf(times));
		}
		// TextUtils.isEmpty treats null and "" alike, so both hide the header. Setting a name only
		// on the first action of a section therefore gives one header per section.
		section_name_textView.setVisibility(TextUtils.isEmpty(sectionName)?View.GONE:View.VISIBLE);
		section_name_textView.setText(sectionName);
		// The last row, at position getCount()-1, drops the spacer, so a single-item list never
		// shows it.
		space_textView.setVisibility(position < getCount()-1?View.VISIBLE:View.GONE);
		// Starts at the lightest background, which intensities 0 and 1 keep; 2 to 5 pick
		// successive colors and anything else picks the last one.
		int bgResId = R.drawable.c46_small_corner_retangle_selector;
		if(0 == hr_intensity || 1 == hr_intensity){//淡心律
			bgResId = R.drawable.c46_small_corner_retangle_selector;
		}else if(2 == hr_intensity){//轻度脂肪燃烧
			bgResId = R.drawable.c47_small_corner_retangle_selector;
		}else if(3 == hr_intensity){//中等脂肪燃烧
			bgResId = R.drawable.c48_small_corner_retangle_selector;
		}else if(4 == hr_intensity){//有氧代谢
			bgResId = R.drawable.c49_small_corner_retangle_selector;
		}else if(5 == hr_intensity){//无氧耐力
			bgResId = R.drawable.c50_small_corner_retangle_selector;
		}else{//极限
			bgResId = R.drawable.c51_small_corner_retangle_selector;
		}
		bgRelativeLayout.setBackgroundResource(bgResId);
	}
}
