/*
 * Binds course rows with two layouts chosen by point. Zero shows the lesson count and hides the
 * sequence number; any other value shows the duration in minutes and a 1-based position. setPoint
 * should be called before rows are bound, since getConvertView reads it for every row.
 */
package com.gym.kecheng;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseSubscribe.RatingBarLayoutView;
import com.gym.third.UniversalImageLoadTool;
import com.gym.util.ViewHolder;

import java.util.List;

/**
 * 课程列表视图适配器
 *
 */
public class GkKechengSubItemAdapter extends IBaseAdapter<KechengItem> {
	
	/** 0点: 公开课程; !0点: 私有课程 */
	private int point = 0;
	
	public GkKechengSubItemAdapter(Context context,
			List<KechengItem> list) {
		super(context, list, R.layout.gk_kecheng_subitem_adapter_view);
	}
	
	@Override
	public void getConvertView(View contentView, List<KechengItem> list,
			int postion) {
		ImageView gouImageView = (ImageView) ViewHolder.getView(contentView, R.id.gou_imageView);
		ImageView iconImageView = (ImageView) ViewHolder.getView(contentView, R.id.icon_imageView);
		CustomFontTextView numSectionTextView = (CustomFontTextView) ViewHolder.getView(contentView, R.id.num_section_textView);
		CustomFontTextView titleTextView = (CustomFontTextView) ViewHolder.getView(contentView, R.id.title_textView);
		CustomFontTextView durationTextView = (CustomFontTextView) ViewHolder.getView(contentView, R.id.duration_textView);
		RatingBarLayoutView ratingLayoutView = (RatingBarLayoutView) ViewHolder.getView(contentView, R.id.rating_layoutView);
		ratingLayoutView.setPfTextViewVisibility(View.GONE);
		ratingLayoutView.setBgLayoutBackgroundColor(context.getResources().getColor(R.color.transparent));
		
		gouImageView.setVisibility(View.GONE);
		// The check mark is hidden on every row; the number badge appears only in the non-zero
		// mode.
		numSectionTextView.setVisibility(0 == point ? View.GONE : View.VISIBLE);
		
		KechengItem item = list.get(postion);
		
		String image = item.getImage();
		String title = item.getName();
		int duration = item.getLesson_count();
		int star = item.getDifficulty();
		int durationSeconds = item.getDuration();
		
		UniversalImageLoadTool.disPlay(image, iconImageView, R.drawable.def_loading_rectangle_image, 12);
		titleTextView.setText(title);
		if (0 == point) {
			durationTextView.setText(duration + "课时");
		}
		else {
			// Integer division drops partial minutes, so 150 seconds shows as 2分钟 and anything
			// under 60 as 0分钟.
			durationTextView.setText(durationSeconds / 60 + "分钟");
			numSectionTextView.setText(String.valueOf(postion + 1));
		}
		ratingLayoutView.setStar(star);
	}
	
	public void setPoint(int point) {
		this.point = point;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
}
