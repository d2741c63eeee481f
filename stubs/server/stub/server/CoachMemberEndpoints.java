package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The stand-in's handlers of the coach side's member lists: PT customers to assign or claim, the coach follow-up
 * lists, the PT member-status lists, coach changes and removals, and the attendance and absence rankings.
 * A member's follow coach is its coach_id (0: none); its PT orders are the rows of "plOrders" (active while
 * end_time lies ahead and lessons are left); a coach's follow-ups are the rows of "plFollows".
 * pl_status in answers: 0 never bought PT, 1 an active PT order, 2 PT ended.
 */
final class CoachMemberEndpoints {

    private CoachMemberEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 待分配/待领取私教客户: 没有跟进教练的会员; 开卡日期 card_time
        h.put("/v3/coach/getNotFollowCoachMemberList", (s, r) -> page(sorted(members(s, r, m -> m.getIntValue("coach_id") == 0
                && memberFilters(s, r, m, "card_time")), "card_time", r.getIntValue("sort")), r, "memberList"));
        // 领取或分配: 1 成功, 2 已有跟进教练 (没有一个会员被改动)
        h.put("/v3/coach/addFollowMembers", (s, r) -> {
            JSONArray members = byIds(s, r);
            if (members.isEmpty()) return result(0);
            for (JSONObject m : each(members)) if (m.getIntValue("coach_id") > 0) return result(2);
            for (JSONObject m : each(members)) {
                m.fluentPut("coach_id", r.getIntValue("coach_id")).fluentPut("get_time", now()).fluentPut("pl_potential_time", now());
            }
            return result(1);
        });
        h.put("/v3/coach/changeFollowMembers", (s, r) -> {
            JSONArray members = byIds(s, r);
            for (JSONObject m : each(members)) m.fluentPut("coach_id", r.getIntValue("coach_id")).fluentPut("get_time", now());
            return result(members.isEmpty() ? 0 : 1);
        });
        // 移除: 回到待分配; 教练只能移除自己跟进的会员
        h.put("/v3/coach/removeFollowMembers", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            boolean coach = user != null && user.getIntValue("career") == 4;
            int removed = 0;
            for (JSONObject m : each(byIds(s, r))) {
                if (coach && m.getIntValue("coach_id") != user.getIntValue("uid")) continue;
                m.fluentPut("coach_id", 0).fluentPut("get_time", 0).fluentPut("pl_potential_time", 0);
                removed++;
            }
            return result(removed == 0 ? 0 : 1);
        });
        h.put("/v3/coach/getCoachFollowMemberCountList", (s, r) -> {
            JSONArray coaches = new JSONArray();
            for (JSONObject u : each(rows(s, "users", row -> inBranch(r).test(row) && (row.getIntValue("career") == 4 || row.getIntValue("career") == 5)))) {
                int uid = u.getIntValue("uid");
                coaches.add(new JSONObject().fluentPut("coach_id", uid)
                        .fluentPut("count", members(s, r, m -> m.getIntValue("coach_id") == uid).size()));
            }
            return list(coaches, "coachList");
        });
        // 某教练的学员 (私教分配)
        h.put("/v3/coach/getFollowCoachMemberList", (s, r) -> page(members(s, r,
                m -> m.getIntValue("coach_id") == r.getIntValue("coach_id")), r, "memberList"));

        // 跟进中私教客户: 跟进教练写过跟进记录; ctime 为最后跟进时间
        h.put("/v3/followCoach/getCoachFollowMemberList", (s, r) -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : each(members(s, r, m -> m.getIntValue("coach_id") > 0 && byCoach(r, m)))) {
                JSONObject last = lastFollow(s, m);
                if (last == null) continue;
                m.fluentPut("ctime", last.get("ctime")).fluentPut("type", last.get("type")).fluentPut("content", last.get("content"));
                if (memberFilters(s, r, m, "ctime")) out.add(m);
            }
            return page(sorted(out, "ctime", r.getIntValue("sort")), r, "memberList");
        });
        // 待跟进私教客户: 有跟进教练, 还没有跟进记录; ctime 为获取日期
        h.put("/v3/followCoach/getCoachNotFollowMemberList", (s, r) -> {
            JSONArray out = members(s, r, m -> m.getIntValue("coach_id") > 0 && byCoach(r, m) && lastFollow(s, m) == null
                    && memberFilters(s, r, m, "get_time"));
            for (JSONObject m : each(out)) m.put("ctime", m.get("get_time"));
            return page(sorted(out, "ctime", r.getIntValue("sort")), r, "memberList");
        });
        // 从未购课客户
        h.put("/v3/coach/getNeverPrivateLessonMemberList", (s, r) -> page(sorted(members(s, r, m -> byCoach(r, m)
                && plStatus(s, m) == 0 && memberFilters(s, r, m, "ctime")), "ctime", r.getIntValue("sort")), r, "memberList"));
        // 潜在私教会员: 领取/分配后还没有买过私教课; pl_potential_time 为获取日期
        h.put("/v3/coach/getCoachPotentialMemberList", (s, r) -> page(sorted(members(s, r, m -> m.getIntValue("coach_id") > 0
                && byCoach(r, m) && m.getLongValue("pl_potential_time") > 0 && plStatus(s, m) == 0
                && memberFilters(s, r, m, "pl_potential_time")), "pl_potential_time", r.getIntValue("sort")), r, "memberList"));
        // 已失效或已过期: 买过私教课, 没有一张有效; expired_time 为最后一张的结束日期
        h.put("/v3/coach/getExpiredPrivateLessonMemberList", (s, r) -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : each(members(s, r, m -> byCoach(r, m) && plStatus(s, m) == 2))) {
                long expired = 0;
                for (JSONObject o : each(orders(s, m))) expired = Math.max(expired, o.getLongValue("end_time"));
                m.put("expired_time", expired);
                if (memberFilters(s, r, m, "expired_time")) out.add(m);
            }
            return page(sorted(out, "expired_time", r.getIntValue("sort")), r, "memberList");
        });
        // 私教会员 (我的学员): 有有效私教课的会员
        h.put("/v3/coach/getCoachFormalMemberList", (s, r) -> {
            int classCoach = r.getIntValue("class_coach_id"), plId = r.getIntValue("pl_id"), freeCount = r.getIntValue("free_count");
            JSONArray out = new JSONArray();
            for (JSONObject m : each(members(s, r, m -> byFollowCoach(r, m) && plStatus(s, m) == 1 && keyword(r, m)))) {
                JSONArray plList = new JSONArray();
                int free = 0;
                boolean coachMatch = classCoach <= 0, plMatch = plId <= 0;
                for (JSONObject o : each(orders(s, m))) {
                    boolean active = active(o);
                    plList.add(new JSONObject().fluentPut("member_id", m.get("member_id")).fluentPut("pl_id", o.get("pl_id"))
                            .fluentPut("status", active ? 1 : 0));
                    if (!active) continue;
                    free += left(o);
                    coachMatch |= o.getIntValue("coach_id") == classCoach;
                    plMatch |= o.getIntValue("pl_id") == plId;
                }
                if (!coachMatch || !plMatch || (freeCount > 0 && free > freeCount)) continue;
                long last = 0;
                for (JSONObject a : each(rows(s, "attendance", a -> a.getIntValue("member_id") == m.getIntValue("member_id")
                        && "privateLesson".equals(a.getString("kind"))))) {
                    last = Math.max(last, a.getLongValue("ctime"));
                }
                out.add(m.fluentPut("pl_list", plList).fluentPut("pl_free_count", free).fluentPut("last_time", last));
            }
            String key = r.getIntValue("sort_time") != 0 ? "last_time" : "pl_free_count";
            return page(sorted(out, key, r.getIntValue(r.getIntValue("sort_time") != 0 ? "sort_time" : "sort_count")), r, "memberList");
        });
        // 即将到期私教课: 剩余三节或更少的有效订单
        h.put("/v3/privateLesson/getPrivateLessonExpireList", (s, r) -> {
            int freeCount = r.getIntValue("free_count") > 0 ? Math.min(3, r.getIntValue("free_count")) : 3;
            JSONArray out = new JSONArray();
            for (JSONObject o : each(rows(s, "plOrders", o -> inBranch(r).test(o) && active(o) && left(o) <= freeCount
                    && (r.getIntValue("coach_id") <= 0 || o.getIntValue("coach_id") == r.getIntValue("coach_id"))
                    && (r.getIntValue("pl_id") <= 0 || o.getIntValue("pl_id") == r.getIntValue("pl_id"))))) {
                JSONObject m = s.find("members", "member_id", o.get("member_id"));
                if (m == null || !keyword(r, m)) continue;
                out.add(copy(o).fluentPut("pl_free_count", left(o)).fluentPut("club_id", m.get("club_id")).fluentPut("name", m.get("name"))
                        .fluentPut("sex", m.get("sex")).fluentPut("image", m.get("image")).fluentPut("status", 1));
            }
            String key = r.getIntValue("sort_time") != 0 ? "end_time" : "pl_free_count";
            return page(sorted(out, key, r.getIntValue(r.getIntValue("sort_time") != 0 ? "sort_time" : "sort_count")), r, "list");
        });

        // 出勤排名 (签到次数, 多的在前) 与缺勤排名 (最后签到在 start_time..end_time 内, 缺勤最久的在前)
        h.put("/v3/attendance/getMemberAbsenceRanking", (s, r) -> {
            JSONArray out = new JSONArray();
            long from = r.getLongValue("start_time"), to = r.getLongValue("end_time");
            for (JSONObject m : each(members(s, r, m -> r.getIntValue("sell_id") <= 0 || m.getIntValue("sell_id") == r.getIntValue("sell_id")))) {
                long last = 0;
                for (JSONObject a : each(signs(s, m))) last = Math.max(last, a.getLongValue("ctime"));
                if (last == 0 || last < from || last > to) continue;
                out.add(m.fluentPut("ctime", last).fluentPut("title", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(last * 1000)))
                        .fluentPut("period", ""));
            }
            return page(sorted(out, "ctime", 1), r, "ranking").fluentPut("result", 1);
        });
    }

    /** copies of the caller's branch's members that match */
    private static JSONArray members(Store s, JSONObject r, Predicate<JSONObject> match) {
        JSONArray out = rows(s, "members", m -> inBranch(r).test(m) && match.test(m));
        for (JSONObject m : each(out)) m.put("pl_status", plStatus(s, m));
        return out;
    }

    /** the stored members named by member_ids ("1,2,3"), in the caller's branch */
    private static JSONArray byIds(Store s, JSONObject r) {
        JSONArray out = new JSONArray();
        for (String id : String.valueOf(r.get("member_ids")).split(",")) {
            JSONObject m = s.find("members", "member_id", id.trim());
            if (m != null && inBranch(r).test(m)) out.add(m);
        }
        return out;
    }

    /** coach_id filter on the follow coach: 0 or less means every coach */
    private static boolean byCoach(JSONObject r, JSONObject m) {
        return r.getIntValue("coach_id") <= 0 || m.getIntValue("coach_id") == r.getIntValue("coach_id");
    }

    /** follow_coach_id: -2 no limit, -1 any follow coach, 0 none, else that coach */
    private static boolean byFollowCoach(JSONObject r, JSONObject m) {
        int want = r.containsKey("follow_coach_id") ? r.getIntValue("follow_coach_id") : -2;
        int coach = m.getIntValue("coach_id");
        return want == -2 || (want == -1 ? coach > 0 : coach == want);
    }

    private static boolean keyword(JSONObject r, JSONObject m) {
        String k = r.getString("keyword");
        return isEmpty(k) || String.valueOf(m.get("name")).contains(k) || String.valueOf(m.get("phone")).contains(k);
    }

    /**
     * The filters of the list screens: keyword; start_time..end_time on the date field (0 end: no limit);
     * card_status 1 all, 2 never had a card, 3 has a card, 4 card ended; pl_status 0 all, 1 never bought PT,
     * 2 bought, 3 ended; level and get_method (0 or less: all).
     */
    private static boolean memberFilters(Store s, JSONObject r, JSONObject m, String dateField) {
        long t = m.getLongValue(dateField);
        int cardStatus = r.getIntValue("card_status"), plStatus = r.getIntValue("pl_status");
        return keyword(r, m)
                && (r.getLongValue("end_time") <= 0 || (t >= r.getLongValue("start_time") && t <= r.getLongValue("end_time")))
                && (cardStatus <= 1 || m.getIntValue("card_status") == cardStatus - 2)
                && (plStatus <= 0 || plStatus(s, m) == plStatus - 1)
                && (r.getIntValue("level") <= 0 || m.getIntValue("level") == r.getIntValue("level"))
                && (r.getIntValue("get_method") <= 0 || m.getIntValue("get_method") == r.getIntValue("get_method"));
    }

    /** sort 1 ascending, otherwise descending */
    private static JSONArray sorted(JSONArray rows, String field, int sort) {
        Comparator<Object> by = Comparator.comparingLong(m -> ((JSONObject) m).getLongValue(field));
        rows.sort(sort == 1 ? by : by.reversed());
        return rows;
    }

    private static JSONArray orders(Store s, JSONObject m) {
        return rows(s, "plOrders", o -> o.getIntValue("member_id") == m.getIntValue("member_id"));
    }

    private static int left(JSONObject o) {
        return o.getIntValue("pl_total") - o.getIntValue("pl_use_count");
    }

    private static boolean active(JSONObject o) {
        return o.getLongValue("end_time") > now() && left(o) > 0;
    }

    private static int plStatus(Store s, JSONObject m) {
        JSONArray orders = orders(s, m);
        if (orders.isEmpty()) return 0;
        for (JSONObject o : each(orders)) if (active(o)) return 1;
        return 2;
    }

    /** the latest follow-up the member's follow coach wrote, or null */
    private static JSONObject lastFollow(Store s, JSONObject m) {
        JSONObject last = null;
        for (JSONObject f : each(rows(s, "plFollows", f -> f.getIntValue("member_id") == m.getIntValue("member_id")
                && f.getIntValue("coach_id") == m.getIntValue("coach_id")))) {
            if (last == null || f.getLongValue("ctime") > last.getLongValue("ctime")) last = f;
        }
        return last;
    }

    private static JSONArray signs(Store s, JSONObject m) {
        return rows(s, "attendance", a -> a.getIntValue("member_id") == m.getIntValue("member_id") && "sign".equals(a.getString("kind")));
    }
}
