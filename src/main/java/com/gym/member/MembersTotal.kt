/*
 * Mutable set of integer counters, all zero by default, grouped into plain totals, counts with the
 * pl prefix and counts with the sale prefix. Some sale counts also have Type0, Type1 and Type2
 * variants.
 */
package com.gym.member

class MembersTotal {
    var todayTotal: Int = 0
    var allMembersCount: Int = 0
    var plMemberCount: Int = 0
    var plMemberBuyCount: Int = 0

    var plNotFollowCount: Int = 0

    var plFollowCount: Int = 0

    var plNotCoachCount: Int = 0

    var plExpiredCount: Int = 0

    var plNeverCount: Int = 0

    var saleMembersCount: Int = 0
    var saleFollowCount: Int = 0

    var saleNotFollowCount: Int = 0

    var saleCardExpiredCount: Int = 0

    var saleCardNotActiveCount: Int = 0
    var saleCardExpireCount: Int = 0//预计到期会员
    var saleAllCardCount: Int = 0//所有会员卡会员
    var saleExpiredCardCount: Int = 0//已到期会员
    var saleNeverCardCount: Int = 0//从未买卡会员
    var saleNotSellerCount: Int = 0
    /**
     * Type-suffixed fields are separate counters; nothing in this class relates them to the
     * unsuffixed totals.
     */
    var saleCardExpireType0Count: Int = 0//预计到期会员
    var saleAllCardType0Count: Int = 0//所有会员卡会员
    var saleAllCardType1Count: Int = 0//所有会员卡会员
    var saleAllCardType2Count: Int = 0//所有会员卡会员
    var saleCardExpireType1Count: Int = 0//预计到期会员
    var saleCardExpireType2Count: Int = 0//预计到期会员

    var saleCardNotAcitveCount: Int = 0

}
