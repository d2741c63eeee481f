/*
 * Shows a read-only list of gym members passed in through the launching Intent. Each row shows the
 * member's avatar, name and a display form of the phone, and tapping a row opens that member's
 * detail page. getIntentData copies the "memberList" extra into the shared list field. initViews
 * wraps that same list in the adapter, adds a footer carrying its size and attaches an empty view.
 * The list must be filled before initViews runs, because the footer count is read only there.
 */
package com.gym.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.empty.BaseEmptyView;
import com.gym.member.CommonFooterView;
import com.gym.member.GymMember;
import com.gym.util.CommonUtil;
import com.gym.util.PageEntrance;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BindMemberActivity extends BaseKotlinActivity {
    private ListView listView = null;
    /**
     * Backing data for the adapter, which holds this same instance, so its contents are exactly
     * the rows shown.
     */
    private ArrayList<GymMember> list = new ArrayList();
    private CommonFooterView commonFooterView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_member);
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        // A missing extra leaves the list empty, which makes the empty view appear instead of
        // rows.
        ArrayList<GymMember> memberList = getIntent().getParcelableArrayListExtra("memberList");
        if (memberList != null) {
            list.addAll(memberList);
        }
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("绑定会员");
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        listView = findViewById(com.smartfuns.gym.R.id.listView);
        BindMemberAdapter bindMemberAdapter = new BindMemberAdapter(getContext(), list);
        listView.setAdapter(bindMemberAdapter);
        commonFooterView = new CommonFooterView(getContext());
        listView.addFooterView(commonFooterView);
        // The count is set once here; with three members passed in, the footer shows 3 and nothing
        // later updates it.
        commonFooterView.setCount(list.size());
        addEmptyView();
    }

    /**
     * Puts the placeholder in the ListView's own parent so it lives in the same layout, then
     * registers it so ListView shows it when the adapter has no items.
     */
    private void addEmptyView() {
        ViewGroup parent = (ViewGroup) listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(getContext());
        emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无会员");
        parent.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    class BindMemberAdapter extends IBaseAdapter<GymMember> {
        public BindMemberAdapter(Context context, List<GymMember> list) {
            super(context, list, R.layout.bind_member_adapter_view);
        }

        /**
         * Rows are recycled, so each call rebinds every field and replaces the click listener; the
         * listener captures this position's member, so a tap opens the member currently shown in
         * the row.
         */
        @Override
        public void getConvertView(View convertView, List<GymMember> list, int position) {
            CommonCircleUserImgView commonCircleUserImgView = (CommonCircleUserImgView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
            CustomFontTextView name_textView = (CustomFontTextView) ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
            CustomFontTextView tel_textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.tel_textView);
            GymMember gymMember = list.get(position);
            int sex = gymMember.getSex();
            commonCircleUserImgView.setUserInfo(gymMember.getImage(), sex);
            name_textView.setText(gymMember.getName());
            // The phone is turned into text before CommonUtil builds its display form.
            tel_textView.setText(CommonUtil.getDisPhone(String.valueOf(gymMember.getPhone())));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageEntrance.Companion.goToMemberDetailInfoActivity(BindMemberActivity.this.getContext(), gymMember.getMember_id());
                }
            });
        }
    }

}
