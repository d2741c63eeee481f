/*
 * Integer codes for the six top-level message categories, returned by Msg.getBigType and matched
 * in MsgAdapter.
 */
package com.gym.msg;

public class BigMsgType {

    public final static int QIANDAO = 1;    //1.签到消息
    public final static int BANKA = 2;  //2.办卡消息
    public final static int CHONGZHI = 3;   //3.充值消息
    public final static int KECHENG = 4; //4.课程消息
    public final static int QIANTUI = 5; //5.签退消息
    public final static int ShenHe = 6; //6.审核申请消息

}
