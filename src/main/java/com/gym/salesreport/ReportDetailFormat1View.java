/*
 * Displays a fixed report table inflated from a layout: an optional top spacer, a header row 0,
 * and rows 1 to 4, each with up to four text columns. Column 0 of rows 1 to 4 holds the row labels
 * while columns 1 to 3 hold values, so every row value setter starts writing at column 1. Rows 1
 * to 3 each carry a separator image that is shown and hidden together with its row; row 4 has
 * neither a separator nor a visibility setter. Column 3 starts hidden, and only the container of
 * its header cell reacts to clicks, forwarding index 0 to the registered listener. Missing text
 * arguments are written as empty strings, while missing colour arguments leave the old colour in
 * place.
 */
package com.gym.salesreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.member.OnNewItemClickListener;
import com.gym.util.ViewHelper;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 表格样式1: 顶部留白, 标题行(第0行) 与 第1~4行数值, 每行最多四列
 */
public class ReportDetailFormat1View extends BaseRelativeLayout {

	/**点击事件*/
	private OnNewItemClickListener<Integer> onNewItemClickListener = null;

	/**顶部留白区域*/
	private CustomFontTextView topSpaceTextView = null;

	/**第0行*/
	private LinearLayout row0LayoutView = null;
	private CustomFontTextView row0column0TextView = null;
	private CustomFontTextView row0column1TextView = null;
	private CustomFontTextView row0column2TextView = null;
	private CustomFontTextView row0column3TextView = null;
	/**
	 * Container around the header's last cell; it is the only click target set up in initListener
	 * and is hidden together with column 3.
	 */
	private RelativeLayout row0Column3Layout = null;

	/**第1行*/
	private LinearLayout row1LayoutView = null;
	/**
	 * Separator image for row 1, toggled together with the row by setRow1Visibility.
	 */
	private ImageView row1ImageView = null;
	private CustomFontTextView row1column0TextView = null;
	private CustomFontTextView row1column1TextView = null;
	private CustomFontTextView row1column2TextView = null;
	private CustomFontTextView row1column3TextView = null;

	/**第2行*/
	private LinearLayout row2LayoutView = null;
	private ImageView row2ImageView = null;
	private CustomFontTextView row2column0TextView = null;
	private CustomFontTextView row2column1TextView = null;
	private CustomFontTextView row2column2TextView = null;
	private CustomFontTextView row2column3TextView = null;

	/**第3行*/
	private LinearLayout row3LayoutView = null;
	private ImageView row3ImageView = null;
	private CustomFontTextView row3column0TextView = null;
	private CustomFontTextView row3column1TextView = null;
	private CustomFontTextView row3column2TextView = null;
	private CustomFontTextView row3column3TextView = null;

	/**第4行*/
	private LinearLayout row4LayoutView = null;
	/**
	 * Row 4 has no separator image, so it has no visibility setter like rows 1 to 3.
	 */
	private CustomFontTextView row4column0TextView = null;
	private CustomFontTextView row4column1TextView = null;
	private CustomFontTextView row4column2TextView = null;
	private CustomFontTextView row4column3TextView = null;

	public ReportDetailFormat1View(Context context) {
		super(context);
		init();
	}

	public ReportDetailFormat1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReportDetailFormat1View(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every setter below dereferences fields assigned here, so they may only be used after this
	 * method has run.
	 */
	@Override
	protected void initViews() {
		// Inflates into this view itself, so the findViewById lookups that follow search the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.report_detail_form_a_view, this);

		topSpaceTextView = (CustomFontTextView) this.findViewById(R.id.top_space_textView);

		row0LayoutView = (LinearLayout) this.findViewById(R.id.row0_layoutView);
		{
			row0column0TextView = (CustomFontTextView) this.findViewById(R.id.row0_column0_textView);
			row0column1TextView = (CustomFontTextView) this.findViewById(R.id.row0_column1_textView);
			row0column2TextView = (CustomFontTextView) this.findViewById(R.id.row0_column2_textView);
			row0column3TextView = (CustomFontTextView) this.findViewById(R.id.row0_column3_textView);
			row0Column3Layout = (RelativeLayout) this.findViewById(R.id.row0Column3Layout);
		}

		row1LayoutView = (LinearLayout) this.findViewById(R.id.row1_layoutView);
		{
			row1ImageView = (ImageView)this.findViewById(R.id.row1_line_imageView);
			row1column0TextView = (CustomFontTextView) this.findViewById(R.id.row1_column0_textView);
			row1column1TextView = (CustomFontTextView) this.findViewById(R.id.row1_column1_textView);
			row1column2TextView = (CustomFontTextView) this.findViewById(R.id.row1_column2_textView);
			row1column3TextView = (CustomFontTextView) this.findViewById(R.id.row1_column3_textView);
		}

		row2LayoutView = (LinearLayout) this.findViewById(R.id.row2_layoutView);
		{
			row2ImageView = (ImageView)this.findViewById(R.id.row2_line_imageView);
			row2column0TextView = (CustomFontTextView) this.findViewById(R.id.row2_column0_textView);
			row2column1TextView = (CustomFontTextView) this.findViewById(R.id.row2_column1_textView);
			row2column2TextView = (CustomFontTextView) this.findViewById(R.id.row2_column2_textView);
			row2column3TextView = (CustomFontTextView) this.findViewById(R.id.row2_column3_textView);
		}

		row3LayoutView = (LinearLayout) this.findViewById(R.id.row3_layoutView);
		{
			row3ImageView = (ImageView) this.findViewById(R.id.row3_line_imageView);
			row3column0TextView = (CustomFontTextView) this.findViewById(R.id.row3_column0_textView);
			row3column1TextView = (CustomFontTextView) this.findViewById(R.id.row3_column1_textView);
			row3column2TextView = (CustomFontTextView) this.findViewById(R.id.row3_column2_textView);
			row3column3TextView = (CustomFontTextView) this.findViewById(R.id.row3_column3_textView);
		}

		row4LayoutView = (LinearLayout) this.findViewById(R.id.row4_layoutView);
		{
			row4column0TextView = (CustomFontTextView) this.findViewById(R.id.row4_column0_textView);
			row4column1TextView = (CustomFontTextView) this.findViewById(R.id.row4_column1_textView);
			row4column2TextView = (CustomFontTextView) this.findViewById(R.id.row4_column2_textView);
			row4column3TextView = (CustomFontTextView) this.findViewById(R.id.row4_column3_textView);
		}

		//默认不显示最后一列
		setColumn3Visibility(View.GONE);
	}

	@Override
	protected void initListener() {
		// Relies on row0Column3Layout already being assigned by initViews. The listener field is
		// read at click time, so setOnNewItemClickListener may be called before or after this.
		row0Column3Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onNewItemClickListener) {
					// Always passes 0; no other cell of the table reports clicks.
					onNewItemClickListener.onItemClick(0);
				}
			}
		});
	}

	/**
	 * Replaces any previous listener; passing null makes header clicks do nothing.
	 */
	public void setOnNewItemClickListener(OnNewItemClickListener<Integer> onNewItemClickListener) {
		this.onNewItemClickListener = onNewItemClickListener;
	}

	/**
	 * 设置顶部间距组件可见性
	 * @param visibility
	 */
	public void setTopSpaceTextViewVisibility(int visibility) {
		topSpaceTextView.setVisibility(visibility);
	}

	/**
	 * 设置顶部间距组件高度
	 * @param heightDip
	 */
	public void setTopSpaceTextViewHeight(int heightDip) {
		// Reuses the layout params the spacer got from the inflated layout and converts dip to
		// pixels; for example, the coach summary view passes 10.
		ViewGroup.LayoutParams mLayoutParams = topSpaceTextView.getLayoutParams();
		mLayoutParams.height = DeviceInfo.dip2px(context, heightDip);
		topSpaceTextView.setLayoutParams(mLayoutParams);
	}

	/**
	 * 第三列可见性
	 * @param visibility
	 */
	public void setColumn2Visibility(int visibility) {
		// Header and all four data rows are toggled together so the columns stay aligned; unlike
		// column 3, there is no wrapping header container to toggle.
		row0column2TextView.setVisibility(visibility);
		row1column2TextView.setVisibility(visibility);
		row2column2TextView.setVisibility(visibility);
		row3column2TextView.setVisibility(visibility);
		row4column2TextView.setVisibility(visibility);
	}

	/**
	 * 设置最后一列可见性
	 * @param visibility
	 */
	public void setColumn3Visibility(int visibility) {
		row0column3TextView.setVisibility(visibility);
		// The header cell's container is toggled as well, so its click target disappears and
		// reappears with the column.
		row0Column3Layout.setVisibility(visibility);
		row1column3TextView.setVisibility(visibility);
		row2column3TextView.setVisibility(visibility);
		row3column3TextView.setVisibility(visibility);
		row4column3TextView.setVisibility(visibility);
	}

	/**
	 * 设置第一行可见性
	 * @param visibility
	 */
	public void setRow1Visibility(int visibility) {
		// The separator image follows the row, so no lone line stays behind when the row is gone.
		row1LayoutView.setVisibility(visibility);
		row1ImageView.setVisibility(visibility);
	}

	/**
	 * 设置第二行可见性
	 * @param visibility
	 */
	public void setRow2Visibility(int visibility) {
		row2LayoutView.setVisibility(visibility);
		row2ImageView.setVisibility(visibility);
	}

	/**
	 * 设置第三行可见性
	 * @param visibility
	 */
	public void setRow3Visibility(int visibility) {
		row3LayoutView.setVisibility(visibility);
		row3ImageView.setVisibility(visibility);
	}

	/**
	 * 设置第二列 1 2 3 行的文字颜色
	 * @param textColor
	 */
	public void setColumn1ValueTextColor(int textColor) {
		// Only rows 1 to 3 are recoloured; row 4 keeps its colour, and its column 3 cell has its
		// own setter, setRow4column3TextColor.
		row1column1TextView.setTextColor(textColor);
		row2column1TextView.setTextColor(textColor);
		row3column1TextView.setTextColor(textColor);
	}

	/**
	 * 设置第三列 1 2 3 行的文字颜色
	 * @param textColor
	 */
	public void setColumn2ValueTextColor(int textColor) {
		row1column2TextView.setTextColor(textColor);
		row2column2TextView.setTextColor(textColor);
		row3column2TextView.setTextColor(textColor);
	}

	/**
	 * 设置第四列 1 2 3 行的文字颜色
	 * @param textColor
	 */
	public void setColumn3ValueTextColor(int textColor) {
		row1column3TextView.setTextColor(textColor);
		row2column3TextView.setTextColor(textColor);
		row3column3TextView.setTextColor(textColor);
	}

	/**
	 * 设置头部标题行
	 * @param columnText
	 */
	public void setTitleText(String... columnText) {
		// Arguments beyond the fourth are ignored and absent ones become empty; for example,
		// setTitleText("A", "B", "C") leaves the column 3 header blank.
		String text0 = columnText.length > 0 ? columnText[0] : "";
		row0column0TextView.setText(text0);
		String text1 = columnText.length > 1 ? columnText[1] : "";
		row0column1TextView.setText(text1);
		String text2 = columnText.length > 2 ? columnText[2] : "";
		row0column2TextView.setText(text2);
		String text3 = columnText.length > 3 ? columnText[3] : "";
		row0column3TextView.setText(text3);
	}

	/**
	 * 设置第一列的四个值的文字
	 * @param columnText
	 */
	public void setFirstColumnValueTitleText(String... columnText) {
		// Writes the row labels into column 0 of rows 1 to 4, one argument per row in order.
		String text1 = columnText.length > 0 ? columnText[0] : "";
		row1column0TextView.setText(text1);
		String text2 = columnText.length > 1 ? columnText[1] : "";
		row2column0TextView.setText(text2);
		String text3 = columnText.length > 2 ? columnText[2] : "";
		row3column0TextView.setText(text3);
		String text4 = columnText.length > 3 ? columnText[3] : "";
		row4column0TextView.setText(text4);
	}

	/**
	 * 设置第一行值
	 * @param columnText 缺少的值显示为空
	 */
	public void setRow1ValueText(String... columnText) {
		// Column 0 (the label) is not touched; the arguments go to columns 1 to 3 in order, so
		// passing ("--", "--") blanks column 3.
		String text1 = columnText.length > 0 ? columnText[0] : "";
		row1column1TextView.setText(text1);
		String text2 = columnText.length > 1 ? columnText[1] : "";
		row1column2TextView.setText(text2);
		String text3 = columnText.length > 2 ? columnText[2] : "";
		row1column3TextView.setText(text3);
	}

	/**
	 * 设置第一行值的颜色
	 * @param columnColor
	 */
	public void setRow1ValueTextColor(int... columnColor ) {
		// With zero colours nothing changes; with fewer than three, the remaining cells keep their
		// current colours, so passing (red) recolours only column 1. Unlike the text setters,
		// nothing is reset.
		int length = columnColor.length;

		if (length == 0) {
			return;
		} else if (1 == length) {
			row1column1TextView.setTextColor(columnColor[0]);
		} else if (2 == length) {
			row1column1TextView.setTextColor(columnColor[0]);
			row1column2TextView.setTextColor(columnColor[1]);
		} else if (3 == length) {
			row1column1TextView.setTextColor(columnColor[0]);
			row1column2TextView.setTextColor(columnColor[1]);
			row1column3TextView.setTextColor(columnColor[2]);
		} else {
			row1column1TextView.setTextColor(columnColor[0]);
			row1column2TextView.setTextColor(columnColor[1]);
			row1column3TextView.setTextColor(columnColor[2]);
		}
	}

	/**
	 * 设置第二行值
	 * @param columnText
	 */
	public void setRow2ValueText(String... columnText) {
		// Same padding rule as setRow1ValueText, applied to row 2.
		String text1 = columnText.length > 0 ? columnText[0] : "";
		row2column1TextView.setText(text1);
		String text2 = columnText.length > 1 ? columnText[1] : "";
		row2column2TextView.setText(text2);
		String text3 = columnText.length > 2 ? columnText[2] : "";
		row2column3TextView.setText(text3);
	}

	/**
	 * 设置第三行值
	 * @param columnText
	 */
	public void setRow3ValueText(String... columnText) {
		String text1 = columnText.length > 0 ? columnText[0] : "";
		row3column1TextView.setText(text1);
		String text2 = columnText.length > 1 ? columnText[1] : "";
		row3column2TextView.setText(text2);
		String text3 = columnText.length > 2 ? columnText[2] : "";
		row3column3TextView.setText(text3);
	}

	/**
	 * 设置第四行值
	 * @param columnText
	 */
	public void setRow4ValueText(String... columnText) {
		// Value cells of row 4; the coach summary view writes its totals here.
		String text1 = columnText.length > 0 ? columnText[0] : "";
		row4column1TextView.setText(text1);
		String text2 = columnText.length > 1 ? columnText[1] : "";
		row4column2TextView.setText(text2);
		String text3 = columnText.length > 2 ? columnText[2] : "";
		row4column3TextView.setText(text3);
	}

	/**
	 * 设置标题行最后一列TextView的右侧图标
	 * @param drawableId
	 */

	public void setRow0Column3TextViewRightDrawable(int drawableId) {
		// Attaches the icon through ViewHelper; the icon only appears once column 3 has been made
		// visible, since that column starts GONE.
		ViewHelper.setRightCompoundDrawables(context, row0column3TextView, drawableId);
	}

	/**
	 * 设置第四行最后一列的颜色
	 * @param color
	 */
	public void setRow4column3TextColor(int color) {
		// Colours just this cell, because setColumn3ValueTextColor stops at row 3.
		row4column3TextView.setTextColor(color);
	}
}
