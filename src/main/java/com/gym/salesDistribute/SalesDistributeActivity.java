/*
 * Shows sales staff ranked by how many members each holds, and opens a seller's member list when a
 * row is tapped. getData posts a request whose reply reaches handler as message 0.
 * parseGetSalesMembersCountListResult then joins each returned count onto the cached Workman from
 * Workman.getSalesMapping. It filters the rows by the signed-in user's career, sorts them by count
 * descending and refreshes the adapter. The list field is cleared and refilled in place on every
 * reply, and onRestart repeats the request so counts reload whenever the user comes back to this
 * screen.
 */
package com.gym.salesDistribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.followup.Workman;
import com.gym.init.WorkGroup;
import com.gym.user.Career;
import com.gym.user.UserCareerInfo;
import com.gym.util.CommonUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SalesDistributeActivity extends BaseKotlinActivity {

    private Context mContext = null;
    private ListView listView = null;
    private ArrayList<Workman> list = null;
    private SalesDistributeAdapter adapter = null;

    /**
     * Runs replies on the looper of the thread that created the activity; what 0 matches the code
     * passed in getData.
     */
    Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: { /*-- 获得销售会员数量列表 --*/
                    String salesMembersCountListResult = String.valueOf(msg.obj);
                    ILog.e("--salesMembersCountListResult--: " + salesMembersCountListResult);

                    parseGetSalesMembersCountListResult(salesMembersCountListResult);
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_distribute);

        mContext = this;
        initActivity(true);

        getData();
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = findViewById(R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("会籍分配");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                SalesDistributeActivity.this.finish();
            }
        });
    }

    @Override
    public void initViews() {
        // The reply writes into list and adapter, so both are created here, before any message 0
        // can be handled.
        listView = findViewById(R.id.listView);
        list = new ArrayList<>();
        adapter = new SalesDistributeAdapter(mContext, list);
        listView.setAdapter(adapter);

        addEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list directly; no header view is added to this ListView.
                Workman sales = list.get(i);
                // Passes the seller's uid and name, which SalesMemberActivity.getIntentData reads
                // back as sell_id and sell_name.
                startActivity(new Intent(mContext, SalesMemberActivity.class)
                        .putExtra("sell_id", sales.getUid())
                        .putExtra("sell_name", sales.getName())
                );
            }
        });
    }

    private void getData() {
        // Sends the signed-in user's manager, group and sell ids from the cached career info.
        HashMap<String, Object> params = new HashMap<>();
        UserCareerInfo career = CommonUtil.getUserCareerInfo();
        params.put("manager_id", career.getManager_id());
        params.put("group_id", career.getGroup_id());
        params.put("sell_id", career.getSell_id());

        NetHelper2.getInstance().sendRequest(mContext,
                params,
                handler,
                0,
                UrlPath.getSalesMembersCountList);

    }

    private void parseGetSalesMembersCountListResult(String result) {
        try {
            // Clearing first means a failed parse or a non-1 result leaves an empty list, which
            // makes the ListView show the empty view.
            list.clear();
            SalesCountJsonResult jsonResult = JSON.parseObject(result, SalesCountJsonResult.class);
            // Only a result of 1 fills the list; any other value skips straight to sorting and
            // refreshing the empty list.
            if (jsonResult.getResult() == 1) {
                List<SalesCount> smcList = jsonResult.getSmcList();

                ArrayList<Workman> workmenList = new ArrayList<>();
                SparseArray<Workman> salesMapping = Workman.getSalesMapping();
                // Counts whose sell_id has no cached Workman are dropped. The cached Workman
                // objects themselves get the new count, so the value shown is always that of the
                // latest reply.
                for (SalesCount mc : smcList) {
                    int uid = mc.getSell_id();
                    Workman workman = salesMapping.get(uid);
                    if (workman == null) {
                        continue;
                    }
                    workman.setCount(mc.getCount());
                    workmenList.add(workman);
                }

                int career = PrefUtil.getCareer();
                // Managers and super managers see every matched seller, sales managers see a
                // filtered set and sales leaders see their own group. Any other career gets an
                // empty list.
                boolean isMgrAndSupperMgr = career == Career.MGR.getCareer() || career == Career.SUPPER_MGR.getCareer();
                if (isMgrAndSupperMgr) { /*-- 主管/超级权限 直接 查看所有 --*/
                    list.addAll(workmenList);
                } else if (career == Career.SALES_MGR.getCareer()) { /*-- 销售经理 需按群组过滤 --*/

                    ArrayList<WorkGroup> groups = WorkGroup.getGroups();
                    // With no cached groups there is nothing to filter by, so a sales manager then
                    // sees all sellers.
                    if (groups.isEmpty()) {
                        list.addAll(workmenList);
                    } else {
                        int uid = PrefUtil.getUid();
                        ArrayList<Integer> idList = new ArrayList<>();
                        // Collects, once each, the ids of groups this user manages; e.g. groups
                        // (10, mgr 5), (11, mgr 5), (10, mgr 5), (12, mgr 7) with uid 5 give [10,
                        // 11].
                        for (WorkGroup group : groups) {
                            if (group.getManager_id() != uid) {
                                continue;
                            }
                            int id = group.getGroup_id();
                            if (idList.contains(id)) {
                                continue;
                            }
                            idList.add(id);
                        }

                        // When the user manages no group, only sellers whose uid or manager id
                        // equals the user's uid are kept.
                        if (idList.isEmpty()) {
                            for (Workman workman : workmenList) {
                                if (uid != workman.getUid()
                                        && uid != workman.getManager_id()
                                        && uid != workman.getUid()) {
                                    continue;
                                }
                                list.add(workman);
                            }
                        } else {
                            // Otherwise a seller is kept if it is in one of the collected groups,
                            // is managed by the user, or is the user.
                            for (Workman workman : workmenList) {
                                if (!idList.contains(workman.getGroup_id())
                                        && uid != workman.getManager_id()
                                        && uid != workman.getUid()) {
                                    continue;
                                }
                                list.add(workman);
                            }
                        }
                    }

                } else if (career == Career.SALES_LEADER.getCareer()) {
                    Workman workman = salesMapping.get(PrefUtil.getUid());
                    // If the leader is not in the mapping, notifies the adapter of the cleared
                    // list and returns before sorting.
                    if (workman == null) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // A leader sees every matched seller whose group equals the leader's own
                    // Workman group, the leader included.
                    int groupId = workman.getGroup_id();
                    for (Workman man : workmenList) {
                        if (groupId != man.getGroup_id()) {
                            continue;
                        }
                        list.add(man);
                    }
                }
            }

            // Orders by count descending, e.g. counts 3, 12, 7 become 12, 7, 3.
            Collections.sort(list, new Comparator<Workman>() {
                @Override
                public int compare(Workman workman, Workman t1) {
                    return t1.getCount() - workman.getCount();
                }
            });

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Puts an empty-state view in the list's parent; setEmptyView makes the ListView show it
     * whenever the adapter has no rows.
     */
    private void addEmptyView() {
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无会籍");
        parent.addView(emptyView);

        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }
}
