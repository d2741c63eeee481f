/*
 * Layout showing a phone icon; a tap opens the telephone dialog with the number last set through
 * setPhone. phone stays null until setPhone runs and is passed on unchanged.
 */
package com.gym.member;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.dialog.DialogHelper;

/**拨打电话*/
public class PhoneImageView extends BaseRelativeLayout {
    private String phone = null;
    private int phone_icon = 0;

    public PhoneImageView(Context context) {
        super(context);
        init();
    }

    public PhoneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.phoneImageView);
        // Index 0 of the phoneImageView styleable supplies the icon, with tel_dial_icon as the
        // fallback when the attribute is missing.
        int resID = ta.getResourceId(0, R.drawable.tel_dial_icon);
        phone_icon = resID;
        // init comes after phone_icon is assigned because initViews reads phone_icon for the icon.
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.phone_image_view, this);
        ImageView phoneImageView = findViewById(R.id.phoneImageView);
        phoneImageView.setImageResource(phone_icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is read at tap time, so setPhone can be called after the view is inflated.
                DialogHelper.Companion.showTelDialog(context, phone, null);
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
