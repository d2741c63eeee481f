/*
 * Registers path-keyed handlers that read and change a Store's member-detail tables: a member's
 * info and edits, follow-up records and common phrases, attendance, reservations, cards,
 * private-lesson orders and heart-rate records. Each handler takes the Store and the request JSON
 * and answers with a result code built by the shared Endpoints helpers (0 failure, 1 success, 2 a
 * conflict such as a second emergency contact). Member lookups go through member(), which takes
 * the club from the request's club_id, or from the calling user's row when club_id is absent.
 * Heart-rate edits in setMemberInfo also append memberPhysiques rows with pi_id 7 or 8, which
 * getMemberPhysiquesByPiId later reads newest first.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static stub.server.Endpoints.*;

/**
 * The member detail's handlers: a member's info and edits, follow records and common phrases,
 * attendance, reservations, cards, private-lesson orders and heart-rate records. The coach variants of
 * UrlPath share these paths.
 */
final class MemberDetailEndpoints {

    private MemberDetailEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        h.put("/v3/member/getMemberInfo", MemberDetailEndpoints::memberInfo);
        // 只改请求带来的字段; "EMPTY_NULL" 清空; 紧急联系人只能设置一次; 心率修改记入历史
        h.put("/v3/member/setMemberInfo", (s, r) -> {
            JSONObject member = member(s, r);
            if (member == null) return result(0);
            String contact = first(r, "emergency_contact", "emergency_name");
            if (contact != null) {
                if (!isEmpty(member.getString("emergency_contact"))) return result(2);
                member.fluentPut("emergency_contact", contact).fluentPut("emergency_contact_phone", first(r, "emergency_contact_phone", "emergency_tel"));
            }
            for (String field : new String[]{"sex", "birthday", "height", "level", "intention", "source", "description", "resting_hr", "max_hr"}) {
                if (!r.containsKey(field)) continue;
                Object value = r.get(field);
                member.put(field, "EMPTY_NULL".equals(value) ? "" : value);
            }
            String[][] hr = {{"resting_hr", "7"}, {"max_hr", "8"}};
            for (String[] kind : hr) {
                if (r.containsKey(kind[0])) {
                    s.table("memberPhysiques").add(new JSONObject().fluentPut("member_id", member.get("member_id")).fluentPut("pi_id", Integer.valueOf(kind[1]))
                            .fluentPut("src", 1).fluentPut("value", r.getString(kind[0])).fluentPut("ctime", now()));
                }
            }
            return result(1);
        });

        // 跟进记录 (文字, 电话 2, 短信 3, 图片 4 as a multipart upload): filter_type 1 全部, 2 会籍, 3 私教; sort 1 从新到旧分页, 2 从旧到新; 时间段两端不含
        BiFunction<Store, JSONObject, Object> follows = (s, r) -> {
            int filter = r.getIntValue("filter_type");
            long from = r.getLongValue("start_time"), to = r.getLongValue("end_time");
            JSONArray rows = rows(s, "follows", row -> row.getIntValue("member_id") == r.getIntValue("member_id")
                    && (from == 0 || row.getLongValue("ctime") > from) && (to == 0 || row.getLongValue("ctime") < to)
                    && (filter <= 1 || isCoach(s, row.getIntValue("cuid")) == (filter == 3)));
            Comparator<Object> byTime = Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("ctime"));
            rows.sort(r.getIntValue("sort") == 2 ? byTime : byTime.reversed());
            for (JSONObject row : each(rows)) {
                JSONObject user = s.find("users", "uid", row.get("cuid"));
                if (user != null) row.fluentPut("name", user.get("name")).fluentPut("image", user.get("image"));
                JSONArray attach = row.getJSONArray("attach_list");
                row.put("attach_count", attach == null ? 0 : attach.size());
            }
            return page(rows, r, "followList");
        };
        h.put("/v3/follow/getMemberFollowList", follows);
        h.put("/v3/followCoach/getMemberFollowCoachRecordList", follows);
        BiFunction<Store, JSONObject, Object> addFollow = (s, r) -> {
            JSONObject member = member(s, r);
            String photo = r.getString("file");
            if (member == null || isEmpty(r.getString("content")) && isEmpty(photo)) return result(0);
            int id = nextId(s, "follows", "follow_id");
            JSONObject follow = new JSONObject().fluentPut("follow_id", id)
                    .fluentPut("member_id", member.get("member_id")).fluentPut("club_id", r.get("club_id")).fluentPut("branch_id", r.get("branch_id"))
                    .fluentPut("cuid", r.get("uid")).fluentPut("type", r.getIntValue("type")).fluentPut("content", isEmpty(photo) ? r.getString("content") : "").fluentPut("ctime", now());
            // 图片跟进 (type 4): the uploaded file is kept as the record's attachment
            if (!isEmpty(photo)) follow.put("attach_list", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", "https://cdn.gymclub.example/follow/" + id + "/" + photo)));
            s.table("follows").add(follow);
            member.put(isCoach(s, r.getIntValue("uid")) ? "pl_follow_time" : "follow_time", now());
            return result(1);
        };
        h.put("/v3/follow/addMemberFollow", addFollow);
        h.put("/v3/followCoach/addMemberFollowCoach", addFollow);

        // 常用语: 每店最多 20 条, 每条 1 到 46 个字
        h.put("/v3/follow/getMemberFollowCLList", (s, r) -> list(rows(s, "followPhrases", inBranch(r)), "clList"));
        h.put("/v3/follow/addMemberFollowCL", (s, r) -> {
            if (!phraseFits(r) || rows(s, "followPhrases", inBranch(r)).size() >= 20) return result(0);
            s.table("followPhrases").add(new JSONObject().fluentPut("mfcl_id", nextId(s, "followPhrases", "mfcl_id"))
                    .fluentPut("club_id", r.get("club_id")).fluentPut("branch_id", r.get("branch_id")).fluentPut("sentence", r.getString("sentence")));
            return result(1);
        });
        h.put("/v3/follow/editMemberFollowCL", (s, r) -> {
            JSONObject phrase = s.find("followPhrases", "mfcl_id", r.get("mfcl_id"));
            if (phrase == null || !inBranch(r).test(phrase) || !phraseFits(r)) return result(0);
            phrase.put("sentence", r.getString("sentence"));
            return result(1);
        });
        h.put("/v3/follow/delMemberFollowCL", (s, r) -> {
            JSONObject phrase = s.find("followPhrases", "mfcl_id", r.get("mfcl_id"));
            return result(phrase != null && inBranch(r).test(phrase) && s.table("followPhrases").remove(phrase) ? 1 : 0);
        });

        // 出勤: type 0 全部, 1 签到, 2 团课, 3 私教, 4 训练营; 从新到旧
        h.put("/v3/attendance/getMemberAttendanceList", (s, r) -> {
            JSONArray rows = attendance(s, r);
            rows.removeIf(o -> r.getIntValue("type") != 0 && ((JSONObject) o).getIntValue("type") != r.getIntValue("type"));
            rows.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("ctime")));
            return page(rows, r, "attendanceList");
        });
        h.put("/v3/attendance/getMemberAttendanceTotal", (s, r) -> {
            JSONArray rows = attendance(s, r);
            Set<LocalDate> days = new HashSet<>();
            for (JSONObject row : each(rows)) days.add(Instant.ofEpochSecond(row.getLongValue("ctime")).atZone(ZoneId.systemDefault()).toLocalDate());
            return result(1).fluentPut("data", new JSONObject().fluentPut("days", days.size())
                    .fluentPut("sign_count", count(rows, a -> a.getIntValue("type") == 1)).fluentPut("group_lesson_count", count(rows, a -> a.getIntValue("type") == 2))
                    .fluentPut("private_lesson_count", count(rows, a -> a.getIntValue("type") == 3)).fluentPut("training_camp_count", count(rows, a -> a.getIntValue("type") == 4)));
        });

        // 预约记录: 未取消的预约, mpl_id 为预约 id
        h.put("/v3/member/getMemberReservesList", (s, r) -> {
            JSONArray rows = reserves(s, r.getIntValue("member_id"));
            for (JSONObject row : each(rows)) row.put("mpl_id", row.get("reserve_id"));
            return list(rows, "reservesList");
        });

        // 会员卡: 会员是持卡人之一
        h.put("/v3/card/getMemberCardList", (s, r) -> {
            JSONArray cards = rows(s, "memberCards", row -> inClub(r).test(row) && holders(row).contains(r.getIntValue("member_id")));
            // a stored-value card's row shows amount as its balance, as the detail does (amount - spend_amount)
            for (JSONObject card : each(cards)) holder(s, card).put("amount", card.getIntValue("card_type") == 0 ? card.getDoubleValue("amount") - card.getDoubleValue("spend_amount") : card.get("amount"));
            return list(cards, "cardList");
        });
        h.put("/v3/card/getMemberCardDetail", (s, r) -> {
            JSONObject card = s.find("memberCards", "card_id", r.get("card_id"));
            if (card == null || !inClub(r).test(card)) return result(0);
            JSONArray holders = rows(s, "members", row -> holders(card).contains(row.getIntValue("member_id")));
            JSONArray branches = rows(s, "branches", row -> card.getJSONArray("branch_ids").contains(row.getIntValue("branch_id")));
            JSONArray recharges = rows(s, "cardRecharges", row -> row.getIntValue("card_id") == card.getIntValue("card_id"));
            float paid = 0, recharged = 0;
            for (JSONObject row : each(recharges)) {
                paid += row.getFloatValue("pay_amount");
                recharged += card.getIntValue("card_type") == 0 ? row.getFloatValue("amount")
                        : row.getFloatValue(card.getIntValue("card_type") == 1 ? "times" : "days");
            }
            JSONObject answer = holder(s, copy(card));
            answer.remove("signRule");
            return result(1).fluentPut("card", answer).fluentPut("branchList", branches).fluentPut("memberList", holders)
                    .fluentPut("cardTypePeriod", rows(s, "cardTypePeriods", row -> row.getIntValue("ct_id") == card.getIntValue("ct_id")))
                    .fluentPut("buyRechargeList", recharges).fluentPut("signRule", card.get("signRule")).fluentPut("serverTime", now())
                    .fluentPut("totalBuyRecharge", paid).fluentPut("totalRecharge", recharged);
        });

        // 私教课订单, 上课详情, 订单详情
        h.put("/v3/privateLesson/getMemberPrivateLessonOrderList", (s, r) -> list(plOrders(s, r), "plList"));
        // 上课详情 (getMemberPrivateLessonDetails) and 取消预约 are handled in CourseEndpoints: the lessons of schedules are the one store of reservations
        h.put("/v3/privateLesson/getMemberPrivateLessonOrderDetails", (s, r) -> {
            JSONObject order = plOrder(s, r);
            if (order == null) return result(0);
            JSONArray bargain = new JSONArray();
            if (order.getFloatValue("pay_amount") < order.getFloatValue("amount")) {
                bargain.add(new JSONObject().fluentPut("bargainMoney", order.getFloatValue("amount") - order.getFloatValue("pay_amount"))
                        .fluentPut("pay_amount", order.get("pay_amount")));
            }
            return result(1).fluentPut("order", order).fluentPut("bargainMoney", bargain)
                    .fluentPut("details", rows(s, "plOrderOperations", row -> row.getIntValue("order_id") == order.getIntValue("order_id")));
        });
        // 体态记录(7 静息心率, 8 最大心率): 从新到旧
        h.put("/v3/physique/getMemberPhysiquesByPiId", (s, r) -> {
            JSONArray rows = rows(s, "memberPhysiques", row -> row.getIntValue("member_id") == r.getIntValue("member_id")
                    && row.getIntValue("pi_id") == r.getIntValue("pi_id"));
            rows.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("ctime")));
            return list(rows, "physiqueItems");
        });

        // 教练名下的会员 (the coach's "我负责跟进的客户" list, which leads to the member detail)
        h.put("/v3/coach/getCoachMemberList", (s, r) -> page(rows(s, "members", row -> inBranch(r).test(row)
                && row.getIntValue("coach_id") == (r.getIntValue("coach_id") > 0 ? r.getIntValue("coach_id") : r.getIntValue("uid"))), r, "memberList"));
    }

    private static JSONObject memberInfo(Store s, JSONObject r) {
        JSONObject member = member(s, r);
        if (member == null) return result(0);
        int id = member.getIntValue("member_id");
        JSONObject info = copy(member);
        JSONObject answer = result(1).fluentPut("memberInfo", info);
        JSONObject recommender = s.find("members", "member_id", member.get("recommend_member_id"));
        if (recommender != null) {
            answer.put("recommend", new JSONObject().fluentPut("name", recommender.get("name")).fluentPut("recommend_member_id", recommender.get("member_id")));
        }
        JSONArray coachs = new JSONArray();
        if (member.getIntValue("follow_coach_id") > 0) coachs.add(new JSONObject().fluentPut("cocah_id", member.get("follow_coach_id")).fluentPut("type", 1));
        for (JSONObject order : each(plOrders(s, r))) {
            coachs.add(new JSONObject().fluentPut("cocah_id", order.get("coach_id")).fluentPut("type", 2));
        }
        answer.put("coachs", coachs);
        String h5 = s.settings().getString("memberH5");
        String[][] pages = {{"h5RunPlain", "runPlan"}, {"h5Kcal", "kcal"}, {"h5Sports", "sports"}, {"h5Devices", "devices"}, {"h5Coupons", "coupons"},
                {"h5Leaves", "leaves"}, {"h5PhysicalTest", "physicalTest"}, {"h5PhysicalHeartLungEndurance", "heartLungEndurance"}, {"h5Activities", "activities"}};
        for (String[] page : pages) answer.put(page[0], h5 + page[1] + "?member_id=" + id);

        JSONArray attendance = attendance(s, r);
        attendance.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("ctime")));
        JSONArray follows = rows(s, "follows", row -> row.getIntValue("member_id") == id);
        // newest first; two in the same second: the one added last
        follows.sort(Comparator.comparingLong((Object o) -> -((JSONObject) o).getLongValue("ctime"))
                .thenComparingInt(o -> -((JSONObject) o).getIntValue("follow_id")));
        JSONArray reserves = reserves(s, id);
        reserves.removeIf(o -> ((JSONObject) o).getLongValue("end_time") < now());
        reserves.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("start_time")));
        answer.fluentPut("lastAttendance", head(attendance)).fluentPut("lastFollow", head(follows)).fluentPut("lastReserve", head(reserves))
                .fluentPut("leaves", rows(s, "memberLeaves", row -> row.getIntValue("member_id") == id));

        int free = 0;
        for (JSONObject order : each(plOrders(s, r))) free += Math.max(0, order.getIntValue("lesson_count") - order.getIntValue("used_count"));
        answer.fluentPut("freePlCount", free)
                .fluentPut("cardCount", rows(s, "memberCards", row -> holders(row).contains(id)).size())
                .fluentPut("sportsCount", member.getIntValue("sports_count")).fluentPut("couponsCount", member.getIntValue("coupons_count"))
                .fluentPut("leavesCount", answer.getJSONArray("leaves").size());
        return answer;
    }

    /** a card's holders: member_ids, or the one member_id of a card that the sales lists hold */
    static JSONArray holders(JSONObject card) {
        JSONArray ids = card.getJSONArray("member_ids");
        return ids != null ? ids : new JSONArray().fluentAdd(card.getIntValue("member_id"));
    }

    /** the member of the request's member_id, in the caller's club (a request that names its uid carries no club_id) */
    private static JSONObject member(Store s, JSONObject r) {
        JSONObject member = s.find("members", "member_id", r.get("member_id"));
        JSONObject user = s.find("users", "uid", r.get("uid"));
        int club = r.containsKey("club_id") || user == null ? r.getIntValue("club_id") : user.getIntValue("club_id");
        return member != null && member.getIntValue("club_id") == club ? member : null;
    }

    /** a card shows its first holder's id, picture, sex and phone */
    private static JSONObject holder(Store s, JSONObject card) {
        JSONObject member = s.find("members", "member_id", holders(card).get(0));
        return card.fluentPut("member_id", member.get("member_id")).fluentPut("image", member.get("image"))
                .fluentPut("sex", member.get("sex")).fluentPut("phone", member.get("phone"));
    }

    private static JSONArray attendance(Store s, JSONObject r) {
        return rows(s, "attendance", row -> row.getIntValue("member_id") == r.getIntValue("member_id") && row.containsKey("type"));
    }

    /** a member's reservations not cancelled: private lessons (the schedules rows that bookings write) and class sign-ups */
    private static JSONArray reserves(Store s, int memberId) {
        JSONArray lessons = rows(s, "schedules", row -> "privateLesson".equals(row.getString("kind")) && row.getIntValue("member_id") == memberId && row.getIntValue("status") != 4);
        for (JSONObject lesson : each(lessons)) lesson.put("type", 1);
        lessons.addAll(rows(s, "reserves", row -> row.getIntValue("member_id") == memberId && row.getIntValue("status") != 4));
        return lessons;
    }

    /** a private-lesson order with the course's name, as the app's Course reads it */
    private static JSONArray plOrders(Store s, JSONObject r) {
        JSONArray orders = rows(s, "plOrders", row -> row.getIntValue("member_id") == r.getIntValue("member_id") && inClub(r).test(row));
        for (JSONObject order : each(orders)) {
            JSONObject lesson = s.find("privateLessons", "pl_id", order.get("pl_id"));
            if (lesson != null) order.put("name", lesson.get("title"));
        }
        return orders;
    }

    private static JSONObject plOrder(Store s, JSONObject r) {
        JSONObject order = s.find("plOrders", "order_id", r.get("order_id"));
        if (order == null || !inClub(r).test(order)) return null;
        JSONObject request = copy(r).fluentPut("member_id", order.get("member_id"));
        for (JSONObject o : each(plOrders(s, request))) if (o.getIntValue("order_id") == order.getIntValue("order_id")) return o;
        return null;
    }

    private static boolean phraseFits(JSONObject r) {
        String sentence = r.getString("sentence");
        return !isEmpty(sentence) && sentence.trim().length() > 0 && sentence.codePointCount(0, sentence.length()) <= 46;
    }

    /** careers 4 (coach) and 5 (coach manager) follow as coaches */
    private static boolean isCoach(Store s, int uid) {
        JSONObject user = s.find("users", "uid", uid);
        return user != null && (user.getIntValue("career") == 4 || user.getIntValue("career") == 5);
    }

    private static JSONArray head(JSONArray rows) {
        return new JSONArray(rows.isEmpty() ? rows : rows.subList(0, 1));
    }

    private static int nextId(Store s, String table, String field) {
        int max = 0;
        for (Object row : s.table(table)) max = Math.max(max, ((JSONObject) row).getIntValue(field));
        return max + 1;
    }

    private static String first(JSONObject r, String name, String other) {
        return r.containsKey(name) ? r.getString(name) : r.getString(other);
    }
}
