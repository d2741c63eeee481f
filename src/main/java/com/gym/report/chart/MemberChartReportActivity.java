/*
 * Shows a member overview report: totals and line charts for new registrations, follow-ups and new
 * members, plus a conversion breakdown, for a chosen time range and staff filter. The filter ids
 * come first from the intent and later from the workman filter dialog, and the range starts as the
 * last seven days and can be changed in the date popup. getData sends two requests with the same
 * parameters. handler routes the replies by message code: code 0 is parsed on a background
 * DataTask, which fills three shared point lists and then sizes and draws the charts, and code 1
 * goes straight to the conversion view. Any change of filter or range calls getData again.
 */
package com.gym.report.chart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.charView.BaseChartView;
import com.gym.charView.ChartBean;
import com.gym.charView.ChartConvert;
import com.gym.charView.ChartPoint;
import com.gym.dialog.DialogHelper;
import com.gym.followup.MemberConversionLayoutView;
import com.gym.popupwindow.LastestDatePopupWindow;
import com.gym.popupwindow.LastestDatePopupWindowLayoutView;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.gym.workmanfilter.OnWorkmanFilterListener;
import com.gym.workmanfilter.WorkmanFilter;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberChartReportActivity extends BaseKotlinActivity {
    private Context mContext = null;
    private RelativeLayout allSallerLayoutView = null;
    private CustomFontTextView sallerNameTextView = null;
    private CustomFontTextView dateTextView = null;
    private CustomFontTextView registerTitleTextView = null;
    private CustomFontTextView registerCountTextView = null;
    private CustomFontTextView followTitleTextView = null;
    private CustomFontTextView followCountTextView = null;
    private CustomFontTextView memberTitleTextView = null;
    private CustomFontTextView memberCountTextView = null;
    private LastestDatePopupWindow lastestDatePopupWindow = null;
    private HorizontalScrollView r_horizontalScrollView = null;
    private HorizontalScrollView f_horizontalScrollView = null;
    private HorizontalScrollView m_horizontalScrollView = null;
    private BaseChartView registerCharView = null;
    private BaseChartView followCharView = null;
    private BaseChartView memberCharView = null;
    private CustomFontTextView titleTextView = null;
    private MemberConversionLayoutView memberConversionLayoutView = null;

    /**
     * The three filter ids go to the server unchanged. When all three are zero, initViews shows
     * the unfiltered label.
     */
    private int manager_id = 0;
    private int group_id = 0;
    private int sell_id = 0;
    private String selectText = null;
    /**
     * A value of 0 means seven days. Any other value is treated as thirty days in the titles, the
     * point conversion and the chart width.
     */
    private int date_Type = 0;//默认选取的时间类型 最近七天
    /**
     * These bounds come from DateHelper and are sent unchanged to both requests.
     */
    private long start_time = 0;
    private long end_time = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_chart_report);
        mContext = this;
        initActivity(true);
        // getData reads the time range and memberConversionLayoutView set in initViews, so it has
        // to run after initialisation.
        getData();
    }

    @Override
    public void getIntentData() {
        manager_id = getIntent().getIntExtra("manager_id", 0);
        group_id = getIntent().getIntExtra("group_id", 0);
        sell_id = getIntent().getIntExtra("sell_id", 0);
        selectText = getIntent().getStringExtra("selectText");
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleView = (CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        titleView.setCenterTitle("会员概况");
        titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        allSallerLayoutView = (RelativeLayout) findViewById(R.id.all_saller_layout);
        sallerNameTextView = (CustomFontTextView) findViewById(R.id.saller_name_textView);
        dateTextView = (CustomFontTextView) findViewById(R.id.date_textView);
        registerTitleTextView = (CustomFontTextView) findViewById(R.id.register_title_view);
        registerCountTextView = (CustomFontTextView) findViewById(R.id.register_count_textView);
        followTitleTextView = (CustomFontTextView) findViewById(R.id.follow_title_textView);
        followCountTextView = (CustomFontTextView) findViewById(R.id.follow_count_textView);
        memberTitleTextView = (CustomFontTextView) findViewById(R.id.member_tilte_textView_);
        memberCountTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.member_count_textView);

        int career = PrefUtil.getCareer();
        // The staff filter row is shown only to sales managers, MGR and SUPPER_MGR users. Everyone
        // else sees the report with the ids from the intent.
        allSallerLayoutView.setVisibility((career == Career.SALES_MGR.getCareer() || career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) ? View.VISIBLE : View.GONE);

        //获取创建图表时间区间参数
        final long currentTime = System.currentTimeMillis();
        // The range runs from the start of the day six days back to the end of today. That gives
        // seven calendar days with today included, which matches the default date_Type of 0.
        start_time = DateHelper.getDayStartTimestampBefore(currentTime, 6);
        end_time = DateHelper.getDayEndTimestamp(currentTime);


        r_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.r_horizontalScrollView);
        f_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.f_horizontalScrollView);
        m_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.m_horizontalScrollView);
        registerCharView = (BaseChartView) findViewById(R.id.register_charView);
        followCharView = (BaseChartView) findViewById(R.id.follow_charView);
        memberCharView = (BaseChartView) findViewById(R.id.member_charView);
        registerCharView.setLineColor(getResources().getColor(R.color.c29));
        followCharView.setLineColor(getResources().getColor(R.color.c26));
        memberCharView.setLineColor(getResources().getColor(R.color.c30));
        titleTextView = (CustomFontTextView) findViewById(R.id.title_textView);
        memberConversionLayoutView = (MemberConversionLayoutView) findViewById(R.id.member_conversion_layout_view);

        if (manager_id ==0 && group_id==0 && sell_id==0){
            sallerNameTextView.setText("全部会籍");
        }else {
            // Even with a filter set, an empty selectText falls back to the unfiltered label.
            sallerNameTextView.setText(TextUtils.isEmpty(selectText) ? "全部会籍" : selectText);
        }
    }

    public void onSalesClick(View v){
        // Any open date popup is closed first so the two choosers are never shown together.
        timeRangePopupWindowDismiss();
        com.gym.dialog.DialogHelper.Companion.showWorkmanFilterNewDialog(getContext(), new OnWorkmanFilterListener() {
            @Override
            public void onFilter(WorkmanFilter workmanFilter) {
                manager_id = workmanFilter.getManager_id();
                group_id = workmanFilter.getGroup_id();
                sell_id = workmanFilter.getSell_id();
                sallerNameTextView.setText(workmanFilter.getSelectText());

                // The new ids take effect only through this refetch. The date range is kept as it
                // is.
                getData();

            }
        });
    }

    public void onDateClick(View v){
        // The popup is built once and then reused, and its listener writes straight into this
        // activity's range fields.
        if(lastestDatePopupWindow == null){
            lastestDatePopupWindow = new LastestDatePopupWindow(mContext, new LastestDatePopupWindowLayoutView.OnDatePopupWindowClickListener() {
                @Override
                public void onDateClick(final int dateType, final long startTimestamp, final long endTimestamp) {
                    // The range and title updates are posted to the UI thread because they change
                    // views and then start new requests.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            date_Type = dateType;
                            start_time = startTimestamp;
                            end_time = endTimestamp;
                            dateTextView.setText(dateType == 0 ? "最近7天" : "最近30天");
                            registerTitleTextView.setText(dateType == 0 ? "最近7天新增注册共计" : "最近30天新增注册共计");
                            followTitleTextView.setText(dateType == 0 ? "最近7天跟进会员共计" : "最近30天跟进会员共计");
                            memberTitleTextView.setText(dateType == 0 ? "最近7天新增会员共计" : "最近30天新增会员共计");
                            // This reads date_Type, which was assigned from dateType just above,
                            // so it follows the same choice as the other titles.
                            titleTextView.setText(date_Type == 0 ? "注册日期为最近7天的会员转化率" : "注册日期为最近30天的会员转化率");

                            getData();
                        }
                    });
                }
            });
        }
        lastestDatePopupWindow.show(v, date_Type);
    }

    /**
     * Returns true only when it actually closed a popup that was showing. onBackPressed relies on
     * this to use the back press just to close the popup.
     */
    private boolean timeRangePopupWindowDismiss() {
        if(null != lastestDatePopupWindow && lastestDatePopupWindow.isShowing()){
            lastestDatePopupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Both requests are built from the current field values. Their replies reach handler as
     * message codes 0 and 1, in whatever order the network returns them.
     */
    private void getData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("manager_id", manager_id);
        params.put("group_id", group_id);
        params.put("sell_id", sell_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        NetHelper2.getInstance().sendRequest(mContext, params, handler, 0, UrlPath.GET_MEMBER_FOLLOW_CHAR_COUNT);

        getConversionData();
    }

    /**
     * Looper.myLooper() is read during field initialisation, so the handler is bound to the thread
     * that constructs the activity. The replies and the delayed scroll are handled there.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 0://获取会员、登记。跟进统计
                    // String.valueOf turns a null msg.obj into the text "null". Parsing then finds
                    // no usable result, and the charts fall back to default points.
                    String memberFollowChartCountResult = String.valueOf(msg.obj);
                    ILog.e("--memberFollowChartCountResult--: " + memberFollowChartCountResult);
                    parseMemberFollowChartCountResult(memberFollowChartCountResult);

                    break;
                case 1:
                    String memberFollowConversionCount = String.valueOf(msg.obj);
                    ILog.e("--memberFollowConversionCount--:  " + memberFollowConversionCount);
                    parseGetMemberFollowConversionCount(memberFollowConversionCount);

                    break;
            }
        }
    };

    private void parseMemberFollowChartCountResult(String result){
        DataTask dataTask = new DataTask();
        dataTask.execute(result);
    }

    /**
     * The background task fills these lists and onPostExecute hands them to the chart views. Each
     * task clears them first.
     */
    private ArrayList<ChartPoint> memberPointList = new ArrayList<ChartPoint>();
    private ArrayList<ChartPoint> followPointList = new ArrayList<ChartPoint>();
    private ArrayList<ChartPoint> registerPointList = new ArrayList<ChartPoint>();

    /**
     * Adds up the count field of every bucket, for example 2, 0 and 5 give 7. An empty list gives
     * 0.
     */
    private int getCount(List<ChartBean> list) {
        if (list.size() ==0){
            return 0;
        }
        int count = 0;
        for (ChartBean bean : list) {
            count += bean.getCount();
        }

        return count;
    }

    private class DataTask extends AsyncTask<String, Integer, Void>{
        @Override
        protected Void doInBackground(String... params) {
            // The lists are cleared so that a new reply replaces the previous chart instead of
            // adding to it.
            memberPointList.clear();
            followPointList.clear();
            registerPointList.clear();

            try {
            JSONObject o = JSON.parseObject(params[0]);
            // If the JSON is missing or result is anything other than 1, nothing is parsed. All
            // three lists stay empty and get placeholder points below.
            int result = o != null && o.containsKey("result") ? o.getInteger("result") : 0;
            if (result == 1) {
                // All three arrays are parsed before any points are added. If one key is missing,
                // the exception is caught and every chart falls back to default points.
                List<ChartBean> cardChart = JSON.parseArray(o.getJSONArray("cardChart").toString(), ChartBean.class);
                List<ChartBean> followChart = JSON.parseArray(o.getJSONArray("followChart").toString(), ChartBean.class);
                List<ChartBean> newChart = JSON.parseArray(o.getJSONArray("newChart").toString(), ChartBean.class);
                final int memberCount = getCount(cardChart);
                final int followCount = getCount(followChart);
                final int registerCount = getCount(newChart);
                // The totals are computed here but posted to the UI thread, because doInBackground
                // does not run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerCountTextView.setText(String.valueOf(registerCount));
                        followCountTextView.setText(String.valueOf(followCount));
                        memberCountTextView.setText(String.valueOf(memberCount));
                    }
                });

                // The seven-day range uses the default conversion. Any other type asks for 30
                // buckets.
                if (date_Type == 0){
                    memberPointList.addAll(ChartConvert.convert(cardChart, true));
                    followPointList.addAll(ChartConvert.convert(followChart, true));
                    registerPointList.addAll(ChartConvert.convert(newChart, true));
                }else {
                    memberPointList.addAll(ChartConvert.convert(cardChart, 30, true));
                    followPointList.addAll(ChartConvert.convert(followChart, 30, true));
                    registerPointList.addAll(ChartConvert.convert(newChart, 30, true));
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each empty series is padded on its own, with 7 placeholder points for the seven-day
            // range or 30 for the other. A series that did parse keeps its real points.
            if (memberPointList.isEmpty() || followPointList.isEmpty() || registerPointList.isEmpty()){
                if (date_Type==0){
                    ArrayList<ChartPoint> defaultCharPoints = ChartConvert.getDefaultCharPoints(7);
                    if (memberPointList.isEmpty()){
                        memberPointList.addAll(defaultCharPoints);
                    }
                    if (followPointList.isEmpty()){
                        followPointList.addAll(defaultCharPoints);
                    }
                    if (registerPointList.isEmpty()){
                        registerPointList.addAll(defaultCharPoints);
                    }
                }else {
                    ArrayList<ChartPoint> defaultCharPoints = ChartConvert.getDefaultCharPoints(30);
                    if (memberPointList.isEmpty()){
                        memberPointList.addAll(defaultCharPoints);
                    }
                    if (followPointList.isEmpty()){
                        followPointList.addAll(defaultCharPoints);
                    }
                    if (registerPointList.isEmpty()){
                        registerPointList.addAll(defaultCharPoints);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            //调整画布的大小。
            ViewGroup.LayoutParams registerCharLayoutParams = registerCharView.getLayoutParams();
            ViewGroup.LayoutParams followCharLayoutParams = followCharView.getLayoutParams();
            ViewGroup.LayoutParams memberCharLayoutParams = memberCharView.getLayoutParams();
            int layoutWidth = 0;
            // At seven days the chart fits the screen. At thirty days it is four screens plus 40dp
            // wide and scrolls inside its HorizontalScrollView, for example 1080px at density 3
            // gives 4320 + 120 = 4440px.
            if (date_Type == 0){
                layoutWidth = DeviceInfo.getScreenWith(mContext);
            }else {
                layoutWidth = DeviceInfo.getScreenWith(mContext)*4 + DeviceInfo.dip2px(getContext(),40);
            }

            registerCharLayoutParams.width = layoutWidth;
            followCharLayoutParams.width = layoutWidth;
            memberCharLayoutParams.width = layoutWidth;
            registerCharView.setLayoutParams(registerCharLayoutParams);
            followCharView.setLayoutParams(followCharLayoutParams);
            memberCharView.setLayoutParams(memberCharLayoutParams);

            // The points are set after the widths, so the views have their new size when they draw
            // the new data.
            registerCharView.setPointlist(registerPointList);
            followCharView.setPointlist(followPointList);
            memberCharView.setPointlist(memberPointList);

            if (date_Type != 0){

                // The animated scroll runs only for the wide thirty-day charts. The 300ms delay
                // lets the resized views be laid out first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //调整图表的位置至默认选项。
                        CountDownTimer countDownTimer = new CountDownTimer(2000, 20) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The timer ticks every 20ms for 2000ms, so position starts near
                                // 3800 - 2000 = 1800 and grows toward 3800. All three charts
                                // scroll together to the same offset.
                                int position = (int) (3800 - millisUntilFinished);
                                r_horizontalScrollView.scrollTo(position, 0);
                                f_horizontalScrollView.scrollTo(position, 0);
                                m_horizontalScrollView.scrollTo(position, 0);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }, 300);
            }
        }
    }

    private void getConversionData(){
        // The view is reset to zeros before the request so that numbers from the previous range
        // are not shown while waiting, or when the reply fails.
        memberConversionLayoutView.setConversionCount(0, 0, 0, 0);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("manager_id", manager_id);
        params.put("group_id", group_id);
        params.put("sell_id", sell_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        NetHelper2.getInstance().sendRequest(mContext, params, handler, 1, UrlPath.GET_MEMBER_FOLLOW_CONVERSION_COUNT);
    }

    private void parseGetMemberFollowConversionCount(String result){
        try {
            JSONObject o = JSON.parseObject(result);
            int code = o != null && o.containsKey("result") ? o.getInteger("result") : 0;
            // Only a result of 1 updates the view. getIntValue gives 0 for any missing key, so a
            // partial reply still shows numbers.
            if (code == 1){
                int followToCardCount = o.getIntValue("followToCardCount");
                int regCount = o.getIntValue("regCount");
                int regToCardCount = o.getIntValue("regToCardCount");
                int regTofollowCount = o.getIntValue("regTofollowCount");
                // The argument order is registrations, registration to follow-up, registration to
                // card, then follow-up to card.
                memberConversionLayoutView.setConversionCount(regCount, regTofollowCount, regToCardCount, followToCardCount);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the date popup is open, the first back press only closes it, and a second one
        // leaves the screen.
        if (timeRangePopupWindowDismiss()){
            return;
        }

        super.onBackPressed();
    }

}
