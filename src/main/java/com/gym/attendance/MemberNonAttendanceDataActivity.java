/*
 * Shows the members who were absent within a chosen time window and loads them from the server in
 * pages. getData sends the sell id, startTime, endTime, the start offset and the page size through
 * NetHelper2, using message code 0. The handler closes the progress dialog and passes the reply to
 * parseMemberNonAttendanceRankResult. That method fills the list the adapter shares and updates
 * the count label from the range label. Pulling down reloads from offset 0, and pulling up asks
 * for the rows after those already loaded. Picking a range in the popup rewrites the window and
 * range_Type, then reloads as a pull-down.
 */
package com.gym.attendance;

import android.content.Context;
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
import com.gym.popupwindow.NonattendanceTimePopupWindow;
import com.gym.popupwindow.NonattendanceTimePopupWindowLayoutView;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PageEntrance;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员缺勤排名数据
 * */
public class MemberNonAttendanceDataActivity extends BasePullToRefreshActivity {

    private Context mContext = null;
    private CustomFontTextView timeRangeTextView = null;
    private CustomFontTextView countTextView = null;

    private ListView listView = null;
    /**
     * The adapter holds this same instance, so results are added to it in place and the adapter is
     * then notified; replacing the list would leave the adapter showing the old one.
     */
    private ArrayList<GymMember> list = null;
    private MemberNonAttendanceAdapter adapter = null;

    private NonattendanceTimePopupWindow nonattendanceTimePopupWindow = null;

    /**
     * Offset of the first requested row; 0 means the first page, so the parser clears the list
     * before adding.
     */
    private int start = 0;
    private int rows = 100;
    /**
     * Starts at 2, the "7-30 days" choice in the popup callback, which matches the default window
     * set in initViews; it is passed back to the popup each time it is shown.
     */
    private int range_Type = 2;
    /**
     * Both window bounds are Unix seconds.
     */
    private long startTime = 0;
    private long endTime = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_non_attendance_data);

        mContext = this;

        initActivity(true);
        getData();
    }


    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView =
                (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("缺勤统计");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }


    @Override
    public void initViews() {
        timeRangeTextView = (CustomFontTextView) findViewById(R.id.time_range_textView);
        countTextView = (CustomFontTextView) findViewById(R.id.count_textView);
        // The count label stays empty until the first server reply is parsed.
        countTextView.setText("");

        PullToRefreshListView pull_fresh_listview = (PullToRefreshListView) findViewById(com.smartfuns.gym.R.id.pull_fresh_listview);
        pull_fresh_listview.setOnRefreshListener(this);

        listView = pull_fresh_listview.getRefreshableView();
        listView.setOnScrollListener(new IwyScrollListener());

        list = new ArrayList<>();
        adapter = new MemberNonAttendanceAdapter(mContext, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list puts a header row at position 0, so the data index is one
                // less, and it is clamped at 0 if the header itself is tapped.
                int pos = position - 1;
                if (pos < 0 ) { pos = 0; }

                GymMember gymMember = list.get(pos);
                PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, gymMember.getMember_id());
            }
        });

        // Needs listView already set, because the empty view is added to the list's parent.
        addEmptyView();

        long now_time = System.currentTimeMillis() / 1000;

        now_time = DateHelper.getDayStartTimestamp(now_time);
        // Example: with today's start T, startTime is T − 2,592,000 (30 days) and endTime is T −
        // 604,800 (7 days), the same window as range type 2.
        startTime = now_time - (30 * 24 * 60 * 60);
        endTime = now_time - (7 * 24 * 60 * 60);
    }


    /**
     * 显示时间区间选择界面
     * */
    public void onTimeRangeLayoutClick(View view) {
        // The popup and its callback are created once, on the first click, and reused for every
        // later click.
        if (nonattendanceTimePopupWindow == null) {
            nonattendanceTimePopupWindow =
                    new NonattendanceTimePopupWindow(mContext, new NonattendanceTimePopupWindowLayoutView.OnTimeRangePopupWindowListener() {
                        @Override
                        public void onTimeRangeResult(int rangeType, int start_month, int end_month, long beginTimeStamp, long endTimeStamp) {
                            range_Type = rangeType;
                            startTime = beginTimeStamp;
                            endTime = endTimeStamp;

                            if (rangeType == 0) {
                                // This label text is reused by the parser to build the count text,
                                // so it must be set before the reload below.
                                timeRangeTextView.setText("缺勤>60天");

                            } else if (1 == rangeType) {
                                timeRangeTextView.setText("缺勤30-60天");

                            } else if (2 == rangeType) {
                                timeRangeTextView.setText("缺勤7-30天");

                            } else if (3 == rangeType) {
                                // For a custom range, start_month and end_month are shown in the
                                // label as day counts.
                                timeRangeTextView.setText("缺勤" + start_month + "-" + end_month + "天");
                            }

                            // onPullDown resets start to 0, so results for the new window replace
                            // the list instead of being added to it.
                            onPullDown();
                        }
                    });
        }

        nonattendanceTimePopupWindow.show(view, range_Type);
    }


    // 与服务器交互的代码
    /**
     * 请求服务器端获取数据
     * */
    private void getData() {
        // The progress dialog shown here is closed in the handler when any reply message arrives.
        IProgress.getInstance().showProgress(mContext);

        HashMap<String, Object> data = new HashMap<>();
        data.put("sell_id", PrefUtil.getSellId());
        data.put("start_time", startTime);
        data.put("end_time", endTime);
        data.put("start", start);
        data.put("rows", rows);

        NetHelper2 netHelper = NetHelper2.getInstance();
        // The handler gets the reply with what set to 0, which is the only case handleMessage
        // processes.
        netHelper.sendRequest(mContext, data, handler, 0, new String[]{UrlPath.GET_MEMBER_ABSENCE_RANKING});
    }

    /**
     * 处理服务器端返回的会员缺勤排名数据
     * */
    private void parseMemberNonAttendanceRankResult(String nonAttendanceRankResult) {
        int ret = 0;

        // Only the first page clears the list; later pages are added after the rows already
        // loaded.
        if (start == 0) {
            list.clear();
        }

        countTextView.setText("");

        // ret stays 0 when the reply does not parse or has no "result" key, and then the ranking
        // array is not read.
        JSONObject jsonObject = JSON.parseObject(nonAttendanceRankResult);
        if (jsonObject != null) {
            if (jsonObject.containsKey("result")) {
                ret = jsonObject.getInteger("result");
            }
        }

        if (ret == 1) {
            String ranking = jsonObject.getJSONArray("ranking").toString();
            List<GymMember> list2 = JSON.parseArray(ranking, GymMember.class);
            list.addAll(list2);
        }


        // The range label and the loaded row count make the summary, e.g. "缺勤7-30天的会员共12人"; after
        // paging it counts every row loaded so far.
        countTextView.setText(timeRangeTextView.getText().toString() + "的会员共" + list.size() + "人");
        adapter.notifyDataSetChanged();
    }



    /**
     * 服务器端请求返回数据处理
     * */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed before the switch, so it closes for every message
            // code, not only for 0.
            IProgress.getInstance().dismissProgress();

            switch (msg.what) {
                case 0:
                    String nonAttendanceRankResult = String.valueOf(msg.obj);
                    ILog.e("--nonAttendanceRankResult--: " + nonAttendanceRankResult);

                    parseMemberNonAttendanceRankResult(nonAttendanceRankResult);
                    break;
            }
        }
    };


    private void addEmptyView() {
        // ListView.setEmptyView only switches visibility, so the empty view must also be added to
        // the list's parent to be drawn.
        ViewGroup group = (ViewGroup) listView.getParent();

        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyText("暂无缺勤");
        emptyView.setEmptyIcon(R.drawable.empty_icon_non_attendance);
        group.addView(emptyView);

        listView.setEmptyView(emptyView);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the activity only when no popup is showing.
        if (nonattendanceTimePopupWindow != null && nonattendanceTimePopupWindow.isShowing()) {
            nonattendanceTimePopupWindow.dismiss();
            return;
        }

        super.onBackPressed();
    }


    @Override
    public void onPullDown() {
        start = 0;
        getData();
    }

    @Override
    public void onPullUp() {
        // The next offset is the number of rows already held; with 100 loaded, the request asks
        // for rows from 100 onward.
        start = list.size();
        getData();
    }
}
