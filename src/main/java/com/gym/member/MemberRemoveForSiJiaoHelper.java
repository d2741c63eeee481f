/*
 * Asks the user to confirm removing one member, then posts that member's id and a coach id to the
 * follow-member removal endpoint and reports the outcome. The public remove shows the dialog, and
 * confirming calls the private remove, which sends the request with handler as the reply target.
 * The handler passes the reply body to parseJsonResult. The listener is read only when a callback
 * fires, so it can be set any time before then, and toasts appear whether or not one is set.
 */
package com.gym.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gym.dialog.CommonDialog;
import com.gym.dialog.IProgress;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.user.Career;
import com.gym.util.HttpResponse;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.utils.lib.ss.common.ToastHelper;

import java.util.HashMap;

/**会员移除
 */
public class MemberRemoveForSiJiaoHelper {
    private Context context = null;
    private OnRemoveResultListener onRemoveResultListener = null;

    public interface OnRemoveResultListener {
        //result:0 取消 1 成功 2 失败
        void onResult(int result);
    }

    public MemberRemoveForSiJiaoHelper(Context context) {
        this.context = context;
    }

    public void remove(final GymMember member) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.dialogText("移除后该会员将回到待分配列表，确定移除?", "取消", "确定");
        dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int response) {
                // A response of 0 is handled as cancel; any other value goes on to send the
                // request.
                if (response == 0) {
                    if (onRemoveResultListener != null) {
                        onRemoveResultListener.onResult(0);
                    }
                } else {
                    remove(String.valueOf(member.getMember_id()));
                }
            }
        });
    }

    /**
     * 移除会员
     传值：coach_id
     member_ids
     返回值：result
     */
    private void remove(String members_ids) {
        HashMap<String, Object> params = new HashMap<>();
        int career = PrefUtil.getCareer();
        int coachId = PrefUtil.getCoachId();
        // For the MGR, SUPPER_MGR, COACH and COACH_MGR careers the user's own uid is sent; every
        // other career sends the stored coach id.
        int coach_id = career == Career.MGR.getCareer() || career ==Career.SUPPER_MGR.getCareer()
                || career == Career.COACH.getCareer()  || career == Career.COACH_MGR.getCareer() ? PrefUtil.getUid(): coachId;
        params.put("coach_id", coach_id);
        // Only the single id passed in is sent, even though the key is plural.
        params.put("member_ids", "" + members_ids);
        NetHelper2.getInstance().sendRequest(context, params, handler, 0, UrlPath.REMOVE_FOLLOW_MEMBERS);
        // The progress indicator is shown after the request is queued and dismissed at the start
        // of every handler message, whatever its what value.
        IProgress.getInstance().showProgress(context);
    }

    /**
     * Created when the helper is constructed, so replies run on the looper of the thread that
     * built the helper.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            IProgress.getInstance().dismissProgress();
            switch (msg.what) {
                // A what of 0, the request code given to sendRequest, is parsed as a response
                // body; any other value reports code 2 and shows the failure toast.
                case 0:
                    String data = String.valueOf(msg.obj);
                    ILog.e("--移除会员结果--: " + data);
                    parseJsonResult(data);
                    break;
                default:
                    if (onRemoveResultListener != null) {
                        onRemoveResultListener.onResult(2);
                    }
                    ToastHelper.makeText(context, "移除失败");
                    break;
            }
        }
    };

    /**
     * Only a parsed result of 1 counts as success; any other result, or any exception while
     * parsing or reading it, reports code 2 with a failure toast.
     */
    private void parseJsonResult(String data) {
        try {
            HttpResponse json = JSON.parseObject(data, HttpResponse.class);
            int rslt = json.getResult();
            if (rslt == 1) {
                if (onRemoveResultListener != null) {
                    onRemoveResultListener.onResult(1);
                }
                ToastHelper.makeText(context, "移除成功");
            } else {
                if (onRemoveResultListener != null) {
                    onRemoveResultListener.onResult(2);
                }
                ToastHelper.makeText(context, "移除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onRemoveResultListener != null) {
                onRemoveResultListener.onResult(2);
            }
            ToastHelper.makeText(context, "移除失败");
        }
    }

    public void setOnRemoveResultListener(OnRemoveResultListener onRemoveResultListener) {
        this.onRemoveResultListener = onRemoveResultListener;
    }
}
