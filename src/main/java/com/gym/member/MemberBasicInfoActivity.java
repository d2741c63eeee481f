/*
 * Shows the basic profile of the GymMember passed in the intent and lets the user edit sex,
 * birthday, height, level, purchase intention, source and remarks through picker and input
 * dialogs. initValues fills the views, turns server codes into picker indexes and caches the
 * starting values in oldValueArray. Each dialog callback updates its field or view and enables the
 * title's right button. onComplete compares the current values with that cache, turns indexes back
 * into server codes and posts only what changed. handler receives the reply, and
 * parseSetMemberInfo shows success or failure and closes the screen on success.
 */
package com.gym.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.dialog.CommonItemDialog;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.dialog.TextWheelViewDialog;
import com.gym.listener.OnGymInputResultListener;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/*
* 会员 基本信息
* */
public class MemberBasicInfoActivity extends BaseKotlinActivity {

    /**
     * Sent in place of an empty source or remark, so clearing one of those fields still puts a
     * non-empty value in the request.
     */
    private static final String EMPTY_NULL = "EMPTY_NULL";

    //公共字段
    private Context mContext = null;
    private CommonKotlinTitleView commonKotlinTitleView = null;

    private CommonCircleUserImgView commonCircleUserImgView = null;
    private CustomFontTextView nameTextView = null,
            telTextView = null,
            sexTextView = null,
            birthTextView = null,
            heightTextView = null,
            kehuDengjiTextView = null,
            goukaYixiangTextView = null,
            laiyuanTextView = null,
            remarkTextView = null;

    private LinearLayout wxLinearLayout = null;
    private CustomFontTextView wxNickNameTextView = null;
    private CommonCircleUserImgView wxCommonCircleUserImgView = null;
    private CustomFontTextView registerDateTextView = null;

    //传递数据字段
    private GymMember gymMember = null;


    //数据字段
    private int sex = 0;
    private String birth = null;
    private int height = 0;
    /**
     * Picker index 0-3 for the level dialog, or 100 when the server level is 0 (unknown).
     */
    private int kehuDengji_from = 0;//从后台获取的原始值
    private int kehuDengji = 0;

    /**
     * Picker index into the intention dialog's list, obtained through goukaYixiangArrayS2V; 100
     * means unknown.
     */
    private int goukaYixiang_from = 0;//从后台获取的原始值
    private int goukaYixiang = 0;

    private String laiyuanText = null, remarks = null;

    //修改之前的值
    private SparseArray<String> oldValueArray = new SparseArray<>();

    //修改界面值
    private SparseIntArray goukaYixiangArrayV2S = new SparseIntArray();
    /**
     * Inverse of goukaYixiangArrayV2S, plus server 0 mapped to 100 so an unknown intention has its
     * own index.
     */
    private SparseIntArray goukaYixiangArrayS2V = new SparseIntArray();

    //会员来源
    private int laiyuan = 0;
    private String customLaiyuanText = null;//自定义来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_basic_info);
        mContext = this;
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        // May be null, in which case initValues returns before filling any view.
        gymMember = getIntent().getParcelableExtra("gymMember");
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("基本信息");
        commonKotlinTitleView.setRightBtnText("完成");

        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                onComplete();
            }
        });

        //完成按键默认不可点击
        setTitleRightBtnEnabled(false);
    }


    /**
     * Enabled shows the button in color c8; disabled makes it unclickable and grey-toned with c13.
     */
    private void setTitleRightBtnEnabled(boolean enabled) {
        commonKotlinTitleView.setRightBtnEnabled(enabled);
        commonKotlinTitleView.setRightBtnTextColor(ContextCompat.getColor(mContext, enabled ? R.color.c8 : R.color.c13));
    }

    @Override
    public void initViews() {
        commonCircleUserImgView = findViewById(com.smartfuns.gym.R.id.commonCircleUserImgView);
        commonCircleUserImgView.setSexIconGone();

        nameTextView = findViewById(com.smartfuns.gym.R.id.name_textView);
        telTextView = findViewById(R.id.tel_textView);
        sexTextView = findViewById(com.smartfuns.gym.R.id.sex_textView);
        birthTextView = findViewById(R.id.birth_textView);
        heightTextView = findViewById(R.id.height_textView);
        kehuDengjiTextView = findViewById(R.id.keyhu_dengji_textView);
        goukaYixiangTextView = findViewById(R.id.gouka_yixiang_textView);
        laiyuanTextView = findViewById(R.id.laiyuan_textView);
        remarkTextView = findViewById(R.id.remarks_textView);

        wxLinearLayout = findViewById(R.id.wx_layout);
        wxNickNameTextView = findViewById(R.id.wx_nickname_textView);
        wxCommonCircleUserImgView = findViewById(R.id.wxCommonCircleUserImgView);

        registerDateTextView = findViewById(R.id.register_date_textView);

        //初始化 购卡意向 页面和后台值之间的对应关系
        //页面               后台
        // 0   ——》   3
        // 1   ——》   2
        // 2   ——》   1
        // 3   ——》   4
        goukaYixiangArrayV2S.put(0, 3);
        goukaYixiangArrayV2S.put(1, 2);
        goukaYixiangArrayV2S.put(2, 1);
        goukaYixiangArrayV2S.put(3, 4);

        //后台               页面（100 表示未知）
        // 0      ——》   100
        // 2      ——》   1
        // 1      ——》   2
        // 3      ——》   0
        // 4      ——》   3
        goukaYixiangArrayS2V.put(0, 100);
        goukaYixiangArrayS2V.put(1, 2);
        goukaYixiangArrayS2V.put(2, 1);
        goukaYixiangArrayS2V.put(3, 0);
        goukaYixiangArrayS2V.put(4, 3);

        // Runs last because it needs every view reference and both intention maps filled above.
        initValues();
    }

    private void initValues() {
        if (null == gymMember) {
            return;
        }


        String image = gymMember.getImage();
        String name = gymMember.getName();
        String phone = gymMember.getPhone();

        sex = gymMember.getSex();
        // Any sex code other than 1 or 2 becomes 1, so the label and avatar always show one of the
        // two choices.
        sex = (1 == sex || 2 == sex) ? sex : 1;
        birth = gymMember.getBirthday();
        height = gymMember.getHeight();

        kehuDengji_from = gymMember.getLevel();

        goukaYixiang_from = gymMember.getIntention();
        laiyuanText = gymMember.getSource();
        remarks = gymMember.getDescription();

        String nickName = gymMember.getNickname();
        String headImg = gymMember.getHead_image();
        long ctime = gymMember.getCtime();


        commonCircleUserImgView.setUserInfo(image, sex);
        nameTextView.setText(name);
        telTextView.setText(phone);

        sexTextView.setText(1 == sex ? "男" : "女");
        birthTextView.setText(birth);
        heightTextView.setText(String.valueOf(height));

        kehuDengjiTextView.setText(
                1 == kehuDengji_from ? "优质" :
                        2 == kehuDengji_from ? "良好" :
                                3 == kehuDengji_from ? "一般" :
                                        4 == kehuDengji_from ? "很差" : ""
        );
        // Server level 1-4 becomes picker index 0-3, and 0 becomes 100. For example, level 3 gives
        // index 2, which is "C(一般)". The next line clamps negative levels to 0.
        kehuDengji = kehuDengji_from == 0 ? 100 : (kehuDengji_from - 1);
        kehuDengji = kehuDengji < 0 ? 0 : kehuDengji;

        goukaYixiangTextView.setText(1 == goukaYixiang_from ? "低" :
                2 == goukaYixiang_from ? "中" :
                        3 == goukaYixiang_from ? "高" :
                                4 == goukaYixiang_from ? "无" : "未知"
        );
        // Codes missing from the map fall back to index 3 ("无"). For example, server 3 gives index
        // 0 ("高"), and server 0 gives 100.
        goukaYixiang = goukaYixiangArrayS2V.get(goukaYixiang_from, 3);
        laiyuanTextView.setText(laiyuanText);
        remarkTextView.setText(remarks);

        //缓存 初始值
        oldValueArray.put(1, String.valueOf(sex));
        // These entries are the baseline for onComplete's change checks. String.valueOf stores a
        // null birthday, source or remark as the text "null".
        oldValueArray.put(2, String.valueOf(birth));
        oldValueArray.put(3, String.valueOf(height));
        oldValueArray.put(4, String.valueOf(kehuDengji));
        oldValueArray.put(5, String.valueOf(goukaYixiang_from));
        oldValueArray.put(6, String.valueOf(laiyuanText));
        oldValueArray.put(7, String.valueOf(remarks));

        //微信昵称和头像
        wxLinearLayout.setVisibility(TextUtils.isEmpty(nickName) && TextUtils.isEmpty(headImg) ? View.GONE : View.VISIBLE);
        wxNickNameTextView.setText(nickName);
        wxCommonCircleUserImgView.setUserInfo(headImg, sex);
        wxCommonCircleUserImgView.setSexIconGone();

        //注册日期
        registerDateTextView.setText(0 != ctime ? DateHelper.timestampFormat(ctime, "yyyy-MM-dd") : "无");
    }

    /**
     * Item 0 maps to sex 1, and any other item index maps to 2.
     */
    public void onSexSelectClicked(View view) {
        CommonItemDialog dialog = new CommonItemDialog(mContext);
        dialog.show();
        dialog.setItemText("选择性别", "男", "女", "取消");
        dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(final int item) {
                // Wrapped in runOnUiThread so the view updates run on the main thread, whatever
                // thread the dialog calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sex = 0 == item ? 1 : 2;
                        sexTextView.setText(1 == sex ? "男" : "女");
                        setTitleRightBtnEnabled(true);
                    }
                });
            }
        });
    }

    public void onBirthClick(View view) {
        DateWheelViewDialog dateDialog = new DateWheelViewDialog(mContext);
        dateDialog.show();
        // Called after show to preselect the current birthday.
        dateDialog.setDate(birth);
        dateDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day, final String date, long timestamp, long tomorrowTimestamp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        birth = date;
                        birthTextView.setText(birth);
                        setTitleRightBtnEnabled(true);
                    }
                });
            }
        });
    }

    public void onHeightClick(View view) {
        ArrayList<String> data = new ArrayList<>();
        // Builds the choices 120 to 240 inclusive.
        for (int i = 120; i < 241; i++) {
            data.add(String.valueOf(i));
        }
        TextWheelViewDialog dialog = new TextWheelViewDialog(mContext);
        dialog.show();
        // A height of 0 preselects 160.
        dialog.setDataList(data, String.valueOf(height == 0 ? 160 : height));
        dialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, String text) {
                // Parses the chosen text. Unlike the other callbacks, this one updates the views
                // directly, without runOnUiThread.
                height = Integer.valueOf(text);
                heightTextView.setText(text);
                setTitleRightBtnEnabled(true);
            }
        });
    }

    public void onKehuDengjiClick(View view) {

        final ArrayList<String> data = new ArrayList<>();
        data.add("A(优质)");
        data.add("B(良好)");
        data.add("C(一般)");
        data.add("D(很差)");

        TextWheelViewDialog dialog = new TextWheelViewDialog(mContext);
        dialog.show();
        // Index 100 (unknown) preselects the first entry, and an index past the list is clamped to
        // the last entry.
        dialog.setDataList(data, data.get(100 == kehuDengji ? 0 :
                kehuDengji >= data.size() ? (data.size() - 1) : kehuDengji));
        dialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is kept as a picker index; onComplete adds 1 to it before
                        // sending.
                        kehuDengji = position;
                        kehuDengjiTextView.setText(text);
                        setTitleRightBtnEnabled(true);
                    }
                });
            }
        });
    }

    public void onGoukaYixiangClick(View view) {
        final ArrayList<String> data = new ArrayList<>();
        data.add("高");
        data.add("中");
        data.add("低");
        data.add("无");

        TextWheelViewDialog dialog = new TextWheelViewDialog(mContext);
        dialog.show();
        // Same preselection rule as the level dialog: 100 selects "高", and indexes past the end
        // select "无".
        dialog.setDataList(data, data.get(100 == goukaYixiang ? 0 : goukaYixiang >= data.size() ? (data.size() - 1) : goukaYixiang));
        dialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored as a picker index; onComplete converts it with
                        // goukaYixiangArrayV2S.
                        goukaYixiang = position;
                        goukaYixiangTextView.setText(text);
                        setTitleRightBtnEnabled(true);
                    }
                });
            }
        });
    }

    public void onLaiyuanClick(View view) {
        final ArrayList<String> data = new ArrayList<>();
        data.add("自动上门");
        data.add("带访");
        data.add("会员介绍");
        data.add("微信公众号");
        data.add("活动");
        data.add("合作单位");
        data.add("其他");
        data.add("自定义");

        TextWheelViewDialog dialog = new TextWheelViewDialog(mContext);
        dialog.show();
        // laiyuan starts at 0 and is only ever set from a picker position, so it stays within 0-7.
        // It preselects the last choice, not the source loaded from the server.
        dialog.setDataList(data, data.get(laiyuan));
        dialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        laiyuan = position;

                        // For the custom entry, the label and the save button change only once
                        // text comes back from the input dialog.
                        if (7 != laiyuan) {
                            laiyuanTextView.setText(text);
                            setTitleRightBtnEnabled(true);
                        }

                        if (7 == laiyuan) {
                            final BigTextInputDialog inputDialog = new BigTextInputDialog(mContext);
                            inputDialog.show();
                            // Empty input is accepted, so the custom source can be cleared.
                            inputDialog.setCheckEmpty(false);
                            inputDialog.setInputText(customLaiyuanText);
                            inputDialog.setOnGymInputResultListener(new OnGymInputResultListener() {
                                @Override
                                public void onInputResult(final String text) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            laiyuanTextView.setText(text);
                                            // Kept so that reopening the custom entry prefills the
                                            // last typed text.
                                            customLaiyuanText = text;
                                            setTitleRightBtnEnabled(true);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void onRemarksClick(View view) {
        BigTextInputDialog inputDialog = new BigTextInputDialog(mContext);
        inputDialog.show();
        // Empty input is accepted, and the dialog is prefilled with the remark currently shown, so
        // remarks can be cleared or edited in place.
        inputDialog.setCheckEmpty(false);
        inputDialog.setTitleText("填写备注")
                .setHintText("请填写备注")
                .setInputText(remarkTextView.getText().toString());
        inputDialog.setOnGymInputResultListener(new OnGymInputResultListener() {
            @Override
            public void onInputResult(final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remarkTextView.setText(text);
                        setTitleRightBtnEnabled(true);
                    }
                });
            }
        });
    }


    /**
     * Builds the request from member_id plus each field whose current value differs from the
     * cached one, then either leaves or posts it. It reads gymMember without a check.
     */
    private void onComplete() {
        //性别：    1
        //生日：    2   yyyy-MM-dd
        //身高：    3   120-240
        //客户等级：4   0 未知,1 A,2 B,3 C,4 D
        //购卡意向：5   0 未知,1 低,2 中,3 高,4 无
        //来源：   6
        //备注：   7
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", gymMember.getMember_id());

        //性别
        if (!oldValueArray.get(1, "0").equals(String.valueOf(sex))) {
            params.put("sex", sex);
        }
        //生日
        if (!oldValueArray.get(2, "").equals(birth)) {
            params.put("birthday", birth);
        }
        //身高
        if (!oldValueArray.get(3, "").equals(String.valueOf(height))) {
            params.put("height", height);
        }
        //客户等级   100 表示 未知
        int kehuDengjiSend = 100 == kehuDengji ? 0 : (kehuDengji + 1);
        if (!oldValueArray.get(4, "100").equals(String.valueOf(kehuDengji))) {
            params.put("level", kehuDengjiSend);
        }
        //购卡意向
        int goukaYixiangSend = goukaYixiangArrayV2S.get(goukaYixiang, 0);
        if (!oldValueArray.get(5, "100").equals(String.valueOf(goukaYixiangSend))) {
            params.put("intention", goukaYixiangSend);
        }
        //来源
        String laiyuan = laiyuanTextView.getText().toString();
        if (!oldValueArray.get(6, "").equals(laiyuan)) {
            params.put("source", TextUtils.isEmpty(laiyuan) ? EMPTY_NULL : laiyuan);
        }
        //备注
        String remark = remarkTextView.getText().toString();
        if (!oldValueArray.get(7, "").equals(remark)) {
            params.put("description", TextUtils.isEmpty(remark) ? EMPTY_NULL : remark);
        }

        // member_id is always present, so a size of 1 means nothing changed; the screen closes
        // without a request.
        if (1 == params.size()) {
            onBackPressed();
            return;
        }

        // Request code 0 is the what value that handler checks for the reply.
        NetHelper2.getInstance().sendRequest(mContext, params, handler, 0, UrlPath.SET_MEMBER_INFO);
    }


    /**
     * Bound to the looper of the thread that creates the activity, so replies are handled on that
     * thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (0 == msg.what) {
                String result = String.valueOf(msg.obj);
                ILog.e("--setMemberInfo---: " + result);
                parseSetMemberInfo(result);
            }
        }
    };


    private void parseSetMemberInfo(String result) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(result);
        } catch (Exception e) {
            ILog.e("--setMemberInfo parse error---: " + e.getMessage());
        }
        // flag stays 0 when parsing throws, the reply is null, or the reply lacks "result", so all
        // of these count as failure.
        int flag = 0;
        if (null != json) {
            if (json.containsKey("result")) {
                flag = json.getIntValue("result");
            }
        }

        // Only result 1 counts as success. On failure the screen stays open, so the user can
        // retry.
        if (1 != flag) {
            ToastHelper.makeText(mContext, "更新资料失败");
            return;
        }

        ToastHelper.makeText(mContext, "更新资料成功");
        onBackPressed();
    }

}
