/*
 * Binds each Workman in the sales ranking to a row built from sales_distribute_adapter_view.
 * getConvertView receives the row view and a position i, reads the Workman at i and fills three
 * child views. These show the avatar from the worker's image and sex with the sex icon hidden, the
 * name, and the member count written as text.
 */
package com.gym.salesDistribute;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SalesDistributeAdapter extends IBaseAdapter<Workman> {
    public SalesDistributeAdapter(Context c, ArrayList<Workman> list) {
        super(c, list, R.layout.sales_distribute_adapter_view);
    }

    @Override
    public void getConvertView(View convertview, List<Workman> list, int i) {
        CommonCircleUserImgView userImgView = (CommonCircleUserImgView) ViewHolder.getView(convertview, R.id.commonCircleUserImgView);
        CustomFontTextView nameTextView = (CustomFontTextView) ViewHolder.getView(convertview, R.id.name_textView);
        CustomFontDigitTextView countTextView = (CustomFontDigitTextView) ViewHolder.getView(convertview, R.id.count_textView);

        Workman sales = list.get(i);
        userImgView.setUserInfo(sales.getImage(), sales.getSex());
        userImgView.setSexIconGone();

        nameTextView.setText(sales.getName());
        countTextView.setText(String.valueOf(sales.getCount()));
    }
}
