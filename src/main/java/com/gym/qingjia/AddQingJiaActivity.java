/*
 * Collects a rest period for a coach and submits it to the server. The coach defaults to the
 * logged-in uid, and the coach picker row is made visible only for manager careers. Each picker
 * dialog writes its result into the activity's fields and then calls freshSureBtnState, which
 * checks the whole range, enables or disables the confirm button and writes a summary sentence.
 * The confirm button sends the request through NetHelper2 with what code 0. The handler passes the
 * reply to parseResult, which shows a toast with the outcome and closes the screen on success.
 */
package com.gym.qingjia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.calendar.ICalendarDialog;
import com.gym.calendar.OnICalendarDateChangeListener;
import com.gym.dialog.HourAndMinSelectDialog;
import com.gym.followup.Workman;
import com.gym.listener.OnSalesmanSelectedListener;
import com.gym.report.common.CommonReportItemLayoutView;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class AddQingJiaActivity extends BaseKotlinActivity {

    private Context mContext=null;

    private CommonReportItemLayoutView coachItemLayoutView=null;
    private CommonReportItemLayoutView startDateItemLayoutView=null;
    private CommonReportItemLayoutView endDateItemLayoutView=null;
    private CommonReportItemLayoutView startTimeItemLayoutView = null;
    private CommonReportItemLayoutView endTimeItemLayoutView=null;
    private CustomFontTextView timeTextView=null;
    private CustomFontTextView sureBtnTextView=null;

    /**
     * Day timestamps picked in the calendar dialogs. A value of 0 means nothing has been chosen
     * yet and keeps the confirm button disabled. When a day is unset, the dialog is seeded with
     * System.currentTimeMillis()/1000, so these hold seconds.
     */
    private long startDateTimeStamp=0;
    private long endDateTimeStamp=0;
    /**
     * Full start and end moments that freshSureBtnState builds from a date plus an hour and
     * minute. They are recomputed on every call and are not read anywhere else in this class.
     */
    private long startTimeTimeStamp=0;
    private long endTimeTimeStamp=0;

    /**
     * Hour and minute strings returned by HourAndMinSelectDialog. A null or empty value keeps the
     * confirm button disabled, and addQingJia sends them as they are, joined by a colon.
     */
    private String startHour=null;
    private String startMin=null;
    private String endHour=null;
    private String endMin=null;

    /**
     * Uid of the coach the rest is for. initViews sets it to the logged-in user's uid, and it is
     * replaced when a coach is chosen in the picker.
     */
    private int coach_id=0;

    /**
     * Bound to the looper of the thread that builds the activity. What code 0 matches the request
     * code passed to NetHelper2 in addQingJia, and other codes are ignored.
     */
    private Handler handler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String result=String.valueOf(msg.obj);
                    ILog.e("新增请假: "+result);
                    parseResult(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_qing_jia);
        mContext=this;
        initActivity(true);
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView=(CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("添加休息");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        coachItemLayoutView= (CommonReportItemLayoutView) findViewById(R.id.coach_item_layout);
        startDateItemLayoutView= (CommonReportItemLayoutView) findViewById(R.id.start_date_item_layout);
        endDateItemLayoutView= (CommonReportItemLayoutView) findViewById(R.id.end_date_item_layout);
        startTimeItemLayoutView= (CommonReportItemLayoutView) findViewById(R.id.start_time_item_layout);
        endTimeItemLayoutView= (CommonReportItemLayoutView) findViewById(R.id.end_time_item_layout);
        timeTextView= (CustomFontTextView) findViewById(R.id.time_textView);
        sureBtnTextView= (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.sure_btn_textView);

        // Sets the default coach before calling freshSureBtnState, which needs sureBtnTextView and
        // timeTextView to be bound already, as they are above.
        coach_id= PrefUtil.getUid();
        freshSureBtnState();

        int career=PrefUtil.getCareer();
        // Only these three careers are shown the row to pick another coach. For any other career
        // the row keeps its layout visibility and coach_id stays the user's own uid.
        if(career== Career.MGR.getCareer()||career==Career.SUPPER_MGR.getCareer()||career==Career.COACH_MGR.getCareer()){
            coachItemLayoutView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared click handler for the form rows and the confirm button, dispatched on the view id.
     */
    public void onBtnClick(View view){
        switch (view.getId()){
            case R.id.coach_item_layout://选择教练
                QingJiaJiaoLianSelectDialog qingJiaJiaoLianSelectDialog=new QingJiaJiaoLianSelectDialog(mContext);
                qingJiaJiaoLianSelectDialog.show();
                // Called after show(), once the dialog's coach list is in place. Passing false
                // puts every entry in group 1 and moves the current coach to the top.
                qingJiaJiaoLianSelectDialog.setSelectedCoachId(false, coach_id);
                qingJiaJiaoLianSelectDialog.setOnSalesmanSelectedListener(new OnSalesmanSelectedListener() {
                    @Override
                    public void onSelected(Workman workman) {
                        coach_id=workman.getUid();
                        coachItemLayoutView.setValue(workman.getName());
                        freshSureBtnState();
                    }
                });
                break;
            case R.id.start_date_item_layout://开始日期
                ICalendarDialog startCalendarDialog=new ICalendarDialog(mContext);
                startCalendarDialog.show();
                // Opens on the previously chosen day, or on the current time in seconds when
                // nothing has been picked yet.
                startCalendarDialog.setTimestamp(0==startDateTimeStamp?System.currentTimeMillis()/1000:startDateTimeStamp);
                startCalendarDialog.setOnICalendarDateChangeListener(new OnICalendarDateChangeListener() {
                    @Override
                    public void onDateChg(long timestamp) {
                        startDateTimeStamp=timestamp;
                        startDateItemLayoutView.setValue(DateHelper.timestampFormat(startDateTimeStamp,"yyyy年MM月dd日"));
                        freshSureBtnState();
                    }
                });
                break;
            case R.id.end_date_item_layout://结束日期
                ICalendarDialog endCalendarDialog=new ICalendarDialog(mContext);
                endCalendarDialog.show();
                endCalendarDialog.setTimestamp(0==endDateTimeStamp?System.currentTimeMillis()/1000:endDateTimeStamp);
                endCalendarDialog.setOnICalendarDateChangeListener(new OnICalendarDateChangeListener() {
                    @Override
                    public void onDateChg(long timestamp) {
                        endDateTimeStamp=timestamp;
                        endDateItemLayoutView.setValue(DateHelper.timestampFormat(endDateTimeStamp,"yyyy年MM月dd日"));
                        freshSureBtnState();
                    }
                });
                break;
            case R.id.start_time_item_layout://开始时间
                HourAndMinSelectDialog startHourAndMinSelectDialog=new HourAndMinSelectDialog(mContext);
                startHourAndMinSelectDialog.show();
                // Passes the previous choice back in; both values are null the first time the
                // dialog opens.
                startHourAndMinSelectDialog.setHourAndMin(startHour,startMin);
                startHourAndMinSelectDialog.setOnHourAndMinSelectResultListener(new HourAndMinSelectDialog.OnHourAndMinSelectResultListener() {
                    @Override
                    public void onResult(final String hour, final String min) {
                        startHour=hour;
                        startMin=min;
                        startTimeItemLayoutView.setValue(hour+":"+min);
                        freshSureBtnState();
                    }
                });
                break;
            case R.id.end_time_item_layout://结束时间
                HourAndMinSelectDialog endHourAndMinSelectDialog=new HourAndMinSelectDialog(mContext);
                endHourAndMinSelectDialog.show();
                endHourAndMinSelectDialog.setHourAndMin(endHour,endMin);
                endHourAndMinSelectDialog.setOnHourAndMinSelectResultListener(new HourAndMinSelectDialog.OnHourAndMinSelectResultListener() {
                    @Override
                    public void onResult(String hour, String min) {
                        endHour=hour;
                        endMin=min;
                        endTimeItemLayoutView.setValue(hour+":"+min);
                        freshSureBtnState();
                    }
                });
                break;
            // Reached only while the button is enabled, and freshSureBtnState enables it only
            // after a valid range.
            case com.smartfuns.gym.R.id.sure_btn_textView:
                addQingJia();
                break;
        }
    }

    /**
     * Recomputes the confirm button and the summary from the current fields, so every picker
     * callback calls it after storing its value. It first requires both dates and all four time
     * strings. It then requires the end moment to be after the start moment, and the end time of
     * day to be after the start time of day. For example, days D to D+1 with 09:00 to 12:00 passes
     * both checks. 09:00 to 08:00 over the same days passes the first check but fails the second,
     * and equal times fail either way.
     */
    private void freshSureBtnState(){
        boolean sureBtnEnable=0!=startDateTimeStamp&&0!=endDateTimeStamp&&!TextUtils.isEmpty(startHour)&&!TextUtils.isEmpty(startMin)&&!TextUtils.isEmpty(endHour)&&!TextUtils.isEmpty(endMin);
        if(!sureBtnEnable){
            sureBtnTextView.setEnabled(sureBtnEnable);
            // In this branch sureBtnEnable is false, so the ternary always selects the disabled
            // drawable.
            sureBtnTextView.setBackgroundResource(sureBtnEnable?R.drawable.c1_c2_small_corner_retangle_selector:R.drawable.c3_disabled_small_corner_retangle_selector);
            timeTextView.setText("");
            return;
        }

        String startTimeStr=startHour+":"+startMin;

        String startDateStr=DateHelper.timestampFormat(startDateTimeStamp,"yyyy-MM-dd");
        String startDateTimeStr=startDateStr+" "+startHour+":"+startMin;

        String endTimeStr=endHour+":"+endMin;

        String endDateStr=DateHelper.timestampFormat(endDateTimeStamp,"yyyy-MM-dd");
        String endDateTimeStr=endDateStr+" "+endHour+":"+endMin;

        // Each date is re-formatted as yyyy-MM-dd, joined with the picked hour and minute, and
        // parsed back, so the day and the time combine into one moment.
        startTimeTimeStamp=DateHelper.dateFormatString2Timestamp(startDateTimeStr,"yyyy-MM-dd HH:mm");
        endTimeTimeStamp=DateHelper.dateFormatString2Timestamp(endDateTimeStr,"yyyy-MM-dd HH:mm");

        boolean profixRight=endTimeTimeStamp>startTimeTimeStamp;

        // Subtracting each day's start leaves only the time of day, so the second check compares
        // clock times no matter which day they fall on.
        long startDate=DateHelper.getDayStartTimestamp(startTimeTimeStamp);
        long endDate=DateHelper.getDayStartTimestamp(endTimeTimeStamp);

        long startTimeVal=startTimeTimeStamp-startDate;
        long endTimeVal=endTimeTimeStamp-endDate;

        sureBtnEnable=profixRight&&endTimeVal>startTimeVal;

        ILog.e("开始日期: "+startDateTimeStr+"    结束日期: "+endDateTimeStr);
        ILog.e("开始日期0: "+startTimeTimeStamp+"    结束日期0: "+endTimeTimeStamp);

        if(!sureBtnEnable){
            sureBtnTextView.setEnabled(sureBtnEnable);
            sureBtnTextView.setBackgroundResource(sureBtnEnable?R.drawable.c1_c2_small_corner_retangle_selector:R.drawable.c3_disabled_small_corner_retangle_selector);
            timeTextView.setText("");
            return;
        }
        sureBtnTextView.setEnabled(sureBtnEnable);
        sureBtnTextView.setBackgroundResource(sureBtnEnable?R.drawable.c1_c2_small_corner_retangle_selector:R.drawable.c3_disabled_small_corner_retangle_selector);

        // Looks up the coach name, using a new Workman as the fallback when coach_id has no entry.
        // A null or empty name is shown as blank.
        String name=Workman.getAllManMapping().get(coach_id,new Workman()).getName();
        name=(TextUtils.isEmpty(name))?"":name;

        // The first ten characters of the combined string are its yyyy-MM-dd part.
        String startDateStr0=startDateTimeStr.substring(0,10);
        String endDateStr0=endDateTimeStr.substring(0,10);

        // Fills the sentence with the coach name, start date, end date, start time and end time,
        // in that order.
        MessageFormat messageFormat=new MessageFormat("即:{0}将在{1} 至 {2}的{3}至{4}休息");
        String value=messageFormat.format(new Object[]{name,startDateStr0,endDateStr0,startTimeStr,endTimeStr});
        timeTextView.setText(value);
    }

    /**
     * Sends the form as coach_id, start_date and end_date as yyyy-MM-dd, and start_time and
     * end_time as hour:minute. The reply arrives on handler with what code 0.
     */
    private void addQingJia(){
        Map<String,Object> params=new HashMap<>();
        params.put("coach_id",coach_id);

        String startDateStr=DateHelper.timestampFormat(startDateTimeStamp,"yyyy-MM-dd");
        String endDateStr=DateHelper.timestampFormat(endDateTimeStamp,"yyyy-MM-dd");

        params.put("start_date",startDateStr);
        params.put("end_date",endDateStr);
        params.put("start_time",startHour+":"+startMin);
        params.put("end_time",endHour+":"+endMin);
        NetHelper2.getInstance().sendRequest(mContext,params,handler,0, new String[]{UrlPath.ADD_COACH_RESET});
    }

    /**
     * Treats the request as successful only when the reply parses to an object whose result is 1.
     * A null object or a missing key leaves result at 0 and shows the failure toast.
     */
    private void parseResult(String json){
        try{
            JSONObject jsonObject= JSON.parseObject(json);
            int result=0;
            if(null!=jsonObject&&jsonObject.containsKey("result")){
                result=jsonObject.getIntValue("result");
            }
            if(result!=1){
                ToastHelper.makeText(mContext,"添加失败");
                return;
            }
            ToastHelper.makeText(mContext,"添加成功");
            // Leaves the screen only after a successful add, so a failed attempt keeps the entered
            // values on screen.
            onBackPressed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
