/*
 * Shows a member's body-test history with a summary of recent weight, BMI and body-type text, and
 * starts new measurements. Intent extras seed the member fields and a first summary. getData then
 * clears the list and sends two network requests: one fills the timeline list, the other refreshes
 * the summary from the latest test. onRestart runs getData again. Starting a test writes sex, age,
 * height and member id into WsConstant's static fields before opening
 * UpdateMemberInfoForBodytestActivity.
 */
package com.gym.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.ble.WsConstant;
import com.gym.bodytest.AddBodyTestDataActivity;
import com.gym.bodytest.BodyTest;
import com.gym.bodytest.BodyTestHelper;
import com.gym.bodytest.BodyTestScaleType;
import com.gym.bodytest.PhysiqueItems;
import com.gym.bodytest.ReViewHistoryBodyTestDataActivity;
import com.gym.courseMgr.OnCommonNetListener;
import com.gym.courseMgr.timepiece.OnCommonSelectListener;
import com.gym.dialog.DialogHelper;
import com.gym.empty.BaseEmptyView;
import com.gym.util.CommonUtil;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 体测数据 时间线
 */
public class BodyTestTimelineActivity extends BaseKotlinActivity {
    private CustomFontTextView weightTextView = null;//体重
    private CustomFontTextView dataTitleTextView = null;//历史数据的标题
    private CustomFontTextView tiXingTextView = null;//体型描述
    private CustomFontTextView bmiTextView = null;//BMI
    private ListView listView = null;//数据列表
    private ArrayList<BodyTest> list = null;//体测数据
    private GymBodyTestAdapter adapter = null;

    /**
     * These default to 0 when the extra is missing; the summary skips non-positive values, and the
     * test start replaces out-of-range age and height.
     */
    private int memberId = 0;
    private int sex = 0;//性别 1男
    private int age = 0;//年龄
    private int height = 0;//身高

    private float bmi = 0;//BMI
    private float tiZhiLv = 0;//脂肪率
    private float weight = 0;

    private GymMember gymMember = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test_time_line);
        initActivity(true);
        getData();
    }

    @Override
    public void getIntentData() {
        gymMember = getIntent().getParcelableExtra("gymMember");
        memberId = getIntent().getIntExtra("member_id", 0);
        sex = getIntent().getIntExtra("sex", 0);
        age = getIntent().getIntExtra("age", 0);
        height = getIntent().getIntExtra("height", 0);
        bmi = getIntent().getFloatExtra("bmi", 0);
        tiZhiLv = getIntent().getFloatExtra("tiZhiLv", 0);
        weight = getIntent().getFloatExtra("weight", 0);
        // When no GymMember parcel is passed, one is built from the separate extras, so the
        // measurement screen always gets a member; its birthday is derived from the age.
        if (null == gymMember) {
            gymMember = new GymMember();
            gymMember.setMember_id(memberId);
            gymMember.setSex(sex);
            gymMember.setBirthday(DateHelper.age2Birthday(age));
            gymMember.setHeight(height);
            gymMember.setWeight(weight);
        }
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        titleView.setCenterTitle("体测数据");
        titleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
        titleView.setRightBtnIcon(R.drawable.add_bodytest_selector);
        titleView.setDividerLineVisibility(View.GONE);
        titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            // Opens the add-data screen with member id and sex; onRestart reloads the list when
            // the user comes back.
            @Override
            public void onRightBtnClick() {
                //添加新的数据
                startActivity(new Intent(getContext(), AddBodyTestDataActivity.class)
                        .putExtra("member_id", memberId)
                        .putExtra("sex", sex));
            }
        });
    }

    @Override
    public void initViews() {
        weightTextView = findViewById(R.id.weight_textView);
        dataTitleTextView = findViewById(R.id.data_title_textView);
        tiXingTextView = findViewById(R.id.tixing_textView);
        bmiTextView = findViewById(R.id.bmi_textView);
        listView = findViewById(com.smartfuns.gym.R.id.listView);
        list = new ArrayList<>();
        adapter = new GymBodyTestAdapter(getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看这条数据
                BodyTest test = list.get(position);
                // The entry's date, together with member id and sex, picks which past test the
                // review screen opens.
                startActivity(new Intent(getContext(), ReViewHistoryBodyTestDataActivity.class)
                        .putExtra("member_id", memberId)
                        .putExtra("sex", sex)
                        .putExtra("date", test.getDate()));
            }
        });
        // The empty view is inserted at index 0 of the list's parent and registered with
        // setEmptyView, so ListView switches between it and the rows as the list empties or fills.
        addEmptyView();

        //体型描述 根据性别、BMI、脂肪计算
        if (bmi > 0 && tiZhiLv > 0) {
            // First summary, taken from intent extras; getLastBodyTestData overwrites these labels
            // when the latest test arrives with usable values.
            int level = BodyTestHelper.getTiXing(sex, bmi, tiZhiLv);
            tiXingTextView.setText(BodyTestHelper.getTiXingDescription(level));
        }
        //BMI
        if (bmi > 0) {
            bmiTextView.setText("BMI: " + CommonUtil.formatValue(bmi));
        }
        //体重
        if (weight > 0) {
            weightTextView.setText("最近体重: " + CommonUtil.formatValue(weight) + " kg");
        }
    }

    //开始体测
    public void onStartFatTestClick(View view) {
        //根据性别 年龄 身高等信息去蓝牙设置界面
        WsConstant.SEX = 1 == sex ? 1 : 0;
        // Ages outside 17 to 69, including the 0 default, fall back to 22; for example, age 15
        // sends 22 and age 40 sends 40.
        if (age > 16 && age < 70) {
            WsConstant.AGE = age;
        } else {
            WsConstant.AGE = 22;
        }
        // Heights from 1 to 219 are kept; 0 or 220 become 170.
        if (height > 0 && height < 220) {
            WsConstant.HEIGHT = height;
        } else {
            WsConstant.HEIGHT = 170;
        }
        WsConstant.UID = memberId;

        // onSelect's type follows the order of the labels below, so 0 is manual entry and 1 to 3
        // are the three devices.
        DialogHelper.Companion.showCommonListItemsDialog(getContext(),
                "选择录入方式",
                new OnCommonSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer type) {
                        // For type 0 no branch matches, so scaleType keeps whatever the static
                        // field already held; "from" is 2 for manual entry and 3 for any device.
                        if (1 == type) {
                            WsConstant.scaleType = BodyTestScaleType.INBODY.getScaleType();
                        } else if (2 == type) {
                            WsConstant.scaleType = BodyTestScaleType.YKBAO.getScaleType();
                        } else if (3 == type) {
                            WsConstant.scaleType = BodyTestScaleType.WS.getScaleType();
                        }
                        //手动录入为2 设备录入为3
                        startActivity(new Intent(getContext(), UpdateMemberInfoForBodytestActivity.class)
                                .putExtra("gymMember", gymMember)
                                .putExtra("from", 0 == type ? 2 : 3));
                    }
                },
                "手动录入",
                "INBODY体脂秤(H20)",
                "云康宝",
                "汇泰科");
    }

    //刷新体测数据
    private void getData() {
        // Clearing first keeps a reload from onRestart from adding the rows twice; the title stays
        // hidden until the timeline response arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        dataTitleTextView.setVisibility(View.GONE);
        //获取体测数据
        MemberInfoNetHelper.Companion.getBodyTestTimeLine(getContext(), memberId, new OnCommonNetListener<BodyTest>() {
            @Override
            public void onResult(List<? extends BodyTest> result) {
                // Rows are appended, and index 0 supplies the recent-weight label; on an empty
                // result the title still appears next to the empty view.
                list.addAll(result);
                dataTitleTextView.setVisibility(View.VISIBLE);
                if (!list.isEmpty()) {
                    weightTextView.setText("最近体重: " + CommonUtil.formatValue(list.get(0).getWeight()) + " kg");
                }
                adapter.notifyDataSetChanged();
            }
        });

        // This request also writes the weight label, so its final text depends on which response
        // is handled last.
        getLastBodyTestData();
    }

    //获取最新的体测数据
    private void getLastBodyTestData() {
        MemberInfoNetHelper.Companion.getMemberLatestBodyTestData(getContext(), memberId, new OnCommonNetListener<PhysiqueItems>() {
            @Override
            public void onResult(List<? extends PhysiqueItems> result) {
                if (result.isEmpty()) {
                    return;
                }
                // Values are keyed by pi_id, and a repeated pi_id keeps the last value; a missing
                // key reads as 0, which skips that label's update.
                SparseArray<Float> sparseArray = new SparseArray<>();
                for (PhysiqueItems pu : result) {
                    sparseArray.put(pu.getPi_id(), pu.getVal());
                }
                float bmi = sparseArray.get(19, 0F);
                float weight = sparseArray.get(2, 0F);
                float fat = sparseArray.get(13, 0F);//脂肪率

                // BMI is shown for any nonzero value, but feeds the body-type text only when it
                // and fat are both positive.
                if (0 != bmi) {
                    bmiTextView.setText("BMI: " + CommonUtil.formatValue(bmi));
                }
                if (weight > 0) {
                    weightTextView.setText("最近体重: " + CommonUtil.formatValue(weight) + " kg");
                }
                if (bmi > 0 && fat > 0) {
                    int level = BodyTestHelper.getTiXing(sex, bmi, fat);
                    tiXingTextView.setText(BodyTestHelper.getTiXingDescription(level));
                }
            }
        });
    }

    //初始化空视图
    private void addEmptyView() {
        // Relies on listView already being attached to a parent ViewGroup from the layout.
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(getContext());
        emptyView.setEmptyIcon(R.drawable.empty_icon_body_test);
        emptyView.setEmptyText("暂无数据");
        parent.addView(emptyView, 0);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }
}
