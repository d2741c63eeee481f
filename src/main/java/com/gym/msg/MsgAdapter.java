/*
 * Binds each Msg to a list row. The category code picks the icon and title, and the row text comes
 * from extdata's home_title when it parses. The time shows as a date or as hour and minute, and
 * the unread count shows as a badge.
 */
package com.gym.msg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends IBaseAdapter<Msg> {


    /**
     * Start of the day, in seconds, at the moment the adapter was built. It is not recomputed, so
     * the split between today and earlier keeps that day's boundary.
     */
    private long cStartTime = 0;


    public MsgAdapter(Context mContext, ArrayList<Msg> mData) {
        super(mContext, mData, R.layout.msg_adapter_view);

        cStartTime = DateHelper.getDayStartTimestamp(System.currentTimeMillis()/1000);
    }

    @Override
    public void getConvertView(View convertView, List<Msg> mData, int position) {

        ImageView iconImageView = ViewHolder.getView(convertView, R.id.icon_imageView);
        CustomFontTextView titleTextView = ViewHolder.getView(convertView, R.id.title_textView);
        CustomFontTextView contentTextView = ViewHolder.getView(convertView, R.id.content_textView);
        CustomFontTextView timeTextView = ViewHolder.getView(convertView, R.id.time_textView);
        CustomFontDigitTextView countTextView = ViewHolder.getView(convertView, R.id.count_textView);

        Msg bean = mData.get(position);

        String content = bean.getContent();

        String extdata = bean.getExtdata();
        // If parsing or reading home_title throws, the trace is printed and the message's own
        // content stays as the row text.
        try{
            MsgExtdata msgextdata = JSON.parseObject(extdata, MsgExtdata.class);
            content = msgextdata.getHome_title();
        }catch (Exception e){
            e.printStackTrace();
        }

        long stime = bean.getStime();
        int unReadCount = bean.getUnReadCount();
        // A code outside 1 to 6 sets neither icon nor title, so the row keeps whatever the view
        // already showed.
        int bt = bean.getBigType();
        if(bt == BigMsgType.QIANDAO){   //1.签到消息
            iconImageView.setImageResource(R.drawable.msg_icon_qiandao);
            titleTextView.setText("签到");
        }else if(bt == BigMsgType.BANKA){   //2.办卡消息
            iconImageView.setImageResource(R.drawable.msg_icon_banka);
            titleTextView.setText("办卡");
        }else if(bt == BigMsgType.CHONGZHI){    //3.充值消息
            iconImageView.setImageResource(R.drawable.msg_icon_chongzhi);
            titleTextView.setText("充值");
        }else if(bt == BigMsgType.KECHENG){ //4.课程消息
            iconImageView.setImageResource(R.drawable.msg_icon_kecheng);
            titleTextView.setText("课程");
        }else if(bt == BigMsgType.QIANTUI){ //5.签退消息
            iconImageView.setImageResource(R.drawable.msg_icon_qiantui);
            titleTextView.setText("签退");
        }else if(bt == BigMsgType.ShenHe){  //审核
            iconImageView.setImageResource(R.drawable.msg_icon_shenhe);
            titleTextView.setText("审核");
        }

        contentTextView.setText(content);

        // Example: a message sent one second before cStartTime shows as yyyy/MM/dd, while one sent
        // at cStartTime or later shows as HH:mm.
        if(stime < cStartTime){ //今天之前的
            String date = DateHelper.timestampFormat(stime, "yyyy/MM/dd");
            timeTextView.setText(date);
        }else{
            String date = DateHelper.timestampFormat(stime, "HH:mm");
            timeTextView.setText(date);
        }

        // The number is always set, but the badge is visible only for counts above 0.
        countTextView.setText(String.valueOf(unReadCount));
        if(unReadCount > 0){
            countTextView.setVisibility(View.VISIBLE);
        }else{
            countTextView.setVisibility(View.GONE);
        }

    }
}
