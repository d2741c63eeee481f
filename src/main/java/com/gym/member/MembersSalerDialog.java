/*
 * Full-screen dialog that lists staff members through MemberSallerAdapter. After the dialog is
 * created, callers fill it with setSalesManIds or setCoachList. Each method sets the title and the
 * adapter's showCoach flag, then appends matches from the cached Workman lists. Both use
 * commonKotlinTitleView and adapter, which are assigned only in initTitle and initViews. Neither
 * clears list, so repeated calls add rows to those already shown.
 */
package com.gym.member;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.followup.Workman;

import java.util.ArrayList;
import java.util.List;

public class MembersSalerDialog extends BaseFullScreenDialog {
    private CommonKotlinTitleView commonKotlinTitleView = null;
    private ListView listView = null;
    private MemberSallerAdapter adapter = null;
    private ArrayList<Workman> list = new ArrayList<>();

    public MembersSalerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.members_saller_dialog);
        init();
    }

    @Override
    protected void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("我的会籍");
        commonKotlinTitleView.setRightBtnVisibility(View.GONE);
        commonKotlinTitleView.setDividerLineVisibility(View.GONE);
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        listView = findViewById(com.smartfuns.gym.R.id.listView);
        adapter = new MemberSallerAdapter(context, list);
        listView.setAdapter(adapter);
    }

    /**
     * Adds every cached salesman whose uid equals salmanId, so duplicate uids in the cache produce
     * duplicate rows and no match leaves the list unchanged.
     */
    public void setSalesManIds(int salmanId) {
        commonKotlinTitleView.setCenterTitle("查看我的会籍人员");
        adapter.setShowCoach(false);
        ArrayList<Workman> salesmanList = Workman.getAllSalesman();
        for (Workman workman : salesmanList) {
            int uid = workman.getUid();
            if (uid == salmanId) {
                list.add(workman);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setCoachList(List<GymCoach> coachList) {
        commonKotlinTitleView.setCenterTitle("查看我的教练");
        adapter.setShowCoach(true);
        ArrayList<Integer> coachIdList = new ArrayList<>();
        // If getAllCoach has two entries with the same uid, the SparseArray keeps the later one.
        SparseArray<Workman> idToWorkman = new SparseArray<>();
        ArrayList<Workman> allCoach = Workman.getAllCoach();
        for (Workman workman : allCoach) {
            int uid = workman.getUid();
            coachIdList.add(uid);
            idToWorkman.put(uid, workman);
        }

        for (GymCoach gymCoach : coachList) {
            int coachId = gymCoach.getCocah_id();
            // Coaches whose id is not in the cached coach list are skipped.
            if (coachIdList.contains(coachId)) {
                Workman workman = idToWorkman.get(coachId);
                // The type is set on the shared cached Workman and a copy is then stored. For
                // example, coach 5 passed with type 1 and again with type 2 gives two rows
                // labelled 跟进教练 and 私教教练.
                workman.setType(gymCoach.getType());
                workman = Workman.fromCopy(workman);
                list.add(workman);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
