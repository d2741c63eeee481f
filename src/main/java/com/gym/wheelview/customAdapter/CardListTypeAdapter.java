/*
 * Supplies wheel rows for a list of card types, showing either the type name or the plain name
 * depending on the mainType flag given at construction.
 */
package com.gym.wheelview.customAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.card.CardListType;
import com.gym.util.ViewHolder;
import com.gym.wheelview.adapter.AbstractWheelAdapter;

import java.util.ArrayList;

public class CardListTypeAdapter extends AbstractWheelAdapter {

	private Context context = null;
	private ArrayList<CardListType> list = null;
	
	/**
	 * true shows getCard_type_name, false shows getName, for every row.
	 */
	private boolean mainType = true;
	
	private int gravity = Gravity.CENTER;
	
	public CardListTypeAdapter(Context context, ArrayList<CardListType> list, boolean mainType) {
		this.context = context;
		this.list = list;
		this.mainType = mainType;
	}
	
	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		
		// Recycled rows are reused; only a missing one is inflated.
		if(null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_adapter_view, null);
		}
		
		CustomFontTextView textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.textView);
		// Gravity is set on every bind, so a change through setTextGravity reaches rows drawn
		// afterwards, recycled or not.
		textView.setGravity(gravity);
		CardListType type = list.get(index);
		
		textView.setText(mainType ? type.getCard_type_name() : type.getName());
		
		return convertView;
	}
	
	public void setTextGravity(int gravity) {
		this.gravity = gravity;
	}

}
