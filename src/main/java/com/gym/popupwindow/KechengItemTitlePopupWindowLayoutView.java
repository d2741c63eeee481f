/*
 * Builds the content of a popup that lists course labels as tappable text views, wrapping them
 * into rows by measuring each label against the screen width. A caller fills the list with addNavs
 * and then calls setSelectedItem, which rebuilds the rows and draws the chosen index in a
 * different colour; addNavs alone does not redraw. Tapping a label dismisses the owning popup and
 * passes the label's index to the registered listener. Tapping the title, the empty area or, on
 * one device model, the spacer only dismisses.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.init.GkKechengLabel;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class KechengItemTitlePopupWindowLayoutView extends BasePopupWindowLayoutView {

	/**
	 * The view's own list, filled from the caller's list by addNavs; positions in it are the
	 * indexes reported on click.
	 */
	private ArrayList<GkKechengLabel> navs = new ArrayList<GkKechengLabel>();
	private LinearLayout linear1Layout = null;
	/**
	 * Index drawn in the highlight colour; it is not checked against the list size, so an
	 * out-of-range value simply highlights no label.
	 */
	private int selectedItem = 0;
	
	private OnTitleItemClickListener onTitleItemClickListener = null;
	
	public KechengItemTitlePopupWindowLayoutView(Context context){
		super(context);
		init();
	}
	
	@Override
	protected void initViews() {
		
		LayoutInflater.from(this.context).inflate(R.layout.kecheng_item_title_popupwindow_layoutview, this);
		final CustomFontTextView space = (CustomFontTextView) this.findViewById(com.smartfuns.gym.R.id.space_textView);
		// only on the VTR-AL00 model the spacer is shown and dismisses the popup
		String deviceModel = DeviceInfo.getModel();
		if(!TextUtils.isEmpty(deviceModel) && deviceModel.equalsIgnoreCase("VTR-AL00")){
			space.setVisibility(VISIBLE);
			space.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		
		findViewById(R.id.title_textView).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		findViewById(com.smartfuns.gym.R.id.empty_click_imageView).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Container that receives one horizontal row layout per wrapped line in addNavToView.
		this.linear1Layout = (LinearLayout) this.findViewById(R.id.lin1Layout);
	}

	public void addNavs(ArrayList<GkKechengLabel> navs){
		// Clearing first makes repeated calls replace the labels rather than append to them.
		this.navs.clear();
		this.navs.addAll(navs);
	}
	
	public void setSelectedItem(int selectedItem){
		this.selectedItem = selectedItem;
		this.addNavToView();
	}
	
	private void addNavToView(){
		
		int navLen = this.navs.size();
		if(navLen == 0){
			return;
		}
		
		int fontColor = this.context.getResources().getColor(R.color.c1);
		int fontColorOther = this.context.getResources().getColor(R.color.c13);
		
		int height = DeviceInfo.dip2px(this.context, 40);
		int leftPadding = DeviceInfo.dip2px(this.context, 15);
		int rightPadding = DeviceInfo.dip2px(this.context, 15);
		
		int screenWidth = DeviceInfo.getScreenWith(this.context);
		float screenWidthF = screenWidth;
		
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		LinearLayout linear2Layout = new LinearLayout(this.context);
		linear2Layout.setLayoutParams(lParams);
		
		// Removing the old rows keeps repeated setSelectedItem calls from stacking duplicate
		// labels.
		this.linear1Layout.removeAllViews();
		this.linear1Layout.addView(linear2Layout);
		
		//计算文本宽度，是否为换行做准备
		float leftWidth = screenWidthF;
		
		for(int i=0; i<navLen; i++){
			
			String text = this.navs.get(i).getName();
			CustomFontTextView tView = new CustomFontTextView(this.context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
			tView.setLayoutParams(layoutParams);
			tView.setText(text);
			
			tView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			
			tView.setPadding(leftPadding, 0, rightPadding, 0);
			
			tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.s6));
			
			tView.setTextColor(selectedItem == i ? fontColor : fontColorOther);
			
			// measure(0, 0) passes unspecified size specs, so getMeasuredWidth gives the width the
			// text plus its 15 dp side paddings wants, before the view is attached.
			tView.measure(0, 0);
			float labelWidth = tView.getMeasuredWidth();
			
			// A label wider than the whole screen still gets a fresh row and drives leftWidth
			// negative, so the next label also starts a new row.
			if(leftWidth < labelWidth) {
				linear2Layout = new LinearLayout(this.context);
				linear2Layout.setLayoutParams(lParams);
				this.linear1Layout.addView(linear2Layout);
				leftWidth = screenWidth;
			}
			leftWidth = leftWidth - labelWidth;
			
			linear2Layout.addView(tView);
			// Each listener stores its own loop index, which is the value reported when that label
			// is tapped.
			tView.setOnClickListener(new ItemClickListener(i));
		}
	}
	
	private class ItemClickListener implements OnClickListener{
		private int item = 0;
		public ItemClickListener(int item){
			this.item = item;
		}
		/**
		 * Dismisses first, then reports the index; with no listener set, a tap only closes the
		 * popup.
		 */
		public void onClick(View v) {
			popupWindow.dismiss();
			if(null == onTitleItemClickListener){
				return;
			}
			onTitleItemClickListener.onItemClick(this.item);
		}
	}
	
	public void setOnTitleItemClickListener(OnTitleItemClickListener onTitleItemClickListener){
		this.onTitleItemClickListener = onTitleItemClickListener;
	}
	
	public interface OnTitleItemClickListener{
		public void onItemClick(int item);
	}
	
}
