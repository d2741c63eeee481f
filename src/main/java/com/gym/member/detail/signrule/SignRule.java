/*
 * Holds a card's sign-in deduction settings and turns them into a display sentence through the
 * static getSignRuleText. All fields default to 0, so a freshly built rule reads as a non-sign-in
 * card because is_sign is 0.
 */
package com.gym.member.detail.signrule;

import com.gym.util.CommonUtil;

public class SignRule {

    private int card_type = 0;
    private int day_deduct_times = 0;
    private float deduct_amount = 0;
    private int deduct_count_day = 0;
    private int every_deduct_time = 0;

    /**
     * Any nonzero value marks the card as a sign-in card, because only 0 is tested.
     */
    private int is_sign = 0;

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public int getDay_deduct_times() {
        return day_deduct_times;
    }

    public void setDay_deduct_times(int day_deduct_times) {
        this.day_deduct_times = day_deduct_times;
    }

    public float getDeduct_amount() {
        return deduct_amount;
    }

    public void setDeduct_amount(float deduct_amount) {
        this.deduct_amount = deduct_amount;
    }

    public int getDeduct_count_day() {
        return deduct_count_day;
    }

    public void setDeduct_count_day(int deduct_count_day) {
        this.deduct_count_day = deduct_count_day;
    }

    public int getEvery_deduct_time() {
        return every_deduct_time;
    }

    public void setEvery_deduct_time(int every_deduct_time) {
        this.every_deduct_time = every_deduct_time;
    }

    /**
     * Returns "无记录" for a null rule. Otherwise it checks is_sign first and card_type second, so
     * card_type is ignored for non-sign-in cards.
     */
    public static String getSignRuleText(SignRule sr) {
        String text = "";
        if(null == sr){
            text = "无记录";
        }else{
            if(sr.is_sign == 0){
                text = "非签到卡";
            }else{
                //card_type 0天卡,1次卡;2卡可在有效期内签到,不限进场次数和时间
                if(0 == sr.card_type){
                    text = "每次签到扣除 "+ CommonUtil.trimLastZero(sr.deduct_amount)+" 元";
                }else{
                    if(2 == sr.card_type){
                        text = "可在有效期内签到,不限进场次数和时间";
                    }else{
                        text = "每次签到扣除 "+sr.every_deduct_time+" 次次卡余额";
                        // Only a value of exactly 1 adds the clause allowing unlimited entries
                        // that day.
                        if(1 == sr.day_deduct_times){
                            text += ", 签到后不限制当天进场次数和时间";
                        }else{
                            text += ", 签到一次扣 "+sr.every_deduct_time+" 次";
                        }
                    }
                }
            }
        }
        return text;
    }

}
