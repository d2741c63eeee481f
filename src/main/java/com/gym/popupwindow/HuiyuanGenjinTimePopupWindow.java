/*
 * Full-screen, focusable dropdown for choosing a follow-up time range: one of three preset ranges
 * or a custom span of days. The constructor builds the content view, links it back to this window
 * so it can close itself and passes on the selection listener. show() opens or closes the popup
 * below an anchor.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class HuiyuanGenjinTimePopupWindow extends PopupWindow {
	private HuiyuanGenjinTimePopupWindowLayoutView contentView = null;

	public HuiyuanGenjinTimePopupWindow(Context context,
			HuiyuanGenjinTimePopupWindowLayoutView.OnHuiyuanGenjinTimeSelectListener onHuiyuanGenjinTimeSelectListener) {
		super();
		contentView = new HuiyuanGenjinTimePopupWindowLayoutView(context);
		setContentView(contentView);
		contentView.setPopupWindow(this);
		contentView.setOnHuiyuanGenjinTimeSelectListener(onHuiyuanGenjinTimeSelectListener);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		update();
	}
	
	public void show(View anchorAsView, int selectedIndex) {
		// If the popup is already showing, the call only closes it. Otherwise selectedIndex 0 to 2
		// marks a preset, and 3 opens the custom-days panel, before the popup is shown.
		if (isShowing()) {
			dismiss();
		} else {
			contentView.onItemClickChg(selectedIndex);
			showAsDropDown(anchorAsView);
		}
	}

}
