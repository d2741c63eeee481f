/*
 * Shows a coach's student figures for a 7- or 30-day window: three totals with matching line
 * charts for new potential students, followed-up students and new students, plus a conversion
 * view. The shared state is coachId, date_Type, start_time and end_time. The coach selector dialog
 * and the date popup change that state, and each change calls getData again. getData sends two
 * requests whose replies come back through the handler as what 0 and what 1. The what 0 reply is
 * parsed in DataTask, which fills the three shared point lists off the main thread, and
 * onPostExecute then sizes and fills the charts. The what 1 reply is parsed on the handler's
 * thread straight into the conversion view.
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
import com.gym.followup.MemberConversionLayoutView;
import com.gym.followup.Workman;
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
 * Screen state lives in plain fields that the click callbacks, the handler and DataTask read and
 * write.
 */
public class StudentChartReportActivity extends BaseKotlinActivity {

    private Context mContext = null;

    private RelativeLayout allCoachLayoutView = null;
    private CustomFontTextView coachNameTextView = null;

    private CustomFontTextView dateTextView = null;

    private CustomFontTextView registerTitleTextView = null;
    private CustomFontTextView registerCountTextView = null;

    private CustomFontTextView followTitleTextView = null;
    private CustomFontTextView followCountTextView = null;

    private CustomFontTextView memberTitleTextView = null;
    private CustomFontTextView memberCountTextView = null;

    /**
     * Built on the first date click and reused afterwards, so its listener is created once.
     */
    private LastestDatePopupWindow lastestDatePopupWindow = null;

    /**
     * Each scroll view wraps one chart, so a 30-day chart wider than the screen can be scrolled;
     * the three are scrolled together after loading.
     */
    private HorizontalScrollView r_horizontalScrollView = null;
    private HorizontalScrollView f_horizontalScrollView = null;
    private HorizontalScrollView m_horizontalScrollView = null;

    private BaseChartView potentialCharView = null;
    private BaseChartView followCharView = null;
    private BaseChartView memberCharView = null;

    private CustomFontTextView titleTextView = null;


    /**
     * Shows potential, follow-up and formal counts from the what 1 reply and is reset to zeros
     * before each such request.
     */
    private MemberConversionLayoutView memberConversionLayoutView = null;

    /**
     * A value of 0 stands for all coaches, both in the request and in the label set by
     * onAllCoachesClick.
     */
    private int coachId = 0;
    /**
     * 0 means the last 7 days; any other value is treated as the 30-day range in labels, point
     * conversion and chart width.
     */
    private int date_Type = 0;

    /**
     * Sent unchanged as start_time and end_time in both requests; initViews sets the first range
     * and the date popup replaces it.
     */
    private long start_time = 0;
    private long end_time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_chart_report);
        mContext = this;
        // getData reads the views, coachId and the time range that initViews assigns, so it must
        // run only after those fields are set.
        initActivity(true);
        getData();

    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView view = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        view.setCenterTitle("私教会员概况");
        view.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });

    }

    @Override
    public void initViews() {

        allCoachLayoutView=(RelativeLayout)findViewById(R.id.all_coach_layout);
        coachNameTextView=(CustomFontTextView)findViewById(R.id.coach_name_textView);


        // Only the three manager careers see the coach selector; for any other career, coachId
        // stays the value read from PrefUtil below.
        int career = PrefUtil.getCareer();
        allCoachLayoutView.setVisibility(career == Career.COACH_MGR
                .getCareer()
                || career == Career.MGR.getCareer()
                || career == Career.SUPPER_MGR.getCareer() ? View.VISIBLE
                : View.GONE);

        dateTextView=(CustomFontTextView)findViewById(R.id.date_textView);
        registerTitleTextView=(CustomFontTextView)findViewById(R.id.register_title_view);
        registerCountTextView=(CustomFontTextView)findViewById(R.id.register_count_textView);

        followTitleTextView=(CustomFontTextView)findViewById(R.id.follow_title_textView);
        followCountTextView=(CustomFontTextView)findViewById(R.id.follow_count_textView);

        memberTitleTextView=(CustomFontTextView)findViewById(R.id.member_tilte_textView_);
        memberCountTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.member_count_textView);

        // The first range is worked out from the current time so that it fits date_Type 0, which
        // is the 7-day labels the popup also uses.
        long t=System.currentTimeMillis();
        start_time= DateHelper.getDayStartTimestampBefore(t,6);
        end_time=DateHelper.getDayEndTimestamp(t);
        r_horizontalScrollView=(HorizontalScrollView)findViewById(R.id.r_horizontalScrollView);
        f_horizontalScrollView=(HorizontalScrollView)findViewById(R.id.f_horizontalScrollView);
        m_horizontalScrollView=(HorizontalScrollView)findViewById(R.id.m_horizontalScrollView);
        potentialCharView=(BaseChartView)findViewById(R.id.potential_charView);
        followCharView=(BaseChartView)findViewById(R.id.follow_charView);
        memberCharView=(BaseChartView)findViewById(R.id.member_charView);

        // Each chart gets its own line color so the three series can be told apart.
        potentialCharView.setLineColor(getResources().getColor(R.color.c29));
        followCharView.setLineColor(getResources().getColor(R.color.c26));
        memberCharView.setLineColor(getResources().getColor(R.color.c30));


        titleTextView=(CustomFontTextView)findViewById(R.id.title_textView);
        memberConversionLayoutView=(MemberConversionLayoutView)findViewById(R.id.member_conversion_layout_view);

        coachId= PrefUtil.getCoachId();
    }

    /**
     * Closes an open date popup first so that the popup and the dialog are never shown together.
     */
    public void onAllCoachesClick(View view) {
        timeRangePopupWindowDismiss();
        CoachAllSelectorDialog.OnWorkmanSelectListener selectListener = new CoachAllSelectorDialog.OnWorkmanSelectListener() {
            @Override
            public void onSelect(Workman workman, int pos, String workmanName) {
                // A null workman is the "all coaches" choice and maps to 0.
                if (workman == null) {
                    coachId = 0;
                } else {
                    coachId = workman.getUid();
                }

                // The label follows coachId, so a workman whose uid is 0 is also shown as all
                // coaches and workman.getName is never called for it.
                coachNameTextView.setText(coachId == 0 ? "全部教练"
                        : workman.getName());
                getData();
            }
        };
        CoachAllSelectorDialog dialog = new CoachAllSelectorDialog(mContext);
        dialog.show();
        // Passes the current coachId so the dialog can mark the coach already chosen.
        dialog.setWorkmanUid(coachId);
        dialog.setOnWorkmanSelectListener(selectListener);
    }

    /**
     * 点击日期处理
     *
     * @param v
     */
    public void onDateClick(final View v) {
        // The listener writes the activity's fields, so one popup instance serves every later
        // click.
        if (lastestDatePopupWindow==null){
            LastestDatePopupWindowLayoutView.OnDatePopupWindowClickListener datePopupWindowClickListener=new LastestDatePopupWindowLayoutView.OnDatePopupWindowClickListener() {
                @Override
                public void onDateClick(final int dateType, final long startTimestamp, final long endTimestamp) {
                    // The UI updates are posted to the main thread, so they are valid whatever
                    // thread the popup calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            date_Type=dateType;
                            start_time=startTimestamp;
                            end_time=endTimestamp;
                            dateTextView.setText(dateType == 0 ? "最近7天" : "最近30天");
                            registerTitleTextView.setText(dateType == 0 ? "最近7天新增潜在学员共计" : "最近30天新增潜在学员共计");
                            followTitleTextView.setText(dateType == 0 ? "最近7天跟进学员共计" : "最近30天跟进学员共计");
                            memberTitleTextView.setText(dateType == 0 ? "最近7天新增学员共计" : "最近30天新增学员共计");
                            titleTextView.setText(date_Type == 0 ? "注册日期为最近7天的会员转化率" : "注册日期为最近30天的会员转化率");
                            getData();
                        }
                    });
                }
            };
            lastestDatePopupWindow=new LastestDatePopupWindow(mContext,datePopupWindowClickListener);
        }
        // Passes the current date_Type so the popup opens with the active range.
        lastestDatePopupWindow.show(v,date_Type);
    }

    /**
     * Returns true only when it actually closed a showing popup, which lets onBackPressed consume
     * the back press in that case.
     */
    private boolean timeRangePopupWindowDismiss() {
        if (lastestDatePopupWindow != null && lastestDatePopupWindow.isShowing()) {
            lastestDatePopupWindow.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Both requests carry the same coach_id, start_time and end_time; the numbers 0 and 1 given to
     * sendRequest come back as msg.what in the handler.
     */
    private void getData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("coach_id", coachId);
        map.put("start_time",start_time);
        map.put("end_time", end_time);
        NetHelper2.getInstance().sendRequest(mContext, map, handler, 0, UrlPath.GET_COACH_FOLLOW_MEMBER_CHART);

        getConversionData();
    }

    /**
     * A new AsyncTask is used for each reply because an AsyncTask instance can be executed only
     * once.
     */
    private void parseMemberFollowChartCountResult(String json){
        DataTask dataTask=new DataTask();
        dataTask.execute(json);
    }

    /**
     * Adds up every bucket's count, for example counts 2, 0 and 3 give 5; an empty list returns 0
     * directly.
     */
    private int getCount(List<ChartBean> list){
        int r=0;
        if (list.size()==0){
            return 0;
        }
        for (ChartBean chartBean:list){
            r+=chartBean.getCount();
        }
        return r;
    }


    private void getConversionData() {
        // Zeroing the view before the request means numbers from the previous coach or range are
        // not left on screen while the reply is pending.
        memberConversionLayoutView.setFomatStrings("潜在学员{0}人", "跟进{0}人", "学员{0}人");
        memberConversionLayoutView.setConversionCount(0, 0, 0, 0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("coach_id", coachId);
        map.put("start_time",start_time);
        map.put("end_time", end_time);
        NetHelper2.getInstance().sendRequest(mContext, map, handler, 1, UrlPath.GET_COACH_FOLLOW_CONVERSION_CHART);
    }


    /**
     * Only a reply whose result is 1 updates the view; any other result leaves the zeros set by
     * getConversionData.
     */
    private void parseGetMemberFollowConversionCount(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        int recode = 0;
        int followToFormalCount;
        int potentialCount;
        int potentialToFollowCount;
        int potentialToFormalCount;
        // recode stays 0 when the body parses to null or has no result key, so such replies are
        // ignored.
        if (jsonObject != null && jsonObject.containsKey("result")) {
            recode = jsonObject.getInteger("result");
        }

        if (recode == 1) {
            // Each missing count key falls back to 0 instead of failing the whole update.
            followToFormalCount=jsonObject.containsKey("followToFormalCount")?jsonObject.getIntValue("followToFormalCount"):0;
            potentialCount=jsonObject.containsKey("potentialCount")?jsonObject.getIntValue("potentialCount"):0;
            potentialToFollowCount=jsonObject.containsKey("potentialToFollowCount")?jsonObject.getIntValue("potentialToFollowCount"):0;
            potentialToFormalCount=jsonObject.containsKey("potentialToFormalCount")?jsonObject.getIntValue("potentialToFormalCount"):0;
            memberConversionLayoutView.setFomatStrings("潜在学员{0}人", "跟进{0}人", "学员{0}人");
            memberConversionLayoutView.setConversionCount(potentialCount,potentialToFollowCount,potentialToFormalCount,followToFormalCount);
        }

    }


    /**
     * The looper is taken when the field is initialised, which happens on the thread that creates
     * the activity; postDelayed in onPostExecute relies on the same handler.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // String.valueOf turns msg.obj into text, giving "null" for a null object.
                    String memberFollowChartCountResult = String.valueOf(msg.obj);
                    ILog.e("--memberFollowChartCountResult--: " + memberFollowChartCountResult);
                    parseMemberFollowChartCountResult(memberFollowChartCountResult);
                    break;
                case 1:
                    String memberFollowConversionCount = String.valueOf(msg.obj);
                    ILog.e("--memberFollowConversionCount--: " + memberFollowConversionCount);
                    parseGetMemberFollowConversionCount(memberFollowConversionCount);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes the date popup and only leaves the screen when no popup was showing.
        if (timeRangePopupWindowDismiss())
        {
            return;
        }
        super.onBackPressed();
    }



    /**
     * These lists are written in doInBackground and read in onPostExecute; the chart views get
     * these same list objects through setPointlist.
     */
    private ArrayList<ChartPoint> potentialPointList = new ArrayList<>();
    private ArrayList<ChartPoint> followPointList = new ArrayList<>();
    private ArrayList<ChartPoint> memberPointList = new ArrayList<>();

    /**
     * Parses the chart reply, totals each series and builds chart points away from the main
     * thread, then applies widths and points to the charts in onPostExecute.
     */
    private class DataTask extends AsyncTask<String, Integer, Void> {


        @Override
        protected Void doInBackground(String... params) {

            // The lists are cleared first, so points from the previous load are never added to
            // again.
            potentialPointList.clear();
            followPointList.clear();
            memberPointList.clear();


            // The single parameter is the reply text passed by parseMemberFollowChartCountResult.
            String json = params[0];




            try {
            JSONObject jsonObject = JSON.parseObject(json);

            int recode = 0;
            if (jsonObject != null && jsonObject.containsKey("result")) {
                recode = jsonObject.getInteger("result");
            }
            if (recode==1){
                // A success reply missing one of the three arrays, like a body that is not an
                // object, ends in the catch below and leaves the charts empty.
                String potentialChartJson=jsonObject.getJSONArray("potentialChart").toString();
                String followChartJson=jsonObject.getJSONArray("followChart").toString();
                String formalChartJson=jsonObject.getJSONArray("formalChart").toString();
               // Each array is converted to text and parsed again into typed ChartBean lists.
               List<ChartBean> potentialChart=JSON.parseArray(potentialChartJson,ChartBean.class);
               List<ChartBean> followChart=JSON.parseArray(followChartJson, ChartBean.class);
               List<ChartBean> formalChart=JSON.parseArray(formalChartJson,ChartBean.class);
               // The totals are worked out here, but the text views may only be touched on the UI
               // thread, so setText runs through runOnUiThread.
               final int potentialCount=getCount(potentialChart);
               final int followCount=getCount(followChart);
               final int memberCount=getCount(formalChart);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerCountTextView.setText(String.valueOf(potentialCount));
                        followCountTextView.setText(String.valueOf(followCount));
                        memberCountTextView.setText(String.valueOf(memberCount));
                    }
                });
               // The 30-day branch passes 30 to ChartConvert.convert; the 7-day branch uses the
               // two-argument form.
               if (date_Type==0){
                   potentialPointList.addAll(ChartConvert.convert(potentialChart,true));
                   followPointList.addAll(ChartConvert.convert(followChart, true));
                   memberPointList.addAll(ChartConvert.convert(formalChart, true));
               }else
               {
                   potentialPointList.addAll(ChartConvert.convert(potentialChart, 30, true));
                   followPointList.addAll(ChartConvert.convert(followChart,30,true));
                   memberPointList.addAll(ChartConvert.convert(formalChart,30,true));
               }


               // A series that converts to no points is filled with default points, 7 or 30 to
               // match the range, while series that did convert keep their own points.
               if ((potentialPointList.isEmpty()) || (followPointList.isEmpty()) || (memberPointList.isEmpty())){
                   if (date_Type==0){
                       ArrayList<ChartPoint> pointList_7=ChartConvert.getDefaultCharPoints(7);
                       if (potentialPointList.isEmpty()){
                           potentialPointList.addAll(pointList_7);
                       }
                       if (followPointList.isEmpty()){
                           followPointList.addAll(pointList_7);
                       }
                       if (memberPointList.isEmpty()){
                           memberPointList.addAll(pointList_7);
                       }
                   }else
                   {
                       ArrayList<ChartPoint> pointList_30 = ChartConvert.getDefaultCharPoints(30);
                       if (potentialPointList.isEmpty()) {
                           potentialPointList.addAll(pointList_30);
                       }
                       if (followPointList.isEmpty()) {
                           followPointList.addAll(pointList_30);
                       }
                       if (memberPointList.isEmpty()) {
                           memberPointList.addAll(pointList_30);
                       }
                   }
               }
            }else
            {
                // When the result is not 1, all three charts get default points for the active
                // range instead of data.
                if (date_Type==0){
                    ArrayList<ChartPoint> pointList_7=ChartConvert.getDefaultCharPoints(7);
                    potentialPointList.addAll(pointList_7);
                    followPointList.addAll(pointList_7);
                    memberPointList.addAll(pointList_7);
                }else
                {
                    ArrayList<ChartPoint> pointList_30 = ChartConvert.getDefaultCharPoints(30);
                    potentialPointList.addAll(pointList_30);
                    followPointList.addAll(pointList_30);
                    memberPointList.addAll(pointList_30);
                }
            }
            } catch (Exception e) {
                // After an exception the lists keep whatever was added before it, and
                // onPostExecute still runs and shows them.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ViewGroup.LayoutParams layoutParams=potentialCharView.getLayoutParams();
            ViewGroup.LayoutParams pf_layoutParams=followCharView.getLayoutParams();
            ViewGroup.LayoutParams member_layoutParams=memberCharView.getLayoutParams();

            // At 7 days the chart is one screen wide; at 30 days it is four screens plus 40dp, so
            // on a 1080 px screen where dip2px gives 120 the width is 1080 × 4 + 120 = 4440 px.
            int width=date_Type==0?DeviceInfo.getScreenWith(mContext): DeviceInfo.getScreenWith(mContext)*4+ DeviceInfo.dip2px(getContext(),40);
            layoutParams.width=width

            ;
            pf_layoutParams.width=width;
            member_layoutParams.width=width;


            potentialCharView.setLayoutParams(layoutParams);
            followCharView.setLayoutParams(pf_layoutParams);
            memberCharView.setLayoutParams(member_layoutParams);

            // Points are handed over after the new widths are set, so the charts draw with the new
            // size and data together.
            potentialCharView.setPointlist(potentialPointList);
            followCharView.setPointlist(followPointList);
            memberCharView.setPointlist(memberPointList);


            if (date_Type!=0){
                // animate the wide 30-day charts towards their right end
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for 2000 ms with a tick every 20 ms, starting 300 ms after the
                        // charts were filled.
                        CountDownTimer countDownTimer=new CountDownTimer(2000,20) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The x offset is 3800 minus the remaining time, so it rises from
                                // about 1800 toward 3800; with 1500 ms left, x is 2300.
                                int v=(int)(3800-millisUntilFinished);
                                // All three views scroll to the same x so the charts stay lined
                                // up; HorizontalScrollView.scrollTo clamps x to the range the
                                // content allows.
                                r_horizontalScrollView.scrollTo(v,0);
                                f_horizontalScrollView.scrollTo(v, 0);
                                m_horizontalScrollView.scrollTo(v, 0);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        // The timer is started inside the delayed runnable, so the first tick
                        // comes only after the 300 ms delay.
                        countDownTimer.start();
                    }
                },300);

            }
        }
    }

}
