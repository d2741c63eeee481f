/*
 * Title bar with a back button and two tabs, where a tab click recolors both tabs through
 * onTitleItemsClick and then passes the tab index to the registered OnSortTitleBtnClickListener.
 * One View.OnClickListener serves the back button and both tabs, and initViews also calls it
 * directly to select tab 0. initViews caches the text views and both colors, and onTitleItemsClick
 * and initListener depend on them, so initViews must run first. When no listener is registered,
 * tab clicks still change the visuals, but nothing is forwarded.
 */
package com.gym.kecheng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.utils.lib.ss.info.DeviceInfo;

public class KechengSortTitleLayoutView extends BaseRelativeLayout {
	private CustomFontTextView gkKechengTextView = null;
	private CustomFontTextView gkKechengLineTextView = null;
	private CustomFontTextView cgKechengTextView = null;
	private CustomFontTextView cgKechengLineTextView = null;
	/**
	 * Color for an unselected tab's text and underline (R.color.c8); onTitleItemsClick gives every
	 * tab other than the chosen one this color.
	 */
	private int color1 = 0;
	/**
	 * Color for the selected tab's text and underline (R.color.c1).
	 */
	private int color2 = 0;

	/**
	 * In the tab cases the visual switch runs before the null check, so the default selection made
	 * from initViews works even though no listener is registered yet.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.back_btn_imageView:
					if (onSortTitleBtnClickListener == null) return;
					onSortTitleBtnClickListener.onBackBtnClick();

					break;

				case R.id.gk_kecheng_textView:
					onTitleItemsClick(0);
					if (onSortTitleBtnClickListener == null) return;
					onSortTitleBtnClickListener.onTitleItemClick(0);

					break;
				case R.id.cg_kecheng_textView:
					onTitleItemsClick(1);
					if (onSortTitleBtnClickListener == null) return;
					onSortTitleBtnClickListener.onTitleItemClick(1);


					break;
			}
		}
	};

	public OnSortTitleBtnClickListener onSortTitleBtnClickListener = null;

	public KechengSortTitleLayoutView(Context context) {
		super(context);
		init();
	}

	public KechengSortTitleLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.kecheng_sort_title_layoutview, this);

		// This view acts as a spacer whose height is set to the status bar height, so the title
		// content sits below the status bar.
		CustomFontTextView emptyTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.emptyTextView);
		ViewGroup.LayoutParams params = emptyTextView.getLayoutParams();
		params.height = DeviceInfo.getStatusBarHeight(context);
		emptyTextView.setLayoutParams(params);

        gkKechengTextView = (CustomFontTextView) findViewById(R.id.gk_kecheng_textView);
        gkKechengLineTextView = (CustomFontTextView) findViewById(R.id.gk_kecheng_line_textView);
        cgKechengTextView = (CustomFontTextView) findViewById(R.id.cg_kecheng_textView);
        cgKechengLineTextView = (CustomFontTextView) findViewById(R.id.cg_kecheng_line_textView);
        // Both colors are resolved once here, so onTitleItemsClick does no resource lookups on
        // each click.
        color1 = getResources().getColor(R.color.c8);
        color2 = getResources().getColor(R.color.c1);

        // 默认激活第一个tab
        listener.onClick(findViewById(R.id.gk_kecheng_textView));
    }

	@Override
	protected void initListener() {

        findViewById(R.id.back_btn_imageView).setOnClickListener(listener);
		gkKechengTextView.setOnClickListener(listener);
		cgKechengTextView.setOnClickListener(listener);
	}

	/**
	 * Position 0 highlights the first tab and 1 the second; any other value, such as 2, leaves
	 * both tabs in color1 with both underlines hidden. Underlines use INVISIBLE rather than GONE,
	 * so the tab layout keeps its size when the highlight moves.
	 */
	public void onTitleItemsClick(int position) {
		gkKechengTextView.setTextColor(position == 0 ? color2 : color1);
		gkKechengLineTextView.setBackgroundColor(position == 0 ? color2 : color1);
		gkKechengLineTextView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        cgKechengTextView.setTextColor(1 == position ? color2 : color1);
        cgKechengLineTextView.setBackgroundColor(1 == position ? color2 : color1);
        cgKechengLineTextView.setVisibility(1 == position ? View.VISIBLE : View.INVISIBLE);


	}

	public void setOnSortTitleBtnClickListener(OnSortTitleBtnClickListener onSortTitleBtnClickListener) {
		this.onSortTitleBtnClickListener = onSortTitleBtnClickListener;
	}

	public interface OnSortTitleBtnClickListener {
		void onTitleItemClick(int index);
		void onBackBtnClick();
	}

    /**
     * Selects the second tab visually without notifying the listener, then hides item2Layout.
     */
    public void showOnlyOneItem() {
        onTitleItemsClick(1);
        findViewById(com.smartfuns.gym.R.id.item2Layout).setVisibility(View.GONE);
    }

	public void setItem0TitleText(String text) {
		gkKechengTextView.setText(text);
	}

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the back button.
     */
    public void setLeftBtnVisibility(int visibility) {
        findViewById(R.id.back_btn_imageView).setVisibility(visibility);
    }
}
