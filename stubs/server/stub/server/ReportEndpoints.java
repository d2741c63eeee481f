package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The stand-in's report handlers: the report tab's trend charts, the member and PT student overviews and the
 * detail reports. Every total and list is computed from the orders, attendance and members rows of the branch,
 * for the period (start_time..end_time) and the staff (manager_id, group_id, sell_id, coach_id, all) asked.
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 趋势图: 每天一个点 {date, count, amount}
        h.put("/v3/card/getSalesSignNewTotalChart", (s, r) -> result(1)
                .fluentPut("salesReportChart", amountChart(s, r, "card"))
                .fluentPut("signCountChart", countChart(s, r, "attendance", "ctime", row -> "sign".equals(row.getString("kind"))))
                .fluentPut("newCountChart", countChart(s, r, "members", "ctime", row -> true)));
        h.put("/v3/privateLesson/getPrivateLessonSalesSignCourseReportTotalChart", (s, r) -> result(1)
                .fluentPut("salesReportChart", amountChart(s, r, "privateLesson"))
                .fluentPut("signReportChart", countChart(s, r, "attendance", "ctime", row -> "sign".equals(row.getString("kind"))))
                .fluentPut("courseReportChart", countChart(s, r, "attendance", "ctime", row -> "privateLesson".equals(row.getString("kind")))));
        h.put("/v3/report/getBranchAllReportTotalChart", (s, r) -> result(1)
                .fluentPut("salesAmountChart", amountChart(s, r, "card"))
                .fluentPut("salesReportChart", amountChart(s, r, "privateLesson"))
                .fluentPut("signCountChart", countChart(s, r, "attendance", "ctime", row -> "sign".equals(row.getString("kind"))))
                .fluentPut("courseReportChart", countChart(s, r, "attendance", "ctime", row -> "privateLesson".equals(row.getString("kind"))))
                .fluentPut("newCountChart", countChart(s, r, "members", "ctime", row -> true)));
        h.put("/v3/goods/getGoodsSalesReportChart", (s, r) -> result(1).fluentPut("goodsSalesReport", amountChart(s, r, "goods")));

        // 会员概况: 新增注册(ctime)、跟进(follow_time)、新增会员(card_time) 及注册会员的转化
        h.put("/v3/follow/getMemberFollowChartCount", (s, r) -> result(1)
                .fluentPut("newChart", countChart(s, r, "members", "ctime", row -> true))
                .fluentPut("followChart", countChart(s, r, "members", "follow_time", row -> true))
                .fluentPut("cardChart", countChart(s, r, "members", "card_time", row -> true)));
        h.put("/v3/follow/getMemberFollowConversionCount", (s, r) -> {
            JSONArray reg = rows(s, "members", row -> inBranch(r).test(row) && between(r, row, "ctime") && staff(s, r, row));
            return result(1).fluentPut("regCount", reg.size())
                    .fluentPut("regTofollowCount", count(reg, m -> m.getLongValue("follow_time") > 0))
                    .fluentPut("regToCardCount", count(reg, m -> m.getLongValue("follow_time") == 0 && m.getLongValue("card_time") > 0))
                    .fluentPut("followToCardCount", count(reg, m -> m.getLongValue("follow_time") > 0 && m.getLongValue("card_time") > 0));
        });
        // 私教会员概况: 潜在学员(pl_potential_time)、跟进(pl_follow_time)、正式学员(pl_member_time)
        h.put("/v3/followCoach/getCoachFollowMemberChart", (s, r) -> result(1)
                .fluentPut("potentialChart", countChart(s, r, "members", "pl_potential_time", row -> true))
                .fluentPut("followChart", countChart(s, r, "members", "pl_follow_time", row -> true))
                .fluentPut("formalChart", countChart(s, r, "members", "pl_member_time", row -> true)));
        h.put("/v3/followCoach/getCoachFollowConversionChart", (s, r) -> {
            JSONArray potential = rows(s, "members", row -> inBranch(r).test(row) && between(r, row, "pl_potential_time") && staff(s, r, row));
            return result(1).fluentPut("potentialCount", potential.size())
                    .fluentPut("potentialToFollowCount", count(potential, m -> m.getLongValue("pl_follow_time") > 0))
                    .fluentPut("potentialToFormalCount", count(potential, m -> m.getLongValue("pl_follow_time") == 0 && m.getLongValue("pl_member_time") > 0))
                    .fluentPut("followToFormalCount", count(potential, m -> m.getLongValue("pl_follow_time") > 0 && m.getLongValue("pl_member_time") > 0));
        });

        // 明细报表: 列表分页(start, rows), 表头按订单类型/卡类型合计; 筛选条件为 -1 或 0 时不限
        h.put("/v3/card/getCardSalesReportOrderList", (s, r) -> page(orderRows(s, r, "card"), r, "orderList"));
        h.put("/v3/card/getCardSalesReportOrderTypeTotal", (s, r) -> list(totals(orderRows(s, r, "card"), "type"), "orderTypeTotal"));
        h.put("/v3/card/getCardSalesReportCardTypeTotal", (s, r) -> list(totals(orderRows(s, r, "card"), "card_type"), "orderTypeTotal"));
        h.put("/v3/privateLesson/getPrivateLessonSalesReportOrderList", (s, r) -> page(orderRows(s, r, "privateLesson"), r, "orderList"));
        h.put("/v3/privateLesson/getPrivateLessonSalesReportOrderTypeTotal", (s, r) -> list(totals(orderRows(s, r, "privateLesson"), "order_type"), "orderTypeTotal"));
        h.put("/v3/groupLesson/getGroupLessonSalesReportOrderList", (s, r) -> page(orderRows(s, r, "groupLesson"), r, "glOrderList"));
        h.put("/v3/groupLesson/getGroupLessonSalesReportOrderTypeTotal", (s, r) -> list(totals(orderRows(s, r, "groupLesson"), "order_type"), "glOrderTypeTotal"));
        h.put("/v3/trainingCamp/getTrainingCampSalesReportOrderList", (s, r) -> page(orderRows(s, r, "trainingCamp"), r, "tcOrderList"));
        h.put("/v3/trainingCamp/getTrainingCampSalesReportOrderTypeTotal", (s, r) -> list(totals(orderRows(s, r, "trainingCamp"), "order_type"), "tcOrderTypeTotal"));
        h.put("/v3/goods/getGoodsSalesReportOrderList", (s, r) -> page(orderRows(s, r, "goods"), r, "orderList"));
        h.put("/v3/goods/getGoodsSalesOrderTypeTotal", (s, r) -> list(totals(orderRows(s, r, "goods"), "order_type"), "orderTypeTotal"));
        h.put("/v3/bm/getBargainMoneyList", (s, r) -> page(orderRows(s, r, "bargainMoney"), r, "list"));
        h.put("/v3/bm/getBargainMoneyAmountTypeTotal", (s, r) -> list(totals(orderRows(s, r, "bargainMoney"), "type"), "bargainMoneyTypeTotal"));
        // 签到: status 1 签到, 2 签出, 3 撤销; 按所用会员卡的卡类型合计人次与扣费
        h.put("/v3/attendance/getSignReportMemberSignList", (s, r) -> page(attendanceRows(s, r, "sign"), r, "signList"));
        h.put("/v3/attendance/getSignReportCardTypeTotal", (s, r) -> list(totals(attendanceRows(s, r, "sign"), "card_type"), "cardTypeTotal"));
        // 上课: 私教课按课程类型合计; 团课与训练营每行为一位预约的会员, status 1 已签到
        h.put("/v3/privateLesson/getPrivateLessonReportList", (s, r) -> page(attendanceRows(s, r, "privateLesson"), r, "mplList"));
        h.put("/v3/privateLesson/getPrivateLessonReportTypeTotal", (s, r) -> {
            JSONArray types = totals(attendanceRows(s, r, "privateLesson"), "type");
            for (JSONObject t : each(types)) t.fluentPut("lesson_count", t.get("count")).fluentPut("reserve_count", t.get("count")).fluentPut("finish_count", t.get("finished"));
            return list(types, "typeTotal");
        });
        h.put("/v3/groupLesson/getGroupLessonCoachClassList", (s, r) -> page(attendanceRows(s, r, "groupLesson"), r, "glCoachClassList"));
        h.put("/v3/groupLesson/getGroupLessonCoachClassTotal", (s, r) -> list(classTotal(attendanceRows(s, r, "groupLesson")), "glCoachClassTotal"));
        h.put("/v3/trainingCamp/getTrainingCampCoachClassList", (s, r) -> page(attendanceRows(s, r, "trainingCamp"), r, "tcCoachClassList"));
        h.put("/v3/trainingCamp/getTrainingCampCoachClassTotal", (s, r) -> list(classTotal(attendanceRows(s, r, "trainingCamp")), "tcCoachClassTotal"));
        // 出勤排行: 所选员工的会员, 按签到次数从多到少; days 为距最近一次签到的天数
        h.put("/v3/attendance/getMemberAttendanceRanking", (s, r) -> {
            JSONArray ranking = new JSONArray();
            for (JSONObject m : each(rows(s, "members", row -> inBranch(r).test(row) && staff(s, r, row)))) {
                JSONArray signs = rows(s, "attendance", a -> "sign".equals(a.getString("kind")) && a.getIntValue("member_id") == m.getIntValue("member_id"));
                if (signs.isEmpty()) continue;
                long last = 0;
                for (JSONObject a : each(signs)) last = Math.max(last, a.getLongValue("ctime"));
                ranking.add(m.fluentPut("sign_count", signs.size()).fluentPut("days", (now() - last) / 86400).fluentPut("private_lesson_count",
                        count(rows(s, "attendance", a -> "privateLesson".equals(a.getString("kind")) && a.getIntValue("member_id") == m.getIntValue("member_id")), a -> true)));
            }
            ranking.sort((a, b) -> ((JSONObject) b).getIntValue("sign_count") - ((JSONObject) a).getIntValue("sign_count"));
            return page(ranking, r, "ranking");
        });
    }

    /** The orders of a kind for the period, branch and staff asked, filtered as the detail reports ask, newest first. */
    static JSONArray orderRows(Store s, JSONObject r, String kind) {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(orders(s, r, kind))) {
            o.fluentPut("order_type", o.get("type")).putIfAbsent("pay_type", o.get("payment"));
            if (!is(r, o, "payment", -1) || !is(r, o, "pay_type", -1) || !is(r, o, "card_type", -1) || !is(r, o, "ct_id", 0)
                    || !is(r, o, "pl_id", 0) || !is(r, o, "gl_id", 0) || !is(r, o, "tc_id", 0) || !is(r, o, "status", 0)
                    || !is(r, o, "order_type", 0) || !is(r, o, "type", 0)) continue;
            JSONObject member = s.find("members", "member_id", o.get("member_id"));
            JSONArray members = new JSONArray();
            if (member != null) members.add(copy(member));
            String name = member == null ? "" : member.getString("name");
            out.add(0, o.fluentPut("name", name).fluentPut("member_name", name).fluentPut("members", members)
                    .fluentPut("lesson_count", o.get("times"))
                    .fluentPut("glo_id", o.get("order_id")).fluentPut("tco_id", o.get("order_id"))
                    .fluentPut("emp_id", o.getIntValue("sell_id") > 0 ? o.get("sell_id") : o.get("coach_id")));
        }
        return out;
    }

    /** The attendance rows of a kind for the period, branch and staff asked, filtered and with the member's name, newest first. */
    static JSONArray attendanceRows(Store s, JSONObject r, String kind) {
        JSONArray out = new JSONArray();
        String ids = "," + r.getString("member_ids") + ",";
        for (JSONObject a : each(of(s, r, "attendance", "ctime", row -> kind.equals(row.getString("kind"))))) {
            if (!is(r, a, "status", 0) || !is(r, a, "card_type", -1) || !is(r, a, "ct_id", 0) || !is(r, a, "pl_id", 0) || !is(r, a, "gl_id", 0)
                    || !is(r, a, "tc_id", 0) || !isEmpty(r.getString("member_ids")) && !ids.contains("," + a.getIntValue("member_id") + ",")) continue;
            JSONObject member = s.find("members", "member_id", a.get("member_id"));
            String name = member == null ? "" : member.getString("name");
            out.add(0, a.fluentPut("name", name).fluentPut("member_name", name).fluentPut("sex", member == null ? 0 : member.get("sex"))
                    .fluentPut("member_sex", member == null ? 0 : member.get("sex")).fluentPut("image", member == null ? "" : member.get("image"))
                    .fluentPut("member_image", member == null ? "" : member.get("image")).fluentPut("in_time", a.get("ctime")).fluentPut("out_time", a.getIntValue("status") == 2 ? a.getLongValue("ctime") + 7200 : 0)
                    .fluentPut("sign_time", day(a.getLongValue("ctime"))).fluentPut("end_time", a.getLongValue("ctime") + 3600)
                    .fluentPut("pay_amount", a.get("fee")).fluentPut("amount", a.getFloatValue("price")).fluentPut("finished", a.getIntValue("status") == 1 ? 1 : 0));
        }
        return out;
    }

    /** Classes taught: lesson_count the classes (by start), apply_count the members booked, sign_count those signed in. */
    static JSONArray classTotal(JSONArray bookings) {
        java.util.Set<String> classes = new java.util.HashSet<>();
        for (JSONObject b : each(bookings)) classes.add(b.getString("coach_id") + "@" + b.getString("start_time"));
        JSONObject total = new JSONObject().fluentPut("lesson_count", classes.size()).fluentPut("apply_count", bookings.size())
                .fluentPut("sign_count", count(bookings, b -> b.getIntValue("status") == 1));
        JSONArray out = new JSONArray();
        if (!bookings.isEmpty()) out.add(total);
        return out;
    }

    /** Whether the row passes the request's filter on field; a missing filter or one at unset or below lets every row pass. */
    static boolean is(JSONObject r, JSONObject row, String field, int unset) {
        Integer want = r.getInteger(field);
        return want == null || want <= unset || row.getIntValue(field) == want;
    }

    /** Orders summed per value of field: count of orders, order_count (lessons for lesson orders), amounts, times and days. */
    static JSONArray totals(JSONArray orders, String field) {
        Map<Integer, JSONObject> groups = new TreeMap<>();
        for (JSONObject o : each(orders)) {
            JSONObject t = groups.computeIfAbsent(o.getIntValue(field), k -> new JSONObject().fluentPut(field, k).fluentPut("type", k)
                    .fluentPut("order_type", k).fluentPut("card_type", k).fluentPut("count", 0).fluentPut("order_count", 0)
                    .fluentPut("amount", 0f).fluentPut("pay_amount", 0f).fluentPut("fee", 0f).fluentPut("times", 0).fluentPut("days", 0).fluentPut("finished", 0));
            t.put("count", t.getIntValue("count") + 1);
            t.put("order_count", t.getIntValue("order_count") + ("privateLesson".equals(o.getString("kind")) ? o.getIntValue("times") : 1));
            for (String sum : new String[]{"times", "days", "finished"}) t.put(sum, t.getIntValue(sum) + o.getIntValue(sum));
            for (String sum : new String[]{"amount", "pay_amount", "fee"}) t.put(sum, t.getFloatValue(sum) + o.getFloatValue(sum));
        }
        return new JSONArray(new java.util.ArrayList<>(groups.values()));
    }

    /** The counts of the report home that come from the members rows: sales and PT funnels of the period. */
    static void memberCounts(Store s, JSONObject r, JSONObject total) {
        String[][] counts = {{"follow_time", "memberFollowNewCount"}, {"card_time", "fullMemberNewCount"}, {"pl_potential_time", "plPotentialCount"},
                {"pl_follow_time", "plFollowCount"}, {"pl_member_time", "plMemberCount"}};
        for (String[] c : counts) {
            total.put(c[1], rows(s, "members", row -> inBranch(r).test(row) && between(r, row, c[0]) && staff(s, r, row)).size());
        }
        total.put("plAttendanceCount", rows(s, "attendance", row -> inBranch(r).test(row) && between(r, row, "ctime")
                && "sign".equals(row.getString("kind")) && row.getIntValue("coach_id") > 0 && staff(s, r, row)).size());
    }

    /**
     * The report pages' staff filter: sell_id or coach_id (-1 or all = 3: every coach's rows, all = 2: every
     * salesperson's), group_id (the group's staff) and manager_id (the manager and the staff of the groups he manages).
     */
    static boolean staff(Store s, JSONObject r, JSONObject row) {
        int sell = r.getIntValue("sell_id"), coach = r.getIntValue("coach_id"), all = r.getIntValue("all");
        int group = r.getIntValue("group_id"), manager = r.getIntValue("manager_id");
        if (sell > 0 && row.getIntValue("sell_id") != sell) return false;
        if (coach > 0 && row.getIntValue("coach_id") != coach) return false;
        if ((coach == -1 || all == 3) && row.getIntValue("coach_id") <= 0) return false;
        if (all == 2 && row.getIntValue("sell_id") <= 0) return false;
        if (group > 0 && !byUser(s, row, u -> u.getIntValue("group_id") == group)) return false;
        return manager <= 0 || byUser(s, row, u -> {
            JSONObject g = s.find("groups", "group_id", u.get("group_id"));
            return u.getIntValue("uid") == manager || g != null && g.getIntValue("manager_id") == manager;
        });
    }

    private static boolean byUser(Store s, JSONObject row, Predicate<JSONObject> match) {
        for (String field : new String[]{"sell_id", "coach_id"}) {
            JSONObject user = s.find("users", "uid", row.get(field));
            if (user != null && match.test(user)) return true;
        }
        return false;
    }

    static boolean between(JSONObject r, JSONObject row, String field) {
        long t = row.getLongValue(field);
        return t > 0 && t >= r.getLongValue("start_time") && t <= r.getLongValue("end_time");
    }

    /** The rows of the branch, period and staff asked, in time order. */
    static JSONArray of(Store s, JSONObject r, String table, String field, Predicate<JSONObject> match) {
        JSONArray out = rows(s, table, row -> inBranch(r).test(row) && between(r, row, field) && staff(s, r, row) && match.test(row));
        out.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue(field), ((JSONObject) b).getLongValue(field)));
        return out;
    }

    static JSONArray orders(Store s, JSONObject r, String kind) {
        return of(s, r, "orders", "ctime", row -> kind.equals(row.getString("kind")));
    }

    static String day(long time) {
        return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static JSONArray countChart(Store s, JSONObject r, String table, String field, Predicate<JSONObject> match) {
        return chart(of(s, r, table, field, match), field, null);
    }

    static JSONArray amountChart(Store s, JSONObject r, String kind) {
        return chart(orders(s, r, kind), "ctime", "amount");
    }

    private static JSONArray chart(JSONArray rows, String field, String amount) {
        Map<String, JSONObject> days = new TreeMap<>();
        for (JSONObject row : each(rows)) {
            JSONObject point = days.computeIfAbsent(day(row.getLongValue(field)),
                    d -> new JSONObject().fluentPut("date", d).fluentPut("count", 0).fluentPut("amount", 0f));
            point.put("count", point.getIntValue("count") + 1);
            if (amount != null) point.put("amount", point.getFloatValue("amount") + row.getFloatValue(amount));
        }
        return new JSONArray(new java.util.ArrayList<>(days.values()));
    }
}
