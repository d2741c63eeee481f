/*
 * Lists the membership cards of the member whose id arrives as the member_id extra, and opens a
 * card's detail page on tap. The activity and GymMemberCarAdapter share one ArrayList. getData's
 * callback clears and refills that same instance and then notifies the adapter, so the adapter
 * never needs a new list. getData runs last in onCreate because its callbacks write to the list,
 * adapter and count view that initViews assigns.
 */
package com.gym.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.OnCommonNetListener;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.member.detail.MemberDetailNetHelper;

import java.util.ArrayList;
import java.util.List;

public class MembersCardActivity extends BaseKotlinActivity {
    private Context mContext = null;
    private CustomFontTextView cardCountTextView = null;
    private ListView listView = null;
    private GymMemberCarAdapter adapter = null;
    private ArrayList<GymMemberCard> list = null;
    /**
     * Stays 0 when the intent has no member_id extra; 0 is still passed to the card request.
     */
    private int member_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_card);
        mContext = this;

        initActivity(true);

        getData();
    }

    @Override
    public void getIntentData() {
        member_id = getIntent().getIntExtra("member_id", 0);
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("会员卡");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        cardCountTextView = findViewById(R.id.card_count_textView);
        listView = findViewById(com.smartfuns.gym.R.id.listView);
        list = new ArrayList<>();
        adapter = new GymMemberCarAdapter(mContext, list);
        listView.setAdapter(adapter);
        addEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, since the list view has no header
                // rows.
                GymMemberCard memberCard = list.get(position);
                startActivity(new Intent(mContext, GymMemberCardDetailActivity.class)
                        .putExtra("card_id", memberCard.getCard_id()));
            }
        });
    }

    private void getData() {
        MemberDetailNetHelper.Companion.getMemberCardList(member_id, new OnCommonNetListener<GymMemberCard>() {
            @Override
            public void onStart() {
                IProgress.getInstance().showProgress(mContext);
            }

            @Override
            public void onFailed(int resultCode) {
                IProgress.getInstance().dismissProgress();
            }

            @Override
            public void onResult(List<? extends GymMemberCard> result) {
                IProgress.getInstance().dismissProgress();
                list.clear();
                list.addAll(result);
                adapter.notifyDataSetChanged();
                // The count comes from the refilled list, for example 3 cards gives 3张会员卡.
                cardCountTextView.setText(list.size() + "张会员卡");
            }
        });
    }

    private void addEmptyView() {
        // Cleared so no count shows before the first result arrives.
        cardCountTextView.setText("");
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyIcon(R.drawable.empty_icon_member_card);
        emptyView.setEmptyText("暂无会员卡");
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The empty view is added to the list view's parent and registered here, so it shows
        // whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }
}
