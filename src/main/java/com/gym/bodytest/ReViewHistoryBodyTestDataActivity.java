/*
 * Reuses the review screen for a test from a given date. It hides the history button and then
 * fetches that day's measurements by member_id and date. The response reaches the handler as
 * message 0, and the parser splits the items into photos and measurements. It feeds them through
 * the parent's protected setters, then calls initValues to redraw the screen and setDate to show
 * the test's date. If the result is not 1, the screen keeps the values it got from the Intent.
 */
package com.gym.bodytest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gym.init.PhysiqueItems;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 体测历史数据回顾
 */

public class ReViewHistoryBodyTestDataActivity extends ReViewBodyTestDataActivity {
    private long date = 0;
    /**
     * Tied to the looper of the thread that creates the activity, so parsing and view updates
     * happen on that thread; message code 0 matches the code passed in getData.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // String.valueOf turns a null obj into the text "null" instead of throwing
                    // here.
                    String json = String.valueOf(msg.obj);
                    ILog.e("--用户某一天的体测数据--: " + json);
                    parseGetMemberPhysiques(json);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base setup in super.onCreate, so the request uses whatever memberId and
        // date hold at that point.
        getData();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // 0 is the fallback when no "date" extra is sent, and it is also what setDate receives
        // after a successful load.
        date = getIntent().getLongExtra("date", 0);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        commonKotlinTitleView.setRightBtnVisibility(View.GONE);
    }


    private void getData() {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("member_id", memberId);
        requestParam.put("date", date);
        NetHelper2.getInstance().sendRequest(mContext, requestParam, handler, 0, UrlPath.GET_MEMBER_PHYSIQUES);
    }


    private void parseGetMemberPhysiques(String json) {
        PhysiqueItemsJsonResult result = JSON.parseObject(json, PhysiqueItemsJsonResult.class);
        // Any result other than 1 skips every update below, including initValues.
        if (result.getResult() == 1) {
            List<PhysiqueDetailItem> tmpList = result.getPhysiqueItems();
            SparseArray<PhysiqueItems> sparseArray = PhysiqueItems.getPhysiqueItemsMapping();
            List<PhysiqueDetailItem> list0 = new ArrayList<>(); // 相片项
            List<PhysiqueDetailItem> list1 = new ArrayList<>(); // 其他项
            int tmpD = 0;
            for (PhysiqueDetailItem item : tmpList) {
                tmpD = item.getPi_id();
                // pi_id 20 marks a photo. Other ids are kept only if the mapping knows them, and
                // each kept item gets its alias, name and unit filled in from the mapping.
                if (20 == tmpD) {// 相片
                    list0.add(item);
                } else {
                    PhysiqueItems tmpItem = sparseArray.get(tmpD);
                    if (null != tmpItem) {
                        item.setAlias(tmpItem.getAlias());
                        item.setName(tmpItem.getName());
                        item.setUnit(tmpItem.getUnit());
                        list1.add(item);
                    }
                }
            }
            // 照片数据
            ArrayList<String> paths = new ArrayList<>();
            // Each photo item's value becomes one entry of the image list, in response order.
            for (int i = 0, e = list0.size(); i < e; i++) {
                paths.add(list0.get(i).getVal());
            }
            setImgList(paths);
            // 其他数据
            try {
                for (PhysiqueDetailItem item : list1) {
                    // Each known pi_id is routed to one field; any id not listed falls through the
                    // empty default and is ignored.
                    switch (item.getPi_id()) {
                        case 1:
                            // Trailing zeros are trimmed and the value is parsed as a decimal,
                            // then rounded to a whole number.
                            setHeight(Math.round(Float.valueOf(CommonUtil.trimLastZero(item.getVal()))));
                            // A value parsed as 175.5 rounds to 176.
                            break;
                        case 2:
                            setWeight(Float.valueOf(item.getVal()));
                            break;
                        case 56:
                            setGuGeJiLiang(Float.valueOf(item.getVal()));// 骨骼肌量
                            break;
                        case 19:
                            setBmi(Float.valueOf(item.getVal()));
                            break;
                        case 13:
                            setTiZhiLv(Float.valueOf(item.getVal()));
                            break;
                        case 22:
                            setJiRouZhiLiang(Float.valueOf(item.getVal()));
                            break;
                        case 16:
                            setWuJiYan(Float.valueOf(item.getVal()));
                            break;
                        case 14:
                            setShuiFenBiLv(Float.valueOf(item.getVal()));
                            break;
                        case 12:
                            setNeiZhangZhiFang(Float.valueOf(item.getVal()));
                            break;
                        case 17:
                            String val3 = item.getVal();
                            // Thousands separators are stripped before parsing, so "1,280" becomes
                            // "1280" and then 1280.0.
                            if (val3.contains(",")) {
                                val3 = val3.replaceAll(",", "");
                            }
                            setJiChuDaiXie(Float.valueOf(val3));
                            break;
                        case 24:
                            setZhiFang(Float.valueOf(item.getVal()));
                            break;
                        case 23:
                            setDanBaiZhi(Float.valueOf(item.getVal()));
                            break;
                        default:
                    }
                }
            } catch (Exception e) {
            }
            // Re-renders every panel from the updated fields; the image list from setImgList
            // appears only through this call.
            initValues();
            // Placed after initValues because that call stamps the current time, which this call
            // then replaces with the requested date.
            setDate(date);
        }
    }
}
