/*
 * Shows a registration report split by card type, with a count row and an amount row for each of
 * three card types plus a total row. setParams stores the filter values and resets every label to
 * "--". getData then posts those values as request parameters through NetHelper2 with request code
 * 0. The reply comes back to handler, which passes its text to parseGetSignReportCardTypeTotal to
 * fill the rows. setParams has to run before getData for a filter to apply; otherwise the field
 * defaults are sent, such as card_type -1 and zero for every id and time.
 */
package com.gym.registerreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.charView.ChartView;
import com.gym.salesreport.SalesReportTotal;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;

import java.util.HashMap;
import java.util.List;

public class RegisterReportDetailForm1View extends ChartView {
    private CustomFontTextView qixianCountTextView = null;
    private CustomFontTextView qixianAmountTextView = null;
    private CustomFontTextView cikaCountTextView = null;
    private CustomFontTextView cikaAmountTextView = null;
    private CustomFontTextView chuzhiCountTextView = null;
    private CustomFontTextView chuzhiAmountTextView = null;
    private CustomFontTextView totalCountTextView = null;
    private CustomFontTextView totalAmountTextView = null;

    private int manager_id = 0; //店长id
    private int group_id = 0; //咨询组id
    private int sell_id = 0; //销售id
    private int coach_id = 0; //教练id
    private long startTime = 0; //筛选开始时间
    private long endTime = 0; //筛选结束时间
    private int card_type = -1; //卡类型 -1全部 0储值卡 1次卡 2期限卡
    private int ct_id = 0; //课程id 系列课程
    private int status = 0; //0：新单 1：续费单 2：活动单
    
    public RegisterReportDetailForm1View(Context context) {
        super(context);
        init();
    }
    
    public RegisterReportDetailForm1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public RegisterReportDetailForm1View(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void initViews() {
        // Inflating into this view must come first, since every findViewById below looks up
        // children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.register_report_detail_form_a_view, this);

        qixianCountTextView = (CustomFontTextView) findViewById(R.id.qixian_count_textView);
        qixianAmountTextView = (CustomFontTextView) findViewById(R.id.qixian_amount_textView);
        cikaCountTextView = (CustomFontTextView) findViewById(R.id.cika_count_textView);
        cikaAmountTextView = (CustomFontTextView) findViewById(R.id.cika_amount_textView);
        chuzhiCountTextView = (CustomFontTextView) findViewById(R.id.chuzhi_count_textView);
        chuzhiAmountTextView = (CustomFontTextView) findViewById(R.id.chuzhi_amount_textView);
        totalCountTextView = (CustomFontTextView) findViewById(R.id.total_count_textView);
        totalAmountTextView = (CustomFontTextView) findViewById(R.id.total_amount_textView);

        // Labels read "--" until a successful reply fills them.
        initValueViews();
    }
    
    private void initValueViews() {
        qixianCountTextView.setText("--");
        qixianAmountTextView.setText("--");
        cikaCountTextView.setText("--");
        cikaAmountTextView.setText("--");
        chuzhiCountTextView.setText("--");
        chuzhiAmountTextView.setText("--");
        totalCountTextView.setText("--");
        totalAmountTextView.setText("--");
    }
    
    public void setParams(long startTime, long endTime, int manager_id, int group_id, int sell_id, int coach_id,
                          int card_type, int ct_id, int status) {
        this.manager_id = manager_id;
        this.group_id = group_id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sell_id = sell_id;
        this.coach_id = coach_id;
        this.card_type = card_type;
        this.ct_id = ct_id;
        this.status = status;
        
        // Clears figures left from the previous filter but sends no request, so getData must be
        // called afterwards to load new numbers.
        initValueViews();
    }
	
	public void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
	    params.put("manager_id", manager_id);
	    params.put("group_id", group_id);
	    params.put("sell_id", sell_id);
	    params.put("coach_id", coach_id);
	    params.put("start_time", startTime);
	    params.put("end_time", endTime);
	    params.put("card_type", card_type);
	    params.put("ct_id", ct_id);
	    params.put("status", status);
	    // Request code 0 is the what value the handler checks; a message with any other code is
	    // ignored.
	    NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[]{UrlPath.GET_SIGN_REPORT_CARD_TYPE_TOTAL});
	}

    private void parseGetSignReportCardTypeTotal(String resultStr) {
        try {
            boolean isOK = false;
            JSONObject jsonObject = JSON.parseObject(resultStr);
            int result = 0;
            // A null object or a missing result key leaves result at 0, so nothing is parsed and
            // the view keeps showing "--".
            if (jsonObject != null && jsonObject.containsKey("result")) {
                result = jsonObject.getInteger("result");
            }

            if (result == 1) {
                isOK = true;
            }

            if (isOK) {
                // If cardTypeTotal is absent, calling toString on the null array throws, and the
                // catch below swallows it.
                List<SalesReportTotal> datas = JSON.parseArray(jsonObject.getJSONArray("cardTypeTotal").toString(), SalesReportTotal.class);
                int totalCount = 0;
                float totalAmount = 0;
                // An empty list returns before the total labels are written, so they stay "--"
                // rather than showing 0.
                if (datas.size() == 0) {
                    return;
                }

                // Example: entries (type 0, count 3, fee 100.0), (type 2, count 1, fee 50.5) and
                // (type 5, count 2, fee 20.0) fill the 储值卡 and 期限卡 rows and leave 次卡 at "--". The
                // totals come to 6人次 and ¥170.5, because an unknown type still adds to the sums. A
                // type that appears twice shows only its last entry in its row, yet both entries
                // count in the totals.
                for (SalesReportTotal total : datas) {
                    int cardType = total.getCard_type();
                    int count = total.getCount();
                    float amount = total.getFee();

                    // 0：储值卡，1：次卡，2：期限卡
                    if (cardType == 0) {
                        chuzhiCountTextView.setText(String.valueOf(count) + "人次");
                        chuzhiAmountTextView.setText("¥" + String.valueOf(amount));
                    } else if (1 == cardType) {
                        cikaCountTextView.setText(String.valueOf(count) + "人次");
                        cikaAmountTextView.setText("¥" + String.valueOf(amount));
                    } else if (2 == cardType) {
                        qixianCountTextView.setText(String.valueOf(count) + "人次");
                        qixianAmountTextView.setText("¥" + String.valueOf(amount));
                    }
                    totalCount += count;
                    totalAmount += amount;
                }

                totalCountTextView.setText(String.valueOf(totalCount) + "人次");
                totalAmountTextView.setText("¥" + String.valueOf(totalAmount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view, so handleMessage runs on that
     * thread and can update the labels when it is the UI thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A null obj becomes the text "null", which does not give a result of 1, so
                // nothing is shown.
                String resultStr = String.valueOf(msg.obj);
                ILog.e("--signReportCardTypeTotal--:  " + resultStr);
                parseGetSignReportCardTypeTotal(resultStr);
            }
        }
    };
}
