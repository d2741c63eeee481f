/*
 * Confirms and removes one member from a salesperson's list. It follows the same dialog, request,
 * handler and parse path as the coach variant, but sends sell_id and posts to the sales removal
 * endpoint. After confirmation, the listener receives exactly one result code per request. That
 * code comes from the handler's failure branch or from parseJsonResult.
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
public class MemberRemoveHelper {
    private Context context = null;
    private OnRemoveResultListener onRemoveResultListener = null;

    public interface OnRemoveResultListener {
        //result:0 取消 1 成功 2 失败
        void onResult(int result);
    }

    public MemberRemoveHelper(Context context) {
        this.context = context;
    }

    public void remove(final GymMember member) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.dialogText("移除后该会员将回到待分配列表，确定移除?", "取消", "确定");
        dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int response) {
                // A response of 0 is handled as cancel; any other value sends the removal request.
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
     传值：sell_id
     member_ids
     返回值：result
     */
    private void remove(String members_ids) {
        HashMap<String, Object> params = new HashMap<>();
        int career = PrefUtil.getCareer();
        int sellId = PrefUtil.getSellId();
        // MGR, SUPPER_MGR, SALES_MGR and SALES_LEADER careers send the user's own uid as sell_id;
        // any other career sends the stored sell id.
        int sell_id = career == Career.MGR.getCareer() || career ==Career.SUPPER_MGR.getCareer()
                || career == Career.SALES_MGR.getCareer() || career == Career.SALES_LEADER.getCareer()
                ? PrefUtil.getUid(): sellId;
        params.put("sell_id", sell_id);
        // A single member id is sent as a string under the plural key.
        params.put("member_ids", "" + members_ids);
        NetHelper2.getInstance().sendRequest(context, params, handler, 0, UrlPath.REMOVE_MEMBERS_SALE);
        // Shown after the request is queued; the handler dismisses it on every message, success or
        // not.
        IProgress.getInstance().showProgress(context);
    }

    /**
     * Bound to the looper current at construction, so the helper must be created on a thread that
     * has one.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            IProgress.getInstance().dismissProgress();
            // what 0 matches the request code passed to sendRequest and is parsed as the reply;
            // every other value is treated as failure.
            switch (msg.what) {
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
     * Success needs result == 1. Anything else, including a body that fails to parse, reports code
     * 2.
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
