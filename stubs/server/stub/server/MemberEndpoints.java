/*
 * Registers the member tab's handlers: the tab's counts, the sales side's customer lists, search,
 * adding a customer, and assigning or releasing customers to a salesperson. getMembersTotal gets
 * every count by calling the registered list handler through listed(), which removes the paging
 * keys and returns the size of the first array in that handler's answer, so each count follows the
 * same filters as its list. The lists share the predicates bySales, filtered and byGetMethod, and
 * byTime orders rows newest first by ctime, reversed when sort is 1. Assigning and releasing check
 * every id in member_ids before changing any member, so one bad id leaves all of them unchanged.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The stand-in's handlers of the member tab: its counts, the customer lists of the sales side, search and
 * adding a customer. Members carry sell_id (0: not assigned), status (1: formal member), card_status
 * (0: never had a card, 1: has one, 2: all expired) and follow_time (0: not followed yet); memberCards and
 * follows hold their cards and follow-up records.
 */
final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // each count is the row count of the list its tile opens, asked as that list's screen asks it
        h.put("/v3/member/getMembersTotal", (s, r) -> {
            JSONObject caller = s.find("users", "uid", r.get("uid"));
            boolean coachSide = r.getIntValue("coach_id") > 0 || caller != null && (caller.getIntValue("career") == 4 || caller.getIntValue("career") == 5);
            int coach = r.getIntValue("coach_id") > 0 ? r.getIntValue("coach_id") : -2;
            JSONObject total = new JSONObject().fluentPut("allMembersCount", listed(h, s, r, coachSide ? "/v3/coach/getCoachMemberList" : "/v3/member/getMemberList"));
            total.put("saleMembersCount", listed(h, s, r, "/v3/member/getMemberFormalList"));
            total.put("saleNeverCardCount", listed(h, s, r, "/v3/member/getMemberNeverCardList"));
            total.put("saleExpiredCardCount", listed(h, s, r, "/v3/member/getMemberExpiredCardList"));
            total.put("saleFollowCount", listed(h, s, r, "/v3/member/getMemberFollowList"));
            total.put("saleNotFollowCount", listed(h, s, r, "/v3/member/getMemberNotFollowList"));
            total.put("plFollowCount", listed(h, s, r, "/v3/followCoach/getCoachFollowMemberList"));
            total.put("plNotFollowCount", listed(h, s, r, "/v3/followCoach/getCoachNotFollowMemberList"));
            total.put("plNeverCount", listed(h, s, r, "/v3/coach/getNeverPrivateLessonMemberList", "coach_id", coach));
            total.put("plMemberCount", listed(h, s, r, "/v3/coach/getCoachFormalMemberList", "follow_coach_id", coach));
            total.put("plExpiredCount", listed(h, s, r, "/v3/coach/getExpiredPrivateLessonMemberList", "coach_id", coach));
            total.put("plMemberBuyCount", listed(h, s, r, "/v3/coach/getCoachFormalMemberList", "class_coach_id", r.getIntValue("coach_id"), "follow_coach_id", -2));
            // cards: all, not activated (status 0), expired, and expiring within 30 days by card type
            total.put("saleAllCardCount", listed(h, s, r, "/v3/card/getCardList", "status", -1));
            total.put("saleCardNotActiveCount", listed(h, s, r, "/v3/card/getCardList", "status", 0));
            total.put("saleCardExpiredCount", listed(h, s, r, "/v3/card/getCardExpiredList"));
            total.put("saleCardExpireCount", listed(h, s, r, "/v3/card/getCardExpireList"));
            for (int type = 0; type < 3; type++) {
                total.put("saleCardExpireType" + type + "Count", listed(h, s, r, "/v3/card/getCardExpireList", "card_type", type));
            }
            // 今日跟进: the follow-up records written since midnight
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            total.put("todayTotal", rows(s, "follows", row -> inBranch(r).test(row) && bySales(s, r, row) && row.getLongValue("ctime") >= today).size());
            return result(1).fluentPut("total", total);
        });
        h.put("/v3/member/getMemberList", (s, r) -> page(newestFirst(rows(s, "members",
                row -> inBranch(r).test(row) && bySales(s, r, row))), r, "memberList"));
        // 搜索: name or phone holding the keyword, among the salesperson's members (sell_id 0: the branch's)
        h.put("/v3/member/searchMemberList", (s, r) -> {
            String keyword = r.getString("keyword") == null ? "" : r.getString("keyword").trim();
            return page(newestFirst(rows(s, "members", row -> inBranch(r).test(row) && bySales(s, r, row)
                    && (row.getString("name").contains(keyword) || row.getString("phone").contains(keyword)))), r, "memberList");
        });
        // 添加会员: 1 with the new member_id, 2 when the phone is already a member of the club; a photo comes as a multipart upload
        h.put("/v3/member/addMember", (s, r) -> {
            if (isEmpty(r.getString("name")) || r.getString("phone") == null || !r.getString("phone").matches("1\\d{10}")) return result(0);
            if (!rows(s, "members", row -> inClub(r).test(row) && r.getString("phone").equals(row.getString("phone"))).isEmpty()) {
                return result(2);
            }
            int id = 0;
            for (JSONObject m : each(s.table("members"))) id = Math.max(id, m.getIntValue("member_id"));
            JSONObject member = new JSONObject().fluentPut("member_id", id + 1).fluentPut("club_id", r.get("club_id"))
                    .fluentPut("branch_id", r.get("branch_id")).fluentPut("image", isEmpty(r.getString("file")) ? "" : "https://cdn.gymclub.example/member/" + (id + 1) + "/" + r.getString("file"))
                    .fluentPut("status", 0).fluentPut("card_status", 0).fluentPut("coach_id", 0).fluentPut("follow_time", 0)
                    .fluentPut("get_time", r.getIntValue("sell_id") > 0 ? now() : 0).fluentPut("get_method", 1).fluentPut("ctime", now());
            for (String field : new String[]{"name", "sex", "phone", "sell_id", "height", "birthday", "level", "intention", "source", "description"}) {
                member.put(field, r.get(field));
            }
            s.table("members").add(member);
            return result(1).fluentPut("member_id", id + 1);
        });
        // 待分配/待领取客户: the branch's members without a salesperson, as the filter screen picks them
        h.put("/v3/member/getMemberNotAssignList", (s, r) -> page(byTime(rows(s, "members", row -> inBranch(r).test(row)
                && row.getIntValue("sell_id") == 0 && filtered(r, row)), r.getIntValue("sort") == 1), r, "memberList"));
        // 分配/领取: the members of member_ids ("1,2") go to salesperson sell_id
        h.put("/v3/member/addChangeMembersSale", (s, r) -> {
            JSONObject seller = s.find("users", "uid", r.get("sell_id"));
            if (seller == null || seller.getIntValue("branch_id") != r.getIntValue("branch_id") || isEmpty(r.getString("member_ids"))) return result(0);
            for (String id : r.getString("member_ids").split(",")) {
                JSONObject member = s.find("members", "member_id", id.trim());
                if (member == null || !inBranch(r).test(member)) return result(0);
            }
            for (String id : r.getString("member_ids").split(",")) {
                s.find("members", "member_id", id.trim()).fluentPut("sell_id", seller.get("uid")).fluentPut("get_time", now()).fluentPut("follow_time", 0)
                        .fluentPut("get_method", seller.getIntValue("uid") == r.getIntValue("uid") ? 2 : 3);
            }
            return result(1);
        });
        // 会籍名下会员数: one row per salesperson the caller's filter takes
        h.put("/v3/member/getSalesMembersCountList", (s, r) -> {
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JSONObject m : each(rows(s, "members", row -> inBranch(r).test(row) && row.getIntValue("sell_id") > 0 && bySales(s, r, row)))) {
                counts.merge(m.getIntValue("sell_id"), 1, Integer::sum);
            }
            JSONArray list = new JSONArray();
            counts.forEach((sell, n) -> list.add(new JSONObject().fluentPut("sell_id", sell).fluentPut("count", n)));
            return list(list, "smcList");
        });
        // 跟进中客户: ctime, content and type of each row are those of the member's latest follow-up
        h.put("/v3/member/getMemberFollowList", (s, r) -> {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            // the period (start_time..end_time, lessDay..moreDay days ago) bounds the last follow-up, not the registration
            JSONObject filter = copy(r).fluentPut("start_time", 0).fluentPut("end_time", 0);
            JSONArray members = rows(s, "members", row -> inBranch(r).test(row) && bySales(s, r, row) && row.getIntValue("status") == 0
                    && row.getLongValue("follow_time") > 0 && filtered(filter, row) && byGetMethod(r, row)
                    && (r.getLongValue("start_time") <= 0 || row.getLongValue("follow_time") >= r.getLongValue("start_time"))
                    && (r.getLongValue("end_time") <= 0 || row.getLongValue("follow_time") <= r.getLongValue("end_time"))
                    && (r.getIntValue("moreDay") <= 0 || row.getLongValue("follow_time") > today - r.getIntValue("moreDay") * 86400L)
                    && (r.getIntValue("lessDay") <= 0 || row.getLongValue("follow_time") < today - r.getIntValue("lessDay") * 86400L));
            for (JSONObject m : each(members)) {
                JSONObject last = null;
                for (JSONObject f : each(rows(s, "follows", row -> row.getIntValue("member_id") == m.getIntValue("member_id")))) {
                    if (last == null || f.getLongValue("ctime") > last.getLongValue("ctime")) last = f;
                }
                m.fluentPut("ctime", m.get("follow_time")).fluentPut("content", last == null ? "" : last.get("content"))
                        .fluentPut("type", last == null ? 1 : last.getIntValue("type") == 0 ? 1 : last.getIntValue("type"));
            }
            return page(byTime(members, r.getIntValue("sort") == 1), r, "memberList");
        });
        // 待跟进客户: assigned or claimed (get_time) and not followed since
        h.put("/v3/member/getMemberNotFollowList", (s, r) -> page(byTime(rows(s, "members", row -> inBranch(r).test(row)
                && bySales(s, r, row) && row.getIntValue("sell_id") > 0 && row.getIntValue("status") == 0 && row.getLongValue("follow_time") == 0
                && filtered(r, row) && byGetMethod(r, row)), r.getIntValue("sort") == 1), r, "memberList"));
        // 移除/释放: back to the customers to assign; a salesperson (sell_id) releases only his own members
        h.put("/v3/member/removeMembersSale", (s, r) -> {
            JSONObject caller = s.find("users", "uid", r.get("sell_id"));
            if (caller == null || isEmpty(r.getString("member_ids"))) return result(0);
            for (String id : r.getString("member_ids").split(",")) {
                JSONObject member = s.find("members", "member_id", id.trim());
                if (member == null || !inBranch(r).test(member)
                        || caller.getIntValue("career") == 2 && member.getIntValue("sell_id") != caller.getIntValue("uid")) return result(0);
            }
            for (String id : r.getString("member_ids").split(",")) {
                s.find("members", "member_id", id.trim()).fluentPut("sell_id", 0).fluentPut("get_time", 0).fluentPut("follow_time", 0).fluentPut("get_method", 0);
            }
            return result(1);
        });
        // 会员状态: never had a card, formal members (with their cards in use), all cards expired
        h.put("/v3/member/getMemberNeverCardList", (s, r) -> byCardStatus(s, r, 0));
        // 卡已失效/过期: expired_time is the end of the member's latest card
        h.put("/v3/member/getMemberExpiredCardList", (s, r) -> {
            JSONObject answer = byCardStatus(s, r, 2);
            for (JSONObject m : each(answer.getJSONArray("memberList"))) {
                m.put("expired_time", each(rows(s, "memberCards", c -> MemberDetailEndpoints.holders(c).contains(m.getIntValue("member_id"))))
                        .stream().mapToLong(c -> c.getLongValue("end_time")).max().orElse(0));
            }
            return answer;
        });
        h.put("/v3/member/getMemberFormalList", (s, r) -> {
            JSONArray members = rows(s, "members", row -> inBranch(r).test(row) && bySales(s, r, row) && row.getIntValue("status") == 1 && filtered(r, row));
            JSONArray out = new JSONArray();
            for (JSONObject m : each(members)) {
                JSONArray cards = rows(s, "memberCards", c -> c.getIntValue("member_id") == m.getIntValue("member_id") && c.getIntValue("status") == 1
                        && c.getLongValue("end_time") >= now() && (r.getIntValue("ct_id") <= 0 || c.getIntValue("ct_id") == r.getIntValue("ct_id"))
                        && (!r.containsKey("card_type") || r.getIntValue("card_type") < 0 || c.getIntValue("card_type") == r.getIntValue("card_type")));
                if (cards.isEmpty() && (r.getIntValue("ct_id") > 0 || r.containsKey("card_type") && r.getIntValue("card_type") >= 0)) continue;
                out.add(m.fluentPut("card_list", cards));
            }
            return page(byTime(out, r.getIntValue("sort") == 1), r, "memberList");
        });
        // 会员卡: all cards (status -1) or not activated (0); expired; expiring within 30 days by card type
        h.put("/v3/card/getCardList", (s, r) -> cards(s, r, c -> (!r.containsKey("status") || r.getIntValue("status") < 0
                || c.getIntValue("status") == r.getIntValue("status")) && inRange(r, c, "start_time")));
        h.put("/v3/card/getCardExpiredList", (s, r) -> cards(s, r, c -> c.getIntValue("status") == 1 && c.getLongValue("end_time") < now()
                && inRange(r, c, "end_time")));
        h.put("/v3/card/getCardExpireList", (s, r) -> cards(s, r, c -> c.getIntValue("status") == 1 && c.getLongValue("end_time") >= now()
                && c.getLongValue("end_time") < now() + 30 * 86400L));
    }

    /** the number of rows the list handler of [path] answers to the request with [params] put in it (no paging) */
    static int listed(Map<String, BiFunction<Store, JSONObject, Object>> h, Store s, JSONObject r, String path, Object... params) {
        JSONObject ask = copy(r);
        ask.remove("start");
        ask.remove("rows");
        for (int i = 0; i < params.length; i += 2) ask.put((String) params[i], params[i + 1]);
        for (Object value : ((JSONObject) h.get(path).apply(s, ask)).values()) if (value instanceof JSONArray) return ((JSONArray) value).size();
        return 0;
    }

    /**
     * The member tab's staff filter: a salesperson (sell_id above 0), else a group (its members' sell_id),
     * else a sales manager (his own members and his groups'); 0 or less for all three means everyone.
     */
    static boolean bySales(Store s, JSONObject r, JSONObject row) {
        int sell = r.getIntValue("sell_id"), group = r.getIntValue("group_id"), manager = r.getIntValue("manager_id");
        if (r.getIntValue("coach_id") > 0 && row.getIntValue("coach_id") != r.getIntValue("coach_id")) return false;
        if (sell > 0) return row.getIntValue("sell_id") == sell;
        if (group <= 0 && manager <= 0) return true;
        JSONObject seller = s.find("users", "uid", row.getIntValue("sell_id"));
        if (seller == null) return false;
        if (group > 0) return seller.getIntValue("group_id") == group;
        JSONObject team = s.find("groups", "group_id", seller.getIntValue("group_id"));
        return seller.getIntValue("uid") == manager || team != null && team.getIntValue("manager_id") == manager;
    }

    static JSONArray newestFirst(JSONArray rows) {
        each(rows).sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("ctime")).reversed());
        return rows;
    }

    /**
     * The filter screens' choices: card_status 1 all, 2 never had a card, 3 has one, 4 all expired; level and
     * intention -1 all; source "" all; registered between start_time and end_time (0: open); keyword in name or phone.
     */
    static boolean filtered(JSONObject r, JSONObject row) {
        int cardStatus = r.containsKey("card_status") ? r.getIntValue("card_status") : 1;
        if (cardStatus > 1 && row.getIntValue("card_status") != cardStatus - 2) return false;
        if (r.containsKey("level") && r.getIntValue("level") >= 0 && row.getIntValue("level") != r.getIntValue("level")) return false;
        if (r.containsKey("intention") && r.getIntValue("intention") >= 0 && row.getIntValue("intention") != r.getIntValue("intention")) return false;
        if (!isEmpty(r.getString("source")) && !r.getString("source").equals(row.getString("source"))) return false;
        if (r.getLongValue("start_time") > 0 && row.getLongValue("ctime") < r.getLongValue("start_time")) return false;
        if (r.getLongValue("end_time") > 0 && row.getLongValue("ctime") > r.getLongValue("end_time")) return false;
        String keyword = r.getString("keyword");
        return isEmpty(keyword) || row.getString("name").contains(keyword) || row.getString("phone").contains(keyword);
    }

    static JSONArray byTime(JSONArray rows, boolean oldestFirst) {
        newestFirst(rows);
        if (oldestFirst) Collections.reverse(rows);
        return rows;
    }

    /** get_method -1 all, else how the member came to the salesperson (1 own, 2 claimed, 3 assigned) */
    static boolean byGetMethod(JSONObject r, JSONObject row) {
        return !r.containsKey("get_method") || r.getIntValue("get_method") < 0 || row.getIntValue("get_method") == r.getIntValue("get_method");
    }

    static JSONObject byCardStatus(Store s, JSONObject r, int cardStatus) {
        return page(byTime(rows(s, "members", row -> inBranch(r).test(row) && bySales(s, r, row) && row.getIntValue("card_status") == cardStatus
                && filtered(r, row) && byGetMethod(r, row)), r.getIntValue("sort") == 1), r, "memberList");
    }

    /** the caller's cards that [match], with their member's name, phone, sex and image; card_type -1 and ct_id 0 mean all */
    static JSONObject cards(Store s, JSONObject r, Predicate<JSONObject> match) {
        JSONArray out = new JSONArray();
        for (JSONObject c : each(rows(s, "memberCards", row -> inBranch(r).test(row) && bySales(s, r, row) && match.test(row)
                && (!r.containsKey("card_type") || r.getIntValue("card_type") < 0 || row.getIntValue("card_type") == r.getIntValue("card_type"))
                && (r.getIntValue("ct_id") <= 0 || row.getIntValue("ct_id") == r.getIntValue("ct_id"))))) {
            JSONObject member = s.find("members", "member_id", c.get("member_id"));
            String keyword = r.getString("keyword");
            if (member == null || !isEmpty(keyword) && !member.getString("name").contains(keyword) && !member.getString("phone").contains(keyword)) continue;
            out.add(c.fluentPut("name", member.get("name")).fluentPut("card_time", c.get("start_time")).fluentPut("phone", member.get("phone"))
                    .fluentPut("sex", member.get("sex")).fluentPut("image", member.get("image"))
                    .fluentPut("days", Math.max(0, (c.getLongValue("end_time") - now()) / 86400)));
        }
        return page(byTime(out, r.getIntValue("sort") == 1), r, "cardList");
    }

    /** start_time / end_time of the request bound the card's [field]; 0 leaves that side open */
    static boolean inRange(JSONObject r, JSONObject card, String field) {
        return (r.getLongValue("start_time") <= 0 || card.getLongValue(field) >= r.getLongValue("start_time"))
                && (r.getLongValue("end_time") <= 0 || card.getLongValue(field) <= r.getLongValue("end_time"));
    }
}
