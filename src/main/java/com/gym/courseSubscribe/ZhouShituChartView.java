/*
 * Draws a week grid of seven day columns and twenty-four hour rows, then places course blocks and
 * leave blocks by their timestamps in seconds. initBasicValues sizes the grid once from the screen
 * width. render then draws, in order, the grid lines, the highlighted weekday, a current-time
 * line, the course rectangles and last the leave rectangles, so later layers paint over earlier
 * ones. The setters replace the stored lists and call refreshChart, and the single dataPaint is
 * recoloured for every block.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.gym.R;
import com.gym.charView.ChartView;
import com.gym.qingjia.QingJia;
import com.gym.util.ILog;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:滑动周视图控件
 */
public class ZhouShituChartView extends ChartView {
	private Paint linePaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint dataPaint = new Paint(), dayPaint = new Paint(),
			namePaint = new Paint();
	/**
	 * Weekday column (1 to 7) filled with dayPaint; initBasicValues sets it to today and
	 * setAllKeChengList replaces it.
	 */
	private int dayOfWeek = 1;

	private ArrayList<AllKeChengBean> list = new ArrayList<AllKeChengBean>();

	/**
	 * Screen width, the width of one day column (also the height of one hour row), and the total
	 * grid height, all in pixels.
	 */
	private int width = 0, s_width = 0, height = 0;
	/**
	 * Pixels per second of the day; seconds since midnight multiplied by this give a y offset.
	 */
	private float seconds_height = 0;

	/**
	 * Left margin in pixels kept for the hour labels; day columns start here.
	 */
	private int startX = 0;

	private boolean showMemberName = false;
	private List<QingJia> qingJiaList = new ArrayList<QingJia>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public ZhouShituChartView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 */
	public ZhouShituChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called from both constructors; the base init runs first, then the paints and grid sizes are
	 * set.
	 */
	@Override
	protected void init() {
		super.init();
		initBasicValues();
	}

	/**
	 * 初始化图形资料
	 */
	private void initBasicValues() {
		{
			linePaint.setColor(context.getResources().getColor(R.color.c15));
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(1);
		}

		{
			textPaint.setColor(context.getResources().getColor(R.color.c12));
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(1);
			float textSize = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 15, this.getResources()
							.getDisplayMetrics());
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setLinearText(true);
		}

		{
			dataPaint.setColor(context.getResources().getColor(R.color.c45));
			dataPaint.setAlpha(78);
			dataPaint.setStyle(Paint.Style.FILL);
			dataPaint.setAntiAlias(true);
		}

		{
			dayPaint.setColor(context.getResources().getColor(R.color.c11));
			dayPaint.setAlpha(255);
			dayPaint.setStyle(Paint.Style.FILL);
			dayPaint.setAntiAlias(true);
		}

		{
			namePaint.setColor(context.getResources().getColor(R.color.white));
			namePaint.setStyle(Paint.Style.FILL);
			namePaint.setAntiAlias(true);
			namePaint.setStrokeWidth(1);
			float textSize = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 8, this.getResources()
							.getDisplayMetrics());
			namePaint.setTextSize(textSize);
			namePaint.setTextAlign(Paint.Align.CENTER);
			namePaint.setLinearText(true);
		}

		width = DeviceInfo.getScreenWith(context);

		startX = DeviceInfo.dip2px(context, 46);
		// Integer division: a 1080 px screen with a 138 px margin gives (1080 - 138 - 6) / 7 = 133
		// px per column, and the next line gives 24 * 133 + 23 = 3215 px.
		s_width = (width - startX - 6) / 7;
		height = 24 * s_width + 23;

		// Spreads the full height over the 86400 seconds of a day: 3215 / 86400 ≈ 0.0372 px per
		// second, so 09:00 (32400 s) lands near y = 1206, a little below the hour line at 9 * 133
		// = 1197 because of the extra 23 px.
		seconds_height = MathUtil.divideF(height, 86400, 15);
		dayOfWeek = DateHelper.getDayOfWeek();
	}

	/**
	 * Returns the grid height fixed once in initBasicValues; it does not change with the data.
	 */
	public int getChartViewHeight() {
		return height;
	}

	/**
	 * Order matters: grid and highlight first, course blocks over them, leave blocks on top.
	 */
	@Override
	protected void render(Canvas canvas) {
		drawHVLines(canvas);
		drawData(canvas);

		drawDataQingJia(canvas);

	}

	/**
	 * 绘制横竖直线
	 * 
	 * @param canvas
	 *            Canvas
	 */
	private void drawHVLines(Canvas canvas) {
		linePaint.setColor(context.getResources().getColor(R.color.c15));

		int startX = DeviceInfo.dip2px(context, 46);

		for (int i = 0; i < 23; i++) {
			int y = s_width + s_width * i;
			canvas.drawLine(startX, y, width, y + 1, linePaint);

			// The label is centred at x = 64 because textPaint aligns to the centre, and it sits
			// 14 px below its line.
			canvas.drawText((i + 1) + ":00", 64, y + 14, textPaint);
		}

		// 竖线
		canvas.drawLine(startX, 0, startX + 1, height, linePaint);
		// Column i spans from startX + (i - 1) * s_width to startX + i * s_width.
		for (int i = 1; i < 8; i++) {
			float lineX = startX + i * s_width;
			canvas.drawLine(lineX, 0, lineX + 1, height, linePaint);

			// dayPaint is opaque and drawn after the hour lines, so it covers them inside the
			// highlighted column.
			if (i == dayOfWeek) {
				float left = startX + 1 + (i - 1) * s_width;
				canvas.drawRect(left, 0, lineX, height, dayPaint);
			}
		}

		// 当前时间一条线
		long time = System.currentTimeMillis() / 1000;
		long todayZeroTime = DateHelper.getDayStartTimestamp(time);
		// Time is in seconds; seconds since today's midnight times seconds_height give the y of
		// the current-time line, drawn in colour c1.
		long toady_time = time - todayZeroTime;
		linePaint.setColor(context.getResources().getColor(R.color.c1));
		float toady_y = toady_time * seconds_height;
		canvas.drawLine(startX, toady_y, width, toady_y + 1, linePaint);
	}

	/**
	 * 绘制数据
	 * 
	 * @param canvas
	 *            Canvas
	 */
	private void drawData(Canvas canvas) {
		if (list.size() == 0) {
			return;
		}

		for (AllKeChengBean bean : list) {
			// Course type picks the colour: 1 uses c60, 2 uses c59, and any other value uses c58.
			int type = bean.getKeChengType();
			if (1 == type) {
				dataPaint.setColor(context.getResources().getColor(R.color.c60));
			} else if (2 == type) {
				dataPaint.setColor(context.getResources().getColor(R.color.c59));
			} else {
				dataPaint.setColor(context.getResources().getColor(R.color.c58));
			}
			// setColor replaces the alpha with the colour's own, so the 78/255 translucency has to
			// be set again after each recolour.
			dataPaint.setAlpha(78);

			// 起始时间
			long start_time = bean.getStart_time();
			// 结束时间
			long end_time = bean.getEnd_time();

			// 获取当天的0点的时间戳
			long todayZeroTime = DateHelper.getDayStartTimestamp(start_time);
			// 1--7
			int day = DateHelper.getDayOfWeek(start_time);

			// Example: a day-3 course from 09:00 to 10:30 gives left = 138 + 2 * 133 = 404, top ≈
			// 1206 and bottom = 37800 * 0.0372 ≈ 1407.
			float left = startX + (day - 1) * s_width;
			float top = (start_time - todayZeroTime) * seconds_height;
			// Ends half a pixel short of the next column's border line at startX + day * s_width.
			float right = left + s_width - 0.5f;
			float bottom = (end_time - todayZeroTime) * seconds_height;

			canvas.drawRect(left,
					top,
					right,
					bottom, dataPaint);

			// 画会员的名字
			if (1 == type && showMemberName) {

				// Names are drawn only for type 1 courses after setShowMemberName(true), centred
				// in the block and nudged 2 px down.
				String memeberName = bean.getSiJiaoBean().getName();
				float tx = left + MathUtil.divideF(right - left, 2f, 15);
				float tY = bottom + MathUtil.divideF(top - bottom, 2f, 15);
				canvas.drawText(memeberName, tx, tY + 2, namePaint);
				ILog.e("-----会员名字-----: " + memeberName + "   tx: " + tx + "   tY: "
						+ tY);
			}

		}

	}

	/**
	 * Leave entries are placed like courses but all use colour c61; an exception is caught and
	 * printed, so the remaining entries are skipped while the rest of the frame still renders.
	 */
	private void drawDataQingJia(Canvas canvas) {

		if (qingJiaList.size() == 0) {
			return;
		}

		try {

			dataPaint.setColor(context.getResources().getColor(R.color.c61));
			dataPaint.setAlpha(78);

			for (QingJia qingjia : qingJiaList) {
				// 起始时间
				long start_time = qingjia.getDayStartTimestamp();
				// 结束时间
				long end_time = qingjia.getDayEndTimestamp();

				// 获取当天的0点的时间戳
				long todayZeroTime = DateHelper.getDayStartTimestamp(start_time);
				// 1--7
				int day = DateHelper.getDayOfWeek(start_time);

				float left = startX + (day - 1) * s_width;
				float top = (start_time - todayZeroTime) * seconds_height;
				float right = left + s_width - 0.5f;
				float bottom = (end_time - todayZeroTime) * seconds_height;

				canvas.drawRect(left,
						top,
						right,
						bottom, dataPaint);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes effect on the next render; it does not call refreshChart itself.
	 */
	public void setShowMemberName(boolean showMemberName) {
		this.showMemberName = showMemberName;
	}

	/**
	 * 设置系列坐标数据
	 * 
	 * @param dayOfWeek
	 *            int
	 * @param list
	 *            ArrayList<AllKeChengBean>
	 */
	public void setAllKeChengList(int dayOfWeek,
			ArrayList<AllKeChengBean> list) {
		// Replaces the highlighted weekday and copies the courses into the view's own list, so
		// later changes to the caller's list are not seen.
		this.dayOfWeek = dayOfWeek;
		this.list.clear();
		this.list.addAll(list);
		refreshChart();
	}

	public void setQingJiaList(List<QingJia> qingJiaList) {

		// Same replace-then-refresh pattern for leave entries; an empty list clears them.
		this.qingJiaList.clear();
		this.qingJiaList.addAll(qingJiaList);
		refreshChart();
	}
}
