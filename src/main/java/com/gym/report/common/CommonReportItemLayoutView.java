/*
 * Shows one report figure as a row: a label with an optional left icon, a value and a unit, plus
 * an optional bottom divider. The attribute constructor reads the row's look from
 * commonReportItemView XML attributes into fields. initViews inflates the layout and applies those
 * stored values to the child views. The setters change the label, unit and value afterward.
 */
package com.gym.report.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHelper;

/**
 * 常用报表数据项目布局－能设置直接现实数据
 * 
 *
 */
public class CommonReportItemLayoutView extends BaseRelativeLayout{
 
	private CustomFontTextView itemNameTextView = null;
	private CustomFontDigitTextView valueTextView = null;
	private CustomFontTextView unitTextView = null;
	private ImageView bottomLineImageView = null;
	
	private String itemName = null;
	private int itemNameTextColor = 0;
	private String unit = null;
	private String hint = null;
	private int itemIcon = 0;
	private float valueTextSize = 0;
	private int valueTextColor = 0;
	private boolean showBottomLine = false;

	public CommonReportItemLayoutView(Context context) {
		super(context);
		init();
	}
	
	public CommonReportItemLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index within the commonReportItemView styleable. Unset colors
		// fall back to c12, and an unset value size falls back to s9.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView);
		itemName = ta.getString(2);
		itemNameTextColor = ta.getColor(3, getResources().getColor(R.color.c12));
		unit = ta.getString(6);
		hint = ta.getString(0);
		itemIcon = ta.getResourceId(1, 0);
		// The size is stored as whole pixels. initViews applies it with COMPLEX_UNIT_PX, so it is
		// not scaled a second time.
		valueTextSize = ta.getDimensionPixelSize(10, getResources().getDimensionPixelSize(R.dimen.s9));
		valueTextColor = ta.getColor(9, getResources().getColor(R.color.c12));
		showBottomLine = ta.getBoolean(5, false);
		// The attribute fields are all filled before init() is called, so they hold the XML values
		// when the child views are set up.
		init();
	} 
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.common_report_item_layout_view, this);
		itemNameTextView = (CustomFontTextView) findViewById(R.id.item_name_textView);
		valueTextView = (CustomFontDigitTextView)findViewById(R.id.value_TextView);
		unitTextView = (CustomFontTextView)findViewById(R.id.unit_textView);
		bottomLineImageView = (ImageView)findViewById(R.id.bottom_line_imageView);
		
		itemNameTextView.setText(itemName);
		itemNameTextView.setTextColor(itemNameTextColor);
		unitTextView.setText(unit);
		// The hint shows in the value slot until a value is set.
		valueTextView.setHint(hint);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
		valueTextView.setTextColor(valueTextColor);
		// The divider uses GONE rather than INVISIBLE, so a hidden divider takes no space in the
		// row.
		bottomLineImageView.setVisibility(showBottomLine ? VISIBLE : GONE);
		ViewHelper.setLeftCompoundDrawables(context, itemNameTextView, itemIcon);
	}
	
	public void setItemName(String name){
		itemNameTextView.setText(name);
	}
	
	public void setUnit(String unit){
		unitTextView.setText(unit);
	}
	
	public void setValue(String value){
		valueTextView.setText(value);
	}
	
	/**
	 * The number is turned into display text by CommonUtil.formatValue.
	 */
	public void setValue(float value){
		valueTextView.setText(CommonUtil.formatValue(value));
	}
}
