/*
 * Fills each row of the absence ranking list and works out how many whole days each member has
 * been absent. The constructor fixes a reference time once, the start of the current day in
 * seconds. For each row, getQueqingDays measures from the end of the day holding the member's
 * ctime up to that reference time. The row also shows the last attendance title, the ctime date
 * with the member's period, and a phone icon. The icon's OnTelClickListener keeps its member and
 * either dials that member or shows a toast when the member has no number.
 */
package com.gym.attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.member.GymMember;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员缺勤排名数据适配器
 * */
public class MemberNonAttendanceAdapter extends IBaseAdapter<GymMember> {

    /**
     * Unix seconds at the start of the day the adapter was created; the day counts do not move
     * forward if the adapter is still in use after midnight.
     */
    private long now_time = 0;

    public MemberNonAttendanceAdapter(Context context, ArrayList<GymMember> list) {
        super(context, list, R.layout.member_non_attendance_adapter_view);
        // Milliseconds are divided by 1000 to give a 10-digit seconds value, the same form
        // getQueqingDays requires of ctime.
        now_time = System.currentTimeMillis() / 1000;

        now_time = DateHelper.getDayStartTimestamp(now_time);
    }

    @Override
    public void getConvertView(View mConvertView, List<GymMember> list, int currPos) {
        CommonCircleUserImgView commonCircleUserImgView =
                (CommonCircleUserImgView) ViewHolder.getView(mConvertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView name_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, com.smartfuns.gym.R.id.name_textView);
        CustomFontTextView tel_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, R.id.tel_textView);
        CustomFontTextView title_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, R.id.title_textView);
        CustomFontTextView register_time_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, R.id.register_time_textView);
        ImageView tel_icon_imageView =
                (ImageView) ViewHolder.getView(mConvertView, R.id.tel_icon_imageView);
        CustomFontTextView day_count_textView =
                (CustomFontTextView) ViewHolder.getView(mConvertView, R.id.day_count_textView);

        GymMember gymMember = list.get(currPos);

        int sex = gymMember.getSex();

        long ctime = gymMember.getCtime();
        int queqingDays = getQueqingDays(ctime);

        commonCircleUserImgView.setUserInfo(gymMember.getImage(), sex);
        name_textView.setText(gymMember.getName());
        tel_textView.setText(CommonUtil.getDisPhone(String.valueOf(gymMember.getPhone())));
        title_textView.setText("最后出勤: " + gymMember.getTitle());
        day_count_textView.setText(String.valueOf(queqingDays));

        // The ctime is shown as year-month-day, followed by a space and the member's period text.
        register_time_textView.setText(DateHelper.timestampFormat(ctime, "yyyy-MM-dd")
                + " " + gymMember.getPeriod());

        // A new listener is attached on every bind, so a reused row dials the member it shows now
        // and not the one it showed before.
        tel_icon_imageView.setOnClickListener(new OnTelClickListener(gymMember));
    }

    /**
     * 拨打电话
     * */
    public class OnTelClickListener implements  View.OnClickListener {

        /**
         * The member this row was bound with; its phone is read when the icon is clicked, not when
         * the row is bound.
         */
        private GymMember gymMember = null;

        public OnTelClickListener(GymMember gymMember) {
            this.gymMember = gymMember;
        }

        @Override
        public void onClick(View v) {
            String tel = gymMember.getPhone();

            // TextUtils.isEmpty covers both null and "", so neither case reaches the dialer.
            if (TextUtils.isEmpty(tel)) {
                ToastHelper.makeText(context, "该会员没有电话号码");
                return;
            }

            CommonUtil.dial(context, tel);
        }

    }

    /**
     * Gives the whole days between the end of ctime's day and the start of today, and gives 0 for
     * any ctime it does not accept.
     */
    private int getQueqingDays(long ctime) {
        int day;

        // Only 10-digit values count as second timestamps; a 13-digit millisecond value or 0 gives
        // 0 days.
        if (String.valueOf(ctime).length() != 10) {
            return 0;
        }

        // A ctime later than the start of today means the member came today, so the count is 0.
        if (ctime > now_time) {
            day = 0;
        } else {
            // Example: for a ctime anywhere in the day three days before today, the end of that
            // day lies about two days before now_time, so the division gives 2. A ctime from
            // yesterday gives 0.
            long ctime_zero = DateHelper.getDayEndTimestamp(ctime);
            // Integer division drops the part of a day, and a slightly negative difference also
            // truncates to 0.
            day = (int) ((now_time - ctime_zero) / (24*60*60));
        }

        return day;
    }
}
