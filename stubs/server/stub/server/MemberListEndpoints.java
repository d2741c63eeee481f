package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The stand-in's handlers of the sales side's lists behind the member tab: potential customers, the card lists
 * and the member-status lists. They read the members and memberCards tables that MemberEndpoints serves.
 */
final class MemberListEndpoints {

    private MemberListEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 潜在客户: members of a salesperson who are not formal members; level 0 or less takes every level
        h.put("/v3/member/getMemberPotentialList", (s, r) -> {
            JSONObject filter = copy(r);
            if (filter.getIntValue("level") <= 0) filter.remove("level");
            JSONArray members = rows(s, "members", row -> inBranch(r).test(row) && row.getIntValue("sell_id") > 0
                    && row.getIntValue("status") == 0 && MemberEndpoints.bySales(s, r, row) && MemberEndpoints.filtered(filter, row)
                    && (!r.containsKey("get_method") || r.getIntValue("get_method") < 0 || row.getIntValue("get_method") == r.getIntValue("get_method")));
            return page(byField(members, "get_time", r.getIntValue("sort") == 1), r, "memberList");
        });
        // 会员卡: status -1 all (0 not activated), card_type -1 all, ct_id 0 all, opened between start_time and end_time
        h.put("/v3/card/getCardList", (s, r) -> page(byField(cards(s, r, c -> (r.getIntValue("status") < 0 || c.getIntValue("status") == r.getIntValue("status"))
                && (r.getIntValue("ct_id") <= 0 || c.getIntValue("ct_id") == r.getIntValue("ct_id"))
                && between(r, c.getLongValue("start_time"))), "card_time", r.getIntValue("sort") == 1), r, "cardList"));
        // 已到期: active cards past their end, which lies between start_time and end_time (0: open)
        h.put("/v3/card/getCardExpiredList", (s, r) -> page(byField(cards(s, r, c -> c.getIntValue("status") == 1
                && c.getLongValue("end_time") < now() && between(r, c.getLongValue("end_time"))), "end_time", false), r, "cardList"));
        // 即将到期: active cards of card_type ending within 30 days, soonest first
        h.put("/v3/card/getCardExpireList", (s, r) -> page(byField(cards(s, r, c -> c.getIntValue("status") == 1
                && c.getLongValue("end_time") >= now() && c.getLongValue("end_time") < now() + 30 * 86400L), "end_time", true), r, "cardList"));
    }

    /**
     * The branch's cards of the caller's salespeople (card_type -1: all; keyword in the member's name or phone) that
     * [match], each with its member's name, sex, image and phone, and card_time the day it was opened.
     */
    static JSONArray cards(Store s, JSONObject r, Predicate<JSONObject> match) {
        String keyword = r.getString("keyword");
        JSONArray out = new JSONArray();
        for (JSONObject card : each(rows(s, "memberCards", c -> inBranch(r).test(c) && MemberEndpoints.bySales(s, r, c) && match.test(c)
                && (!r.containsKey("card_type") || r.getIntValue("card_type") < 0 || c.getIntValue("card_type") == r.getIntValue("card_type"))))) {
            JSONObject member = s.find("members", "member_id", card.getIntValue("member_id"));
            if (member == null || !isEmpty(keyword) && !member.getString("name").contains(keyword) && !member.getString("phone").contains(keyword)) continue;
            for (String field : new String[]{"name", "sex", "image", "phone"}) card.put(field, member.get(field));
            out.add(card.fluentPut("card_time", card.getLongValue("start_time")));
        }
        return out;
    }

    static boolean between(JSONObject r, long time) {
        return (r.getLongValue("start_time") <= 0 || time >= r.getLongValue("start_time"))
                && (r.getLongValue("end_time") <= 0 || time <= r.getLongValue("end_time"));
    }

    /** Sorted by a time field, newest first unless [oldestFirst]. */
    static JSONArray byField(JSONArray rows, String field, boolean oldestFirst) {
        Comparator<JSONObject> order = Comparator.comparingLong(m -> m.getLongValue(field));
        each(rows).sort(oldestFirst ? order : order.reversed());
        return rows;
    }
}
