package com.gym.courseReport.coach;

import com.gym.member.GymMembersJsonResult;

/**
 * 会员列表结果，与GymMembersJsonResult相同(memberList)
 */
public class GymMemberListJsonResult extends GymMembersJsonResult {
}
