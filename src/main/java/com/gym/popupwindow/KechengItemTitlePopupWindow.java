/*
 * Full-screen, focusable dropdown that shows course labels in a
 * KechengItemTitlePopupWindowLayoutView. The constructor passes the labels and the title click
 * listener to the content view, makes it this window's content and links it back so it can close
 * the window. show() opens or closes the popup below an anchor, passing selectedIndex to
 * setSelectedItem before the popup appears.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gym.init.GkKechengLabel;

import java.util.ArrayList;

public class KechengItemTitlePopupWindow extends PopupWindow {
	private KechengItemTitlePopupWindowLayoutView contentView = null;

	public KechengItemTitlePopupWindow(Context context, ArrayList<GkKechengLabel> labels, 
			KechengItemTitlePopupWindowLayoutView.OnTitleItemClickListener onTitleItemClickListener) {
		super();
		contentView = new KechengItemTitlePopupWindowLayoutView(context);
		contentView.addNavs(labels);
		contentView.setOnTitleItemClickListener(onTitleItemClickListener);
		
		setContentView(contentView);
		contentView.setPopupWindow(this);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		update();
	}
	
	public void show(View anchorAsView, int selectedIndex) {
		// Calling show() while the popup is visible only closes it, and selectedIndex is ignored.
		if (isShowing()) {
			dismiss();
		} else {
			contentView.setSelectedItem(selectedIndex);
			showAsDropDown(anchorAsView);
		}
	}
}
