/*
 * Each tap on the button builds the same ten-item JsonBean on a worker handed to ThreadPool and
 * serializes it with Gson. It then parses that one string back three ways (fastjson, a hand-walked
 * org.json tree and Gson) and logs each parse's time next to the rebuilt model's summary. The
 * count field numbers the runs in the log header, and each parse runs in its own try block.
 */
package com.gym.test;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.util.ILog;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTestActivity extends BaseKotlinActivity {

    /**
     * Run counter; it is pre-incremented in each run, so the first run logs 1.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtest);
        initActivity(true);
    }

    public void onTextBtnClick(View v) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Items get ids 0 to 9 and matching strings, from name_0 to name_9 and so on.
                ArrayList<TestJsonBean> data = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    TestJsonBean item = new TestJsonBean();
                    item.setId(i);
                    item.setName("name_" + i);
                    item.setImage("image_" + i);
                    item.setAddress("address_" + i);
                    data.add(item);
                }

                JsonBean bean = new JsonBean();
                bean.setResult(1);
                bean.setData(data);

                ILog.e("-------------第 " + (++count) + " 次测试---------------------------------------------");
                // Both stamps are whole seconds, so any serialization under a second usually logs
                // 0.
                long tmp1 = System.currentTimeMillis() / 1000;
                String jsonStr = new Gson().toJson(bean);
                long tmp2 = System.currentTimeMillis() / 1000;
                ILog.e("生成JSON耗时: " + (tmp2 - tmp1) + " 秒");
                ILog.e("JSON: " + jsonStr);

                try {
                    // The logged seconds come from integer division of the millisecond span, so
                    // 1500 ms logs as 1.
                    long start = System.currentTimeMillis();
                    // Each parser has its own try, so an exception in one is printed and the
                    // remaining parsers still run.
                    JsonBean destModel = JSON.parseObject(jsonStr, JsonBean.class);
                    long end = System.currentTimeMillis();
                    ILog.e("fastjson耗时: " + (end - start) + " 毫秒      " + ((end - start) / 1000) + " 秒         " + destModel.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    long start = System.currentTimeMillis();
                    // The tree is read by hand using the exact keys Gson wrote from the field
                    // names; getInt and getString throw JSONException on a missing key, which the
                    // catch below prints.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int result = jsonObject.getInt("result");
                    JSONArray array = jsonObject.getJSONArray("data");
                    JsonBean destModel = new JsonBean();
                    destModel.setResult(result);
                    ArrayList<TestJsonBean> tmpData = new ArrayList<>();
                    // size is read once from array.length() and then reused as the loop bound.
                    for (int i = 0, size = array.length(); i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        int id = object.getInt("id");
                        String name = object.getString("name");
                        String image = object.getString("image");
                        String address = object.getString("address");

                        TestJsonBean item = new TestJsonBean();
                        item.setId(id);
                        item.setName(name);
                        item.setImage(image);
                        item.setAddress(address);
                        tmpData.add(item);
                    }
                    destModel.setData(tmpData);
                    long end = System.currentTimeMillis();
                    ILog.e("org.json耗时: " + (end - start) + " 毫秒      " + ((end - start) / 1000) + " 秒         " + destModel.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    long start = System.currentTimeMillis();
                    // A fresh Gson instance is created here, so its setup time is included in the
                    // measured span.
                    JsonBean destBean = new Gson().fromJson(jsonStr, JsonBean.class);
                    long end = System.currentTimeMillis();
                    ILog.e("GSON耗时: " + (end - start) + " 毫秒      " + ((end - start) / 1000) + " 秒         " + destBean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
