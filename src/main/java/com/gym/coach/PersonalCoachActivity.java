/*
 * Lets the user pick one coach to take over the members whose comma-joined ids arrive in the
 * memberIds extra. Coaches come from Workman.getAllCoachN, minus those with status 3 or 4, and a
 * network call then fills in each coach's follow-member count. Only one coach can be selected at a
 * time: the selected flags on list drive the row marks, selectedList holds at most that one
 * Workman, and the title button is enabled only while selectedList is not empty. Confirming calls
 * changeFollowMembers. On success the activity returns chgCoach 1 with result code 100 and
 * finishes, and CoachStudentsActivity then reloads.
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
import com.gym.dialog.CommonDialog;
import com.gym.dialog.IProgress;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.followup.Workman;
import com.gym.init.WorkmanNetHelper;
import com.gym.member.CommonFooterView;
import com.gym.net.AppNetHelper;
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCount;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalCoachActivity extends BaseKotlinActivity {

    private Context mContext = null;
    private CommonKotlinTitleView commonKotlinTitleView = null;
    private ListView gridView = null;
    private ArrayList<Workman> list = null;
    private PersonalCoachAdapter adapter = null;
    private CommonFooterView commonFooterView = null;

    /**
     * Holds either no coach or the one chosen coach; the confirm dialog and changeCoach both read
     * index 0.
     */
    private ArrayList<Workman> selectedList = new ArrayList<>();

    /**
     * The comma-separated member ids from the caller, passed unchanged to changeFollowMembers.
     */
    private String memberIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_coach);
        mContext = this;
        super.initActivity(true);
    }

    @Override
    public void getIntentData() {
        memberIds = getIntent().getStringExtra("memberIds");
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("选择私教");
        commonKotlinTitleView.setRightBtnText("完成");
        // Stays disabled until a coach is tapped; refreshTitleView enables it again.
        commonKotlinTitleView.setRightBtnEnabled(false);
        commonKotlinTitleView.setRightBtnTextColor(getResources().getColor(R.color.c13));
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                final CommonDialog dialog = new CommonDialog(mContext);
                dialog.show();
                // The dialog names the chosen coach; the button that opens it is enabled only
                // while selectedList has an entry.
                dialog.dialogText("确定将所选会员变更到私教 " + selectedList.get(0).getName() + " 名下?", "取消", "确定");
                dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (1 == position) {
                            changeCoach();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initViews() {
        gridView = (ListView) findViewById(com.smartfuns.gym.R.id.gridView);

        list = new ArrayList<>();
        ArrayList<Workman> all = Workman.getAllCoachN();
        int size = all.size();
        for (int i = 0; i < size; ++i) {
            Workman w = all.get(i);
            final int status = w.getStatus();
            //排除状态为 3、4 的私教
            if ((3 == status) || (4 == status)) {
                continue;
            }
            list.add(w);
        }

        adapter = new PersonalCoachAdapter(mContext, list);
        gridView.setAdapter(adapter);

        commonFooterView = new CommonFooterView(mContext);
        gridView.addFooterView(commonFooterView);
        // The footer counts the filtered list, so 10 coaches with 2 excluded shows 8.
        commonFooterView.setCount(list.size());

        addEmptyView();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header is added, so the position maps straight to list; the footer has no coach.
                if (position >= list.size()) {
                    return;
                }
                Workman w = list.get(position);
                final boolean selected = w.isSelected();
                // Cleared on every tap. Tapping the selected coach deselects it and leaves the
                // list empty; tapping another coach clears every flag, marks that coach, and makes
                // it the only entry. For example, if A is selected and B is tapped, only B ends up
                // selected.
                selectedList.clear();
                if (selected) {
                    w.setSelected(false);
                    adapter.notifyDataSetChanged(gridView, position);
                } else {
                    for (Workman workman : list) {
                        workman.setSelected(false);
                    }
                    w.setSelected(true);
                    adapter.notifyDataSetChanged();
                    if (!selectedList.contains(w)) {
                        selectedList.add(0, w);
                    }
                }
                refreshTitleView();
            }
        });

        // Counts are requested after list is built, because onResult walks that list to fill in
        // each coach's count.
        WorkmanNetHelper.Companion.getCoachFollowMemberCountList(new OnCommonNetListener<CoachCount>() {
            @Override
            public void onStart() {
                IProgress.getInstance().showProgress(getContext());
            }

            @Override
            public void onResult(List<? extends CoachCount> result) {
                IProgress.getInstance().dismissProgress();

                // This local SparseArray shadows the field of the same name; it maps coach id to
                // count, so the field is reached through PersonalCoachActivity.this.list.
                SparseArray<Integer> list = new SparseArray<>();
                for (CoachCount coachCount : result) {
                    list.put(coachCount.getCoach_id(), coachCount.getCount());
                }

                for (Workman result1 : PersonalCoachActivity.this.list) {
                    int coachId = result1.getUid();
                    // A coach missing from the reply gets 0, so a uid the server did not return
                    // shows a count of 0.
                    int followCount = list.get(coachId, 0);
                    result1.setMemberCount(followCount);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure each coach keeps whatever member count its Workman already held.
                IProgress.getInstance().dismissProgress();
            }
        });
    }

    private void refreshTitleView() {
        // The button is enabled with color c8 while a coach is chosen; otherwise it is disabled
        // and shown in c13, as set up in initTitle.
        commonKotlinTitleView.setRightBtnEnabled(!selectedList.isEmpty());
        commonKotlinTitleView.setRightBtnTextColor(selectedList.isEmpty() ? getResources().getColor(R.color.c13) : getResources().getColor(R.color.c8));
    }

    /**
     * 变更会员私教
     */
    private void changeCoach() {
        // Uses the uid of the only entry; the confirm dialog is reachable only while selectedList
        // has that entry.
        int coachId = selectedList.get(0).getUid();
        AppNetHelper.Companion.changeFollowMembers(coachId, memberIds, new OnCommonNetListener<Integer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Integer integer) {
                // The returned Integer is not read; any result counts as success and sends
                // chgCoach 1 back with result code 100.
                Intent intent = new Intent();
                intent.putExtra("chgCoach", 1);
                setResult(100, intent);
                finish();
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure the page stays open with its selection, so the user can confirm
                // again.
                ToastHelper.makeText(mContext, "变更失败");
            }
        });
    }

    private void addEmptyView() {
        // The empty view is added to the ListView's parent and registered with setEmptyView, so it
        // shows when there are no coaches.
        ViewGroup viewGroup = (ViewGroup) gridView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无私教");
        viewGroup.addView(emptyView);
        gridView.setEmptyView(emptyView);
    }
}
