/*
 * Wraps whatever adapter is set so that each row becomes a SwipeMenuLayoutA. Child 0 of that
 * layout is the adapter's own view, followed by one ImageView per menu item. The menu creator runs
 * only when a row is first built, so it must be set before the list fills. The click listener is
 * read at click time. Reused rows keep their menu buttons; only their content is rebound and their
 * tag is updated to the new position.
 */
package com.gym.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 带侧滑菜单的列表：每个条目包进SwipeMenuLayoutA，菜单由SwipeMenuCreator创建
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The given adapter is hidden behind the wrapper, so getAdapter returns the
        // SwipeMenuAdapter; call getWrappedAdapter on it to reach the original.
        super.setAdapter(new SwipeMenuAdapter(adapter));
    }

    private class SwipeMenuAdapter extends SwipeMenuWrapperAdapter {

        SwipeMenuAdapter(ListAdapter adapter) {
            super(adapter);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SwipeMenuLayoutA layout;
            if (null == convertView) {
                View contentView = mWrapped.getView(position, null, parent);
                layout = new SwipeMenuLayoutA(getContext());
                layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layout.addView(contentView);
                // Each new row gets its own SwipeMenu; without a creator the menu stays empty and
                // the row has no menu buttons.
                final SwipeMenu menu = new SwipeMenu(getContext());
                if (null != mMenuCreator) {
                    mMenuCreator.create(menu);
                }
                final SwipeMenuLayoutA menuLayout = layout;
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    SwipeMenuItem item = items.get(i);
                    ImageView itemView = new ImageView(getContext());
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                    itemView.setBackgroundDrawable(item.getBackground());
                    itemView.setImageDrawable(item.getIcon());
                    itemView.setScaleType(ImageView.ScaleType.CENTER);
                    final int index = i;
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuLayout.quickClose();
                            if (null != mOnMenuItemClickListener) {
                                // The position comes from the tag at click time, not from the
                                // captured position, because a reused row is retagged at the end
                                // of getView.
                                mOnMenuItemClickListener.onMenuItemClick((Integer) menuLayout.getTag(), menu, index);
                            }
                        }
                    });
                    layout.addView(itemView);
                }
            } else {
                layout = (SwipeMenuLayoutA) convertView;
                // Closing here keeps a menu that was opened on the old row from showing on the new
                // one.
                layout.quickClose();
                // The return value is ignored, so the wrapped adapter must rebind the passed child
                // 0 in place rather than return a new view.
                mWrapped.getView(position, layout.getChildAt(0), parent);
            }
            layout.setTag(position);
            return layout;
        }
    }
}
