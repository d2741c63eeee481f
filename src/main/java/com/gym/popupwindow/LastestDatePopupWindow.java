/*
 * Wraps LastestDatePopupWindowLayoutView in a full-width, focusable popup shown below an anchor
 * view. The constructor hands this window to the content view so its taps can dismiss it, and
 * passes the date listener through. show toggles: a call while showing dismisses instead of
 * redisplaying, and the preset date type is applied only when opening.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gym.util.StatusBarUtil;
import com.utils.lib.ss.info.DeviceInfo;

public class LastestDatePopupWindow extends PopupWindow {
	
	private LastestDatePopupWindowLayoutView contentView = null;
	
	public LastestDatePopupWindow(Context context, LastestDatePopupWindowLayoutView.OnDatePopupWindowClickListener onDatePopupWindowClickListener){
		
		super();
		
		this.contentView = new LastestDatePopupWindowLayoutView(context);
		this.setContentView(this.contentView);		
		
		this.contentView.setPopupWindow(this);
		this.contentView.setOnDatePopupWindowClickListener(onDatePopupWindowClickListener);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// on API 24 and above the height is set explicitly
		if(Build.VERSION.SDK_INT >= 24){
			// Screen height minus the status bar and 98 dp; e.g. a 1920 px screen with a 60 px
			// status bar and 98 dp at density 3 (294 px) gives 1566 px.
			int height = DeviceInfo.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context) -  DeviceInfo.dip2px(context, 98);
			this.setHeight(height);
		}else{
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);	
		}
		
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.update();
	}
	
	public void show(View anchor, int selectedDateType){
		if(this.isShowing()){this.dismiss();}
		else{
			this.contentView.setDateType(selectedDateType);
			this.showAsDropDown(anchor);
		}
	}

}
