/*
 * Shows a set of line charts of gym report totals over a recent window of days. The career that
 * PrefUtil returns decides how many charts appear, their titles and colors, and which request is
 * sent. onCreate sets up the views and the default window, then getData sends a request whose
 * reply reaches the handler as message 0; the manager careers also send a goods request that comes
 * back as message 1. DataTask or DataTask_Goods parses each reply off the main thread into the
 * shared pointsNList fields, and its onPostExecute hands them to the matching BaseChartView after
 * setting its width. Picking another window in the date popup updates date_Type and the
 * timestamps, then repeats the whole request and parse path.
 */
package com.gym.report.chart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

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
import com.gym.popupwindow.LastestDatePopupWindow;
import com.gym.popupwindow.LastestDatePopupWindowLayoutView;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报表趋势图，根据员工角色获取对应的数据源，确定显示哪几个 chart.
 * <p>
 * - 若为员工、员工经理：
 * 1. 会员卡销售(`salesReportChart`)；
 * 2. 会员签到(`signCountChart`)；
 * 3. 新增注册(`newCountChart`)
 * <p>
 * - 若为教练、教练经理：
 * 1. 私教课销售(`salesReportChart`)；
 * 2. 会员签到(`signReportChart`)；
 * 3. 私教上课(`courseReportChart`)
 * <p>
 * - 若为总经理、总监：
 * 1. 会员卡销售(`salesAmountChart`)；
 * 2. 私教课销售(`salesReportChart`)；
 * 3. 商品销售报表(`goodsSalesReport`)；
 * 4. 会员签到(`signCountChart`)；
 * 5. 新增注册(`newCountChart`)；
 * 6. 私教上课(`courseReportChart`)
 */

public class TrendReportChartActivity extends BaseKotlinActivity {

    /**
     * Set to this in onCreate, and used as the context for requests, the date popup and
     * screen-size lookups.
     */
    private Context mContext = null;

    /**
     * Index i lines up across the groups: chart_tab_i titles the chart_i BaseChartView, which sits
     * inside scroll view hi. Sections 4 to 6 are hidden for the sales and coach careers.
     */
    private CustomFontTextView dateTextView = null;
    private CustomFontTextView chartTab1TextView = null;
    private CustomFontTextView chartTab2TextView = null;
    private CustomFontTextView chartTab3TextView = null;
    private CustomFontTextView chartTab4TextView = null;
    private CustomFontTextView chartTab5TextView = null;
    private CustomFontTextView chartTab6TextView = null;
    private BaseChartView chart1ChartView = null;
    private BaseChartView chart2ChartView = null;
    private BaseChartView chart3ChartView = null;
    private BaseChartView chart4ChartView = null;
    private BaseChartView chart5ChartView = null;
    private BaseChartView chart6ChartView = null;
    private HorizontalScrollView h1_horizontalScrollView = null;
    private HorizontalScrollView h2_horizontalScrollView = null;
    private HorizontalScrollView h3_horizontalScrollView = null;
    private HorizontalScrollView h4_horizontalScrollView = null;
    private HorizontalScrollView h5_horizontalScrollView = null;
    private HorizontalScrollView h6_horizontalScrollView = null;
    /**
     * Created on the first date click and reused after that, so its single listener keeps writing
     * to this activity's fields.
     */
    private LastestDatePopupWindow lastestDatePopupWindow = null;

    /**
     * Only the sales branch of getData sends manager_id and group_id, and both stay 0 when the
     * intent has no such extra.
     */
    private int manager_id = 0;
    private int group_id = 0;
    private int sell_id = 0;//由上个界面传入
    private int coach_id = 0;//由上个界面传入
    /**
     * Millisecond timestamps that bound the report window. initViews sets them first and the date
     * popup sets them later, and every request sends both.
     */
    private long start_time = 0;
    private long end_time = 0;
    private int date_Type = 0;  //0-最近7天，否则最近30天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_report_chart);
        mContext = this;

        // getData reads start_time and end_time, which initViews sets, so the activity setup must
        // run before the first request or both values would still be 0.
        initActivity(true);
        getData();
    }


    @Override
    public void getIntentData() {
        manager_id = getIntent().getIntExtra("manager_id", 0);
        group_id = getIntent().getIntExtra("group_id", 0);
        // Without an extra, sell_id and coach_id fall back to the values PrefUtil holds rather
        // than to 0.
        sell_id = getIntent().getIntExtra("sell_id", PrefUtil.getSellId());
        coach_id = getIntent().getIntExtra("coach_id", PrefUtil.getCoachId());
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("报表趋势图");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left title button only closes this screen, and a task still running will
                // draw into the closing views.
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        dateTextView = (CustomFontTextView) findViewById(R.id.date_textView);
        chartTab1TextView = (CustomFontTextView) findViewById(R.id.chart_tab_1_textView);
        chartTab2TextView = (CustomFontTextView) findViewById(R.id.chart_tab_2_textView);
        chartTab3TextView = (CustomFontTextView) findViewById(R.id.chart_tab_3_textView);
        chartTab4TextView = (CustomFontTextView) findViewById(R.id.chart_tab_4_textView);
        chartTab5TextView = (CustomFontTextView) findViewById(R.id.chart_tab_5_textView);
        chartTab6TextView = (CustomFontTextView) findViewById(R.id.chart_tab_6_textView);
        h1_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h1_horizontalScrollView);
        h2_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h2_horizontalScrollView);
        h3_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h3_horizontalScrollView);
        h4_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h4_horizontalScrollView);
        h5_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h5_horizontalScrollView);
        h6_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.h6_horizontalScrollView);
        chart1ChartView = (BaseChartView) findViewById(R.id.chart_1_chartView);
        chart2ChartView = (BaseChartView) findViewById(R.id.chart_2_chartView);
        chart3ChartView = (BaseChartView) findViewById(R.id.chart_3_chartView);
        chart4ChartView = (BaseChartView) findViewById(R.id.chart_4_chartView);
        chart5ChartView = (BaseChartView) findViewById(R.id.chart_5_chartView);
        chart6ChartView = (BaseChartView) findViewById(R.id.chart_6_chartView);

        //根据不同的员工角色，显示不同的图形栏位
        initChartTitleView();

        // start comes from getDayStartTimestampBefore with an offset of 6 and end from today's day
        // end. date_Type is still 0, so both tasks use their 7-point paths for this first load.
        long timestamp = System.currentTimeMillis();
        start_time = DateHelper.getDayStartTimestampBefore(timestamp, 6);
        end_time = DateHelper.getDayEndTimestamp(timestamp);
    }

    /**
     * 根据不同的员工角色，显示不同的图形栏位
     */
    private void initChartTitleView() {
        // The three career groups here must stay in step with getData and DataTask, because the
        // tab titles set here have to match the JSON arrays those place in each chart. A career
        // outside all three groups changes nothing, so the layout's own texts and visibility
        // remain.
        int career = PrefUtil.getCareer();
        if (career == Career.SALES.getCareer() || career == Career.SALES_MGR.getCareer() || career == Career.SALES_LEADER.getCareer()) {
            findViewById(R.id.chart_4_layoutView).setVisibility(View.GONE);
            findViewById(R.id.chart_5_layoutView).setVisibility(View.GONE);
            findViewById(R.id.chart_6_layoutView).setVisibility(View.GONE);
            chartTab1TextView.setText("会员卡销售");
            chartTab2TextView.setText("会员签到");
            chartTab3TextView.setText("新增注册");
            // In both non-manager groups only chart 1 is switched to money units, and charts 2 and
            // 3 keep whatever unit the view starts with.
            chart1ChartView.setLineColor(getResources().getColor(R.color.c26));
            chart1ChartView.setMoneyUnit(true);
            chart2ChartView.setLineColor(getResources().getColor(R.color.c27));
            chart3ChartView.setLineColor(getResources().getColor(R.color.c29));
        } else if (career == Career.COACH.getCareer() || career == Career.COACH_MGR.getCareer()) {
            findViewById(R.id.chart_4_layoutView).setVisibility(View.GONE);
            findViewById(R.id.chart_5_layoutView).setVisibility(View.GONE);
            findViewById(R.id.chart_6_layoutView).setVisibility(View.GONE);
            chartTab1TextView.setText("私教课销售");
            chartTab2TextView.setText("会员签到");
            chartTab3TextView.setText("私教上课");
            chart1ChartView.setLineColor(getResources().getColor(R.color.c28));
            chart1ChartView.setMoneyUnit(true);
            chart2ChartView.setLineColor(getResources().getColor(R.color.c27));
            chart3ChartView.setLineColor(getResources().getColor(R.color.c30));
        } else if (career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) {
            // Managers make sections 4 to 6 visible again. Charts 4 to 6 show counts, so money
            // units are turned off, and charts 4 and 6 get their own unit text.
            findViewById(R.id.chart_4_layoutView).setVisibility(View.VISIBLE);
            findViewById(R.id.chart_5_layoutView).setVisibility(View.VISIBLE);
            findViewById(R.id.chart_6_layoutView).setVisibility(View.VISIBLE);
            chartTab1TextView.setText("会员卡销售");
            chartTab2TextView.setText("私教课销售");
            chartTab3TextView.setText("商品销售报表");
            chartTab4TextView.setText("会员签到");
            chartTab5TextView.setText("新增注册");
            chartTab6TextView.setText("私教上课");
            chart1ChartView.setLineColor(getResources().getColor(R.color.c26));
            chart1ChartView.setMoneyUnit(true);
            chart2ChartView.setLineColor(getResources().getColor(R.color.c28));
            chart2ChartView.setMoneyUnit(true);
            chart3ChartView.setLineColor(getResources().getColor(R.color.c41));
            chart3ChartView.setMoneyUnit(true);
            chart4ChartView.setLineColor(getResources().getColor(R.color.c27));
            chart4ChartView.setMoneyUnit(false);
            chart4ChartView.setUnitText("人");
            chart5ChartView.setLineColor(getResources().getColor(R.color.c29));
            chart5ChartView.setMoneyUnit(false);
            chart6ChartView.setLineColor(getResources().getColor(R.color.c30));
            chart6ChartView.setMoneyUnit(false);
            chart6ChartView.setUnitText("节");
        }
    }

    public void onDateClick(View view) {
        // The popup and its listener are built once. Later clicks reuse them, so the callback
        // below always writes to these same fields.
        if (lastestDatePopupWindow == null) {
            lastestDatePopupWindow = new LastestDatePopupWindow(mContext, new LastestDatePopupWindowLayoutView.OnDatePopupWindowClickListener() {
                @Override
                public void onDateClick(final int dateType, final long startTimestamp, final long endTimestamp) {
                    // Wrapping the callback in runOnUiThread keeps the field writes, the label
                    // change and the new request on the main thread, whichever thread the popup
                    // calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // date_Type must be set before getData, because both tasks read it to
                            // choose 7 or 30 points and the chart width.
                            date_Type = dateType;
                            start_time = startTimestamp;
                            end_time = endTimestamp;
                            dateTextView.setText(dateType == 0 ? "最近7天" : "最近30天");
                            getData();
                        }
                    });

                }
            });
        }
        // show receives the current date_Type on every call, including when the popup is reused.
        lastestDatePopupWindow.show(view, date_Type);
    }

    private void getData() {
        // Every career sends the window. The extra keys and the endpoint depend on the career
        // group, and each of these replies arrives on handler message 0.
        HashMap<String, Object> pms = new HashMap<>();
        pms.put("start_time", start_time);
        pms.put("end_time", end_time);

        int career = PrefUtil.getCareer();
        // A career outside the three groups sends no request, so its charts are never filled.
        if (career == Career.SALES.getCareer() || career == Career.SALES_MGR.getCareer() || career == Career.SALES_LEADER.getCareer()) {
            pms.put("manager_id", manager_id);
            pms.put("group_id", group_id);
            pms.put("sell_id", sell_id);
            NetHelper2.getInstance().sendRequest(mContext, pms,
                    handler, 0, new String[]{UrlPath.GET_SALES_SIGN_NEW_TOTAL_CHART});
        } else if (career == Career.COACH.getCareer() || career == Career.COACH_MGR.getCareer()) {
            pms.put("coach_id", coach_id);
            NetHelper2.getInstance().sendRequest(mContext, pms,
                    handler, 0, new String[]{UrlPath.GET_PRIVATE_LESSON_SALES_SIGN_COURES_REPORT_TOTAL_CHART});
        } else if (career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) {
            // Managers send two requests. The branch totals fill charts 1, 2, 4, 5 and 6, and the
            // goods report fills chart 3 through message 1. Nothing here orders the two replies,
            // so each task clears and fills only its own lists.
            NetHelper2.getInstance().sendRequest(mContext, pms,
                    handler, 0, new String[]{UrlPath.GET_BRANCH_ALL_REPORT_TOTAL_CHART});

            getGoodsSaleReport();
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity. msg.what is the request code
     * given to sendRequest, 0 for the career totals and 1 for the goods report, and any other code
     * is ignored.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // String.valueOf turns the reply object into text for fastjson. The parsing
                    // itself runs in the AsyncTask and not on this thread.
                    String result = String.valueOf(msg.obj);
                    ILog.e("--salesSignNewTotalChartResult--: " + result);
                    parseGetSalesSignNewTotalChartResult(result);
                    break;
                }
                case 1: {
                    String result = String.valueOf(msg.obj);
                    ILog.e("--goodsSaleReportChartResult--: " + result);
                    parseGoodsSaleReportChartResult(result);
                    break;
                }
            }
        }
    };

    private void parseGetSalesSignNewTotalChartResult(String result) {
        // Each reply starts a fresh DataTask. If replies overlap, the tasks clear and refill the
        // same shared lists.
        new DataTask().execute(new String[]{result});
    }

    private void getGoodsSaleReport() {
        HashMap<String, Object> pms = new HashMap<>();
        pms.put("start_time", start_time);
        pms.put("end_time", end_time);
        // Sent with request code 1, so its reply goes to parseGoodsSaleReportChartResult and not
        // to the totals parser.
        NetHelper2.getInstance().sendRequest(mContext, pms,
                handler, 1, new String[]{UrlPath.GET_GOODS_SALE_REPORT_CHART});
    }

    private void parseGoodsSaleReportChartResult(String result) {
        new DataTask_Goods().execute(new String[]{result});
    }

    public void onAllCoachesClick(View view) {
    }

    /**
     * Back charts 1 to 6 by index. A task's background half fills them and its onPostExecute
     * passes them to setPointlist. For managers DataTask_Goods owns points3List; for the other
     * careers DataTask owns it.
     */
    private ArrayList<ChartPoint> points1List = new ArrayList<>();
    private ArrayList<ChartPoint> points2List = new ArrayList<>();
    private ArrayList<ChartPoint> points3List = new ArrayList<>();
    private ArrayList<ChartPoint> points4List = new ArrayList<>();
    private ArrayList<ChartPoint> points5List = new ArrayList<>();
    private ArrayList<ChartPoint> points6List = new ArrayList<>();

    /**
     * 解析各角色的趋势图数据并显示
     */
    class DataTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Managers leave points3List alone because DataTask_Goods owns chart 3 for them, so
            // clearing it here would wipe goods points that an earlier reply had already drawn.
            int career = PrefUtil.getCareer();
            if (career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) {
                points1List.clear();
                points2List.clear();
                points4List.clear();
                points5List.clear();
                points6List.clear();
            } else {
                points1List.clear();
                points2List.clear();
                points3List.clear();
            }

            // Exceptions are only printed. Control then falls through to the default fill, so
            // every chart of the career still gets points to draw.
            try {
            JSONObject jsonObject = JSON.parseObject(params[0]);
            // A missing body, a missing "result" key, any value other than 1 or a success reply
            // missing an array leaves the lists empty, so the defaults below are drawn instead.
            int result = 0;
            if (jsonObject != null && jsonObject.containsKey("result")) {
                result = jsonObject.getInteger("result");
            }
            if (result == 1) {
                if (career == Career.SALES.getCareer() || career == Career.SALES_MGR.getCareer() || career == Career.SALES_LEADER.getCareer()) { //员工和员工经理
                    List<ChartBean> beanList1 = JSON.parseArray(jsonObject.getJSONArray("salesReportChart").toString(), ChartBean.class);
                    List<ChartBean> beanList2 = JSON.parseArray(jsonObject.getJSONArray("signCountChart").toString(), ChartBean.class);
                    List<ChartBean> beanList3 = JSON.parseArray(jsonObject.getJSONArray("newCountChart").toString(), ChartBean.class);
                    // date_Type 0 uses the plain convert and any other value passes 30. The flag
                    // is false for the money series in chart 1 and true for the count series.
                    if (date_Type == 0) {
                        points1List.addAll(ChartConvert.convert(beanList1, false));
                        points2List.addAll(ChartConvert.convert(beanList2, true));
                        points3List.addAll(ChartConvert.convert(beanList3, true));
                    } else {
                        points1List.addAll(ChartConvert.convert(beanList1, 30, false));
                        points2List.addAll(ChartConvert.convert(beanList2, 30, true));
                        points3List.addAll(ChartConvert.convert(beanList3, 30, true));
                    }
                } else if (career == Career.COACH.getCareer() || career == Career.COACH_MGR.getCareer()) { //教练和教练经理
                    List<ChartBean> beanList1 = JSON.parseArray(jsonObject.getJSONArray("salesReportChart").toString(), ChartBean.class);
                    List<ChartBean> beanList2 = JSON.parseArray(jsonObject.getJSONArray("signReportChart").toString(), ChartBean.class);
                    List<ChartBean> beanList3 = JSON.parseArray(jsonObject.getJSONArray("courseReportChart").toString(), ChartBean.class);
                    if (date_Type == 0) {
                        points1List.addAll(ChartConvert.convert(beanList1, false));
                        points2List.addAll(ChartConvert.convert(beanList2, true));
                        points3List.addAll(ChartConvert.convert(beanList3, true));
                    } else {
                        points1List.addAll(ChartConvert.convert(beanList1, 30, false));
                        points2List.addAll(ChartConvert.convert(beanList2, 30, true));
                        points3List.addAll(ChartConvert.convert(beanList3, 30, true));
                    }
                } else if (career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) { //经理/总监
                    // Key order differs from chart order here: salesAmountChart goes to chart 1,
                    // salesReportChart to chart 2, signCountChart to chart 4, newCountChart
                    // (beanList5) to chart 5 and courseReportChart (beanList4) to chart 6. Chart 3
                    // comes from the goods request.
                    List<ChartBean> beanList1 = JSON.parseArray(jsonObject.getJSONArray("salesAmountChart").toString(), ChartBean.class);
                    List<ChartBean> beanList2 = JSON.parseArray(jsonObject.getJSONArray("salesReportChart").toString(), ChartBean.class);
                    List<ChartBean> beanList3 = JSON.parseArray(jsonObject.getJSONArray("signCountChart").toString(), ChartBean.class);
                    List<ChartBean> beanList4 = JSON.parseArray(jsonObject.getJSONArray("courseReportChart").toString(), ChartBean.class);
                    List<ChartBean> beanList5 = JSON.parseArray(jsonObject.getJSONArray("newCountChart").toString(), ChartBean.class);
                    if (date_Type == 0) {
                        points1List.addAll(ChartConvert.convert(beanList1, false));
                        points2List.addAll(ChartConvert.convert(beanList2, false));
                        points4List.addAll(ChartConvert.convert(beanList3, true));
                        points5List.addAll(ChartConvert.convert(beanList5, true));
                        points6List.addAll(ChartConvert.convert(beanList4, true));
                    } else {
                        points1List.addAll(ChartConvert.convert(beanList1, 30, false));
                        points2List.addAll(ChartConvert.convert(beanList2, 30, false));
                        points4List.addAll(ChartConvert.convert(beanList3, 30, true));
                        points5List.addAll(ChartConvert.convert(beanList5, 30, true));
                        points6List.addAll(ChartConvert.convert(beanList4, 30, true));
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //无数据也要显示（0值）
            List<ChartPoint> defaultCharPoints = new ArrayList<>();
            // Built once and copied into each list still empty. With date_Type 1, an empty sign
            // series therefore gets 30 zero-value points instead of none.
            if (date_Type == 0) {
                defaultCharPoints.addAll(ChartConvert.getDefaultCharPoints(7));
            } else {
                defaultCharPoints.addAll(ChartConvert.getDefaultCharPoints(30));
            }

            // Uses the same career split as the clearing step, so chart 3 is never padded here for
            // managers.
            if (career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer()) {
                if (points1List.isEmpty()) points1List.addAll(defaultCharPoints);
                if (points2List.isEmpty()) points2List.addAll(defaultCharPoints);
                if (points4List.isEmpty()) points4List.addAll(defaultCharPoints);
                if (points5List.isEmpty()) points5List.addAll(defaultCharPoints);
                if (points6List.isEmpty()) points6List.addAll(defaultCharPoints);
            } else {
                if (points1List.isEmpty()) points1List.addAll(defaultCharPoints);
                if (points2List.isEmpty()) points2List.addAll(defaultCharPoints);
                if (points3List.isEmpty()) points3List.addAll(defaultCharPoints);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Every chart's width is set, hidden ones included. Seven days fit one screen;
            // otherwise the width is four screens plus 40 dp. For example, a 1080 px screen at
            // density 3 gives 1080 * 4 + 120 = 4440 px, which the scroll view pans.
            ViewGroup.LayoutParams paras1 = chart1ChartView.getLayoutParams();
            ViewGroup.LayoutParams paras2 = chart2ChartView.getLayoutParams();
            ViewGroup.LayoutParams paras3 = chart3ChartView.getLayoutParams();
            ViewGroup.LayoutParams paras4 = chart4ChartView.getLayoutParams();
            ViewGroup.LayoutParams paras5 = chart5ChartView.getLayoutParams();
            ViewGroup.LayoutParams paras6 = chart6ChartView.getLayoutParams();
            int width = 0;
            if (date_Type == 0) {
                width = DeviceInfo.getScreenWith(mContext);
            } else {
                width = DeviceInfo.getScreenWith(mContext) * 4 + (DeviceInfo.dip2px(getContext(), 40.0F));
            }
            paras1.width = width;
            paras2.width = width;
            paras3.width = width;
            paras4.width = width;
            paras5.width = width;
            paras6.width = width;
            chart1ChartView.setLayoutParams(paras1);
            chart2ChartView.setLayoutParams(paras2);
            chart3ChartView.setLayoutParams(paras3);
            chart4ChartView.setLayoutParams(paras4);
            chart5ChartView.setLayoutParams(paras5);
            chart6ChartView.setLayoutParams(paras6);


            // Only the charts of the caller's career group get new points. For managers chart 3
            // keeps whatever DataTask_Goods last set.
            final int carrer = PrefUtil.getCareer();
            if (carrer == Career.MGR.getCareer() || carrer == Career.SUPPER_MGR.getCareer()) {
                chart1ChartView.setPointlist(points1List);
                chart2ChartView.setPointlist(points2List);
                chart4ChartView.setPointlist(points4List);
                chart5ChartView.setPointlist(points5List);
                chart6ChartView.setPointlist(points6List);
            } else {
                chart1ChartView.setPointlist(points1List);
                chart2ChartView.setPointlist(points2List);
                chart3ChartView.setPointlist(points3List);
            }

            //初始化为滚动到最右侧
            if (date_Type != 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CountDownTimer countDownTimer = new CountDownTimer(2000, 20) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int mills = (int) (3800 - millisUntilFinished);
                                h1_horizontalScrollView.scrollTo(mills, 0);
                                h2_horizontalScrollView.scrollTo(mills, 0);
                                // Scroll views 1 and 2 always move. View 3 moves for the four
                                // careers listed here, and views 4 to 6 move for every other
                                // career.
                                if (carrer == Career.SALES.getCareer() || carrer == Career.SALES_MGR.getCareer()
                                        || carrer == Career.COACH.getCareer() || carrer == Career.COACH_MGR.getCareer()) {
                                    h3_horizontalScrollView.scrollTo(mills, 0);
                                } else {
                                    h4_horizontalScrollView.scrollTo(mills, 0);
                                    h5_horizontalScrollView.scrollTo(mills, 0);
                                    h6_horizontalScrollView.scrollTo(mills, 0);
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }, 500);
            }
        }
    }


    /**
     * 总经理、总监的商品销售报表(`goodsSalesReport`)，显示在图3
     */
    class DataTask_Goods extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Only points3List is touched, so this task and DataTask can finish in either order
            // without overwriting each other's charts.
            points3List.clear();

            try {
            JSONObject jsonObject = JSON.parseObject(params[0]);
            int result = 0;
            if (jsonObject != null && jsonObject.containsKey("result")) {
                result = jsonObject.getInteger("result");
            }
            // A result other than 1, a missing goodsSalesReport array or a parse error leaves the
            // list empty, and the fallback below then adds 7 or 30 zero-value points.
            if (result == 1) {
                List<ChartBean> beanList3 = JSON.parseArray(jsonObject.getJSONArray("goodsSalesReport").toString(), ChartBean.class);
                if (date_Type == 0) {
                    // The false flag matches the one DataTask passes for the other money series.
                    points3List.addAll(ChartConvert.convert(beanList3, false));
                } else {
                    points3List.addAll(ChartConvert.convert(beanList3, 30, false));
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (points3List.isEmpty()) {
                //无数据也要显示（0值）
                if (date_Type == 0) {
                    points3List.addAll(ChartConvert.getDefaultCharPoints(7));
                } else {
                    points3List.addAll(ChartConvert.getDefaultCharPoints(30));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ViewGroup.LayoutParams paras3 = chart3ChartView.getLayoutParams();
            int width = 0;
            // For 30 days the goods chart is five screens wide, for example 5400 px on a 1080 px
            // screen. The 40 dp margin that DataTask adds is not added here.
            if (date_Type == 0) {
                width = DeviceInfo.getScreenWith(mContext);
            } else {
                width = DeviceInfo.getScreenWith(mContext) * 5;
            }
            paras3.width = width;
            chart3ChartView.setLayoutParams(paras3);
            // Only the manager careers draw chart 3 from this task, and getData sends the goods
            // request only for them.
            int carrer = PrefUtil.getCareer();
            if (carrer == Career.MGR.getCareer() || carrer == Career.SUPPER_MGR.getCareer()) {
                chart3ChartView.setPointlist(points3List);
            }

            //初始化为滚动到最右侧
            if (date_Type != 0) {
                // Runs the same timed pan as DataTask but only on scroll view 3, starting after
                // 300 ms instead of 500 and ending near x = 3800.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CountDownTimer countDownTimer = new CountDownTimer(2000, 20) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int mills = (int) (3800 - millisUntilFinished);
                                h3_horizontalScrollView.scrollTo(mills, 0);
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


}
