package com.gym.view.sideanddrag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gym.swipe.SwipeMenuLayoutA;
import com.gym.swipe.SwipeMenuWrapperAdapter;

import java.util.List;

/**
 * 可侧滑出菜单、长按后拖动排序的列表；菜单按钮排在条目右侧
 */
public class SlideAndDragListView extends ListView {

    public static final int MENU_ITEM_CLICK_NOTHING = 0;
    public static final int MENU_ITEM_CLICK_SCROLL_BACK = 1;
    public static final int MENU_ITEM_CLICK_DELETE = 2;

    public interface OnDragDropListener {
        void onDragViewStart(int beginPosition);

        void onDragDropViewMoved(int fromPosition, int toPosition);

        void onDragViewDown(int finalPosition);
    }

    public interface OnMenuItemClickListener {
        /**
         * @return MENU_ITEM_CLICK_NOTHING, MENU_ITEM_CLICK_SCROLL_BACK or MENU_ITEM_CLICK_DELETE
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private Menu mMenu;
    private OnDragDropListener mOnDragDropListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ListAdapter mAdapter;

    //拖动中的条目位置，-1为未拖动
    private int mDragPosition = -1;

    public SlideAndDragListView(Context context) {
        super(context);
        initDrag();
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrag();
    }

    private void initDrag() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == mOnDragDropListener) {
                    return false;
                }
                mDragPosition = position;
                if (null != mMenu && mMenu.isWannaTransparentWhileDragging()) {
                    view.setAlpha(0.5f);
                }
                mOnDragDropListener.onDragViewStart(position);
                return true;
            }
        });
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        mOnDragDropListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragPosition != -1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    mOnDragDropListener.onDragDropViewMoved(mDragPosition, position);
                    mDragPosition = position;
                    if (mAdapter instanceof BaseAdapter) {
                        ((BaseAdapter) mAdapter).notifyDataSetChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int finalPosition = mDragPosition;
                mDragPosition = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                mOnDragDropListener.onDragViewDown(finalPosition);
                break;
        }
        return true;
    }

    private class MenuAdapter extends SwipeMenuWrapperAdapter {

        MenuAdapter(ListAdapter adapter) {
            super(adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayoutA layout;
            if (null == convertView) {
                layout = new SwipeMenuLayoutA(getContext());
                layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layout.setLongClickable(true); // 长按交给列表的onItemLongClick，开始拖动
                layout.addView(mWrapped.getView(position, null, parent));
                addMenuButtons(layout);
            } else {
                layout = (SwipeMenuLayoutA) convertView;
                layout.quickClose();
                mWrapped.getView(position, layout.getChildAt(0), parent);
            }
            layout.setAlpha(position == mDragPosition && null != mMenu && mMenu.isWannaTransparentWhileDragging() ? 0.5f : 1f);
            layout.setTag(position);
            return layout;
        }

        private void addMenuButtons(final SwipeMenuLayoutA layout) {
            if (null == mMenu) {
                return;
            }
            List<MenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final MenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setLayoutParams(new ViewGroup.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setBackgroundDrawable(item.background);
                final int buttonPosition = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == mOnMenuItemClickListener) {
                            return;
                        }
                        int result = mOnMenuItemClickListener.onMenuItemClick(v, (Integer) layout.getTag(), buttonPosition, item.direction);
                        if (result != MENU_ITEM_CLICK_NOTHING) {
                            layout.smoothClose();
                        }
                    }
                });
                layout.addView(button);
            }
        }
    }
}
