/*
 * Relative layout that inflates transport_footer_view into itself; with only a Context constructor
 * it cannot be declared directly in XML layouts.
 */
package com.gym.kecheng;

import android.content.Context;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;

public class TransportFooterView extends BaseRelativeLayout {
    public TransportFooterView(Context context) {
        super(context);

        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.transport_footer_view, this);
    }
}
