/*
 * Shows one income amount under a title that depends on the user's career. The career is read from
 * PrefUtil when the views are built, but the title is written only by setCarrer, which also
 * replaces the stored career. Callers may call every setItemNText: each one writes the amount only
 * when the current career falls in its group, so the matching setter wins and the others are
 * ignored.
 */
package com.gym.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.user.Career;
import com.gym.util.CommonUtil;
import com.gym.util.PrefUtil;

public class ReportMainItemCardView extends BaseRelativeLayout {
	private CustomFontTextView incomeTitleTextView = null;
	private CustomFontDigitTextView amountTitleTextView = null;
	
	private int carrer = 0; //职位
	
	public ReportMainItemCardView(Context context) {
		super(context);
		init();
	}

	public ReportMainItemCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.report_main_item_card_view, this);
		
		incomeTitleTextView = (CustomFontTextView) findViewById(R.id.income_title_textView);
		amountTitleTextView = (CustomFontDigitTextView) findViewById(R.id.amount_textView);
		// Only stores the career; the title keeps its layout text until setCarrer is called.
		carrer = PrefUtil.getCareer();
	}
	
	/**
	 * A career outside these three groups leaves the title unchanged.
	 */
	private void initIncomeTitleTextView() {//会所总监-共收入 销售-会员卡销售（元） 教练-课程销售	
		if(carrer == Career.SALES.getCareer() || carrer == Career.SALES_MGR.getCareer() || carrer == Career.SALES_LEADER.getCareer()) {//销售
			incomeTitleTextView.setText("会员卡销售(元)");
		}else if(carrer == Career.COACH.getCareer() || carrer == Career.COACH_MGR.getCareer()) {//教练
			incomeTitleTextView.setText("课程销售(元)");
		}else if(carrer == Career.MGR.getCareer() || carrer == Career.SUPPER_MGR.getCareer()) {//店长会所总监
			incomeTitleTextView.setText("共收入(元)");
		}
	}
	
	public void setCarrer(int carrer) {
		this.carrer = carrer;
		initIncomeTitleTextView();
	}
	
	/**
	 * Example: with career SALES, setItem1Text(500) does nothing, while setItem2Text(300) shows
	 * CommonUtil.formatMoney(300).
	 */
	public void setItem1Text(float amount) {
		if(carrer == Career.MGR.getCareer() || carrer == Career.SUPPER_MGR.getCareer()) {//店长会所总监
			amountTitleTextView.setText(CommonUtil.formatMoney(amount));
		}
	}
	
	public void setItem2Text(float amount) {
		if(carrer == Career.SALES.getCareer() || carrer == Career.SALES_MGR.getCareer() || carrer == Career.SALES_LEADER.getCareer()) {//销售总、顾问、组长
			amountTitleTextView.setText(CommonUtil.formatMoney(amount));
		}
	}
	
	public void setItem3Text(float amount) {
		if(carrer == Career.COACH.getCareer() || carrer == Career.COACH_MGR.getCareer()) {//教练总、顾问
			amountTitleTextView.setText(CommonUtil.formatMoney(amount));
		}
	}
	
	/**
	 * Ignores the amount for every career.
	 */
	public void setItem4Text(float amount) {
		//此种情况暂未有
	}
}
