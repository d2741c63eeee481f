/*
 * A dialog that lists every coach from Workman.getAllCoachN() in a sticky-header list and reports
 * the one tapped. setSelectedCoachId marks the current coach and moves it to the front. A tap
 * clears the other selections and marks the tapped coach, then after 200 ms hands that coach to
 * the listener and closes. Pulling the list down or up does nothing.
 */
package com.gym.qingjia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.gym.R;
import com.gym.base.BasePullToRefreshDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.IwyScrollListener;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.followup.Workman;
import com.gym.listener.OnSalesmanSelectedListener;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

public class QingJiaJiaoLianSelectDialog extends BasePullToRefreshDialog{

    private StickyListHeadersListView strickyListView = null;
    /**
     * Backing list shared with the adapter. initData fills it, and setSelectedCoachId reorders it.
     */
    private ArrayList<Workman> list = new ArrayList<Workman>();
    private QingjiaJiaoLianSelectAdapter adapter = null;

    private OnSalesmanSelectedListener onSalesmanSelectedListener=null;

    /**
     * Runs the delayed callback after a tap, on the thread that built the dialog.
     */
    private Handler handler=new Handler(Looper.myLooper());

    public QingJiaJiaoLianSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qingjia_jiaolian_select_dialog_view);
        init();
    }

    @Override
    protected void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView=(CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setRightBtnVisibility(View.INVISIBLE);
        commonKotlinTitleView.setCenterTitle("选择教练人员");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        PullToRefreshStickyListView pullToRefreshStickyListView=(PullToRefreshStickyListView)findViewById(com.smartfuns.gym.R.id.sticky_list);
        pullToRefreshStickyListView.setOnRefreshListener(this);
        strickyListView = pullToRefreshStickyListView.getRefreshableView();
        strickyListView.setOnScrollListener(new IwyScrollListener());
        adapter = new QingjiaJiaoLianSelectAdapter(context, list);
        strickyListView.setAdapter(adapter);
        initData();
        strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the click position down by one and clamps it at zero before indexing
                // list.
                position--;
                if(position<0){
                    position=0;
                }
                Workman workman = list.get(position);
                // Clears every previous mark so that only the tapped coach stays selected,
                // refreshing each cleared row by its index in list.
                for (Workman workman1 : list) {
                    if (workman1.isSelected()) {
                        workman1.setSelected(false);
                        adapter.notifyDataSetChanged(strickyListView, list.indexOf(workman1));
                    }
                }
                workman.setSelected(true);
                adapter.notifyDataSetChanged();
                // Waits 200 ms, so the new mark is drawn before the listener runs and the dialog
                // is dismissed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onSalesmanSelectedListener != null){
                            onSalesmanSelectedListener.onSelected(workman);
                        }
                        dismiss();
                    }
                },200 );
            }
        });
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }

    /**
     * Appends the coaches to list and refreshes the adapter so the rows appear.
     */
    private void initData(){
        list.addAll(Workman.getAllCoachN());
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中用户
     */
    public void setSelectedCoachId(boolean isSHifted, int uid){
        SparseArray<Workman> workmanSparseArray = new SparseArray<Workman>();
        for(Workman workman: list){
            workmanSparseArray.put(workman.getUid(),workman);
        }
        Workman workman=workmanSparseArray.get(uid,null);
        if (workman == null){
            return;
        }
        workman.setGroup(1);
        workman.setSelected(true);
        list.remove(workman);
        list.add(0, workman);
        if (!isSHifted){
            for (Workman workman1 : list){
                workman1.setGroup(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnSalesmanSelectedListener(OnSalesmanSelectedListener onSalesmanSelectedListener) {
        this.onSalesmanSelectedListener = onSalesmanSelectedListener;
    }

    @Override
    public void show() {
        super.show();
        // The window animations are set only after super.show() returns.
        getWindow().setWindowAnimations(R.style.share_style);
    }

}
