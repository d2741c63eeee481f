/*
 * Binds each KechengAction in the list to a row of kecheng_action_adapter_view. A row shows the
 * name, the duration in seconds, an optional times or distance figure, a spacer and a background
 * colored by heart-rate intensity. getConvertView sets both visibility and text on every branch,
 * so a row view bound again for another position shows no stale values.
 */
package com.gym.kecheng;

import android.content.Context;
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
public class KechengActionAdapter extends IBaseAdapter<KechengAction>{

	public KechengActionAdapter(Context context, List<KechengAction> list) {
		super(context, list, R.layout.kecheng_action_adapter_view);
	}

	@Override
	public void getConvertView(View convertView, List<KechengAction> list, int position) {
		RelativeLayout bgRelativeLayout = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.bgLayout);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		CustomFontDigitTextView durationTextView = ViewHolder.getView(convertView, R.id.duration_textView);
		CustomFontDigitTextView duration_unit_textView = ViewHolder.getView(convertView, R.id.duration_unit_textView);
		CustomFontDigitTextView timesTextView = ViewHolder.getView(convertView, R.id.times_textView);
		CustomFontDigitTextView times_unint_textView = ViewHolder.getView(convertView, R.id.times_unint_textView);
		CustomFontTextView space_textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.space_textView);

		// The unit label is set to seconds on every bind, matching getDuration, which turns an
		// unset duration into 5.
		duration_unit_textView.setText("秒");
		
		KechengAction kechengAction = list.get(position);
		String name = kechengAction.getName();
		int duration = kechengAction.getDuration();
		int times = kechengAction.getTimes();
		int hr_intensity = kechengAction.getHr_intensity();
		int distance = kechengAction.getDistance();
		
		nameTextView.setText(name);
		durationTextView.setText(String.valueOf(duration));
		
		// Times takes priority: with times 3 the row reads " / 3" plus 次. Only with times 0 and
		// distance 200 does it read " / 200" plus 米, and with both 0 the pair is hidden.
		if(times == 0){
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
		// The spacer shows under every row except the last, so with 4 items positions 0 to 2 show
		// it and position 3 hides it.
		space_textView.setVisibility(position < getCount()-1?View.VISIBLE:View.GONE);
		// Every branch below overwrites this start value; an intensity of 7 or -1 lands in the
		// final else.
		int bgResId = R.drawable.c46_small_corner_retangle_selector;//淡心律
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
