/*
 * Shows a full-screen dialog listing members with a tick per row, and keeps selectedList in step
 * with each member's selected flag as rows are tapped or the select-all toggle is pressed.
 * showMemberList fills the list and starts with every member selected. refreshBottomLayout then
 * updates the count and the toggle label after every change. Whatever is in selectedList when the
 * dialog is dismissed is handed to the registered OnMemberSelectedListener.
 */
package com.gym.courseSubscribe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.listener.OnMemberSelectedListener;
import com.gym.member.GymMember;
import com.gym.undistributeStudents.UnDistributeStudentsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员选择对话框
 */

public class SelectedMembersListDialog extends BaseFullScreenDialog {

    private ListView listView = null;
    private ArrayList<GymMember> list = null;
    private UnDistributeStudentsAdapter adapter = null;
    /**
     * Created with the dialog, so it is never null when refreshBottomLayout reads its size during
     * initViews.
     */
    private ArrayList<GymMember> selectedList = new ArrayList<GymMember>();
    private LinearLayout bottomLayout = null;
    private CustomFontDigitTextView selectedMemberCountTextView = null;
    private CustomFontTextView chooseTextView = null;

    public SelectedMembersListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init() so that the views looked up by id are already in place.
        setContentView(R.layout.selected_members_list_dialog_view);
        init();
    }

    @Override
    protected void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setDividerLineVisibility(View.GONE);
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_selector);
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Closing through the left button still goes through dismiss(), so the current
                // selection is reported to the listener.
                SelectedMembersListDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        bottomLayout = (LinearLayout) findViewById(com.smartfuns.gym.R.id.bottom_layout);
        selectedMemberCountTextView = (CustomFontDigitTextView) findViewById(com.smartfuns.gym.R.id.member_count_textView);
        listView = (ListView) findViewById(com.smartfuns.gym.R.id.listView);
        chooseTextView = (CustomFontTextView) findViewById(R.id.choose_textView);
        // list starts empty, and showMemberList refills this same instance rather than replacing
        // it.
        list = new ArrayList<GymMember>();
        adapter = new UnDistributeStudentsAdapter(context, list);
        adapter.setShowSelectItem(true);
        listView.setAdapter(adapter);
        addEmptyView();
        // Run once here so the count reads 0. Because 0 selected is not less than 0 members, the
        // toggle starts as 取消全选 (deselect all).
        refreshBottomLayout();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GymMember member = list.get(position);
                // Flips the tapped member's flag. The contains checks below keep selectedList free
                // of duplicates and rely on GymMember's equals.
                boolean isSelected = !member.isSelected();
                member.setSelected(isSelected);
                adapter.notifyDataSetChanged(listView, position);
                if (isSelected) {
                    if (!selectedList.contains(member)) selectedList.add(member);
                } else {
                    if (selectedList.contains(member)) selectedList.remove(member);
                }
                refreshBottomLayout();
            }
        });
    }

    @Override
    protected void initListeners() {
        chooseTextView.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.choose_textView) {
                int count = list.size();
                // When everyone is already selected, or the list is empty (0 >= 0), this clears
                // all flags and the selection; otherwise it selects the rest. Example: with 5
                // members and 3 ticked, 3 < 5, so the two missing members are added and the count
                // becomes 5.
                if (selectedList.size() >= count) {
                    for (GymMember member : list) member.setSelected(false);
                    adapter.notifyDataSetChanged();
                    selectedList.clear();
                    refreshBottomLayout();
                } else {
                    for (GymMember member : list) {
                        member.setSelected(true);
                        if (selectedList.contains(member)) continue;
                        selectedList.add(member);
                    }
                    adapter.notifyDataSetChanged();
                    refreshBottomLayout();
                }
            }
        }
    };

    /**
     * Replaces the shown members and treats all of them as selected, so the dialog reports them
     * all unless the user deselects some; the members' own selected flags are left as passed in.
     */
    public void showMemberList(List<GymMember> memberList) {
        list.clear();
        list.addAll(memberList);
        adapter.notifyDataSetChanged();
        selectedList.clear();
        selectedList.addAll(memberList);
        refreshBottomLayout();
    }

    /**
     * Uses >= so the label reads 取消全选 whenever the selection covers the list, including an empty
     * list. For example, 4 of 4 selected shows 取消全选, and 3 of 4 shows 全选.
     */
    private void refreshBottomLayout() {
        int count = list.size();
        int selectedMemberCount = selectedList.size();
        selectedMemberCountTextView.setText(String.valueOf(selectedMemberCount));
        String text = selectedMemberCount >= count ? "取消全选" : "全选";
        chooseTextView.setText(text);
    }

    private void addEmptyView() {
        ViewGroup rootView = (ViewGroup) listView.getParent();
        BaseEmptyView mEmptyView = new BaseEmptyView(context);
        mEmptyView.setEmptyIcon(R.drawable.empty_icon_member);
        mEmptyView.setEmptyText("暂无会员");
        // Inserted at child index 2 of the ListView's parent, which needs at least two existing
        // children or addView throws. setEmptyView then makes the ListView show it only while the
        // adapter is empty.
        rootView.addView(mEmptyView, 2);
        listView.setEmptyView(mEmptyView);
    }

    @Override
    public void dismiss() {
        // The listener receives selectedList itself, not a copy, on every dismissal including the
        // close button.
        super.dismiss();
        if (onMemberSelectListener != null) {
            onMemberSelectListener.onSelected(selectedList);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private OnMemberSelectedListener onMemberSelectListener = null;

    public void setOnMemberSelectListener(OnMemberSelectedListener onMemberSelectListener) {
        this.onMemberSelectListener = onMemberSelectListener;
    }

}
