/*
 * Sticky-header list adapter over sections: each header row shows the section name, and each body
 * row fills a nested ItemExpandListview with the section's actions. The two layouts passed to the
 * base class are the body row and the header row.
 */
package com.gym.kecheng;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.base.ItemExpandListview;
import com.gym.util.ViewHolder;

import java.util.List;

public class PreSectionAdapter extends IBaseStickyListAdapter<Section> {

    public PreSectionAdapter(Context context, List<Section> datas) {
        super(context, datas, R.layout.pre_section_adapter_view, R.layout.section_adapter_header_view);
    }

    @Override
    public void getConvertView(View convertView, List<Section> datas, int position) {
        ItemExpandListview listview = (ItemExpandListview) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.listView);

        List<KechengAction> KechengActions = datas.get(position).getActions();
        // A fresh adapter is built every time a row is bound, so a recycled row never keeps the
        // previous section's actions.
        KechengActionAdapter kechengActionAdapter = new KechengActionAdapter(context, KechengActions);
        listview.setAdapter(kechengActionAdapter);
    }

    @Override
    public void getHeaderConvertView(View convertView, List<Section> datas, int position) {
        CustomFontTextView headerTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.headerTextView);
        headerTextView.setText(datas.get(position).getName());
    }
}
