package com.gym.member;

import com.gym.member.detail.pl.PLessonDetail;

/**
 * 私教课预约排课条目，与会员详情的 PLessonDetail 同一份数据（同一接口 getMemberPrivateLessonDetails）
 */
public class PrivateLessonDetailItem extends PLessonDetail {
}
