/*
 * Screen that lists coaches with a per-coach count from the server and opens a coach's screen on
 * tap. initViews creates the backing list and adapter. getData fetches CoachCount records, matches
 * each coach id against the Workman coach mapping, copies the count onto the matched Workman and
 * refreshes the adapter. The fetch runs on create and again on every restart, with a progress
 * dialog shown while it runs.
 */
package com.gym.coach;

import android.content.Context;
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
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.OnCommonNetListener;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.followup.Workman;
import com.gym.init.WorkmanNetHelper;
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCount;
import com.gym.view.CommonFooterViewB;

import java.util.ArrayList;
import java.util.List;

/**
 * 私教分配
 *
 */
public class CoachDistributeActivity extends BaseKotlinActivity {

    private Context mContext = null;
    private ListView listView = null;
    private CoachDistributeAdapter adapter = null;
    private ArrayList<Workman> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_distribute);
        mContext = this;
        initActivity(true);
        // getData clears and fills list and notifies adapter, so it relies on initViews having
        // created both first.
        getData();
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        titleView.setCenterTitle("私教分配");
        titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(com.smartfuns.gym.R.id.listView);
        list = new ArrayList<>();
        adapter = new CoachDistributeAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.addFooterView(new CommonFooterViewB(getContext()));
        // The empty view is added to the list's own parent so ListView can swap between it and the
        // list.
        addEmptyView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view is clickable too and has no coach behind it
                if (position >= list.size()) {
                    return;
                }
                Workman coach = list.get(position);
                // The coach's uid and name are passed to CoachStudentsActivity under the keys
                // coachId and coachName.
                startActivity(new Intent(mContext, CoachStudentsActivity.class)
                        .putExtra("coachId", coach.getUid())
                        .putExtra("coachName", coach.getName()));
            }
        });
    }

    private void getData() {
        WorkmanNetHelper.Companion.getCoachFollowMemberCountList(new OnCommonNetListener<CoachCount>() {
            @Override
            public void onStart() {
                IProgress.getInstance().showProgress(getContext());
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure the previously shown coaches stay as they were; only the dialog is
                // closed.
                IProgress.getInstance().dismissProgress();
            }

            @Override
            public void onResult(List<? extends CoachCount> outList) {
                IProgress.getInstance().dismissProgress();
                // Clearing first keeps a refetch from listing the same coaches twice.
                list.clear();
                SparseArray<Workman> coachMapping = Workman.getCoachMapping();
                int size = outList.size();
                for (int i = 0; i < size; i++) {
                    CoachCount count = outList.get(i);
                    // Counts whose coach id has no entry in the mapping are dropped. The count is
                    // written onto the Workman object taken from the shared mapping, not onto a
                    // copy made here.
                    Workman coach = coachMapping.get(count.getCoach_id());
                    if (coach != null) {
                        coach.setCount(count.getCount());
                        list.add(coach);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity restarts, such as after coming back from a coach's
        // screen, so the counts stay current.
        getData();
    }

    private void addEmptyView() {
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无教练");
        parent.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

}
