/*
 * Binds each PhysiqueDetailItem in the list to one row of the tizhi_result_adapter_view layout,
 * showing a name label with the unit and the value as text.
 */
package com.gym.bodytest;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TizhiResultAdapter extends IBaseAdapter<PhysiqueDetailItem> {

    public TizhiResultAdapter(Context context, ArrayList<PhysiqueDetailItem> models) {
        super(context, models, R.layout.tizhi_result_adapter_view);
    }

    @Override
    public void getConvertView(View viewItem, List<PhysiqueDetailItem> models, int position) {
        CustomFontTextView item_name_textView = ViewHolder.getView(viewItem,R.id.item_name_textView);
        CustomFontTextView value_textView = ViewHolder.getView(viewItem,R.id.value_textView);
        PhysiqueDetailItem physiqueDetailItem = models.get(position);
        String alias = physiqueDetailItem.getAlias();
        String unit = physiqueDetailItem.getUnit();
        String val = physiqueDetailItem.getVal();

        // Builds the label as alias(unit); for example, alias "Weight" and unit "kg" give
        // "Weight(kg)". A null unit shows as the text null, because Java string concatenation does
        // that.
        item_name_textView.setText(alias +"("+unit+")");
        value_textView.setText(val);
    }
}
