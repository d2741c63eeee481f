/*
 * Full-screen, focusable dropdown that offers four follow-up choices and shows a check mark on the
 * selected one. The constructor builds the content view, links it back to this window so it can
 * close itself, fills in the item labels and passes on the click listener. show() then opens or
 * closes the popup below an anchor.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gym.listener.OnGymItemClickListener;

public class HuiyuanGenjinPopupWindow extends PopupWindow {
	private HuiyuanGenjinPopupWindowLayoutView contentView = null;

	public HuiyuanGenjinPopupWindow(Context context,
			String[] staticDataString, OnGymItemClickListener onItemClickListener) {
		super();
		contentView = new HuiyuanGenjinPopupWindowLayoutView(context);
		setContentView(contentView);
		contentView.setPopupWindow(this);
		// staticDataString needs at least four entries, because setItemsText reads indexes 0 to 3.
		contentView.setItemsText(staticDataString);
		contentView.setOnGymItemClickListener(onItemClickListener);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		update();
	}
	
	public void show(View anchorAsView, int selectedIndex) {
		// Calling show() while the popup is visible closes it and ignores selectedIndex. Otherwise
		// the check mark is moved before the popup appears.
		if (isShowing()) {
			dismiss();
		} else {
			contentView.onItemClickChg(selectedIndex);
			showAsDropDown(anchorAsView);
		}
	}

}
