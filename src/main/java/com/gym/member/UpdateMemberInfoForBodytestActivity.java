/*
 * Shows a gym member's basic profile passed in through the intent, lets staff edit it through
 * wheel and text dialogs, and saves it before a body test. initValues fills the labels and working
 * fields from the member and records the starting values in oldValueArray. The click handlers then
 * change those fields and labels. onComplete sends only the sex, birthday and height that differ
 * from those starting values. The reply comes back through handler to paserSetMemberInfo. Success,
 * or having nothing to send, leads to jump2NextPage, which publishes the body-test profile in
 * WsConstant and may open a body test screen.
 */
package com.gym.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.ble.WsConstant;
import com.gym.bodytest.AddBodyTestDataActivity;
import com.gym.bodytest.StartBodyTestActivity;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.dialog.CommonItemDialog;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.dialog.TextWheelViewDialog;
import com.gym.listener.OnGymInputResultListener;
import com.gym.util.CommonUtil;
import com.gym.util.HttpResponse;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateMemberInfoForBodytestActivity extends BaseKotlinActivity {
    private Context mContext = null;
    private CommonCircleUserImgView commonCircleUserImgView = null;
    private CustomFontTextView nameTextView = null;
    private CustomFontTextView telTextView = null;
    private CustomFontTextView sexTextView = null;
    private CustomFontTextView birthTextView = null;
    private CustomFontTextView heightTextView = null;
    private CustomFontTextView kehuDengjiTextView = null;
    private CustomFontTextView goukaYixiangTextView = null;
    private CustomFontTextView laiyuanTextView = null;
    private CustomFontTextView remarkTextView = null;

    private LinearLayout wxLinearLayout = null;
    private CustomFontTextView wxNickNameTextView = null;
    private CommonCircleUserImgView wxCommonCircleUserImgView = null;
    private CustomFontTextView registerDateTextView = null;

    private GymMember gymMember = null;
    /**
     * Caller mode from the intent. Values 2 and 3 hide the top tip and, after saving, open the
     * add-data or start-test screen. Any other value just closes this screen.
     */
    private int from = 0;

    /**
     * Working sex: 1 shows 男 and 2 shows 女. A loaded value other than 1 or 2 becomes 1.
     */
    private int sex = 0;
    /**
     * Working birthday as a yyyy-MM-dd string. It defaults to today when the member has none, so
     * the date dialog and the age calculation always have a value.
     */
    private String birth = null;
    /**
     * Working height as picked on the wheel. 0 means not chosen and blocks saving.
     */
    private int height = 0;
    private int kehuDengjiLevel = 0; // 1:A【优质】  2:B【良好】  3:C【一般】  4:D【很差】
    private int kehuDengji = 0; // 100:未知   0:A【优质】  1:B【良好】  2:C【一般】  3:D【很差】
    private int goukaYixiangIntention = 0; // 1:低  2:中   3:高  4:无
    private int goukaYixiang = 0; // 100:未知   0:高  1:中   2:低   3:无
    private String laiyuanText = null;
    private String remarks = null;

    /**
     * Values captured at load, keyed 1 to 7 in the order sex, birthday, height, level index, raw
     * intention, source text, remarks. onComplete reads only keys 1 to 3 to detect changes.
     */
    private SparseArray<String> oldValueArray = new SparseArray<>();
    /**
     * Both intention maps are filled in initViews. The wheel lists intentions from high to low and
     * then none, the reverse of the server's 1 to 3 order.
     */
    private SparseIntArray goukaYixiangArrayV2S = new SparseIntArray();
    private SparseIntArray goukaYixiangArrayS2V = new SparseIntArray();
    /**
     * Index into the source wheel list. It starts at 0 whenever the screen opens and is not
     * derived from the loaded source text. Index 7 is the custom entry.
     */
    private int laiyuan = 0;
    /**
     * Last text typed for a custom source, used to prefill the input dialog when the custom entry
     * is picked again.
     */
    private String customLaiyuanText = null;

    /**
     * Built while the activity is constructed, so it runs on the main looper. Message what 0 is
     * the member-info reply requested in onComplete, with the response text in obj.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String strResult = String.valueOf(msg.obj);
                ILog.e("--setMemberInfo---: " + strResult);

                paserSetMemberInfo(strResult);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_member_info_for_bodytest);
        mContext = this;
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        // Member being edited, read by both initValues and onComplete. from defaults to 0 when the
        // extra is absent.
        gymMember = getIntent().getParcelableExtra("gymMember");
        from = getIntent().getIntExtra("from", 0);

    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("基本信息");
        commonKotlinTitleView.setRightBtnText("确定");
        // The left button closes without saving. The right button runs the change check and save
        // in onComplete.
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
    }

    @Override
    public void initViews() {
        commonCircleUserImgView = findViewById(com.smartfuns.gym.R.id.commonCircleUserImgView);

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

        // wheel position -> server intention value
        goukaYixiangArrayV2S.put(0, 3);
        goukaYixiangArrayV2S.put(1, 2);
        goukaYixiangArrayV2S.put(2, 1);
        goukaYixiangArrayV2S.put(3, 4);
        // server intention value -> wheel position
        goukaYixiangArrayS2V.put(0, 100);
        // Unknown intention 0 becomes the marker 100, which the intention wheel opens at position
        // 0. For example, intention 1 (low) maps to position 2, the third entry 低.
        goukaYixiangArrayS2V.put(1, 2);
        goukaYixiangArrayS2V.put(2, 1);
        goukaYixiangArrayS2V.put(3, 0);
        goukaYixiangArrayS2V.put(4, 3);


        // Runs only after the views and the intention map are ready, because it writes labels and
        // looks values up in goukaYixiangArrayS2V.
        initValues();

        if (2 == from || 3 == from) {
            findViewById(R.id.top_tip_layout).setVisibility(View.GONE);
        }

    }

    private void initValues() {
        // Without a member the labels stay empty and the working fields keep their defaults.
        if (null == gymMember) {
            return;
        }
        String userHeadImage = gymMember.getImage();
        String userName = gymMember.getName();
        String userPhone = gymMember.getPhone();
        sex = gymMember.getSex();
        sex = (1 == sex || 2 == sex) ? sex : 1;
        birth = gymMember.getBirthday();
        height = gymMember.getHeight();
        kehuDengjiLevel = gymMember.getLevel();
        goukaYixiangIntention = gymMember.getIntention();
        laiyuanText = gymMember.getSource();
        remarks = gymMember.getDescription();

        String wxNickName = gymMember.getNickname();
        String wxHead = gymMember.getHead_image();
        long ctime = gymMember.getCtime();

        commonCircleUserImgView.setUserInfo(userHeadImage, sex);
        nameTextView.setText(userName);
        telTextView.setText(CommonUtil.getDisPhone(userPhone));
        sexTextView.setText((1 == sex) ? "男" : "女");
        birthTextView.setText(birth);
        // The label gets the raw birthday first, so an empty one shows blank while the field falls
        // back to today. The snapshot below stores that fallback, so an untouched default is not
        // sent as a change.
        birth = TextUtils.isEmpty(birth) ? DateHelper.timestampFormat(System.currentTimeMillis() / 1000, "yyyy-MM-dd") : birth;

        heightTextView.setText(String.valueOf(height));

        kehuDengjiTextView.setText((1 == kehuDengjiLevel) ? "优质" : (2 == kehuDengjiLevel) ? "良好" : (3 == kehuDengjiLevel) ? "一般" : (4 == kehuDengjiLevel) ? "很差" : "");
        // Converts the level to a wheel index: 0 becomes 100 (unknown) and 1 to 4 become 0 to 3.
        // For example, level 3 gives 2 (C). Negative levels end up as 0 after the next line.
        kehuDengji = (0 == kehuDengjiLevel) ? 100 : (kehuDengjiLevel - 1);
        kehuDengji = kehuDengji < 0 ? 0 : kehuDengji;

        goukaYixiangTextView.setText((1 == goukaYixiangIntention) ? "低" : (2 == goukaYixiangIntention) ? "中" : (3 == goukaYixiangIntention) ? "高" : (4 == goukaYixiangIntention) ? "无" : "未知");
        // Converts the intention to a wheel position through the map. Keys outside 0 to 4 fall
        // back to 3 (无).
        goukaYixiang = goukaYixiangArrayS2V.get(goukaYixiangIntention, 3);

        laiyuanTextView.setText(laiyuanText);
        remarkTextView.setText(remarks);

        // Taken after the normalisation above, so onComplete compares values in the same form. A
        // null source or remarks is stored as the text "null".
        oldValueArray.put(1, String.valueOf(sex));
        oldValueArray.put(2, String.valueOf(birth));
        oldValueArray.put(3, String.valueOf(height));
        oldValueArray.put(4, String.valueOf(kehuDengji));
        oldValueArray.put(5, String.valueOf(goukaYixiangIntention));
        oldValueArray.put(6, String.valueOf(laiyuanText));
        oldValueArray.put(7, String.valueOf(remarks));

        // wx
        wxLinearLayout.setVisibility((TextUtils.isEmpty(wxNickName) && TextUtils.isEmpty(wxHead)) ? View.GONE : View.VISIBLE);
        wxNickNameTextView.setText(wxNickName);
        wxCommonCircleUserImgView.setUserInfo(wxHead, sex);
        // ctime goes to the same formatter that receives seconds for the birthday default. A ctime
        // of 0 shows 无 instead.
        registerDateTextView.setText((0 != ctime) ? DateHelper.timestampFormat(ctime, "yyyy-MM-dd") : "无");

    }

    public void onSexSelectClicked(View view) {
        CommonItemDialog commonItemDialog = new CommonItemDialog(mContext);
        commonItemDialog.show();
        commonItemDialog.setItemText("选择性别", "男", "女", "取消");
        commonItemDialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Position 0 picks 1 (男). Any other position picks 2.
                        sex = (position == 0) ? 1 : 2;
                        sexTextView.setText((1 == sex) ? "男" : "女");
                    }
                });

            }
        });
    }

    public void onBirthClick(View view) {
        DateWheelViewDialog dateWheelViewDialog = new DateWheelViewDialog(mContext);
        dateWheelViewDialog.show();
        dateWheelViewDialog.setDate(birth);
        dateWheelViewDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(final int year, final int month, final int day, final String dateString, final long todayStartTimestamp, final long todayEndTimestamp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog's date string replaces the working birthday unchanged.
                        // onComplete compares it as text with the snapshot.
                        birth = dateString;
                        birthTextView.setText(birth);
                    }
                });

            }
        });
    }

    public void onHeightClick(View view) {
        ArrayList<String> heights = new ArrayList<>();
        // Choices run from 120 to 240 inclusive, 121 entries in all.
        for (int i = 120; i < 241; i++) {
            heights.add(String.valueOf(i));
        }
        TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // An unset height (0) opens the wheel on 160.
        textWheelViewDialog.setDataList(heights, String.valueOf((0 == height) ? 160 : height));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, String text) {
                // Unlike the other pickers, this callback updates the field and label directly,
                // without runOnUiThread.
                height = Integer.valueOf(text);
                heightTextView.setText(text);
            }
        });
    }

    public void onKehuDengjiClick(View view) {
        ArrayList<String> kehuDengjiArr = new ArrayList<>();
        kehuDengjiArr.add("A(优质)");
        kehuDengjiArr.add("B(良好)");
        kehuDengjiArr.add("C(一般)");
        kehuDengjiArr.add("D(很差)");

        TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // Chooses the entry to preselect. 100 (unknown) opens on A, and indexes past the end clamp
        // to the last entry, so 6 opens on D(很差).
        textWheelViewDialog.setDataList(kehuDengjiArr, kehuDengjiArr.get((100 == kehuDengji) ? 0 : ((kehuDengji >= kehuDengjiArr.size()) ? (kehuDengjiArr.size() - 1) : kehuDengji)));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the wheel position unchanged, matching the 0 to 3 index form of
                        // kehuDengji rather than the 1 to 4 level form.
                        kehuDengji = position;
                        kehuDengjiTextView.setText(text);
                    }
                });
            }
        });
    }

    public void onGoukaYixiangClick(View view) {
        ArrayList<String> goukaYixiangArr = new ArrayList<>();
        goukaYixiangArr.add("高");
        goukaYixiangArr.add("中");
        goukaYixiangArr.add("低");
        goukaYixiangArr.add("无");


        TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // Uses the same clamping as the level picker: 100 opens on 高, and anything from 4 up opens
        // on 无.
        textWheelViewDialog.setDataList(goukaYixiangArr, goukaYixiangArr.get((100 == goukaYixiang) ? 0 : ((goukaYixiang >= goukaYixiangArr.size()) ? (goukaYixiangArr.size() - 1) : goukaYixiang)));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the wheel position (0 for 高 up to 3 for 无). goukaYixiangIntention
                        // keeps the loaded server value.
                        goukaYixiang = position;
                        goukaYixiangTextView.setText(text);
                    }
                });
            }
        });
    }

    public void onLaiyuanClick(View view) {
        ArrayList<String> laiyuanArr = new ArrayList<>();
        laiyuanArr.add("自动上门");
        laiyuanArr.add("带访");
        laiyuanArr.add("会员介绍");
        laiyuanArr.add("微信公众号");
        laiyuanArr.add("活动");
        laiyuanArr.add("合作单位");
        laiyuanArr.add("其他");
        laiyuanArr.add("自定义");


        TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // Preselects by laiyuan, which stays 0 until a pick is made. The first open therefore
        // shows 自动上门 whatever the loaded source was.
        textWheelViewDialog.setDataList(laiyuanArr, laiyuanArr.get(laiyuan));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        laiyuan = position;
                        // Picking 自定义 (index 7) leaves the label unchanged here. Only the input
                        // dialog's result replaces it.
                        if (7 != laiyuan) {
                            laiyuanTextView.setText(text);
                        }

                        // last item: custom source entered by hand
                        if (7 == laiyuan) {
                            BigTextInputDialog bigTextInputDialog = new BigTextInputDialog(mContext);
                            bigTextInputDialog.show();


                            bigTextInputDialog.setInputText(customLaiyuanText);
                            bigTextInputDialog.setOnGymInputResultListener(new OnGymInputResultListener() {
                                @Override
                                public void onInputResult(final String customText) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            laiyuanTextView.setText(customText);
                                            customLaiyuanText = customText;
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
        BigTextInputDialog bigTextInputDialog = new BigTextInputDialog(mContext);
        bigTextInputDialog.show();
        bigTextInputDialog.setCheckEmpty(false);
        // Prefilled from the label rather than a field, so a second edit starts from the last text
        // entered.
        bigTextInputDialog.setTitleText("填写备注").setHintText("请填写备注").setInputText(remarkTextView.getText().toString());
        bigTextInputDialog.setOnGymInputResultListener(new OnGymInputResultListener() {
            @Override
            public void onInputResult(final String remarksNew) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the label changes. The remarks field keeps the value loaded from
                        // the member.
                        remarkTextView.setText(remarksNew);
                    }
                });
            }
        });
    }

    private void onComplete() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // member_id is always present, which is why a map of size 1 below means nothing changed.
        hashMap.put("member_id", gymMember.getMember_id());
        // Each check compares the current value's text with the snapshot. The defaults "0" and ""
        // apply only if initValues returned early.
        if (!oldValueArray.get(1,"0").equals(String.valueOf(sex))) {
            hashMap.put("sex", sex);
        }

        if (!oldValueArray.get(2,"").equals(birth)) {
            hashMap.put("birthday", birth);

        }
        // Validation runs after the map is built but before any request, so a failed check returns
        // with nothing sent.
        if (TextUtils.isEmpty(birth)) {
            ToastHelper.makeText(mContext, "请选择生日");
            return;
        }
        // For example, a loaded height of 0 is stored as "0". Picking 175 differs and is added,
        // while leaving 0 fails the next check.
        if (!oldValueArray.get(3,"").equals(String.valueOf(height))) {
            hashMap.put("height", height);

        }
        if (0 == height) {
            ToastHelper.makeText(mContext, "请选择身高");
            return;
        }
        // only member_id present: nothing changed
        if (hashMap.size() == 1) {
            jump2NextPage();
            return;
        }
        // The reply arrives on handler as message 0 and is parsed by paserSetMemberInfo.
        NetHelper2.getInstance().sendRequest(mContext, hashMap, handler, 0, new String[]{UrlPath.SET_MEMBER_INFO});
    }

    private void paserSetMemberInfo(String result) {
        HttpResponse httpResponse = null;
        try {
            // A parse exception is only logged. httpResponse then stays null, so the check below
            // reports failure.
            httpResponse = JSON.parseObject(result, HttpResponse.class);
        } catch (Exception e) {
            ILog.e("--setMemberInfo parse error---: " + e.getMessage());
        }
        // Any result other than 1, or an unparseable reply, counts as a failure. The user stays on
        // this screen so they can retry.
        if (null == httpResponse || 1 != httpResponse.getResult()) {
            ToastHelper.makeText(mContext, "更新资料失败");
        } else {
            jump2NextPage();
        }
    }

    private void jump2NextPage() {
        int memberId = gymMember.getMember_id();
        // Age is computed from the working birthday, which is today's date if the member had none.
        int age = DateHelper.getAgeByBirthday(birth);
        // WsConstant carries the body-test profile as shared static state. Sex 1 maps to 1 and any
        // other value to 0.
        WsConstant.SEX = (1 == sex) ? 1 : 0;
        // Values outside the open ranges fall back to defaults. Age 16 gives 22 while 17 is kept.
        // A height of 225 gives 170 here, while the intent below still carries 225.
        WsConstant.AGE = (age > 16 && age < 70) ? age : 22;
        WsConstant.HEIGHT = (height > 0 && height < 220) ? height : 170;
        WsConstant.UID = memberId;

        if (2 == from || 3 == from) {
            // Caller 2 goes to the add-data screen and caller 3 to the start-test screen. The
            // extras carry the unclamped sex, age and height.
            Intent intent = new Intent(mContext, (2 == from) ? AddBodyTestDataActivity.class : StartBodyTestActivity.class);
            intent.putExtra("member_id", memberId);
            intent.putExtra("sex", sex);
            intent.putExtra("age", age);
            intent.putExtra("height", height);
            startActivity(intent);
        }
        // Closes this screen in every mode, after any next screen has been started.
        onBackPressed();

    }
}
