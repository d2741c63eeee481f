package com.gym.newMember.zhengShiHuiYuan

/**
 * One card held by a member, as shown by the card chips in each member row.
 */
class CardList {
    var ct_id = 0  //	卡类型ID
    var status = 0 //	卡状态
    var member_id = 0 //	会员ID
    var card_id = 0  //	会员卡ID
}
