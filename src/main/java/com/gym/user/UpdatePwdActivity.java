/*
 * Lets the logged-in user change their password using two masked fields with eye icons that toggle
 * plain display. A title-bar confirm button stays disabled until both entries reach six
 * characters. Confirming posts the old and new passwords to UrlPath.SET_USER_PWD through
 * NetHelper2 with request code 0. The reply reaches the handler, which clears the progress dialog
 * and turns the result code into a toast, closing the screen on success. The text watchers keep
 * oldPwd and newPwd in step with the fields only for the enable check.
 */
package com.gym.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontEditText;
import com.gym.base.ITextChangedListener;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.dialog.IProgress;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.gym.util.KeyBoardUtil;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;

import java.util.HashMap;

public class UpdatePwdActivity extends BaseKotlinActivity {

    /**
     * Set to this in onCreate and used for the dialog, toasts and the network call.
     */
    private Context mContext = null;

    private CommonKotlinTitleView commonKotlinTitleView = null;
    private CustomFontEditText oldPwdEidtText = null;
    private ImageView oldPwdVisibleImageView = null;
    private CustomFontEditText newPwdEidtText = null;
    private ImageView newPwdVisibleImageView = null;

    /**
     * Both start false, matching fields that begin masked; each tap on an eye flips the matching
     * flag.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;

    /**
     * Null until the first edit to that field, which is why onPwdChg checks emptiness before
     * length.
     */
    private String oldPwd = null;
    private String newPwd = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        mContext = this;

        initActivity(true);
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("修改密码");
        commonKotlinTitleView.setRightBtnText("确定");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
            @Override
            public void onRightBtnClick() {
                upatePwd();
            }
        });

        // Disabled from the start because both fields are empty, and only onPwdChg re-enables it.
        // commonKotlinTitleView must already be assigned above, since setTitleRightBtnEnabled
        // dereferences it.
        setTitleRightBtnEnabled(false);
    }

    @Override
    public void initViews() {
        oldPwdEidtText = findViewById(R.id.oldPwdTextView);
        oldPwdVisibleImageView = findViewById(R.id.oldPwdVisibleImageView);
        newPwdEidtText = findViewById(R.id.newPwdTextView);
        newPwdVisibleImageView = findViewById(R.id.newPwdVisibleImageView);
    }

    /**
     * Shared by both eye icons and told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.oldPwdVisibleImageView) {
                oldPwdVisible = !oldPwdVisible;
                oldPwdVisibleImageView.setImageResource(oldPwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                // HideReturnsTransformationMethod shows the characters, while
                // PasswordTransformationMethod masks them.
                oldPwdEidtText.setTransformationMethod(oldPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                String oldStr = oldPwdEidtText.getText().toString();
                // Puts the cursor back at the end of the text after the display change; an empty
                // field is skipped.
                if (!TextUtils.isEmpty(oldStr)){
                    oldPwdEidtText.setSelection(oldStr.length());
                }
            } else if (id == R.id.newPwdVisibleImageView) {
                newPwdVisible = !newPwdVisible;
                newPwdVisibleImageView.setImageResource(newPwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
                newPwdEidtText.setTransformationMethod(newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                String str = newPwdEidtText.getText().toString();
                if (!TextUtils.isEmpty(str)){
                    newPwdEidtText.setSelection(str.length());
                }
            }
        }
    };

    /**
     * Each change copies the whole field text into oldPwd and re-runs the enable check.
     */
    ITextChangedListener oldPwdChgListener = new ITextChangedListener(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            oldPwd = s.toString();
            onPwdChg();
        }
    };

    ITextChangedListener newPwdChgListener = new ITextChangedListener(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            newPwd = s.toString();
            onPwdChg();
        }
    };

    @Override
    public void initListener() {
        // Uses the views found in initViews, so that method must run before this one.
        oldPwdVisibleImageView.setOnClickListener(onClickListener);
        newPwdVisibleImageView.setOnClickListener(onClickListener);
        oldPwdEidtText.addTextChangedListener(oldPwdChgListener);
        newPwdEidtText.addTextChangedListener(newPwdChgListener);
    }

    /**
     * Example: old "abc123" (6 characters) with new "abc12" (5) leaves the button disabled, and
     * one more character in the new field enables it.
     */
    private void onPwdChg(){
        setTitleRightBtnEnabled(!TextUtils.isEmpty(oldPwd)
                && !TextUtils.isEmpty(newPwd)
                && oldPwd.length() >= 6
                && newPwd.length() >= 6);
    }

    private void setTitleRightBtnEnabled(boolean b){
        commonKotlinTitleView.setRightBtnEnabled(b);
        // Colour c8 marks the enabled state and c13 the disabled one.
        commonKotlinTitleView.setRightBtnTextColor(b ? getResources().getColor(R.color.c8) : getResources().getColor(R.color.c13));
    }

    private void upatePwd(){
        // The dialog stays up until the handler receives a message.
        IProgress.getInstance().showProgress(mContext);
        HashMap<String, Object> map = new HashMap<>();
        // Reads the fields directly rather than oldPwd/newPwd; the values match once the watchers
        // have run.
        map.put("old_password", oldPwdEidtText.getText().toString());
        map.put("password", newPwdEidtText.getText().toString());
        // Request code 0 is the value the handler's switch matches on.
        NetHelper2.getInstance().sendRequest(mContext, map, handler, 0, UrlPath.SET_USER_PWD);
    }

    /**
     * Created while the activity is constructed on the main thread, so replies are handled on that
     * thread.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so a message with any code clears the dialog.
            IProgress.getInstance().dismissProgress();

            switch (msg.what){ //服务器返回的，不考虑网络出错之类的问题；
                case 0:
                    String result = String.valueOf(msg.obj);
                    ILog.e("--setUserPwdResult--:  "+result);
                    parseSetUserPwdResult(result);
                    break;
            }
        }
    };

    private void parseSetUserPwdResult(String result){
        try {
            JSONObject json = JSON.parseObject(result);
            int res = 0;
            // A null parse or a missing key leaves res at 0, which falls through to the generic
            // failure toast.
            if (null != json && json.containsKey("result")){
                // A key that is present but null fails while unboxing and is handled by the catch
                // below.
                res = json.getInteger("result"); //修改密码成功，修改密码失败，账号id或密码不正确，账号被冻结
            }
            switch (res){
                case 1:
                    IToast.show(mContext, "修改成功");
                    // Hides the keyboard using the old field's window token, then leaves the
                    // screen.
                    KeyBoardUtil.closeKeyBroad(mContext, oldPwdEidtText.getWindowToken());
                    onBackPressed();
                    break;
                case 2:
                    IToast.show(mContext, "ID或密码不正确");
                    break;
                case 3:
                    IToast.show(mContext, "账号被冻结");
                    break;
                case 4:
                    IToast.show(mContext, "没有权限");
                    break;
                    default:
                        IToast.show(mContext, "修改失败");
            }
        } catch (Exception e){
            // Malformed JSON or a non-integer result ends here with the same failure toast.
            e.printStackTrace();
            IToast.show(mContext, "修改失败");
        }
    }

}
