/*
 * Bottom tab bar with four text items, each with an icon above its text. The initViews override
 * inflates the layout, looks up the four items and resolves both text colors, and initListener
 * attaches one shared click listener to all of them. A click only turns the view id into a
 * position from 0 to 3 and forwards it to the registered MainTabItemClickListener. The bar does
 * not restyle itself on a click, so the host must call onItemClick(position) to move the
 * highlight. Other setters change the text or visibility of single items.
 */
package com.gym.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;

public class MainTabLayoutView extends BaseRelativeLayout {

    private CustomFontTextView item1TextView = null;
    private CustomFontTextView item2TextView = null;
    private CustomFontTextView item3TextView = null;
    private CustomFontTextView item4TextView = null;
    /**
     * Both colors are resolved once in initViews and reused by every onItemClick restyle.
     */
    private int normalTextColor = 0;
    private int selectedTextColor = 0;

    public MainTabLayoutView(Context context) {
        super(context);
        init();
    }

    public MainTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_tab_layout_view, this);
        item1TextView = (CustomFontTextView) findViewById(R.id.main_item_1_textView);
        item2TextView = (CustomFontTextView) findViewById(R.id.main_item_2_textView);
        item3TextView = (CustomFontTextView) findViewById(R.id.main_item_3_textView);
        item4TextView = (CustomFontTextView) findViewById(R.id.main_item_4_textView);
        normalTextColor = getResources().getColor(R.color.c21);
        selectedTextColor = getResources().getColor(R.color.c22);
    }


    @Override
    protected void initListener() {
        item1TextView.setOnClickListener(onClickListener);
        item2TextView.setOnClickListener(onClickListener);
        item3TextView.setOnClickListener(onClickListener);
        item4TextView.setOnClickListener(onClickListener);
    }

    /**
     * Maps the clicked view's id to its tab position, so the third item yields position 2. Any
     * other id matches no case and does nothing.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.main_item_1_textView:
                    onMainTabItemClick(0);//报表
                    break;

                case R.id.main_item_2_textView:
                    onMainTabItemClick(1);
                    break;

                case R.id.main_item_3_textView:
                    onMainTabItemClick(2);
                    break;

                case R.id.main_item_4_textView:
                    onMainTabItemClick(3);
                    break;

            }
        }
    };


    /**
     * Restyles all four items at once. Only the item whose position matches gets the selected
     * color and pressed icon; the rest get the normal color and icon. For example, position 2
     * highlights the third item, while a position outside 0 to 3 leaves every item in its normal
     * state.
     */
    public void onItemClick(int position) {
        item1TextView.setTextColor(position == 0 ? selectedTextColor : normalTextColor);
        setCompoundDrawables(item1TextView, position == 0 ? R.drawable.main_tab_report_p_icon : R.drawable.main_tab_report_n_icon);
        item2TextView.setTextColor(1 == position ? selectedTextColor : normalTextColor);
        setCompoundDrawables(item2TextView, 1 == position ? R.drawable.main_tab_member_p_icon : R.drawable.main_tab_member_n_icon);
        item3TextView.setTextColor(2 == position ? selectedTextColor : normalTextColor);
        setCompoundDrawables(item3TextView, 2 == position ? R.drawable.main_tab_subscri_course_p_icon : R.drawable.main_tab_subscri_course_n_icon);
        item4TextView.setTextColor(3 == position ? selectedTextColor : normalTextColor);
        setCompoundDrawables(item4TextView, 3 == position ? R.drawable.main_tab_mine_p_icon : R.drawable.main_tab_mine_n_icon);
    }


    /**
     * TextView.setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
     * first set to the drawable's minimum size. Without that the icon would have empty bounds and
     * not show. The icon is placed above the text.
     */
    private void setCompoundDrawables(CustomFontTextView textView, int drawabeResId) {
        Drawable drawable = getResources().getDrawable(drawabeResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }


    private MainTabItemClickListener mainTabItemClickListener = null;


    public void setMainTabItemClickListener(MainTabItemClickListener mainTabItemClickListener) {
        this.mainTabItemClickListener = mainTabItemClickListener;
    }

    /**
     * With no listener registered, clicks are ignored.
     */
    private void onMainTabItemClick(int position) {
        if (mainTabItemClickListener == null) return;
        mainTabItemClickListener.onMainTabItemClick(position);
    }


    /**
     * Acts on the first item, which is position 0.
     */
    public void setItem1Visibility(int visiblity) {
        item1TextView.setVisibility(visiblity);
    }


    /**
     * These setters use zero-based positions: setItem0Text labels the first item and setItem3Text
     * labels the fourth.
     */
    public void setItem0Text(String text) {
        item1TextView.setText(text);
    }


    public void setItem1Text(String text) {
        item2TextView.setText(text);
    }


    public void setItem2Text(String text) {
        item3TextView.setText(text);
    }


    public void setItem3Text(String text) {
        item4TextView.setText(text);
    }


    public interface MainTabItemClickListener {

        void onMainTabItemClick(int position);

    }


}
