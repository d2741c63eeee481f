/*
 * Base view for charts: a RelativeLayout subclass whose drawing goes to an overridable render
 * hook, with a fallback size when the parent does not fix one. Every constructor may switch the
 * view to a software layer. onDraw logs and swallows any exception thrown by render, so a failing
 * chart draws nothing instead of crashing.
 */
package com.gym.charView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.gym.base.BaseRelativeLayout;
import com.gym.util.ILog;

public class ChartView extends BaseRelativeLayout {
	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableHardwareAccelerated();
	}
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableHardwareAccelerated();
	}
	public ChartView(Context context) {
		super(context);
		disableHardwareAccelerated();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size from super is replaced by setMeasuredDimension below, which uses 100px as the
		// preferred size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mWidth=measureWidth(widthMeasureSpec);
		int mHeight=measureHeight(heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}
	@Override
	protected void onDraw(Canvas canvas) {
	   try {
		render(canvas);
	} catch (Exception e) {
		ILog.e("-----------onDraw-exception-------------------"+e.getLocalizedMessage());
	}
	}
	/**
	 * Empty hook where subclasses draw. refreshChart reaches it only by invalidating the view.
	 */
	protected void render(Canvas canvas) {
		
	}
	
	public void refreshChart(){
		invalidate();
	}

	private int measureWidth(int pWidth) {
		int result=0;
		int widthMode=MeasureSpec.getMode(pWidth);//处理后的类型
		int widthSize=MeasureSpec.getSize(pWidth);//处理后的数值
		
		switch(widthMode){
		case MeasureSpec.EXACTLY:
			result=widthSize;
			break;
		case MeasureSpec.AT_MOST:
			// Under AT_MOST the view asks for 100px, or less if the parent allows less;
			// UNSPECIFIED gives exactly 100px.
			result=Math.min(100, widthSize);
			break;
		case MeasureSpec.UNSPECIFIED:
			result=100;
			break;
		}
		return result;
	}
  private int measureHeight(int pHeight) {
		
		int result=0;
		int heightMode=MeasureSpec.getMode(pHeight);
		int heightSize=MeasureSpec.getSize(pHeight);
		switch(heightMode){
		case MeasureSpec.EXACTLY:
			result=heightSize;
			break;
		case MeasureSpec.AT_MOST:
			result=Math.min(100, heightSize);
			break;
		case MeasureSpec.UNSPECIFIED:
			result=100;
			break;
		}
		return result;
	}
  protected void disableHardwareAccelerated(){
	  // Switches to a software layer only when the API level supports layer types and the view
	  // reports it is not hardware accelerated.
	  if(SysinfoHelper.getInstance().supportHardwareAccelerated()
			  &&!isHardwareAccelerated()){
		  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	  }
  }
}
