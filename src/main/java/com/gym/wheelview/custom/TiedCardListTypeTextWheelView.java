/*
 * Two linked card-type wheels, where the entry chosen on the main wheel decides which list the sub
 * wheel shows. setDataList binds the main list and looks up the sub list in a SparseArray keyed by
 * the main entry's card type. Each time main-wheel scrolling finishes, the sub list is looked up
 * again for the new main selection and the sub wheel resets to its first entry. Change listeners
 * keep the selected entries and positions current for the getters.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.card.CardListType;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.OnWheelScrollListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.customAdapter.CardListTypeAdapter;

import java.util.ArrayList;

/**
 * 联动滚轮控件,有两个单独的滚轮,一个主滚轮,一个副滚轮
 * 主滚轮内容改变时,副滚轮内容也连带改变
 */
public class TiedCardListTypeTextWheelView extends BaseRelativeLayout {

	private WheelView wheelView = null;
	private WheelView subWheelView = null;
	private SparseArray<ArrayList<CardListType>> sub_array = null;

	/**
	 * One list object is refilled in place for every sub list, so the single sub change listener
	 * keeps reading the current entries.
	 */
	private ArrayList<CardListType> subList = new ArrayList<>();

	private TextWheelChangeListener mainChangeListener = null;
	private SubTextWheelChangeListener subChangeListener = null;

	public TiedCardListTypeTextWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TiedCardListTypeTextWheelView(Context context) {
		super(context);
		init();
	}

	public TiedCardListTypeTextWheelView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.tied_text_wheel_view,
				this);
		wheelView = (WheelView) findViewById(com.smartfuns.gym.R.id.wheelView);
		subWheelView = (WheelView) findViewById(R.id.sub_wheelView);
	}

	/**
	 * @param mainData
	 *            主滚轮数据
	 * @param c_position
	 *            主滚轮位置
	 * @param subData
	 *            副滚轮数据
	 * @param sub_position
	 *            副滚轮当前位置
	 */
	public void setDataList(ArrayList<CardListType> mainData, int c_position,
			SparseArray<ArrayList<CardListType>> subData, int sub_position) {
		if (mainData.isEmpty()) {
			return;
		}

		CardListTypeAdapter adapter = new CardListTypeAdapter(context, mainData,
				true);
		wheelView.setViewAdapter(adapter);
		wheelView.setVisibleItems(5);
		// An out-of-range main position is clamped to the last entry, e.g. 9 with four entries
		// becomes 3.
		if (c_position >= mainData.size()) {
			c_position = mainData.size() - 1;
		}
		wheelView.setCurrentItem(c_position);
		this.c_position = c_position;
		mainSelectedCardListType = mainData.get(c_position);
		// Listeners are attached only on the first call; later calls swap the main listener's list
		// so the scroll listener is not added twice.
		if (mainChangeListener == null) {
			mainChangeListener = new TextWheelChangeListener(mainData);
			wheelView.addChangingListener(mainChangeListener);
			wheelView.addScrollingListener(new OnFirstWheelScrollListener());
		} else {
			mainChangeListener.list = mainData;
		}

		// With an empty sub map the method returns before storing sub_array, so a later main-wheel
		// scroll changes the sub wheel only if an earlier call stored a map.
		if(subData.size() == 0) {
			//不设置次级列表
			return ;
		}
		sub_array = subData;
		subList.clear();
		ArrayList<CardListType> temp = sub_array
				.get(mainSelectedCardListType.getCard_type());
		// A card type with no entry in the map gives an empty sub wheel instead of a null list.
		if (temp == null) {
			temp = new ArrayList<>();
		}
		subList.addAll(temp);
		CardListTypeAdapter subAdapter = new CardListTypeAdapter(context,
				subList, false);
		subWheelView.setViewAdapter(subAdapter);
		subWheelView.setVisibleItems(5);
		// Clamping to size-1 and then to 0 means an empty sub list yields position 0 and a null
		// subCardListType.
		if (sub_position >= subList.size()) {
			sub_position = subList.size() - 1;
		}
		if (sub_position < 0) {
			sub_position = 0;
		}
		subWheelView.setCurrentItem(sub_position);
		this.sub_position = sub_position;
		subCardListType = subList.isEmpty() ? null : subList.get(sub_position);
		if (subChangeListener == null) {
			subChangeListener = new SubTextWheelChangeListener(subList);
			subWheelView.addChangingListener(subChangeListener);
		}
	}

	class OnFirstWheelScrollListener implements OnWheelScrollListener {

		@Override
		public void onScrollingFinished(HorizontalWheelView wheel) {
			onFirstWheelViewScroll();
		}

		@Override
		public void onScrollingStarted(HorizontalWheelView wheel) {

		}

	}

	private int sub_position = 0;
	private CardListType subCardListType = null;

	class SubTextWheelChangeListener implements OnWheelChangedListener {

		private ArrayList<CardListType> list = null;

		public SubTextWheelChangeListener(ArrayList<CardListType> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			subCardListType = list.get(newValue);
			sub_position = newValue;
		}
	}

	private int c_position = 0;
	private CardListType mainSelectedCardListType = null;

	class TextWheelChangeListener implements OnWheelChangedListener {

		private ArrayList<CardListType> list = null;

		public TextWheelChangeListener(ArrayList<CardListType> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			// Records the main entry as the wheel moves; the sub wheel is rebuilt only when
			// scrolling finishes.
			mainSelectedCardListType = list.get(newValue);
			c_position = newValue;
		}
	}

	/**
	 * 第一个滚轮滚动事件
	 */
	private void onFirstWheelViewScroll() {
		// 未设置次级列表
		if (sub_array == null) {
			// No sub map has been stored yet, so there is nothing to rebuild.
			return;
		}
		subList.clear();
		ArrayList<CardListType> temp = sub_array
				.get(mainSelectedCardListType.getCard_type());
		if (temp == null) {
			temp = new ArrayList<>();
		}
		subList.addAll(temp);
		CardListTypeAdapter subAdapter = new CardListTypeAdapter(context,
				subList, false);
		subWheelView.setViewAdapter(subAdapter);
		subWheelView.setVisibleItems(5);
		// A new main entry always starts its sub list at the first item, and the earlier sub
		// position is discarded.
		subWheelView.setCurrentItem(0);
		sub_position = 0;
		subCardListType = subList.isEmpty() ? null : subList.get(0);

	}

	public CardListType getMainSelectedCardListType() {
		return mainSelectedCardListType;
	}

	public int getC_position() {
		return c_position;
	}

	public CardListType getSubCardListType() {
		return subCardListType;
	}

	public int getSub_position() {
		return sub_position;
	}
}
