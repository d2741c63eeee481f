/*
 * Lists the members assigned to one seller and lets the user select some of them. The selection is
 * either handed to DistributeMember2SalesActivity to change seller, or sent to the server to
 * release those members. The seller id and name come from the launching Intent, and getData loads
 * pages of up to rows members from offset start. Every reply reaches handler, which first
 * dismisses the progress dialog, then sends what 0 to the list parser and what 1 to the removal
 * parser. memberIdList and each member's selected flag describe the same selection, and
 * refreshBottomLayout must run after any change so the count, button states and title text stay in
 * step.
 */
package com.gym.salesDistribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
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
import com.gym.undistributeMember.DistributeMember2SalesActivity;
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

public class SalesMemberActivity extends BasePullToRefreshActivity {

    private Context mContext = null;
    private CommonKotlinTitleView commonKotlinTitleView = null;
    private ListView listView = null;
    private ArrayList<GymMember> list = null;
    private UnDistributeStudentsAdapter adapter = null;
    private CommonFooterView commonFooterView = null;
    /**
     * Selected GymMember objects in the order they were picked; kept in step with each member's
     * selected flag.
     */
    private ArrayList<GymMember> memberIdList = new ArrayList<>();
    private LinearLayout bottomLayout = null;
    private CustomFontDigitTextView selectedMemberCountTextView = null;
    private CustomFontTextView bianGenXiaoShouTextView = null;
    private CustomFontTextView yiChuTextView = null;
    /**
     * Never changed in this class, so row taps always toggle selection.
     */
    private boolean selectedStatus = true;
    private boolean click2SelectAll = false;
    /**
     * Offset of the next page request: 0 on pull down, the current list size on pull up.
     */
    private int start = 0;
    private int rows = 100;
    /**
     * Seller whose members are shown, read from the Intent; 0 if the extra is missing.
     */
    private int sell_id = 0;
    private String sell_name = null;

    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {

            IProgress.getInstance().dismissProgress();

            switch (msg.what) {
                case 0: { /*-- 获得销售成员列表--*/

                    String memberListResult = String.valueOf(msg.obj);
                    ILog.e("--memberListResult--: " + memberListResult);

                    parseGetMemberListResult(memberListResult);
                    break;
                }
                case 1: { //移除会员

                    String removeMembersResult = String.valueOf(msg.obj);
                    ILog.e("--removeMembersResult--: " + removeMembersResult);
                    parseRemoveMembersResult(removeMembersResult);
                    break;
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sales_member);

        mContext = this;

        initActivity(true);

        getData();

    }

    @Override
    public void getIntentData() {
        sell_id = getIntent().getIntExtra("sell_id", 0);
        sell_name = getIntent().getStringExtra("sell_name");
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = findViewById(R.id.commonKotlinTitleView);
        // sell_name comes from getIntentData; if that extra was missing the title begins with the
        // text null.
        commonKotlinTitleView.setCenterTitle(sell_name + "的会员");
        commonKotlinTitleView.setRightBtnText("全选");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                // When every loaded member is selected, the button clears all selections;
                // otherwise it selects every loaded member, e.g. 3 of 5 selected becomes 5 of 5.
                if (memberIdList.size() == list.size()) { /*-- 取消全选 --*/
                    for (GymMember member : list) {
                        member.setSelected(false);
                    }
                    memberIdList.clear();
                } else {
                    memberIdList.clear();
                    for (GymMember member : list) {
                        member.setSelected(true);
                        memberIdList.add(member);
                    }
                }

                adapter.notifyDataSetChanged();
                refreshBottomLayout();
            }
        });
    }

    @Override
    public void initViews() {

        PullToRefreshListView pullToRefreshListView = findViewById(R.id.pull_fresh_listview);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnScrollListener(new IwyScrollListener());

        list = new ArrayList<>();
        adapter = new UnDistributeStudentsAdapter(mContext, list);
        adapter.setShowSelectItem(true);
        listView.setAdapter(adapter);

        commonFooterView = new CommonFooterView(mContext);
        listView.addFooterView(commonFooterView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions are shifted down by one before indexing list, with position 0 mapped
                // to index 0. E.g. with 3 members, position 3 reads index 2, and position 4 gives
                // index 3 and returns without action.
                int index = i - 1 < 0 ? 0 : i - 1;
                if (index >= list.size()) {
                    return;
                }

                GymMember member = list.get(index);

                if (selectedStatus) {
                    member.setSelected(!member.isSelected());
                    adapter.notifyDataSetChanged();

                    if (member.isSelected()) {
                        // The contains check keeps memberIdList free of duplicates; contains and
                        // remove match by GymMember equality.
                        if (!memberIdList.contains(member)) {
                            memberIdList.add(member);
                        }
                    } else { /*-- 未选中 --*/
                        memberIdList.remove(member);
                    }

                    refreshBottomLayout();
                } else {
                    PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, member.getMember_id());
                }

            }
        });

        addEmptyView();

        bottomLayout = findViewById(R.id.bottom_layout);
        selectedMemberCountTextView = findViewById(R.id.member_count_textView);
        bianGenXiaoShouTextView = findViewById(R.id.biangen_xiaoshou_textView);
        yiChuTextView = findViewById(R.id.yichu_textView);

        int career = PrefUtil.getCareer();
        // For plain sales staff the remove button is shown only when the stored setting lets
        // sellers release members; other careers keep the layout's visibility.
        if (career == Career.SALES.getCareer()) {
            yiChuTextView.setVisibility(PrefHelper.Companion.isAllowSellGetAndReleaseMember() ? View.VISIBLE : View.GONE);
        }

        // Puts the bottom bar into its zero-selection state before any data arrives.
        refreshBottomLayout();

    }

    public void onChangeSellersClick(View view) {
        // Joins the selected member ids with commas, e.g. 4, 9, 15 become 4,9,15.
        StringBuilder sb = new StringBuilder();
        for (GymMember member : memberIdList) {
            sb.append(member.getMember_id()).append(",");
        }
        String result = sb.toString();
        // Strips the trailing comma; the isEmpty check avoids substring(0, -1) when nothing is
        // selected, passing an empty string instead.
        String memberIds = TextUtils.isEmpty(result) ? result : result.substring(0, result.length() - 1);

        startActivity(new Intent(mContext, DistributeMember2SalesActivity.class)
                .putExtra("memberIds",
                        memberIds
                )
        );
    }

    public void onRemoveMembersClick(View view) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.show();
        dialog.dialogText("移除的会员，将释放到待分配会员列表，确定移除?", "取消", "确定");
        // Only which == 1 goes on to removeMembers; any other choice does nothing.
        dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int which) {
                if (1 == which) {
                    removeMembers();
                }
            }
        });
    }

    /*-- 刷新底部布局 --*/
    private void refreshBottomLayout() {
        // With 0 selected, both action buttons are disabled with the disabled backgrounds and the
        // divider shows. With any selection, both are enabled and the divider is hidden.
        int size = memberIdList.size();
        selectedMemberCountTextView.setText(String.valueOf(size));

        bianGenXiaoShouTextView.setEnabled(size > 0);
        yiChuTextView.setEnabled(size > 0);
        bianGenXiaoShouTextView.setBackgroundResource(size > 0 ? R.drawable.c1_c2_retangle_selector : R.drawable.disabled_retangle_selector);
        yiChuTextView.setBackgroundResource(size > 0 ? R.drawable.c34_c35_retangle_selector : R.drawable.disabled_red_retangle_selector);
        findViewById(R.id.v_line_imageView).setVisibility(size > 0 ? View.GONE : View.VISIBLE);

        refreshRightBtnLayout();
    }

    private void refreshRightBtnLayout() {
        // Shows 取消全选 once the selection is at least as large as the loaded list, else 全选; with
        // both empty, 0 >= 0 gives 取消全选.
        commonKotlinTitleView.setRightBtnText(memberIdList.size() >= list.size() ? "取消全选" : "全选");
    }

    public void onSelectMembersListClick(View view) {
        DialogHelper.Companion.showSelectedMembersListDialog(mContext,
                memberIdList,
                new OnMemberSelectedListener() {
                    @Override
                    public void onSelected(final List<GymMember> resultlist) {

                        // The list and views are changed here, so the update is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Rebuilds the selection from the dialog result. Members already
                                // loaded get their selected flag set, others are appended to list,
                                // and each is added once to memberIdList.
                                memberIdList.clear();
                                for (GymMember member : resultlist) {
                                    if (list.contains(member)) {
                                        GymMember member1 = list.get(list.indexOf(member));
                                        member1.setSelected(true);
                                    } else {
                                        list.add(member);
                                    }

                                    if (!memberIdList.contains(member)) {
                                        memberIdList.add(member);
                                    }
                                }


                                adapter.notifyDataSetChanged();

                                refreshBottomLayout();
                            }
                        });

                    }
                }
        );
    }

    private void getData() {
        // The progress shown here is dismissed by handler when the reply arrives.
        IProgress.getInstance().showProgress(mContext);

        HashMap<String, Object> params = new HashMap<>();
        params.put("sell_id", sell_id);
        params.put("start", start);
        params.put("rows", rows);

        NetHelper2.getInstance().sendRequest(mContext,
                params,
                handler,
                0,
                UrlPath.GET_MEMBER_LIST);
    }

    private void parseGetMemberListResult(String result) {
        // A reply for offset 0 replaces the whole list and drops the selection; replies for later
        // offsets are appended.
        if (start == 0) {
            list.clear();
            memberIdList.clear();
            refreshBottomLayout();
        }

        JSONObject json = JSON.parseObject(result);

        int result2 = 0;
        // A null parse result or a missing result key counts as 0, so the list keeps what it
        // already had.
        if (json != null && json.containsKey("result")) {
            result2 = json.getIntValue("result");
        }

        if (result2 == 1) {
            String memeberArray = json.getJSONArray("memberList").toString();
            List<GymMember> memberList = JSON.parseArray(memeberArray, GymMember.class);

            // Skips members already in list, so overlapping pages add no duplicates.
            for (GymMember mem : memberList) {
                if (list.contains(mem)) {
                    continue;
                }
                list.add(mem);
            }
        }

        adapter.notifyDataSetChanged();
        commonFooterView.setCount(list.size());

        // Only the title text is refreshed here; the bottom bar was already refreshed above when
        // start is 0.
        refreshRightBtnLayout();
    }

    private void removeMembers() {
        IProgress.getInstance().showProgress(mContext);

        HashMap<String, Object> params = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        for (GymMember member : memberIdList) {
            sb.append(member.getMember_id()).append(",");
        }
        String result = sb.toString();
        // Drops the trailing comma, e.g. 4,9, becomes 4,9. This needs at least one selected
        // member; the remove button is disabled when there are none.
        String member_ids = result.substring(0, result.length() - 1);

        params.put("sell_id", sell_id);
        params.put("member_ids", member_ids);

        NetHelper2.getInstance().sendRequest(mContext,
                params,
                handler,
                1,
                UrlPath.REMOVE_MEMBERS_SALE);

    }

    private void parseRemoveMembersResult(String result) {
        JSONObject json = JSON.parseObject(result);

        int r = 0;
        if (json != null && json.containsKey("result")) {
            r = json.getInteger("result");
        }

        // On success the list reloads from offset 0, which also clears the selection.
        if (r != 1) {
            ToastHelper.makeText(mContext, "移除失败");
        } else {
            ToastHelper.makeText(mContext, "移除成功");
            onPullDown();
        }
    }

    private void addEmptyView() {
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无会员");
        parent.addView(emptyView);

        listView.setEmptyView(emptyView);
    }


    /**
     * Listens for the broadcast sent after members are distributed to a seller; on receipt the
     * list reloads from offset 0.
     */
    @Override
    public ArrayList<String> addBroadCastAction() {
        ArrayList<String> list = new ArrayList<>();
        list.add("LD_gym_memberDistributedToSalesSuccess"); //会员分配销售
        return list;
    }

    @Override
    public void onBroadcastReceive(Context context, String action, Intent intent) {
        if (action.equals("LD_gym_memberDistributedToSalesSuccess")) {
            onPullDown();
        }
    }

    @Override
    public void onPullDown() {
        start = 0;
        getData();
    }

    @Override
    public void onPullUp() {
        // The next page starts after the members already loaded, e.g. 100 loaded gives start 100.
        start = list.size();
        getData();
    }
}
