/*
 * Shows two linked wheels: the entry picked on the first wheel decides which list the second wheel
 * shows, taken from a SparseArray keyed by the first wheel's index. setDataList fills both wheels
 * and picks their starting items. Change listeners then keep the selected text and index of each
 * wheel current while the user scrolls. When a scroll of the first wheel finishes, the second
 * wheel is reloaded from the array at the new index and reset to its first entry, and the getters
 * report the latest selection of each wheel.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.OnWheelScrollListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.customAdapter.TextAdapter;

import java.util.ArrayList;

public class TiedTextWheelView extends BaseRelativeLayout {
	
	private WheelView wheelView = null;
	
	private WheelView subWheelView = null;
	
	/**
	 * Second-wheel lists keyed by first-wheel index; it stays null until setDataList gets a
	 * non-empty array, and until then scroll reloads do nothing.
	 */
	private SparseArray<ArrayList<String>> sub_array = null;
	
	/**
	 * One list instance filled in place, so SubTextWheelChangeListener, which keeps this
	 * reference, reads the entries currently shown after each reload.
	 */
	private ArrayList<String> subList = new ArrayList<String>();
	
	private String selectedText = null;
	private int c_position = 0;
	private TextWheelChangeListener changeListener = null;
	
	private String subSelectedText = null;
	private int sub_position = 0;

	public TiedTextWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TiedTextWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TiedTextWheelView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.tied_text_wheel_view, this);
		wheelView = (WheelView) findViewById(com.smartfuns.gym.R.id.wheelView);
		subWheelView = (WheelView) findViewById(R.id.sub_wheelView);
	}
	
	public void setDataList(ArrayList<String> list, String selectedTxt, 
			SparseArray<ArrayList<String>> array, String sub_selectedTxt) {
		// An empty first list leaves every field and wheel as it was.
		if(list.isEmpty())
			return;
		
		selectedText = selectedTxt;
		TextAdapter adapter = new TextAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setVisibleItems(5);
		// Start on the given text if the list holds it, else on the middle entry: five entries
		// with no match start at index 5/2 = 2.
		int position = 0;
		if(!list.isEmpty() && !TextUtils.isEmpty(selectedTxt) && list.contains(selectedText))
			position = list.indexOf(selectedText);
		else
			position = list.size()/2;
		// The listeners are registered once; later calls only swap the list the existing change
		// listener reads.
		if(changeListener == null) {
			changeListener = new TextWheelChangeListener(list);
			wheelView.addChangingListener(changeListener);
			wheelView.addScrollingListener(new OnFirstWheelScrollListener());
		} else
			changeListener.list = list;
		wheelView.setCurrentItem(position);
		c_position = position;
		// Set to the entry actually shown, so a missing or unmatched selectedTxt still yields a
		// real value.
		selectedText = list.get(position);
		
		//second
		if(array.size() == 0)
			return ;
		
		sub_array = array;
		subSelectedText = sub_selectedTxt;
		// A first-wheel index with no key in the array gives an empty second wheel instead of a
		// null list.
		ArrayList<String> sub_list = sub_array.get(c_position, new ArrayList<String>());
		// Cleared first, so calling this again replaces the entries that are already there.
		subList.clear();
		subList.addAll(sub_list);
		
		TextAdapter sub_adapter = new TextAdapter(context, subList);
		subWheelView.setViewAdapter(sub_adapter);
		subWheelView.setVisibleItems(5);
		if(!subList.isEmpty() && !TextUtils.isEmpty(sub_selectedTxt) && subList.contains(subSelectedText))
			position = subList.indexOf(subSelectedText);
		else
			position = subList.size() / 2;
		subWheelView.setCurrentItem(position);
		sub_position = position;
		// With an empty second list the position is 0 and there is nothing to read, so
		// subSelectedText keeps the caller's value.
		if(!subList.isEmpty())
			subSelectedText = subList.get(position);
		subWheelView.addChangingListener(new SubTextWheelChangeListener(subList));
	}
	
	// Reloads the second wheel with the entries tied to the current first-wheel position
	private void onFirstWheelViewScroll() {
		if(sub_array == null)
			return;
		subList.clear();
		ArrayList<String> sub_list = sub_array.get(c_position, new ArrayList<String>());
		subList.addAll(sub_list);
		
		TextAdapter sub_adapter = new TextAdapter(context, subList);
		subWheelView.setViewAdapter(sub_adapter);
		subWheelView.setVisibleItems(5);
		// Each first-wheel change restarts the second wheel at its top entry; if the new list is
		// empty, subSelectedText keeps its earlier value.
		subWheelView.setCurrentItem(0);
		sub_position = 0;
		if(subList.size() > sub_position)
			subSelectedText = subList.get(sub_position);
	}
	
	public String getSelectedText() {
		return selectedText;
	}
	
	/**
	 * Index in the first list, which is also the key used to look up the second-level array.
	 */
	public int getC_position() {
		return c_position;
	}
	
	public String getSubSelectedText() {
		return subSelectedText;
	}
	
	public int getSub_position() {
		return sub_position;
	}
	
	class TextWheelChangeListener implements OnWheelChangedListener {
		
		private ArrayList<String> list = null;

		public TextWheelChangeListener(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			selectedText = list.get(newValue);
			// Kept current during scrolling, so when scrolling finishes the reload reads the
			// settled index.
			c_position = newValue;
		}
	}
	
	class SubTextWheelChangeListener implements OnWheelChangedListener {
		
		private ArrayList<String> list = null;

		public SubTextWheelChangeListener(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			subSelectedText = list.get(newValue);
			sub_position = newValue;
		}
	}
	
	class OnFirstWheelScrollListener implements OnWheelScrollListener {

		@Override
		public void onScrollingStarted(HorizontalWheelView wheel) {
		}

		@Override
		public void onScrollingFinished(HorizontalWheelView wheel) {
			// Reloading here rather than in onChanged rebuilds the second wheel once per scroll
			// instead of for every item passed.
			onFirstWheelViewScroll();
		}
    }

}
