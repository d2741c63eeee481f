package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.function.BiFunction;

import static stub.server.Endpoints.*;

/**
 * The stand-in's course handlers: private lesson orders and reservations, lesson details and sign-off, coach rest.
 * Private lessons, group classes and camp sessions are rows of the schedules table (kind privateLesson, groupLesson,
 * trainingCamp); PT orders are plOrders, whose reserved and used counts the bookings, cancels and sign-offs of their lessons keep.
 */
final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 可预约会员: 教练的私教订单会员; Other: 其他教练的订单会员; search: 按姓名或手机
        h.put("/v3/privateLesson/getCoachPrivateLessonMemberList", (s, r) -> page(orderMembers(s, r, true, null), r, "memberList"));
        h.put("/v3/privateLesson/getCoachPrivateLessonOtherMemberList", (s, r) -> page(orderMembers(s, r, false, null), r, "memberList"));
        h.put("/v3/privateLesson/searchCoachPrivateLessonMemberList", (s, r) -> page(orderMembers(s, r, true, r.getString("keyword")), r, "memberList"));
        // 会员的私教订单, member_ids 以逗号分隔
        h.put("/v3/privateLesson/getMembersPrivateLessonList", (s, r) -> {
            JSONArray orders = new JSONArray();
            for (String id : String.valueOf(r.get("member_ids")).split(",")) {
                for (JSONObject o : each(rows(s, "plOrders", row -> inBranch(r).test(row) && id.trim().equals(row.getString("member_id"))))) {
                    orders.add(copy(o));
                }
            }
            return list(orders, "plList");
        });
        h.put("/v3/privateLesson/getMemberPrivateLessonDetails", (s, r) -> {
            JSONObject order = s.find("plOrders", "order_id", r.get("order_id"));
            if (order == null || order.getIntValue("member_id") != r.getIntValue("member_id")) return result(0);
            JSONObject counted = copy(order);
            JSONArray lessons = lessonsOf(s, order.get("order_id"));
            counted.put("unFinishCount", count(lessons, l -> l.getIntValue("status") != 2 && l.getIntValue("status") != 4
                    && l.getIntValue("status") != 5 && l.getLongValue("start_time") > now()));
            return result(1).fluentPut("order", counted).fluentPut("detail", lessons);
        });
        // 会员的课程: 私教课及报名的团课、训练营
        h.put("/v3/lesson/getMemberLessonList", (s, r) -> {
            JSONObject answer = result(1);
            String[][] kinds = {{"groupLesson", "glList"}, {"privateLesson", "plList"}, {"trainingCamp", "tcList"}};
            for (String[] kind : kinds) {
                answer.put(kind[1], rows(s, "schedules", row -> inBranch(r).test(row) && kind[0].equals(row.getString("kind"))
                        && row.getLongValue("start_time") >= r.getLongValue("start_time") && row.getLongValue("start_time") <= r.getLongValue("end_time")
                        && (row.getIntValue("member_id") == r.getIntValue("member_id") || row.getJSONArray("members") != null
                        && row.getJSONArray("members").contains(r.getIntValue("member_id")))));
            }
            return answer;
        });
        // 预约: 1 成功, 2 订单已结束, 3 可预约数不足, 4 会员时间冲突, 5 教练时间冲突, 6 会员请假, 7 超出订单有效期
        h.put("/v3/privateLesson/addMemberPrivateLessonReserve", (s, r) -> {
            JSONObject o = s.find("plOrders", "order_id", r.get("order_id"));
            if (o == null) return result(0);
            long start = r.getLongValue("start_time"), end = r.getLongValue("end_time");
            int coach = r.getIntValue("type") == 3 ? r.getIntValue("subs_coach_id") : o.getIntValue("coach_id");
            if (o.getIntValue("status") == 2) return result(2);
            if (o.getIntValue("lesson_count") - o.getIntValue("reserve_count") <= 0) return result(3);
            if (!rows(s, "schedules", row -> overlaps(row, start, end) && row.getIntValue("member_id") == o.getIntValue("member_id")).isEmpty()) return result(4);
            if (!rows(s, "schedules", row -> overlaps(row, start, end) && (row.getIntValue("coach_id") == coach
                    && row.getIntValue("subs_coach_id") == 0 || row.getIntValue("subs_coach_id") == coach)).isEmpty()) return result(5);
            if (!rows(s, "memberLeaves", row -> row.getIntValue("member_id") == o.getIntValue("member_id")
                    && row.getLongValue("start_time") < end && start < row.getLongValue("end_time")).isEmpty()) return result(6);
            if (o.getLongValue("end_time") > 0 && end > o.getLongValue("end_time")) return result(7);
            int id = 0;
            for (JSONObject row : each(rows(s, "schedules", row -> row.containsKey("reserve_id")))) id = Math.max(id, row.getIntValue("reserve_id"));
            s.table("schedules").add(new JSONObject().fluentPut("kind", "privateLesson").fluentPut("reserve_id", id + 1)
                    .fluentPut("pl_id", o.get("pl_id")).fluentPut("order_id", o.get("order_id")).fluentPut("member_id", o.get("member_id"))
                    .fluentPut("name", o.get("name")).fluentPut("coach_id", o.get("coach_id"))
                    .fluentPut("subs_coach_id", r.getIntValue("type") == 3 ? coach : 0).fluentPut("branch_id", o.get("branch_id"))
                    .fluentPut("area_id", r.getIntValue("area_id")).fluentPut("start_time", start).fluentPut("end_time", end)
                    .fluentPut("status", 1).fluentPut("reserve_time", now()).fluentPut("remark", r.getString("remark")));
            o.put("reserve_count", o.getIntValue("reserve_count") + 1);
            return result(1);
        });
        // 团课、训练营课程详情: 报名会员 (classMembers, sign_time 0 为未签到) 及签到数
        h.put("/v3/groupLesson/getGroupLessonScheduleDetail", (s, r) -> {
            JSONObject gls = s.find("schedules", "gls_id", r.get("gls_id"));
            if (gls == null) return result(0);
            JSONArray members = rows(s, "classMembers", row -> row.getIntValue("gls_id") == gls.getIntValue("gls_id"));
            JSONObject schedule = copy(gls).fluentPut("apply_count", members.size()).fluentPut("sign_count", count(members, m -> m.getLongValue("sign_time") > 0));
            return result(1).fluentPut("glSchedule", schedule).fluentPut("glsMembers", members).fluentPut("glsComment", new JSONArray());
        });
        h.put("/v3/trainingCamp/getTrainingCampScheduleDetail", (s, r) -> {
            JSONObject tcsd = s.find("schedules", "tcsd_id", r.get("tcsd_id"));
            if (tcsd == null) return result(0);
            JSONArray members = rows(s, "classMembers", row -> row.getIntValue("tcsd_id") == tcsd.getIntValue("tcsd_id"));
            JSONArray attendances = new JSONArray();
            for (JSONObject m : each(members)) if (m.getLongValue("sign_time") > 0) attendances.add(new JSONObject().fluentPut("member_id", m.get("member_id")).fluentPut("status", 1));
            JSONObject schedule = copy(tcsd).fluentPut("apply_count", members.size()).fluentPut("sign_count", attendances.size());
            return result(1).fluentPut("tcScheduleDetail", schedule).fluentPut("tcMembers", members).fluentPut("tcMemberAttendances", attendances).fluentPut("tcComments", new JSONArray());
        });
        // 课程的小节: 公开课与场馆私有课
        h.put("/v3/courses/getCourseLessonList", (s, r) -> list(rows(s, "courseLessons", row -> row.getIntValue("curid") == r.getIntValue("curid")), "lessonList"));
        h.put("/v3/privateCourses/getPrivateCourseLessonList", (s, r) -> list(rows(s, "courseLessons", row -> row.getIntValue("curid") == r.getIntValue("curid")), "lessonList"));
        // 小节的分节与动作
        h.put("/v3/courses/getSectionsActionsList", (s, r) -> list(rows(s, "courseSections", row -> row.getIntValue("lesid") == r.getIntValue("lesid")), "sectionList"));
        // 教练休息: 日期为 yyyy-MM-dd, 每日时段为 HH:mm; status 1 有效, 2 已取消 (不再列出)
        h.put("/v3/coach/getCoachRestList", (s, r) -> {
            JSONArray rests = new JSONArray();
            for (JSONObject rest : each(rows(s, "coachRests", row -> inBranch(r).test(row) && row.getIntValue("coach_id") == r.getIntValue("coach_id")
                    && row.getIntValue("status") == 1))) {
                rests.add(rest.fluentPut("start_date", day(rest.getLongValue("start_date"))).fluentPut("end_date", day(rest.getLongValue("end_date"))));
            }
            return page(rests, r, "restList");
        });
        h.put("/v3/coach/addCoachRest", (s, r) -> {
            if (isEmpty(r.getString("start_date")) || isEmpty(r.getString("end_date")) || r.getIntValue("coach_id") <= 0) return result(0);
            long start = epochDay(r.getString("start_date")), end = epochDay(r.getString("end_date"));
            if (end < start) return result(0);
            int id = 0;
            for (JSONObject row : each(s.table("coachRests"))) id = Math.max(id, row.getIntValue("rest_id"));
            s.table("coachRests").add(new JSONObject().fluentPut("rest_id", id + 1).fluentPut("club_id", r.get("club_id"))
                    .fluentPut("branch_id", r.get("branch_id")).fluentPut("coach_id", r.getIntValue("coach_id")).fluentPut("start_date", start)
                    .fluentPut("end_date", end).fluentPut("start_time", r.getString("start_time")).fluentPut("end_time", r.getString("end_time"))
                    .fluentPut("summary", r.getString("summary")).fluentPut("status", 1));
            return result(1);
        });
        h.put("/v3/coach/cancelCoachRest", (s, r) -> {
            JSONObject rest = s.find("coachRests", "rest_id", r.get("rest_id"));
            if (rest == null || rest.getIntValue("coach_id") != r.getIntValue("coach_id") || rest.getIntValue("status") != 1) return result(0);
            rest.put("status", 2);
            return result(1);
        });
        // 私教课详情: 课程、会员、确认记录 (details: status 6 确认, confirmor 1 会员 2 教练)、评价; 确认模式等来自俱乐部设置
        h.put("/v3/privateLesson/getCoachPrivateLessonDetails2", (s, r) -> {
            JSONObject lesson = s.find("schedules", "reserve_id", r.get("reserve_id"));
            if (lesson == null) return result(0);
            JSONObject detail = copy(lesson);
            JSONObject member = s.find("members", "member_id", lesson.get("member_id"));
            if (member != null) detail.fluentPut("name", member.get("name")).fluentPut("sex", member.get("sex")).fluentPut("image", member.get("image")).fluentPut("phone", member.get("phone"));
            JSONObject order = s.find("plOrders", "order_id", lesson.get("order_id"));
            if (order != null) detail.put("free_count", order.getIntValue("lesson_count") - order.getIntValue("used_count"));
            JSONObject comment = s.find("plComments", "reserve_id", lesson.get("reserve_id"));
            return result(1).fluentPut("PLDetails", detail).fluentPut("plConfirmMode", config(s, r, "plConfirmMode"))
                    .fluentPut("isPlConsumeAfterSignIn", config(s, r, "isPlConsumeAfterSignIn")).fluentPut("plConfirmDeadline", config(s, r, "plConfirmDeadline"))
                    .fluentPut("details", rows(s, "plConfirms", row -> row.getIntValue("reserve_id") == lesson.getIntValue("reserve_id")))
                    .fluentPut("coachComment", comment == null ? new JSONObject() : comment).fluentPut("memberComment", new JSONObject())
                    .fluentPut("qrcode", "https://clubapi3.gymclub.example/qr/pl/" + lesson.get("reserve_id")).fluentPut("serverTime", now());
        });
        // 取消预约: 1 成功, 2 课程已结束, 3 课程进行中
        h.put("/v3/privateLesson/cancelMemberPrivateLessonReserve", (s, r) -> {
            JSONObject lesson = s.find("schedules", "reserve_id", r.get("reserve_id"));
            if (lesson == null || lesson.getIntValue("status") == 4) return result(0);
            if (lesson.getIntValue("status") == 2 || lesson.getIntValue("status") == 5 || lesson.getLongValue("end_time") < now()) return result(2);
            if (lesson.getLongValue("start_time") <= now()) return result(3);
            lesson.fluentPut("status", 4).fluentPut("cancel_time", now()).fluentPut("remark", r.getString("remark"));
            JSONObject order = s.find("plOrders", "order_id", lesson.get("order_id"));
            if (order != null) order.put("reserve_count", Math.max(0, order.getIntValue("reserve_count") - 1));
            return result(1);
        });
        // 会员是否已在手机上确认: 1 已确认, 2 非本课教练, 0 未确认
        h.put("/v3/privateLesson/checkMemberConfirm", (s, r) -> {
            JSONObject lesson = s.find("schedules", "reserve_id", r.get("reserve_id"));
            if (lesson == null) return result(0);
            if (lesson.getIntValue("coach_id") != r.getIntValue("uid") && lesson.getIntValue("subs_coach_id") != r.getIntValue("uid")) return result(2);
            return result(confirmed(s, lesson, 1) ? 1 : 0);
        });
        // 教练评价并确认 (上课图片随 multipart 的 file 上传): 1 成功, 2 课程已结束(已完成或取消), 3 非上课教练, 5 没配置签课模式, 6 会员未确认 (模式 1/4 须会员先确认)
        h.put("/v3/privateLesson/addPLCoachCommentAndConfirm", (s, r) -> {
            JSONObject lesson = s.find("schedules", "reserve_id", r.get("reserve_id"));
            if (lesson == null) return result(0);
            if (lesson.getIntValue("status") == 2 || lesson.getIntValue("status") == 4) return result(2);
            if (lesson.getIntValue("coach_id") != r.getIntValue("uid") && lesson.getIntValue("subs_coach_id") != r.getIntValue("uid")) return result(3);
            int mode = config(s, r, "plConfirmMode");
            if (mode <= 0) return result(5);
            if ((mode == 1 || mode == 4 || mode == 7) && !confirmed(s, lesson, 1)) return result(6);
            s.table("plComments").add(new JSONObject().fluentPut("reserve_id", lesson.get("reserve_id")).fluentPut("member_id", lesson.get("member_id"))
                    .fluentPut("coach_id", r.getIntValue("uid")).fluentPut("score", r.getIntValue("score")).fluentPut("summary", r.getString("summary"))
                    .fluentPut("target", r.getString("target")).fluentPut("homework", r.getString("homework")).fluentPut("type", 2).fluentPut("ctime", now())
                    .fluentPut("images", isEmpty(r.getString("file")) ? "" : "https://cdn.gymclub.example/plComments/" + lesson.get("reserve_id") + "/" + r.getString("file")));
            s.table("plConfirms").add(new JSONObject().fluentPut("reserve_id", lesson.get("reserve_id")).fluentPut("member_id", lesson.get("member_id"))
                    .fluentPut("status", 6).fluentPut("confirmor", 2).fluentPut("description", "教练已确认").fluentPut("ctime", now()));
            if (mode != 6 || confirmed(s, lesson, 1)) {
                lesson.put("status", 2);
                JSONObject order = s.find("plOrders", "order_id", lesson.get("order_id"));
                if (order != null) order.put("used_count", order.getIntValue("used_count") + 1);
            }
            return result(1);
        });
    }

    private static boolean confirmed(Store s, JSONObject lesson, int confirmor) {
        return !rows(s, "plConfirms", row -> row.getIntValue("reserve_id") == lesson.getIntValue("reserve_id")
                && row.getIntValue("status") == 6 && row.getIntValue("confirmor") == confirmor).isEmpty();
    }

    private static int config(Store s, JSONObject r, String name) {
        JSONObject c = s.find("configs", "name", name);
        return c == null || !inClub(r).test(c) ? 0 : c.getIntValue("value");
    }

    private static String day(long epoch) {
        return Instant.ofEpochSecond(epoch).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static long epochDay(String date) {
        return LocalDate.parse(date.trim()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static boolean overlaps(JSONObject row, long start, long end) {
        return row.getIntValue("status") != 4 && row.getLongValue("start_time") < end && start < row.getLongValue("end_time");
    }

    /** the private lessons of an order */
    private static JSONArray lessonsOf(Store s, Object orderId) {
        return rows(s, "schedules", row -> "privateLesson".equals(row.getString("kind")) && String.valueOf(orderId).equals(row.getString("order_id")));
    }

    /** members with PT orders of the coach (mine) or of other coaches than the caller; coach_id 0 or less: every coach */
    private static JSONArray orderMembers(Store s, JSONObject r, boolean mine, String keyword) {
        JSONArray members = new JSONArray();
        for (JSONObject o : each(rows(s, "plOrders", row -> inBranch(r).test(row) && (mine
                ? r.getIntValue("coach_id") <= 0 || row.getIntValue("coach_id") == r.getIntValue("coach_id")
                : row.getIntValue("coach_id") != r.getIntValue("uid"))))) {
            JSONObject m = s.find("members", "member_id", o.get("member_id"));
            if (m == null || members.stream().anyMatch(x -> ((JSONObject) x).getIntValue("member_id") == m.getIntValue("member_id"))) continue;
            if (!isEmpty(keyword) && !m.getString("name").contains(keyword) && !m.getString("phone").contains(keyword)) continue;
            members.add(copy(m));
        }
        return members;
    }
}
