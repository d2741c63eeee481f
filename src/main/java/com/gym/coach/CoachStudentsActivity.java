/*
 * Shows the members who follow one coach and lets the user select some of them, either to pass to
 * PersonalCoachActivity for a coach change or to release through REMOVE_FOLLOW_MEMBERS. The coach
 * comes from the coachId and coachName extras, and members are fetched from
 * GET_FOLLOW_COACH_MEMBER_LIST in pages of rows. Requests go through NetHelper2 with this
 * activity's handler, which sends what 0 to the list parser and what 1 to the removal parser.
 * Selection lives in two places that must agree: each GymMember in list carries its own selected
 * flag, and memberIdList holds the selected members. After a successful removal, or a coach change
 * reported back through onActivityResult, onPullDown reloads from offset 0, and that reload clears
 * the selection.
 */
package com.gym.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BasePullToRefreshActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IwyScrollListener;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.dialog.CommonDialog;
import com.gym.dialog.DialogHelper;
import com.gym.dialog.IProgress;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.listener.OnMemberSelectedListener;
import com.gym.member.CommonFooterView;
import com.gym.member.GymMember;
import com.gym.undistributeStudents.UnDistributeStudentsAdapter;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PageEntrance;
import com.gym.util.PrefHelper;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachStudentsActivity extends BasePullToRefreshActivity {

    private Context mContext = null;
    private CommonKotlinTitleView commonKotlinTitleView = null;

    private ListView listView = null;
    /**
     * Every loaded member, in display order; it is handed to the adapter in initViews, and each
     * change to it is followed by notifyDataSetChanged so the rows redraw.
     */
    private ArrayList<GymMember> list = null;
    private UnDistributeStudentsAdapter adapter = null;
    private CommonFooterView commonFooterView = null;
    /**
     * Holds the selected GymMember objects, not bare ids; onChangeCoachClick and removeMembers
     * join their member ids, and refreshBottomLayout shows its size.
     */
    private ArrayList<GymMember> memberIdList = new ArrayList<GymMember>();

    //底部栏
    private LinearLayout bottomLayout = null;
    private CustomFontDigitTextView selectedMemberCountTextView = null;
    private CustomFontTextView bianGenXiaoShouTextView = null;
    private CustomFontTextView yiChuTextView = null;
    /**
     * While true, tapping a row toggles its selection; while false, tapping opens the member
     * detail page. No shown code assigns it.
     */
    private boolean selectedStatus = true;
    private boolean click2SelectAll = false;

    private int coachId = 0;
    private String coachName = null;

    /**
     * Offset of the next page: onPullDown sets it to 0 and onPullUp to list.size(), so with 100
     * members loaded the next request asks for start 100, rows 100.
     */
    private int start = 0;
    private int rows = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_students);
        mContext = this;
        super.initActivity(true);
        // start is still 0 here, so this loads the first page.
        getData();
    }

    @Override
    public void getIntentData() {
        coachId = getIntent().getIntExtra("coachId", 0);
        coachName = getIntent().getStringExtra("coachName");
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle(coachName + "的学员");
        commonKotlinTitleView.setRightBtnVisibility(View.VISIBLE);
        commonKotlinTitleView.setDividerLineVisibility(View.GONE);
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                // The right title button toggles between selecting all and selecting none.
                onRightBtnClicked();
            }
        });
    }

    /**
     * When every loaded member is selected (equal sizes), it clears each flag and empties
     * memberIdList; otherwise it rebuilds memberIdList from list, so each member appears once. For
     * example, with 3 of 5 selected, the list is cleared and all 5 are added. On an empty list, 0
     * equals 0, so the clearing branch runs and nothing changes.
     */
    private void onRightBtnClicked() {
        if (memberIdList.size() == list.size()) {
            for (GymMember gymMember : list) {
                gymMember.setSelected(false);
            }
            memberIdList.clear();
        } else {
            memberIdList.clear();
            for (GymMember gymMember : list) {
                gymMember.setSelected(true);
                memberIdList.add(gymMember);
            }
        }
        // The flags changed on the list's own objects, so the rows must redraw;
        // refreshBottomLayout also updates the title button text.
        adapter.notifyDataSetChanged();
        refreshBottomLayout();
    }

    @Override
    public void initViews() {
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(com.smartfuns.gym.R.id.pull_fresh_listview);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnScrollListener(new IwyScrollListener());

        // Created here, before getData runs, so the parser and onPullUp always find a list.
        list = new ArrayList<>();
        adapter = new UnDistributeStudentsAdapter(mContext, list);
        adapter.setShowSelectItem(true);
        listView.setAdapter(adapter);

        // The footer shows the loaded count, which parseGetFollowCoachMemberList sets after each
        // reply.
        commonFooterView = new CommonFooterView(mContext);
        listView.addFooterView(commonFooterView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the tapped position down by one and clamps it at 0, so the first two rows
                // both map to list index 0. The footer (position list.size() + 1) has no member.
                if (position > list.size()) {
                    return;
                }
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                GymMember member = list.get(index);
                if (selectedStatus) {
                    member.setSelected(!member.isSelected());

                    adapter.notifyDataSetChanged();
                    if (member.isSelected()) {
                        // Guards against adding the same member twice, as judged by GymMember
                        // equality.
                        if (!memberIdList.contains(member)) {
                            memberIdList.add(member);
                        }
                    } else {
                        memberIdList.remove(member);
                    }
                    refreshBottomLayout();
                } else {
                    // Outside selection mode a tap opens the member's detail page instead of
                    // changing the selection.
                    PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, member.getMember_id());
                }
            }
        });

        addEmptyView();

        bottomLayout = (LinearLayout) findViewById(com.smartfuns.gym.R.id.bottom_layout);
        selectedMemberCountTextView = (CustomFontDigitTextView) findViewById(com.smartfuns.gym.R.id.member_count_textView);
        bianGenXiaoShouTextView = (CustomFontTextView) findViewById(R.id.biangen_xiaoshou_textView);
        yiChuTextView = (CustomFontTextView) findViewById(R.id.yichu_textView);

        //私教权限判断
        if (PrefUtil.getCareer() == Career.COACH.getCareer()) {
            boolean canChange = PrefHelper.Companion.isAllowCoachGetAndReleaseMember();
            yiChuTextView.setVisibility(canChange ? View.VISIBLE : View.GONE);
        }

        // Starts with nothing selected, so the count reads 0 and both action buttons are disabled.
        refreshBottomLayout();
    }

    /**
     * 变更私教
     */
    public void onChangeCoachClick(View v) {
        // Joins the selected member ids with commas and drops the final comma, so ids 12 and 7
        // become "12,7". refreshBottomLayout disables this button while nothing is selected.
        StringBuilder stringBuilder = new StringBuilder();
        for (GymMember gymMember : memberIdList) {
            stringBuilder.append(gymMember.getMember_id());
            stringBuilder.append(",");
        }
        String memberId = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        // Request code 100 is the one onActivityResult checks before it reloads.
        startActivityForResult(new Intent(mContext, PersonalCoachActivity.class).putExtra("memberIds", memberId), 100);
    }

    /**
     * 移除选中的会员
     *
     * @param v View
     */
    public void onRemoveMembersClick(View v) {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.show();
        // Only position 1, the second (confirming) button, triggers removeMembers; any other
        // position just leaves the dialog.
        dialog.dialogText("移除的学员，将释放到待分配学员列表，确定移除?", "取消", "确定");
        dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (1 == position) {
                    removeMembers();
                }
            }
        });
    }

    /**
     * 刷新顶部按钮
     */
    private void refreshRightBtnLayout() {
        // The labels are compared with >=, so an empty list with nothing selected (0 >= 0) shows
        // the first label.
        commonKotlinTitleView.setRightBtnText((memberIdList.size() >= list.size()) ? "取消全选" : "全选");
    }

    /**
     * 刷新底部栏
     */
    private void refreshBottomLayout() {
        // Every part of the bottom bar follows the selected count: the count text, the enabled
        // state and background of both buttons, and the separator, which is hidden once anything
        // is selected. It ends by refreshing the title button, so callers only need this one call.
        int memberCount = memberIdList.size();
        selectedMemberCountTextView.setText(String.valueOf(memberCount));
        bianGenXiaoShouTextView.setEnabled(memberCount > 0);
        yiChuTextView.setEnabled(memberCount > 0);
        bianGenXiaoShouTextView.setBackgroundResource(memberCount > 0 ? R.drawable.c1_c2_retangle_selector : R.drawable.disabled_retangle_selector);
        yiChuTextView.setBackgroundResource(memberCount > 0 ? R.drawable.c34_c35_retangle_selector : R.drawable.disabled_red_retangle_selector);

        findViewById(R.id.v_line_imageView).setVisibility(memberCount > 0 ? View.GONE : View.VISIBLE);
        refreshRightBtnLayout();
    }

    public void onSelectMembersListClick(View v) {
        // The dialog opens with the current selection, and its result replaces memberIdList
        // completely.
        DialogHelper.Companion.showSelectedMembersListDialog(getContext(), memberIdList, new OnMemberSelectedListener() {
            @Override
            public void onSelected(final List<GymMember> resultlist) {
                // Posts back to the UI thread, because the callback touches the adapter's list and
                // the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memberIdList.clear();
                        for (GymMember gymMember : resultlist) {
                            // A returned member that is already loaded gets its row flag set; one
                            // that is not loaded is added to the end of list so it can be shown.
                            if (list.contains(gymMember)) {
                                list.get(list.indexOf(gymMember)).setSelected(true);
                            } else {
                                list.add(gymMember);
                            }
                            if (!memberIdList.contains(gymMember)) {
                                memberIdList.add(gymMember);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshBottomLayout();
                    }
                });
            }
        });
    }

    private void getData() {
        // The progress shown here is dismissed by the handler when the what 0 reply arrives.
        IProgress.getInstance().showProgress(mContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("coach_id", coachId);
        map.put("start", start);
        map.put("rows", rows);
        NetHelper2.getInstance().sendRequest(mContext, map, handler, 0, UrlPath.GET_FOLLOW_COACH_MEMBER_LIST);
    }

    private void parseGetFollowCoachMemberList(String result) {
        // On the first page, rows and selection are reset before parsing, so a refresh never keeps
        // stale members or a selection of members that were removed. If the reply then fails, the
        // list stays empty.
        if (start == 0) {
            list.clear();
            memberIdList.clear();
            refreshBottomLayout();
        }
        JSONObject jb = JSON.parseObject(result);
        int res = 0;
        // res stays 0 when the body does not parse or lacks "result", so only result 1 adds rows.
        if (jb != null && jb.containsKey("result")) {
            res = jb.getInteger("result");
        }
        if (res == 1) {
            JSONArray ja = jb.getJSONArray("memberList");
            String ss = ja.toString();
            List<GymMember> members = JSON.parseArray(ss, GymMember.class);

            // Members already in list are skipped, so on a pull-up at start 100, a page of 100
            // with 2 already loaded adds 98.
            for (GymMember member : members) {
                if (list.contains(member)) {
                    continue;
                }
                list.add(member);
            }
        }
        // Runs even on failure, so the footer and list always match the current contents of list.
        adapter.notifyDataSetChanged();
        commonFooterView.setCount(list.size());
        // Only the title button needs refreshing on later pages, because the selection is
        // unchanged but the list grew. For example, with 100 of 100 selected, loading 50 more
        // turns the button back to select all.
        refreshRightBtnLayout();
    }

    /**
     * 移除 会员
     */
    private void removeMembers() {
        HashMap<String, Object> map = new HashMap<>();
        // Same comma joining as onChangeCoachClick, sent as member_ids; the reply arrives as what
        // 1.
        StringBuilder stringBuilder = new StringBuilder();
        for (GymMember gymMember : memberIdList) {
            stringBuilder.append(gymMember.getMember_id());
            stringBuilder.append(",");
        }
        String memberId = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        map.put("member_ids", memberId);
        NetHelper2.getInstance().sendRequest(mContext, map, handler, 1, UrlPath.REMOVE_FOLLOW_MEMBERS);
    }

    private void parseRemoveMembersResult(String result) {
        JSONObject jb = JSON.parseObject(result);
        int res = 0;
        if (jb != null && jb.containsKey("result")) {
            res = jb.getInteger("result");
        }
        // On success onPullDown reloads from 0, and parsing that first page clears the selection.
        // Any other result, including an unparseable reply, only shows the failure toast.
        if (res == 1) {
            ToastHelper.makeText(mContext, "移除成功");
            onPullDown();
        } else {
            ToastHelper.makeText(mContext, "移除失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; a reload happens only when the reply for request 100 carries
        // chgCoach 1. A back press without data leaves the list as it is.
        if (requestCode == 100) {
            if (data == null) {
                return;
            }
            int chgCoach = data.getIntExtra("chgCoach", 0);
            if (1 != chgCoach) {
                return;
            }
            onPullDown();
        }
    }

    private void addEmptyView() {
        // The empty view is added to the ListView's parent and then registered with setEmptyView,
        // so the ListView itself decides when to show it.
        ViewGroup viewGroup = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无学员");
        viewGroup.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onPullDown() {
        // Resets the offset so the parser treats the reply as a fresh first page.
        start = 0;
        getData();
    }

    @Override
    public void onPullUp() {
        // The next page starts right after the loaded members; duplicates in the reply are
        // filtered out by the parser.
        start = list.size();
        getData();
    }


    /**
     * Built with the looper of the thread that constructs the activity, so both parsers run on
     * that thread and can touch views. Progress is dismissed for every message, and a what other
     * than 0 or 1 does nothing else.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            IProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case 0:
                    String getFollowCoachMemberList = String.valueOf(msg.obj);
                    ILog.e("--getFollowCoachMemberList--:  " + getFollowCoachMemberList);
                    parseGetFollowCoachMemberList(getFollowCoachMemberList);
                    break;
                case 1:
                    String removeMembersResult = String.valueOf(msg.obj);
                    ILog.e("--removeMembersResult--:  " + removeMembersResult);
                    parseRemoveMembersResult(removeMembersResult);
                    break;
            }
        }
    };
}
