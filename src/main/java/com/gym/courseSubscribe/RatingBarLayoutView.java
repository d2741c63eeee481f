/*
 * A reusable rating row made of a score text, five star images and a background layout, all
 * inflated from rating_bar_layout_view. initViews inflates the layout into this view and caches
 * the child views. The setters below work on those cached views, so they must not be called before
 * it has run.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;

public class RatingBarLayoutView extends BaseRelativeLayout{

    private LinearLayout bgLayout = null;
    private CustomFontTextView pfTextView = null;
    private LinearLayout ratingLayout = null;
    private ImageView star1ImageView= null;
    private ImageView star2ImageView= null;
    private ImageView star3ImageView= null;
    private ImageView star4ImageView= null;
    private ImageView star5ImageView= null;

    public RatingBarLayoutView(Context context) {
        super(context);

        init();
    }

    public RatingBarLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    protected void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.rating_bar_layout_view, this);

        bgLayout = (LinearLayout) findViewById(com.smartfuns.gym.R.id.bgLayout);

        pfTextView = (CustomFontTextView) findViewById(R.id.pf_textView);

        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        star1ImageView = (ImageView) findViewById(R.id.star_1_imageView);
        star2ImageView = (ImageView) findViewById(R.id.star_2_imageView);
        star3ImageView = (ImageView) findViewById(R.id.star_3_imageView);
        star4ImageView = (ImageView) findViewById(R.id.star_4_imageView);
        star5ImageView = (ImageView) findViewById(R.id.star_5_imageView);
    }

    /**
     * 设置星星数量
     * @param star
     */
    public void setStar(int star) {
        // Star k is filled when star is at least k, so 3 fills stars 1 to 3 and leaves 4 and 5
        // empty. A value of 0 or less leaves all five empty, and 5 or more fills all five.
        star1ImageView.setImageResource(star > 0 ? R.drawable.ratingbar_p_icon : R.drawable.ratingbar_n_icon);
        star2ImageView.setImageResource(star > 1 ? R.drawable.ratingbar_p_icon : R.drawable.ratingbar_n_icon);
        star3ImageView.setImageResource(star > 2 ? R.drawable.ratingbar_p_icon : R.drawable.ratingbar_n_icon);
        star4ImageView.setImageResource(star > 3 ? R.drawable.ratingbar_p_icon : R.drawable.ratingbar_n_icon);
        star5ImageView.setImageResource(star > 4 ? R.drawable.ratingbar_p_icon : R.drawable.ratingbar_n_icon);
    }

    /**
     * 星星布局的可视化设置
     * @param visibility
     */
    public void setRatingLayoutVisibility(int visibility){
        // Takes one of the View constants VISIBLE, INVISIBLE or GONE and passes it straight
        // through.
        ratingLayout.setVisibility(visibility);
    }

    /**
     * 评分文本的可视化设置
     * @param visibility
     */
    public void setPfTextViewVisibility(int visibility){
        pfTextView.setVisibility(visibility);
    }

    /**
     * 星星布局的背景
     * @param color
     */
    public void setBgLayoutBackgroundColor(int color){
        // color is a packed ARGB value, not a resource id.
        bgLayout.setBackgroundColor(color);
    }
}
