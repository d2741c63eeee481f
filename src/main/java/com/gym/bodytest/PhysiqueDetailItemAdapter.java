/*
 * Binds each PhysiqueDetailItem to one list row, using the layout passed to IBaseAdapter to show a
 * label and the raw value.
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

/**
 * 体测数据列表适配器
 * 
 *
 */
public class PhysiqueDetailItemAdapter extends IBaseAdapter<PhysiqueDetailItem> {

	public PhysiqueDetailItemAdapter(Context context, ArrayList<PhysiqueDetailItem> list) {
		super(context, list, R.layout.physique_detail_item_adapter_view);
	}

	@Override
	public void getConvertView(View convertView, List<PhysiqueDetailItem> list, int position) {
		CustomFontTextView nameText = ViewHolder.getView(convertView, R.id.item_name_textView);
		CustomFontTextView valueText = ViewHolder.getView(convertView, R.id.value_textView);
		// The label is built as alias(unit); a null alias or unit is concatenated as the text
		// null, as happens for items the mapping did not fill.
		PhysiqueDetailItem item = list.get(position);
		//数据项别名
		String alias = item.getAlias();
		//数据项单位
		String unit = item.getUnit();
		//数值
		String value = item.getVal();
		//设置
		nameText.setText(alias+"("+unit+")");
		valueText.setText(value);
	}

}
