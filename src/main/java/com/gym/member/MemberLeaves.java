package com.gym.member;

import com.gym.member.detail.leave.Leave;

/**
 * 会员请假信息，与会员详情的 Leave 同一份数据
 */
public class MemberLeaves extends Leave {
}
