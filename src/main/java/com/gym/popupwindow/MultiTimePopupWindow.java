/*
 * Wraps MultiTimePopupWindowLayoutView in a full-width, focusable popup that drops below an anchor
 * view. The content view gets this window so it can close it, and the time-range listener is
 * handed through. show toggles: while showing it only dismisses, otherwise it applies rangeType to
 * the content and opens.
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

public class MultiTimePopupWindow extends PopupWindow {
	
	private MultiTimePopupWindowLayoutView contentView = null;
	
	public MultiTimePopupWindow(Context context, MultiTimePopupWindowLayoutView.OnTimeRangePopupWindowListener onTimeRangePopupWindowListener){
		
		super();
		
		this.contentView = new MultiTimePopupWindowLayoutView(context);
		this.setContentView(this.contentView);
		
		this.contentView.setPopupWindow(this);
		this.contentView.setOnTimeRangePopupWindowListener(onTimeRangePopupWindowListener);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// on API 24 and above the height is set explicitly
		if(Build.VERSION.SDK_INT >= 24){
			// Screen height less the status bar and a 98 dp margin.
			int height = DeviceInfo.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context) -  DeviceInfo.dip2px(context, 98);
			this.setHeight(height);
		}else{
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);	
		}
		
		// Unlike the date popup, this window is also marked outside-touchable.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.update();
	}
	
	public void show(View anchor, int rangeType){
		if(this.isShowing()){this.dismiss();}
		else{
			this.contentView.setRangeType(rangeType);
			this.showAsDropDown(anchor);
		}
	}
}
