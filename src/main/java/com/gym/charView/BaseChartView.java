/*
 * Draws a filled line chart of ChartPoint positions over five guide lines, labels the first and
 * last dates, and marks one selected point with a cursor bitmap showing its value and date.
 * initViews fixes the height, floor line and today's date; each render measures the width, then
 * draws guides, the filled area, point rings, labels and cursor in that order. The selection
 * starts as the first point dated today and moves to whichever point a touch hits. One Paint is
 * shared by every step, so each step sets its own color, alpha, style and size.
 */
package com.gym.charView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.gym.R;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 基础图表控件
 */
public class BaseChartView extends ChartView {
	private Paint paint = new Paint();
	private ArrayList<ChartPoint> pointlist = new ArrayList<ChartPoint>();
	private int width = 0;
	private int height = 0;
	/**
	 * Y of the chart floor in pixels, 40 px above the bottom of the chart height; guide lines and
	 * the filled area start from it.
	 */
	private int baseY = 0; 
	private int lineColor = 0;
	private int cursorTextSize = 0;
	private String cDate = null;
	private boolean moneyUnit = false; 
	private String unitText = null;
	private ChartPoint chartPoint = null;
	private Bitmap cursorBitmap = null;

	public BaseChartView(Context context) {
		super(context);
		init();
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void initViews() {
		this.setBackgroundResource(R.color.c10);
		height = DeviceInfo.dip2px(context, 160);
		// On a screen where 160 dp is 320 px, baseY is 280.
		baseY = Math.abs(40 - height);
		lineColor = getResources().getColor(R.color.c27);
		cursorTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
		cDate = DateHelper.timestampFormat(System.currentTimeMillis(), "yyyy-MM-dd");
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	// 设置单位
	public void setMoneyUnit(boolean unit) {
		moneyUnit = unit;
	}

	// 设置单位文字
	public void setUnitText(String text) {
		unitText = text;
	}

	// 设置点位置列表
	public void setPointlist(ArrayList<ChartPoint> pointlist) {
		this.pointlist = pointlist;
		// Clearing the selection lets the next draw pick today's point in the new list again.
		chartPoint = null;
		refreshChart();
	}
	
	// 设置颜色
	public void setLineColor(int color){
		lineColor = color;
	}

	// 重绘
	protected void render(Canvas canvas) {
		startDrawing(canvas);
	}

	// 绘图
	private void startDrawing(Canvas canvas) {
		initBasic();
		drawLines(canvas);
		drawPoints(canvas);
	}

	// 初始化
	private void initBasic() {
		width = getMeasuredWidth();
		ILog.e("最大宽度: "+width);
	}

	// 画辅助线
	private void drawLines(Canvas canvas) {
		paint.setColor(context.getResources().getColor(R.color.c15));
		paint.setStrokeWidth(2);// 设置画笔宽度
		paint.setAlpha(120);
		// Splits the floor height into fifths; with baseY 280, h is 56 and lines fall at 280, 224,
		// 168, 112 and 56, each starting at x 100.
		float h =  (float)MathUtil.divide(baseY, 5.0);
		canvas.drawLine(100, baseY, width, baseY, paint);
		canvas.drawLine(100, baseY -h, width, baseY-h, paint);
		canvas.drawLine(100, baseY -h*2, width, baseY-h*2, paint);
		canvas.drawLine(100, baseY -h*3, width, baseY-h*3, paint);
		canvas.drawLine(100, baseY -h*4, width, baseY-h*4, paint);
	}

	// 图表点
	private void drawPoints(Canvas canvas) {
		if (pointlist.isEmpty())
			return;
		paint.setColor(lineColor);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAlpha(150);
		int number = pointlist.size();
		Path path = new Path();
		// The path starts on the floor at x 100, runs through every point and drops back to the
		// floor under the last one, so FILL_AND_STROKE shades the area below the line.
		path.moveTo(100, baseY);
		for(int i=0;i<number;i++){
			ChartPoint p = pointlist.get(i);
			 path.lineTo(p.point.x, p.point.y);
			 if(i== number-1){
				 path.lineTo(p.point.x, baseY);
			 }
		}
		 canvas.drawPath(path, paint);
		 
		paint.setAlpha(255);
		for (int i = 0; i < number; i++) {
			ChartPoint tempPoint = pointlist.get(i);
			String date = tempPoint.getDate();
			paint.setColor(lineColor);
			// A radius-10 circle in the line color under a radius-8 circle in the background color
			// leaves a 2 px ring.
			canvas.drawCircle(tempPoint.point.x, tempPoint.point.y, 10, paint);
			paint.setColor(getResources().getColor(R.color.c10));
			canvas.drawCircle(tempPoint.point.x, tempPoint.point.y, 8, paint);
			// 获取当前日期的点
			if(chartPoint==null&&(date.equals(cDate))){
				chartPoint = tempPoint;
			}
		}// end for
		drawText(canvas);
		drawPointIcon(canvas);
	}
	
	// 画文字
	private void drawText(Canvas canvas){
		paint.setStyle(Paint.Style.FILL);
		paint .setColor(getResources().getColor(R.color.c13));
		paint.setTextSize(DeviceInfo.dip2px(context, 9));
		
		ChartPoint startP = pointlist.get(0);
		ChartPoint endP = pointlist.get(pointlist.size()-1);
		// For a date in the yyyy-MM-dd form used for cDate, substring(5) drops the year and dash,
		// leaving month and day centered under the end point at the chart's bottom edge.
		canvas.drawText(startP.getDate().substring(5), startP.point.x, height, paint);
		canvas.drawText(endP.getDate().substring(5), endP.point.x, height, paint);
	}

	// 画突出点
	private void drawPointIcon(Canvas canvas) {
		if (chartPoint == null)
			return;
		// 设置图片
		if(cursorBitmap==null){
			if (lineColor == getResources().getColor(R.color.c1)) {
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.curor_follow_icon);
			} else if (lineColor == getResources().getColor(R.color.c27)) {
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor_sign_icon);
			} else if (lineColor == getResources().getColor(R.color.c29)) {
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor_register_icon);
			}else if (lineColor == getResources().getColor(R.color.c28)) {
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor_course_sales_icon);
			}else if (lineColor == getResources().getColor(R.color.c41)) {
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor_course_goods_sales_icon);
			}else{
				cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor_icon_member);
			}
		}
		int w = cursorBitmap.getWidth();
		int h = cursorBitmap.getHeight();
		// Centers the bitmap horizontally on the point with its bottom 20 px above it; the value
		// text sits half the bitmap height plus 15 px above the point, and the date 15 dp higher
		// still.
		float _x = chartPoint.point.x - w / 2;
		float _y = chartPoint.point.y - h - 20;
		// 描点
		canvas.drawBitmap(cursorBitmap, _x , _y, paint);
		// 画文字
		float tx = chartPoint.point.x;
		float ty = chartPoint.point.y - h / 2 - 15;
		// 画值
		paint.setColor(getResources().getColor(R.color.c25));
		paint.setTextSize(cursorTextSize);
		
		// Money charts show the amount with 元; otherwise the count uses unitText, or 人 when that
		// is empty.
		if(moneyUnit){
			canvas.drawText(CommonUtil.formatWanDigitText(chartPoint.getAmount())+"元", tx, ty, paint);
		}else{
			canvas.drawText(CommonUtil.formatWanDigitText(chartPoint.getCount())+(TextUtils.isEmpty(unitText)?"人":unitText), tx, ty, paint);
		}
		
		// 画日期
		paint.setColor(getResources().getColor(R.color.c8));
		int offsetY = DeviceInfo.dip2px(context, 15);
		canvas.drawText(chartPoint.getDate(), tx, ty - offsetY, paint);
	}

	/**
	 * 手势
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// The first point whose hit range contains the touch becomes selected; a miss keeps
			// the current selection, and the down event is consumed either way.
			for (int i = 0; i < pointlist.size(); i++) {
				ChartPoint tempPoint = pointlist.get(i);
				if (tempPoint.point.pointRange(x, y)) {
					chartPoint = tempPoint;
					invalidate();
					break;
				}
			}
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	
}
