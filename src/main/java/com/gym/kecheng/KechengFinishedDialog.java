/*
 * Shows a full-screen dialog when a lesson is finished, reporting the lesson number and the
 * training minutes. initViews binds the text views only after onCreate sets the layout, so
 * setKechengInfo must be called after show(), or its views are still null. The back key is
 * ignored, and the confirm button closes both the dialog and the host Activity.
 */
package com.gym.kecheng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.dialog.BaseDialog;

/**
 * 有证课程完成提示框
 *
 */
public class KechengFinishedDialog extends BaseDialog{
	private CustomFontTextView numSectionTextView = null;//第几节课程
	private CustomFontDigitTextView durationTextView = null;//多少分钟
	private CustomFontTextView durationUnitTextView = null;//分钟
	
	public KechengFinishedDialog(Context context) {
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kecheng_finished_dialog_view);
		init();
	}

	@Override
	protected void initViews() {
		numSectionTextView = (CustomFontTextView) findViewById(R.id.num_section_textView);
		durationTextView = (CustomFontDigitTextView) findViewById(R.id.duration_textView);
		durationUnitTextView = (CustomFontTextView) findViewById(R.id.duration_unit_textView);
		findViewById(com.smartfuns.gym.R.id.sure_btn_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is cast to Activity, so the dialog must be built with an Activity
				// context, or this cast throws.
				dismiss();
				((Activity) context).finish();
			}
		});
	}
	
	/**
	 * 设置课程信息
	 * @param num	第几节课
	 * @param durationSec	训练时长，单位秒
	 */
	public void setKechengInfo(int num,int durationSec){
		numSectionTextView.setText("第"+num+"课时的训练");
		
		// Integer division drops the leftover seconds: 125 s shows 2 and 59 s shows 0.
		int m = durationSec/60;
		durationTextView.setText(String.valueOf(m));
	}
	
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 取得屏幕的象素大小
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// These sizes are applied after super.show(), once the window exists, and stretch it to
		// the full screen in pixels.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		window.setAttributes(lp);
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}
}
