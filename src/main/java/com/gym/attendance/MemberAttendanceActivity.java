/*
 * Shows the member attendance ranking, filtered by the manager, group, sales and coach ids taken
 * from the launching intent. Every load goes through getData, which posts the filters and a page
 * window (start, rows) to the server. The reply comes back to handler with what 0 and is parsed
 * into list, which the adapter shares. A pull down resets start to 0 so the reply replaces the
 * list; a pull up sets start to the current size so the reply is appended. The title's right
 * button opens the absence statistics screen.
 */
package com.gym.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BasePullToRefreshActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IwyScrollListener;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.member.GymMember;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PageEntrance;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员出勤（到店）排名数据，按报表页选中的经理/组/销售/教练筛选；右上角进入缺勤统计
 */
public class MemberAttendanceActivity extends BasePullToRefreshActivity {

    private Context mContext = null;
    private CustomFontTextView countTextView = null;

    private ListView listView = null;
    private ArrayList<GymMember> list = null;
    private MemberAttendanceRankAdapter adapter = null;

    /**
     * Each filter id is 0 when the intent has no such extra, and is sent to the server as it is.
     */
    private int manager_id = 0;
    private int group_id = 0;
    private int sell_id = 0;
    private int coach_id = 0;

    /**
     * Offset of the next page; 0 means a fresh load that replaces the list.
     */
    private int start = 0;
    /**
     * Page size sent with every request; nothing here changes it.
     */
    private int rows = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_attendance);

        mContext = this;

        Intent intent = getIntent();
        manager_id = intent.getIntExtra("manager_id", 0);
        group_id = intent.getIntExtra("group_id", 0);
        sell_id = intent.getIntExtra("sell_id", 0);
        coach_id = intent.getIntExtra("coach_id", 0);

        initActivity(true);
        getData();
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView =
                (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("出勤统计");
        commonKotlinTitleView.setRightBtnText("缺勤");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                startActivity(new Intent(mContext, MemberNonAttendanceDataActivity.class));
            }
        });
    }

    @Override
    public void initViews() {
        countTextView = (CustomFontTextView) findViewById(R.id.count_textView);
        countTextView.setText("");

        PullToRefreshListView pull_fresh_listview = (PullToRefreshListView) findViewById(com.smartfuns.gym.R.id.pull_fresh_listview);
        pull_fresh_listview.setOnRefreshListener(this);

        listView = pull_fresh_listview.getRefreshableView();
        listView.setOnScrollListener(new IwyScrollListener());

        list = new ArrayList<>();
        adapter = new MemberAttendanceRankAdapter(mContext, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh ListView puts a header before the data rows.
                int pos = position - 1;
                // Clamping to 0 maps a tap on the header row to the first member instead of index
                // -1.
                if (pos < 0) { pos = 0; }

                // list is the same object the adapter shows, so the shifted position points at the
                // tapped member.
                GymMember gymMember = list.get(pos);
                PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, gymMember.getMember_id());
            }
        });

        addEmptyView();
    }

    /**
     * 请求服务器端获取数据
     */
    private void getData() {
        // handler dismisses this progress dialog when any message arrives.
        IProgress.getInstance().showProgress(mContext);

        HashMap<String, Object> data = new HashMap<>();
        data.put("manager_id", manager_id);
        data.put("group_id", group_id);
        data.put("sell_id", sell_id);
        data.put("coach_id", coach_id);
        data.put("start", start);
        data.put("rows", rows);

        NetHelper2 netHelper = NetHelper2.getInstance();
        // The reply arrives on handler with what 0, which selects the parse branch.
        netHelper.sendRequest(mContext, data, handler, 0, new String[]{UrlPath.GET_MEMBER_ATTENDANCE_RANKING});
    }

    /**
     * 处理服务器端返回的会员出勤排名数据
     */
    private void parseMemberAttendanceRankResult(String attendanceRankResult) {
        int ret = 0;

        // The list is cleared when the reply arrives, not when the request is sent, so old rows
        // stay visible while a reload is running.
        if (start == 0) {
            list.clear();
        }

        JSONObject jsonObject = JSON.parseObject(attendanceRankResult);
        if (jsonObject != null) {
            if (jsonObject.containsKey("result")) {
                ret = jsonObject.getInteger("result");
            }
        }

        // ret stays 0 when the body is not JSON or has no result key. Only result 1 adds rows, but
        // the count and adapter are refreshed either way.
        if (ret == 1) {
            String ranking = jsonObject.getJSONArray("ranking").toString();
            List<GymMember> list2 = JSON.parseArray(ranking, GymMember.class);
            list.addAll(list2);
        }

        // Shows how many rows have been loaded so far, for example 100 after the first page and
        // 150 after a second page of 50.
        countTextView.setText("出勤会员共" + list.size() + "人");
        adapter.notifyDataSetChanged();
    }

    /**
     * The handler is created while the activity is built on the main thread, so Looper.myLooper()
     * is the main looper and parsing runs on the UI thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            IProgress.getInstance().dismissProgress();

            switch (msg.what) {
                case 0:
                    String attendanceRankResult = String.valueOf(msg.obj);
                    ILog.e("--attendanceRankResult--: " + attendanceRankResult);

                    parseMemberAttendanceRankResult(attendanceRankResult);
                    break;
            }
        }
    };

    private void addEmptyView() {
        // The empty view is added to the list's parent because setEmptyView only switches the
        // visibility of a view that is already in the layout.
        ViewGroup group = (ViewGroup) listView.getParent();

        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyText("暂无出勤");
        emptyView.setEmptyIcon(R.drawable.empty_icon_non_attendance);
        group.addView(emptyView);

        listView.setEmptyView(emptyView);
    }

    @Override
    public void onPullDown() {
        // Setting start back to 0 makes the reply replace the whole list.
        start = 0;
        getData();
    }

    @Override
    public void onPullUp() {
        // The next page starts after the rows already loaded: with 100 loaded, start becomes 100.
        start = list.size();
        getData();
    }
}
