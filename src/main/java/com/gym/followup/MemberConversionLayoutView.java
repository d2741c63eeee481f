/*
 * Custom layout that shows registration, follow-up and member head counts, plus three conversion
 * percentages between those stages. Each constructor calls init() after super. initViews inflates
 * the layout, binds six text views and draws all-zero figures. Callers then pass real counts to
 * setConversionCount, which formats the three labels from formatString and works out each
 * percentage from the counts. setFomatStrings only swaps the label patterns, so its effect shows
 * on the next setConversionCount call.
 */
package com.gym.followup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.util.CommonUtil;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;

/**
 * 会员转化情况
 */
public class MemberConversionLayoutView extends BaseRelativeLayout {

	private CustomFontTextView registerCountTextView = null;
	private CustomFontTextView followCountTextView = null;
	private CustomFontTextView memberCountTextView = null;

	private CustomFontDigitTextView r2fTextView = null; // register_to_follow
														// 注册中转换为跟进的比例

	private CustomFontDigitTextView f2mTextView = null; // follow_to_member
														// 跟进中转化为会员的比例

	private CustomFontDigitTextView r2mTextView = null; // register_to_member
														// 注册中转化为会员的比例

	private String[] formatString = { "注册{0}人", "跟进{0}人", "会员{0}人" };

	public MemberConversionLayoutView(Context context) {
		super(context);
		init();
	}

	public MemberConversionLayoutView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public MemberConversionLayoutView(Context context,
			AttributeSet attributeSet,int defaultAttr) {
		super(context, attributeSet,defaultAttr);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.member_conversion_layout_view, this);
		
  		
		registerCountTextView = (CustomFontTextView) findViewById(R.id.register_num_textView);
		followCountTextView = (CustomFontTextView) findViewById(R.id.follow_count_textView);
		memberCountTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.member_count_textView);

		r2fTextView = (CustomFontDigitTextView) findViewById(R.id.r2f_textViwe);
		f2mTextView = (CustomFontDigitTextView) findViewById(R.id.f2m_textView);
		r2mTextView = (CustomFontDigitTextView) findViewById(R.id.r2m_textView);

		// Draws 0 counts and 0% straight away. It must come after the findViewById calls, or
		// setConversionCount would hit null text views.
		setConversionCount(0, 0, 0, 0);
	}

	/**
	 * setConversionCount reads indexes 0 to 2 of this array, so the caller must pass at least
	 * three patterns, each with a {0} slot. Text already shown is not redrawn until
	 * setConversionCount runs again.
	 */
	public void setFomatStrings(String... strings) {
		this.formatString = strings;
	}

	/**
	 * 
	 * @param registerCount
	 *            注册人数
	 * @param followCount
	 *            跟进人数
	 * @param registerToMemberCount
	 *            注册直接转成会员的人数
	 * @param followToMemberCount
	 *            跟进再成功注册的人数
	 */
	public void setConversionCount(int registerCount, int followCount,
			int registerToMemberCount, int followToMemberCount) {
		registerCountTextView.setText(MessageFormat.format(formatString[0],
				registerCount));
		followCountTextView.setText(MessageFormat.format(formatString[1],
				followCount));
		// The member total adds both paths into membership: for example, 3 direct plus 2 via
		// follow-up shows 5.
		memberCountTextView.setText(MessageFormat.format(formatString[2],
				registerToMemberCount + followToMemberCount));

		double r2f = 0;
		double f2m = 0;
		double r2m = 0;

		// 有人注册，并且跟进人数有的情况下, r2f = followCount / registerCount * 100%;

		if (registerCount != 0 && followCount != 0) {
			// Multiplying by 100 before dividing yields a percentage, e.g. 3 followed out of 8
			// registered gives 300 / 8 = 37.5. The zero checks above avoid dividing by zero and
			// leave r2f at 0.
			r2f = MathUtil.divide(followCount * 100, registerCount, 1); // 注册的人会跟进的比例
		}

		// 有人跟进，并且跟进直接转化为人会员的不为0的情况下 ,f2m = followToMemberCount/
		// follwoCount * 100%
		if (followCount != 0 && followToMemberCount != 0) {
			f2m = MathUtil
					.divide(followToMemberCount * 100, followCount, 1); // 跟进的人直接转化为会员的比例
		}

		// 有人注册并且注册人中终成会员的不为0的情况下
		if (registerCount != 0 && registerToMemberCount != 0) {
			// r2m is measured against all registrations rather than against follow-ups, so it can
			// differ from f2m even for the same member count.
			r2m = MathUtil.divide(registerToMemberCount * 100, registerCount,
					1);
		}

		// Exact 0 and 100 are written as whole numbers. Every other value goes through
		// trimLastZero before the % sign is appended.
		r2fTextView.setText(0.0 == r2f ? "0%" : (100.0 == r2f) ? "100%"
				: (CommonUtil.trimLastZero(r2f) + "%"));
		f2mTextView.setText(0.0 == f2m ? "0%" : (100.0 == f2m) ? "100%"
				: (CommonUtil.trimLastZero(f2m) + "%"));
		r2mTextView.setText(0.0 == r2m ? "0%" : (100.0 == r2m) ? "100%"
				: (CommonUtil.trimLastZero(r2m) + "%"));
	}
}
