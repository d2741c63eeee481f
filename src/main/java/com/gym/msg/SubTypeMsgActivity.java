/*
 * Lists the stored messages of one big message type, taken from the "bigType" intent extra, in a
 * swipe-to-delete list, and routes each tapped message to a follow-up screen. The single list
 * instance is shared by the adapter, the click and swipe handlers and reGetMsgs, so every change
 * is made in place on it and followed by notifyDataSetChanged. Data is reloaded from MsgDbHelper
 * in onStart, in onRestart and when the new-push-message broadcast arrives. Audit messages go to
 * the plan screens; all other taps branch first on the career saved in PrefUtil, then on bigType
 * and the message's sys_type.
 */
package com.gym.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.gym.R;
import com.gym.action.plan.MemberPlanActionsActivity;
import com.gym.action.review.ActionReviewForCoachActivity;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.report.sale.coach.SalesReportDetailCoachNewActivity;
import com.gym.report.sale.seller.HuiYuanKaXiaoShouReportActivity;
import com.gym.report.sale.tuanke.TuanKeXiaoShouReportActivity;
import com.gym.report.sale.xunlianying.XunLianYingXiaoShouReportActivity;
import com.gym.swipe.SwipeMenu;
import com.gym.swipe.SwipeMenuCreator;
import com.gym.swipe.SwipeMenuItem;
import com.gym.swipe.SwipeMenuListView;
import com.gym.user.Career;
import com.gym.util.CareerUtils;
import com.gym.util.ILog;
import com.gym.util.IToast;
import com.gym.util.PageEntrance;
import com.gym.util.PrefUtil;
import com.gym.xiaoKe.siJiao.ClassDetailActivity;
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity;
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 点击具体消息，进入详情;滑动删除二级消息。
 */
public class SubTypeMsgActivity extends BaseKotlinActivity {
    /**
     * Set in onCreate before initActivity, so code reached from that call, such as the adapter and
     * empty view built in initViews, gets a non-null context.
     */
    private Context mContext = null;      // 上下文
    private SwipeMenuListView listView = null;   //列表
    /**
     * Created once in initViews and handed to the adapter, so it is never replaced; reGetMsgs
     * clears and refills it instead, which keeps the adapter's reference valid.
     */
    private ArrayList<Msg> list = null;   // 数据源
    private SubTypeMsgAdapter adapter = null;  // 消息适配器
    /**
     * Stays 0 when the extra is absent; 0 matches none of the types, so the title is blank and
     * taps fall through every branch.
     */
    private int bigType = 0;    // 数据的分类大类型：1-签到，2-办卡，3-充值，4-课程，5-签退，6-审核。
    /**
     * Read from PrefUtil in initViews; onJump compares it with the Career values, and a code
     * matching none of them makes taps do nothing.
     */
    private int carrer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_type_msg);

        mContext = this;
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        bigType = getIntent().getIntExtra("bigType", 0);
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        // Unknown types, including the default 0, give an empty centre title.
        String titlePart = BigMsgType.QIANDAO == bigType ? "签到" :
                BigMsgType.BANKA == bigType ? "办卡" :
                        BigMsgType.CHONGZHI == bigType ? "充值" :
                                BigMsgType.KECHENG == bigType ? "课程" :
                                        BigMsgType.QIANTUI == bigType ? "签退" : BigMsgType.ShenHe == bigType ? "审核" : "";
        titleView.setCenterTitle(titlePart);
        titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        listView = (SwipeMenuListView) findViewById(com.smartfuns.gym.R.id.listView);
        // 创建滑动删除
        listView.setMenuCreator(menuCreator);
        // 设置删除事件
        listView.setOnMenuItemClickListener(new MenuItemOnclickListener());

        list = new ArrayList<>();
        adapter = new SubTypeMsgAdapter(mContext, list);
        listView.setAdapter(adapter);
        // Must run after listView is assigned, because it attaches the empty view to the list's
        // parent.
        addEmptyView();

        carrer = PrefUtil.getCareer();
        // 点击列表项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, which holds because the adapter
                // displays that same list.
                Msg msg = list.get(position);
                // Audit messages are routed before the career check, so users of every career
                // reach onJumpToShenHe for them.
                if (bigType == BigMsgType.ShenHe) {
                    onJumpToShenHe(msg);
                } else {
                    onJump(msg);
                }
            }
        });
    }

    /**
     * 去审核
     */
    private void onJumpToShenHe(Msg msg) {
        // Both targets get the same extras: from=1, the member id, and the message's operate_id
        // passed as plan_id. Only a coach-manager login chooses the review screen over the member
        // plan screen.
        if (CareerUtils.Companion.isCoachMgrLogin()) {
            startActivity(new Intent(getContext(), ActionReviewForCoachActivity.class)
                    .putExtra("from", 1)
                    .putExtra("member_id", msg.getMember_id())
                    .putExtra("plan_id", msg.getOperate_id()));
        } else {
            startActivity(new Intent(getContext(), MemberPlanActionsActivity.class)
                    .putExtra("from", 1)
                    .putExtra("member_id", msg.getMember_id())
                    .putExtra("plan_id", msg.getOperate_id()));
        }
    }

    /**
     * 根据身份不同跳转到不同页面
     */
    private void onJump(Msg msg) {
        // 超级管理员
        if (carrer == Career.MGR.getCareer() || carrer == Career.SUPPER_MGR.getCareer()) {
            // MGR and SUPPER_MGR share one handler, COACH and COACH_MGR share another, and the
            // three sales careers share a third; any other career value starts nothing.
            onJumpForSuperMgrs(msg);
        } else if (carrer == Career.COACH.getCareer() || carrer == Career.COACH_MGR.getCareer()) {
            onJumpForCoachs(msg);
        } else if (carrer == Career.SALES.getCareer() || carrer == Career.SALES_MGR.getCareer() || carrer == Career.SALES_LEADER.getCareer()) {
            onJumpForSales(msg);
        }
    }

    /**
     * 超级管理员页面跳转
     */
    private void onJumpForSuperMgrs(Msg msg) {
        // stime is in seconds, since the adapter compares it with currentTimeMillis / 1000. Each
        // report below gets the day-start and day-end timestamps DateHelper derives from it, with
        // dateToggleMode fixed at 4. Only card, top-up and course messages start a screen here;
        // sign-in, sign-out and other types do nothing for managers.
        long timestamp = msg.getStime();
        // Card and top-up messages open the same report with identical extras.
        if (bigType == BigMsgType.BANKA) {
            startActivity(new Intent(mContext, HuiYuanKaXiaoShouReportActivity.class).putExtra("dateToggleMode", 4)
                    .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                    .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
        } else if (bigType == BigMsgType.CHONGZHI) {
            startActivity(new Intent(mContext, HuiYuanKaXiaoShouReportActivity.class).putExtra("dateToggleMode", 4)
                    .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                    .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
        } else if (bigType == BigMsgType.KECHENG) {
            // sys_type is compared case-insensitively; buyTC and buyGL open their own sales
            // reports, and every other course subtype falls back to the coach sales report.
            String sys_type = msg.getSys_type();
            if (sys_type.equalsIgnoreCase("buyTC")) { // 完成购买训练营
                startActivity(new Intent(mContext, XunLianYingXiaoShouReportActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
            } else if (sys_type.equalsIgnoreCase("buyGL")) { // 完成购买团课
                startActivity(new Intent(mContext, TuanKeXiaoShouReportActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
            } else {
                // This target receives the range under startTime/endTime, whereas the other
                // reports here receive start_time/end_time.
                startActivity(new Intent(mContext, SalesReportDetailCoachNewActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("startTime", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("endTime", DateHelper.getDayEndTimestamp(timestamp)));
            }
        }
    }

    /**
     * 私教页面跳转
     */
    private void onJumpForCoachs(Msg msg) {
        // Coaches handle only sign-in and course messages; other big types start nothing.
        long timestamp = msg.getStime();
        if (bigType == BigMsgType.QIANDAO) {
            // Sign-in messages open the detail page of the message's member through PageEntrance.
            PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, msg.getMember_id(), 1);
        } else if (bigType == BigMsgType.KECHENG) {
            String sys_type = msg.getSys_type();
            // 完成约课,取消约课,完成上课,取消上课,点名私教
            if (sys_type.equalsIgnoreCase("reservePL")
                    || sys_type.equalsIgnoreCase("reserveGL")
                    || sys_type.equalsIgnoreCase("reserveTC")
                    || sys_type.equalsIgnoreCase("memberConfirmPL")
                    || sys_type.equalsIgnoreCase("memberSignedPL")
                    || sys_type.equalsIgnoreCase("signedGL")) {     // 点名团课

                // 课程信息
                int tagType = 0;    // 1-私教，2-团课，3-训练营，
                int tagId = 0;
                long startTime = 0;
                long endTime = 0;
                int reserveId = 0;
                // Defaults to the logged-in coach's id; only the private-lesson subtypes overwrite
                // it with the coach id from the message's extdata.
                int coach_id = PrefUtil.getCoachId();
                MsgExtdata extdata = null;
                try {
                    // extdata is a JSON string carried on the message. A parse error is logged and
                    // shown as a toast, leaving extdata null, so the next check returns without
                    // navigating.
                    extdata = JSON.parseObject(msg.getExtdata(), MsgExtdata.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    ILog.e("==========Exception=============: " + e.getLocalizedMessage());
                    IToast.show(getContext(), "数据异常");
                }

                if (extdata == null) return;

                // Each of the six subtypes admitted above lands in exactly one of these three
                // branches, so tagType is always 1, 2 or 3 once extdata is non-null.
                if (sys_type.equalsIgnoreCase("reservePL")
                        || sys_type.equalsIgnoreCase("memberConfirmPL")
                        || sys_type.equalsIgnoreCase("memberSignedPL")) {        // 约课私教推送
                    coach_id = extdata.getCoach_id();
                    tagType = 1;
                    tagId = extdata.getPl_id();
                    startTime = extdata.getStart_time();
                    endTime = extdata.getEnd_time();
                    reserveId = extdata.getReserve_id();
                } else if (sys_type.equalsIgnoreCase("reserveGL") || sys_type.equalsIgnoreCase("signedGL")) {    // 约课团课，完成上课推送
                    // Group-class messages supply only the class id; the time range and reserve id
                    // stay 0, and coach_id keeps the logged-in coach's id.
                    tagType = 2;
                    tagId = extdata.getGls_id();
                } else if (sys_type.equalsIgnoreCase("reserveTC")) {      // 约课训练营推送
                    tagType = 3;
                    tagId = extdata.getTcsd_id();
                }

                // Only the private-lesson screen gets member_id, and the training-camp screen gets
                // just the type and id. Example: a reserveGL message with gls_id 12 opens
                // TuanKeDetailActivity with keChengType 2, keyChengId 12, and startTime, endTime
                // and reserve_id all 0.
                if (1 == tagType) {
                    startActivity(new Intent(mContext, ClassDetailActivity.class)
                            .putExtra("keChengType", tagType)
                            .putExtra("keyChengId", tagId)
                            .putExtra("member_id", msg.getMember_id())
                            .putExtra("coach_id", coach_id)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
                            .putExtra("reserve_id", reserveId));
                } else if (2 == tagType) {
                    startActivity(new Intent(mContext, TuanKeDetailActivity.class)
                            .putExtra("keChengType", tagType)
                            .putExtra("keyChengId", tagId)
                            .putExtra("coach_id", coach_id)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
                            .putExtra("reserve_id", reserveId));
                } else if (3 == tagType) {
                    startActivity(new Intent(mContext, XunLianYingDetailActivity.class)
                            .putExtra("keChengType", tagType)
                            .putExtra("keyChengId", tagId));
                }
            } else if (sys_type.equalsIgnoreCase("buyPL") || sys_type.equalsIgnoreCase("renewalPL")) {   // 购买私教，续费私教
                // Buying or renewing private lessons opens the coach sales report for the
                // message's day, with the range under the startTime/endTime keys.
                startActivity(new Intent(mContext, SalesReportDetailCoachNewActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("startTime", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("endTime", DateHelper.getDayEndTimestamp(timestamp)));
            } else if (sys_type.equalsIgnoreCase("buyGL")) {  // 购买团课
                startActivity(new Intent(mContext, TuanKeXiaoShouReportActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
            } else if (sys_type.equalsIgnoreCase("buyTC")) { // 购买训练营
                startActivity(new Intent(mContext, XunLianYingXiaoShouReportActivity.class)
                        .putExtra("dateToggleMode", 4)
                        .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                        .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
            }
        }
    }

    /**
     * 销售页面跳转
     */
    private void onJumpForSales(Msg msg) {
        // Sales careers handle sign-in, card and top-up messages; course and sign-out messages
        // start nothing for them.
        long timestamp = msg.getStime();
        if (bigType == BigMsgType.QIANDAO) {
            PageEntrance.Companion.goToMemberDetailInfoActivity(mContext, msg.getMember_id(), 1);
        } else if (bigType == BigMsgType.BANKA) {
            // Card and top-up messages both open the same card sales report for the message's day.
            startActivity(new Intent(mContext, HuiYuanKaXiaoShouReportActivity.class).putExtra("dateToggleMode", 4)
                    .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                    .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
        } else if (bigType == BigMsgType.CHONGZHI) {
            startActivity(new Intent(mContext, HuiYuanKaXiaoShouReportActivity.class).putExtra("dateToggleMode", 4)
                    .putExtra("start_time", DateHelper.getDayStartTimestamp(timestamp))
                    .putExtra("end_time", DateHelper.getDayEndTimestamp(timestamp)));
        }
    }

    /**
     * 列表无数据时
     */
    private void addEmptyView() {
        // The list must already sit in a ViewGroup parent. The empty view is added there because
        // setEmptyView only toggles visibility, and the view has to be in the hierarchy to appear.
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyText("暂无消息");
        emptyView.setEmptyIcon(R.drawable.empty_icon_nomsg);
        parent.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * 创建点击滑动删除
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        // Builds exactly one delete item per row menu, which becomes menu index 0 as handled in
        // MenuItemOnclickListener.
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(DeviceInfo.dip2px(mContext, 90));
            // set a icon
            deleteItem.setIcon(R.drawable.ic_delete);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * 删除二级消息
     */
    class MenuItemOnclickListener implements SwipeMenuListView.OnMenuItemClickListener {
        @Override
        public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
            // Index 0 is the only item the creator adds, so every menu click deletes the row at
            // the given position of the shared list.
            switch (index) {
                case 0:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row is removed from the in-memory list and from the database
                            // before the adapter refresh, so a later reGetMsgs does not bring it
                            // back.
                            Msg msg = list.get(position);
                            list.remove(msg);
                            MsgDbHelper.deleteMsg(msg);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 重新拿一下数据，显示到页面
     */
    private void reGetMsgs() {
        // Clears in place instead of assigning a new list, so the adapter, which holds this same
        // instance, sees the refreshed rows for the current bigType.
        list.clear();
        list.addAll(MsgDbHelper.getMsgs(bigType));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        // Reloads each time the page becomes visible, picking up messages stored or deleted while
        // it was hidden.
        super.onStart();
        reGetMsgs();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reGetMsgs();
    }

    /**
     * 添加广播，监听刷新页面通知
     */
    @Override
    public ArrayList<String> addBroadCastAction() {
        // This local list shadows the message field and holds only action names.
        // onBroadcastReceive matches the same string, so the two must stay in step.
        ArrayList<String> list = new ArrayList<>();
        list.add("LD_gym_newPushMsgArrived");// 监听刷新页面通知
        return list;
    }

    @Override
    public void onBroadcastReceive(Context context, String action, Intent intent) {
        // Reloading first makes list.get(0) below refer to the freshly loaded first row.
        if (action.equals("LD_gym_newPushMsgArrived")) {  // 监听刷新页面通知
            reGetMsgs();
            // 只将第一条消息设为已读
            if (list.size() > 0) {
                // Only the row at index 0 is passed to readMsg; the other rows keep their state,
                // and an empty list skips the call.
                MsgDbHelper.readMsg(list.get(0));
            }
        }
    }


}
