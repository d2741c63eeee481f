/*
 * Form screen for creating a customer record. Each row click opens a dialog whose callback stores
 * the chosen value in a field and updates the row's label; for required fields it also re-runs
 * checkInfoComplete, which enables or disables the Save title button. The "from" intent extra
 * decides which fields are required and what happens after a successful save. Save calls
 * addMember, which builds the request parameters and either posts them or uploads them together
 * with the chosen head image. The reply arrives in handler as message 0, and parseAddMemberResult
 * then shows an error toast, or broadcasts success, may open a body test screen, and closes.
 */
package com.gym.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.ble.WsConstant;
import com.gym.bodytest.AddBodyTestDataActivity;
import com.gym.bodytest.StartBodyTestActivity;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.dialog.DialogHelper;
import com.gym.dialog.DigitInputDialog;
import com.gym.dialog.IProgress;
import com.gym.dialog.InputResultListener;
import com.gym.dialog.OnImageSelectListener;
import com.gym.dialog.TextInputDialog;
import com.gym.dialog.TextWheelViewDialog;
import com.gym.dialog.UserImgSelectHelper;
import com.gym.listener.OnGymInputResultListener;
import com.gym.third.UniversalImageLoadTool;
import com.gym.user.Career;
import com.gym.util.BroadCastUtil;
import com.gym.util.FileUploadHelper;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.DateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddGymMemberActivity extends BaseKotlinActivity {

    private CommonKotlinTitleView commonKotlinTitleView = null;
    private ImageView userIconImageView = null;
    private CustomFontTextView nameTextView = null;
    private CustomFontTextView sexTextView = null;
    private CustomFontTextView birthTextView = null;
    private CustomFontTextView telTextView = null;
    private CustomFontTextView heightTextView = null;
    private CustomFontTextView birthStarTextView = null;
    private CustomFontTextView heighStarTextView = null;
    private CustomFontTextView kehuDengjiTextView = null;
    private CustomFontTextView goukaYixiangTextView = null;
    private CustomFontTextView laiyuanTextView = null;
    private CustomFontTextView remarksTextView = null;
    private String name = null;
    /**
     * 100 means not chosen; 1 is male and 2 is female, as set in onSexSelectClicked.
     */
    private int sex = 100;
    private String birthday = null;
    private String tel = null;
    /**
     * Kept only to reopen the date dialog at the last pick; the formatted birthday string is what
     * gets sent and used for the age.
     */
    private long birthTimeStamp = 0;
    private int height = 0;
    /**
     * Absolute path of a locally picked image file; when non-empty, addMember switches to a file
     * upload.
     */
    private String headImageUrl = null;
    /**
     * Maps the intention dialog position to the value sent as "intention"; it is filled in
     * initViews.
     */
    private SparseIntArray goukaYixiangArrayV2S = new SparseIntArray();
    /**
     * Taken from the launching intent. Below 2, only name, sex and phone are required; otherwise
     * birthday and height are required too. After a successful save, 2 or 3 leads to a body test
     * screen.
     */
    private int from = 0;
    private Context mContext = null;
    /**
     * For both grade and intention, 100 means not chosen; otherwise the field holds the dialog
     * position 0 to 3.
     */
    private int kehuDengji = 100;
    private int goukaYixiang = 100;
    /**
     * Index into the source list built in onLaiyuanClick; 7 is the custom entry, and the default 0
     * preselects the first item.
     */
    private int laiyuan = 0;
    /**
     * Last custom source text, kept to prefill the custom dialog when it is reopened.
     */
    private String customLaiyuanText = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gym_member_view);
        this.mContext = this;
        initActivity(true);
    }


    @Override
    public void getIntentData() {
        from = getIntent().getIntExtra("from", 0);
    }


    @Override
    public void initTitle() {
        commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("添加客户");
        commonKotlinTitleView.setRightBtnText("保存");
        // Save starts disabled and grey; checkInfoComplete enables it once the required fields are
        // filled.
        commonKotlinTitleView.setRightBtnEnabled(false);
        commonKotlinTitleView.setRightBtnTextColor(getResources().getColor(R.color.c13));
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                addMember();
            }
        });
    }


    @Override
    public void initViews() {
        // Maps dialog position to intention value: high 0 becomes 3, medium 1 becomes 2, low 2
        // becomes 1, and none 3 becomes 4.
        goukaYixiangArrayV2S.put(0, 3);
        goukaYixiangArrayV2S.put(1, 2);
        goukaYixiangArrayV2S.put(2, 1);
        goukaYixiangArrayV2S.put(3, 4);
        userIconImageView = (ImageView) findViewById(R.id.user_icon_imageView);
        nameTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.name_textView);
        sexTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.sex_textView);
        birthTextView = (CustomFontTextView) findViewById(R.id.birth_textView);
        telTextView = (CustomFontTextView) findViewById(R.id.tel_textView);
        heightTextView = (CustomFontTextView) findViewById(R.id.height_textView);
        birthStarTextView = (CustomFontTextView) findViewById(R.id.birth_star_textView);
        heighStarTextView = (CustomFontTextView) findViewById(R.id.height_star_textView);
        kehuDengjiTextView = (CustomFontTextView) findViewById(R.id.keyhu_dengji_textView);
        goukaYixiangTextView = (CustomFontTextView) findViewById(R.id.gouka_yixiang_textView);
        laiyuanTextView = (CustomFontTextView) findViewById(R.id.laiyuan_textView);
        remarksTextView = (CustomFontTextView) findViewById(R.id.remarks_textView);
        // Runs once so that the Save button state matches the empty form.
        checkInfoComplete(false);

        // When birthday and height are optional, their required-marker icons are removed.
        if (from < 2) {
            setRightNullDrawble();
        }

    }

    private void setRightNullDrawble() {
        birthStarTextView.setCompoundDrawables(null, null, null, null);
        heighStarTextView.setCompoundDrawables(null, null, null, null);
    }


    public void onUserIconLayoutClick(View view) {
        UserImgSelectHelper.Companion.imgDialogSelect(mContext, new OnImageSelectListener() {
            @Override
            public void onSelect(File imageFile) {
                // The picked file is shown as the avatar right away, and its path is stored for
                // upload on save.
                UniversalImageLoadTool.disPlay("file://" + imageFile, userIconImageView, R.drawable.def_user_head_icon, 360);
                headImageUrl = imageFile.getAbsolutePath();
            }
        });
    }


    public void onNameInputClick(View view) {
        TextInputDialog textInputDialog = new TextInputDialog(mContext);
        textInputDialog.show();
        textInputDialog.setSingleLines();
        textInputDialog.setInputText(name);
        textInputDialog.setInputResultListener(new InputResultListener() {
            @Override
            public void onInputResult(final String inputText) {
                // Empty input is ignored, so the name can be changed but never cleared.
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        name = inputText;
                        nameTextView.setText(inputText);
                        checkInfoComplete(false);
                    }
                });

            }
        });
    }


    public void onSexSelectClicked(View view) {
        DialogHelper.Companion.showSexSelectDialog(getContext(), new OnNewItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer position) {
                // Dialog position 0 sets sex 1 (male); any other position sets sex 2 (female).
                if (position == 0) {//男
                    sex = 1;
                } else {// 女
                    sex = 2;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sexTextView.setText(sex == 1 ? "男" : "女");
                    }
                });
                checkInfoComplete(false);
            }
        });
    }


    public void onTelInputClick(View view) {
        final DigitInputDialog digitInputDialog = new DigitInputDialog(mContext);
        digitInputDialog.show();
        digitInputDialog.setCenterTitleText("手机号");
        digitInputDialog.setInputText(tel);
        // Input is capped at 11 digits and checkInfoComplete accepts exactly 11 characters. Empty
        // input is still stored, which clears the number.
        digitInputDialog.setMaxInputLength(11);
        digitInputDialog.setInputResultListener(new InputResultListener() {
            @Override
            public void onInputResult(final String inputText) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tel = inputText;
                        telTextView.setText(inputText);
                        checkInfoComplete(false);
                    }
                });
            }
        });
    }


    public void onBirthClick(View view) {
        final DateWheelViewDialog dateWheelViewDialog = new DateWheelViewDialog(mContext);
        dateWheelViewDialog.show();
        dateWheelViewDialog.setDateTimeStamp(birthTimeStamp);
        dateWheelViewDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day, String format, long dateStart, long dateEnd) {
                // dateStart is stored to preselect this day next time; the formatted string is
                // what addMember sends.
                birthTimeStamp = dateStart;
                birthday = format;
                birthTextView.setText(format);
                checkInfoComplete(false);
            }
        });
    }


    public void onHeightClick(View view) {
        ArrayList<String> data = new ArrayList<String>();
        // Offers 120 to 240 inclusive, 121 entries; an unset height preselects 160.
        for (int i = 120; i < 241; i++) {
            data.add(String.valueOf(i));
        }
        final TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        textWheelViewDialog.setDataList(data, String.valueOf(height == 0 ? 160 : height));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every entry is a number, so the chosen text parses back into the height.
                        height = Integer.valueOf(text);
                        heightTextView.setText(text);
                        checkInfoComplete(false);
                    }
                });
            }
        });
    }


    public void onKehuDengjiClick(View view) {
        ArrayList<String> data = new ArrayList<String>();
        data.add("A(优质)");
        data.add("B(良好)");
        data.add("C(一般)");
        data.add("D(很差)");
        final TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // The sentinel 100 preselects the first grade; otherwise the stored position indexes the
        // list. Grade is not part of the completeness check.
        textWheelViewDialog.setDataList(data, data.get(100 == kehuDengji ? 0 : kehuDengji));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        kehuDengji = position;
                        kehuDengjiTextView.setText(text);
                    }
                });
            }
        });

    }


    public void onGoukaYixiangClick(View view) {
        ArrayList<String> data = new ArrayList<String>();
        data.add("高");
        data.add("中");
        data.add("低");
        data.add("无");
        final TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // Same sentinel handling as the grade dialog; the stored position is translated through
        // goukaYixiangArrayV2S only when saving.
        textWheelViewDialog.setDataList(data, data.get(100 == goukaYixiang ? 0 : goukaYixiang));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goukaYixiang = position;
                        goukaYixiangTextView.setText(text);
                    }
                });
            }
        });

    }


    public void onLaiyuanClick(View view) {
        ArrayList<String> data = new ArrayList<String>();
        data.add("自动上门");
        data.add("带访");
        data.add("会员介绍");
        data.add("微信公众号");
        data.add("活动");
        data.add("合作单位");
        data.add("其他");
        data.add("自定义");
        final TextWheelViewDialog textWheelViewDialog = new TextWheelViewDialog(mContext);
        textWheelViewDialog.show();
        // Preselects the last chosen source, or the first one before any pick.
        textWheelViewDialog.setDataList(data, data.get(laiyuan));
        textWheelViewDialog.setOnTextSelectedListener(new TextWheelViewDialog.OnTextSelectedListener() {
            @Override
            public void onSelected(final int position, final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        laiyuan = position;
                        // Picking the custom entry, index 7, does not show that entry's own label.
                        // Instead it opens a free-text dialog prefilled with the previous custom
                        // text; empty text is accepted, and whatever is typed becomes the label.
                        if (7 != laiyuan) {
                            laiyuanTextView.setText(text);
                        }
                        if (7 == laiyuan) {//自定义
                            final BigTextInputDialog dialog = new BigTextInputDialog(mContext);
                            dialog.show();
                            dialog.setInputText(customLaiyuanText);
                            dialog.setCheckEmpty(false);
                            dialog.setOnGymInputResultListener(new OnGymInputResultListener() {
                                @Override
                                public void onInputResult(final String inputText) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            laiyuanTextView.setText(inputText);
                                            customLaiyuanText = inputText;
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
        BigTextInputDialog dialog = new BigTextInputDialog(mContext);
        dialog.show();
        dialog.setCheckEmpty(false);
        // The dialog is prefilled from the current label, so reopening it edits the existing
        // remarks; empty text is allowed and clears them.
        dialog.setTitleText("填写备注").setHintText("请填写备注").setInputText(remarksTextView.getText().toString());
        dialog.setOnGymInputResultListener(new OnGymInputResultListener() {
            @Override
            public void onInputResult(final String inputText) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remarksTextView.setText(inputText);
                    }
                });
            }
        });
    }


    /**
     * Computes whether the required fields are filled, sets Save's enabled state and color, and
     * returns the result. The birthday counts as given when a timestamp was picked or the birthday
     * string is longer than 5 characters; for example, timestamp 0 with a null birthday is
     * incomplete. The phone must be exactly 11 characters, so 10 digits fails.
     */
    private boolean checkInfoComplete(boolean isClick) {
        boolean nameComplete = !TextUtils.isEmpty(name);
        boolean telComplete = !TextUtils.isEmpty(tel) && 11 == tel.length();
        boolean sexComplete = sex == 1 || sex == 2;
        boolean birthComplete = true;
        if (birthTimeStamp <= 0 && (TextUtils.isEmpty(birthday) || birthday.length() <= 5)) {
            birthComplete = false;
        }
        boolean heightComplete = height > 0;
        boolean complete = false;
        // Below 2, only name, sex and phone are needed; 2 and above also need a birthday and a
        // positive height.
        if (from < 2) {
            complete = nameComplete && sexComplete && telComplete;
        } else {
            complete = nameComplete && sexComplete && telComplete && birthComplete && heightComplete;
        }
        commonKotlinTitleView.setRightBtnEnabled(complete);
        commonKotlinTitleView.setRightBtnTextColor(getResources().getColor(complete ? R.color.c8 : R.color.c13));
        return complete;
    }


    private void addMember() {
        // Stops without sending a request if any required field is missing.
        if (!checkInfoComplete(true)) return;
        IProgress.getInstance().showProgress(mContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("sex", sex);
        params.put("phone", tel);
        // Sales managers and sales leaders are recorded as the seller themselves; other careers
        // send the stored seller id.
        if (PrefUtil.getCareer() == Career.SALES_MGR.getCareer() || PrefUtil.getCareer() == Career.SALES_LEADER.getCareer()) {
            params.put("sell_id", PrefUtil.getUid());
        } else {
            params.put("sell_id", PrefUtil.getSellId());
        }
        params.put("height", height);
        params.put("birthday", birthday);
        // An unset grade sends 0; otherwise the position is shifted by one, so grade B at position
        // 1 sends 2.
        params.put("level", 100 == kehuDengji ? 0 : kehuDengji + 1);
        // Unset (100) is not a key in the array and falls back to 0, while position 0 sends 3.
        params.put("intention", goukaYixiangArrayV2S.get(goukaYixiang, 0));
        // Sends the label text, so a custom source goes out exactly as typed rather than as an
        // index.
        params.put("source", laiyuanTextView.getText().toString());
        params.put("description", remarksTextView.getText().toString());
        // Without a picked image the parameters are posted directly; with one they pass through
        // specialHandleParams and are uploaded together with the file. Both paths use request code
        // 0, which handler expects.
        if (TextUtils.isEmpty(headImageUrl)) {
            NetHelper2.getInstance().sendRequest(mContext, params, handler, 0, UrlPath.ADD_MEMBER);
        } else {
            FileUploadHelper.getInstance().uploadFiles(mContext, NetHelper2.getInstance().specialHandleParams(params), headImageUrl, handler, 0, UrlPath.ADD_MEMBER);
        }
    }


    /**
     * Bound to the looper of the thread that constructs the activity, so replies are handled on
     * that thread. Every message dismisses the progress shown in addMember, but only what 0 is
     * parsed.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            IProgress.getInstance().dismissProgress();
            if (msg.what == 0) {
                String addMemberResult = String.valueOf(msg.obj);
                ILog.e("--addMemberResult--: " + addMemberResult);
                parseAddMemberResult(addMemberResult);
            }
        }
    };


    /**
     * A missing body or missing "result" key leaves result at 0 and shows the generic failure
     * toast. Result 1 means success and 2 means the member or phone already exists.
     */
    private void parseAddMemberResult(String addMemberResult) {
        JSONObject pJSONObject = JSON.parseObject(addMemberResult);
        int result = 0;
        if (pJSONObject != null && pJSONObject.containsKey("result")) {
            result = pJSONObject.getInteger("result");
        }
        if (result == 1) {//添加成功
            int memberId = pJSONObject.getIntValue("member_id");
            // Only for from 2 or 3: the body test globals are filled before opening the next
            // screen, with 2 going to AddBodyTestDataActivity and 3 to StartBodyTestActivity.
            if (2 == from || 3 == from) {//跳转到体测页面
                int age = DateHelper.getAgeByBirthday(birthday);
                // Any sex other than 1 is stored as 0.
                WsConstant.SEX = 1 == sex ? 1 : 0;
                // Ages outside 17 to 69 fall back to 22 and heights outside 1 to 219 fall back to
                // 170; for example, age 15 stores 22. The intent extras still carry the unclamped
                // age and height.
                if (age > 16 && age < 70)
                    WsConstant.AGE = age;
                else WsConstant.AGE = 22;
                if (height > 0 && height < 220)
                    WsConstant.HEIGHT = height;
                else WsConstant.HEIGHT = 170;

                WsConstant.UID = memberId;
                startActivity(new Intent(mContext, 2 == from ? AddBodyTestDataActivity.class : StartBodyTestActivity.class).putExtra("member_id", memberId).putExtra("sex", sex).putExtra("age", age).putExtra("height", height));
            }
            // On success, other screens are notified by broadcast and this screen closes, whatever
            // the value of from.
            BroadCastUtil.sendSingleBroadCast("LD_gym_addMemberSuccess");
            onBackPressed();
        } else if (result == 2) {//会员已存在
            IToast.show(mContext, "该会员或该号码已存在");
        } else {//其他
            IToast.show(mContext, "添加失败");
        }

    }


}
