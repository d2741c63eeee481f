/*
 * Binds each message row: the avatar with its sex icon hidden, the title, the content, a time
 * label and the unread count. The time label shows HH:mm for messages stamped today and yyyy/MM/dd
 * for earlier ones, measured against a day start fixed when the adapter is built. Row views are
 * fetched through ViewHolder.getView on the recycled row.
 */
package com.gym.msg;

import android.content.Context;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class SubTypeMsgAdapter extends IBaseAdapter<Msg> {
    /**
     * Computed once in the constructor from the current time in seconds, so "today" stays the
     * creation day for as long as the adapter lives.
     */
    private long cStartTime = 0;    // 今天开始时间戳

    public SubTypeMsgAdapter(Context context, ArrayList<Msg> data) {
        super(context, data, R.layout.sub_type_msg_adapter_view);
        cStartTime = DateHelper.getDayStartTimestamp(System.currentTimeMillis() / 1000);
    }

    @Override
    public void getConvertView(View convertView, List<Msg> mDatas, int position) {
        CommonCircleUserImgView imgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
        CustomFontTextView titleView = ViewHolder.getView(convertView, R.id.title_textView);
        CustomFontTextView contentView = ViewHolder.getView(convertView, R.id.content_textView);
        CustomFontTextView timeView = ViewHolder.getView(convertView, R.id.time_textView);
        CustomFontDigitTextView countView = ViewHolder.getView(convertView, R.id.count_textView);

        Msg item = mDatas.get(position);
        String member_image = item.getMember_image();
        String title = item.getTitle();
        String content = item.getContent();
        long timestamp = item.getStime();
        int unRead = item.getUnReadCount();

        imgView.setSexIconGone();   // 隐藏性别
        imgView.setUserInfo(member_image, 0);
        titleView.setText(title);
        contentView.setText(content);
        // Example: with cStartTime at the start of today, a message from yesterday evening falls
        // below it and shows as a date, while one from this morning shows only hour and minute.
        timeView.setText(timestamp < cStartTime ? DateHelper.timestampFormat(timestamp, "yyyy/MM/dd") : DateHelper.timestampFormat(timestamp, "HH:mm"));
        // The count is shown exactly as stored, including 0.
        countView.setText(String.valueOf(unRead));
    }


}
