/*
 * Bean for one push message, loaded through MsgDbHelper and shown by MsgActivity and MsgAdapter.
 * Besides plain fields, getBigType derives a category code from sys_type and falls back to the
 * stored bigType. MsgAdapter uses that code for the row icon and title, and MsgActivity passes it
 * on to SubTypeMsgActivity.
 */
package com.gym.msg;

public class Msg {

    private int mc_id = 0;
    private int app_id = 0;
    private int club_id = 0;
    private int branch_id = 0;
    private int fid = 0;
    private int tid = 0;
    private int member_id = 0;
    private String member_image = null;

    private String title = null;
    private String content = null;
    private int operate_id = 0;

    /**
     * Tag read by getBigType and compared ignoring case, so it must be set before getBigType is
     * called.
     */
    private String sys_type = null;
    /**
     * JSON text that MsgAdapter parses into MsgExtdata, taking its home_title as the row text.
     */
    private String extdata = null;
    private int msg_type = 0;
    /**
     * Timestamp in seconds, since MsgAdapter compares it with a seconds-based start of day.
     */
    private long stime = 0;

    /**
     * Shown as the row's badge. MsgActivity sets it to 0 when one message or all messages are
     * marked read.
     */
    private int unReadCount = 0;
    /**
     * Returned by getBigType only when sys_type matches none of the known tags. It defaults to 0.
     */
    private int bigType = 0;

    public int getMc_id() {
        return mc_id;
    }

    public void setMc_id(int mc_id) {
        this.mc_id = mc_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getClub_id() {
        return club_id;
    }

    public void setClub_id(int club_id) {
        this.club_id = club_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOperate_id() {
        return operate_id;
    }

    public void setOperate_id(int operate_id) {
        this.operate_id = operate_id;
    }

    public String getSys_type() {
        return sys_type;
    }

    public void setSys_type(String sys_type) {
        this.sys_type = sys_type;
    }

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
    }

    /**
     * Checks the tags in order and returns the first category that matches, so "SIGNIN" gives
     * QIANDAO (1) and "renewalPL" gives KECHENG (4). Ten tags share the course category and two
     * share the approval one. An unknown tag such as "foo" returns whatever setBigType stored, or
     * 0 if it was never set.
     */
    public int getBigType() {
        if(sys_type.equalsIgnoreCase("signIn")){    //1.签到消息
            return BigMsgType.QIANDAO;
        }else if(sys_type.equalsIgnoreCase("newCard")){ //2.办卡消息
            return BigMsgType.BANKA;
        }else if(sys_type.equalsIgnoreCase("rechargeCard")){    //3.充值消息
            return BigMsgType.CHONGZHI;
        }else if(sys_type.equalsIgnoreCase("buyPL")||sys_type.equalsIgnoreCase("renewalPL")||sys_type.equalsIgnoreCase("reservePL")
                ||sys_type.equalsIgnoreCase("buyGL")||sys_type.equalsIgnoreCase("reserveGL")||sys_type.equalsIgnoreCase("buyTC")
                ||sys_type.equalsIgnoreCase("reserveTC")||sys_type.equalsIgnoreCase("memberConfirmPL")||sys_type.equalsIgnoreCase("memberSignedPL")
                ||sys_type.equalsIgnoreCase("signedGL")){  //4.课程消息
            return BigMsgType.KECHENG;
        }else if(sys_type.equalsIgnoreCase("signOut")){ //5.签退消息
            return BigMsgType.QIANTUI;
        }else if(sys_type.equalsIgnoreCase("newApproval")||sys_type.equalsIgnoreCase("approvalResult")){    //6.审核申请提醒
            return BigMsgType.ShenHe;
        }
        return bigType;
    }

    /**
     * Has no effect on getBigType for any sys_type that maps to a category.
     */
    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

}
