package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * The stand-in's handlers, one per UrlPath endpoint that the log-in, the main shells and the profile jobs call.
 * Each answers in the fields the app's JsonResult classes parse, computed from the store and the request
 * (uid, club_id and branch_id come with every request as the app's common parameters).
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 登录: 1 成功, 2 ID号或密码错误, 3 帐号冻结, 4 没有权限
        h.put("/v3/user/login", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            if (user == null || !user.getString("password").equals(r.getString("password"))) return result(2);
            int refused = refused(user);
            if (refused != 0) return result(refused);
            JSONObject club = s.find("clubs", "club_id", user.get("club_id"));
            return result(1).fluentPut("svc", club.getString("svc")).fluentPut("userinfo", userInfo(user));
        });
        h.put("/v3/user/getUserInfo", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            return user == null ? result(0) : result(1).fluentPut("userinfo", userInfo(user));
        });
        h.put("/v3/user/setUserPwd", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            if (user == null || !user.getString("password").equals(r.getString("old_password"))) return result(2);
            int refused = refused(user);
            if (refused != 0) return result(refused);
            user.put("password", r.getString("password"));
            return result(1);
        });
        h.put("/v3/user/getQrcode", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            if (user == null || isEmpty(user.getString("qrcode"))) return result(0);
            JSONObject club = s.find("clubs", "club_id", user.get("club_id"));
            return result(1).fluentPut("qrcode", user.getString("qrcode")).fluentPut("clubName", club.getString("name"));
        });
        // 工作人员及分组: career 0 为全部
        h.put("/v3/user/getUserList", (s, r) -> {
            int career = r.getIntValue("career");
            JSONArray users = new JSONArray();
            for (JSONObject u : each(rows(s, "users", inBranch(r)))) {
                if (career != 0 && u.getIntValue("career") != career) continue;
                JSONObject man = userInfo(u);
                man.put("group_id", u.get("group_id"));
                JSONObject group = s.find("groups", "group_id", u.get("group_id"));
                if (group != null) {
                    man.fluentPut("group_name", group.get("name")).fluentPut("manager_id", group.get("manager_id"))
                            .fluentPut("leader_id", group.get("leader_id"));
                }
                users.add(man);
            }
            return list(users, "userList").fluentPut("groups", rows(s, "groups", inBranch(r)));
        });

        // 分店: 总经理看到全俱乐部的分店, 其他人只看到自己的分店; serviceTime 为服务器时间
        h.put("/v3/club/getBranchList", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.get("uid"));
            boolean all = user != null && user.getIntValue("career") == 7;
            JSONArray branches = new JSONArray();
            for (JSONObject b : each(rows(s, "branches", inClub(r)))) {
                if (!all && b.getIntValue("branch_id") != r.getIntValue("branch_id")) continue;
                branches.add(new JSONObject().fluentPut("branch_id", b.get("branch_id")).fluentPut("club_id", b.get("club_id"))
                        .fluentPut("name", b.get("name")).fluentPut("open_time", b.get("open_time"))
                        .fluentPut("close_time", b.get("close_time")).fluentPut("expired_time", b.get("expired_time")));
            }
            return list(branches, "branchList").fluentPut("serviceTime", now());
        });
        h.put("/v3/club/getBranch", (s, r) -> {
            JSONObject branch = s.find("branches", "branch_id", r.get("branch_id"));
            if (branch == null) return result(0);
            JSONObject detail = copy(branch);
            detail.remove("expired_time");
            return result(1).fluentPut("branch", detail);
        });
        h.put("/v3/club/getBranchAreaList", (s, r) -> list(rows(s, "areas", inBranch(r)), "areaList"));
        // 分店有效期: 1 未到期(expiredDays 为剩余天数, 不足一天算一天), 2 已到期
        h.put("/v3/club/checkBranchExpiryDate", (s, r) -> {
            JSONObject branch = s.find("branches", "branch_id", r.get("branch_id"));
            if (branch == null) return result(0);
            long now = now();
            long expired = branch.getLongValue("expired_time");
            JSONObject answer = new JSONObject().fluentPut("expiredTime", expired).fluentPut("serviceTime", now);
            if (expired <= now) return answer.fluentPut("result", 2).fluentPut("expiredDays", 0);
            return answer.fluentPut("result", 1).fluentPut("expiredDays", (expired - now + 86399) / 86400);
        });
        h.put("/v3/club/getClubConfigs", (s, r) -> {
            JSONArray configs = new JSONArray();
            for (JSONObject c : each(rows(s, "configs", inClub(r)))) {
                configs.add(new JSONObject().fluentPut("name", c.get("name")).fluentPut("value", c.get("value")));
            }
            return list(configs, "configs");
        });

        // 基础数据
        h.put("/v3/card/getCardTypeList", (s, r) -> list(rows(s, "cardTypes",
                row -> inClub(r).test(row) && (row.getIntValue("branch_id") == 0 || inBranch(r).test(row))), "cardTypeList"));
        h.put("/v3/physique/getPhysiqueItems", (s, r) -> list(rows(s, "physiqueItems",
                row -> row.getLongValue("uptime") > r.getLongValue("uptime")), "physiqueItems"));
        h.put("/v3/privateLesson/getPrivateLessonList", (s, r) -> list(rows(s, "privateLessons",
                row -> inBranch(r).test(row) && (r.getIntValue("coach_id") <= 0 || row.getIntValue("coach_id") == r.getIntValue("coach_id"))), "pll"));
        h.put("/v3/groupLesson/getGroupLessonList", (s, r) -> list(rows(s, "groupLessons", inBranch(r)), "gll"));
        h.put("/v3/trainingCamp/getTrainingCampList", (s, r) -> list(rows(s, "trainingCamps", inBranch(r)), "tcl"));
        h.put("/v3/courses/getCourseLabels", (s, r) -> list(rows(s, "courseLabels", row -> true), "labels"));
        h.put("/v3/privateCourses/getPrivateCourseLabels", (s, r) -> list(rows(s, "privateCourseLabels", row -> true), "labels"));

        // 离线消息: 发给当前用户、比本地最新 mc_id 新且未读的; markAsRead 标记已读
        h.put("/v3/mc/getOfflineMsg", (s, r) -> {
            JSONArray msgs = new JSONArray();
            for (JSONObject m : each(rows(s, "messages", row -> row.getIntValue("tid") == r.getIntValue("uid")
                    && row.getIntValue("mc_id") > r.getIntValue("mc_id") && row.getIntValue("read") == 0))) {
                m.remove("read");
                msgs.add(m);
            }
            return list(msgs, "msg");
        });
        h.put("/v3/mc/markAsRead", (s, r) -> {
            JSONObject msg = s.find("messages", "mc_id", r.get("mc_id"));
            if (msg == null || msg.getIntValue("tid") != r.getIntValue("uid")) return result(0);
            msg.put("read", 1);
            return result(1);
        });

        // 系统: 维护窗口内 result 1; 有更高版本时 result 1
        h.put("/v3/app/checkServerDown", (s, r) -> {
            JSONObject down = s.settings().getJSONObject("maintenance");
            long now = now();
            JSONObject answer = result(0).fluentPut("server_time", now);
            if (down != null && down.getLongValue("start_time") <= now && now < down.getLongValue("end_time")) {
                answer.fluentPut("result", 1).fluentPut("message", down.get("message"))
                        .fluentPut("start_time", down.get("start_time")).fluentPut("end_time", down.get("end_time"));
            }
            return answer;
        });
        h.put("/v3/app/checkUpdate", (s, r) -> {
            JSONObject app = s.settings().getJSONObject("app");
            if (compareVersions(app.getString("version"), r.getString("version")) <= 0) return result(0);
            return result(1).fluentPut("version", app.get("version")).fluentPut("url", app.get("url"))
                    .fluentPut("description", app.get("description"));
        });

        // 各页首次显示时的数据
        h.put("/v3/report/getBranchAllReportTotal", (s, r) -> {
            JSONObject total = new JSONObject();
            String[][] sales = {{"card", "meberCardSales"}, {"privateLesson", "privateLessonSales"}, {"groupLesson", "grouplessonSales"},
                    {"trainingCamp", "trainingCampSales"}, {"goods", "goodsSales"}, {"bargainMoney", "bargainMoneyAmount"}};
            for (String[] kind : sales) {
                float sum = 0;
                for (JSONObject o : each(rows(s, "orders", row -> inBranch(r).test(row) && inRange(r, row) && ReportEndpoints.staff(s, r, row) && kind[0].equals(row.getString("kind"))))) {
                    sum += o.getFloatValue("amount");
                }
                total.put(kind[1], sum);
            }
            String[][] counts = {{"sign", "memberSignCount"}, {"privateLesson", "plCoachClassCount"}, {"groupLesson", "glCoachClassCount"},
                    {"trainingCamp", "tcCoachClassCount"}};
            for (String[] kind : counts) {
                JSONArray done = rows(s, "attendance", row -> inBranch(r).test(row) && inRange(r, row) && ReportEndpoints.staff(s, r, row) && kind[0].equals(row.getString("kind")));
                // group classes and camp sessions count classes, as their reports' classTotal does
                JSONArray classes = ReportEndpoints.classTotal(done);
                total.put(kind[1], kind[0].equals("groupLesson") || kind[0].equals("trainingCamp") ? (classes.isEmpty() ? 0 : classes.getJSONObject(0).getIntValue("lesson_count")) : done.size());
            }
            total.put("memberNewCount", rows(s, "members", row -> inBranch(r).test(row) && inRange(r, row) && ReportEndpoints.staff(s, r, row)).size());
            ReportEndpoints.memberCounts(s, r, total);
            return result(1).fluentPut("total", total);
        });
        h.put("/v3/lesson/getAllLessonList", (s, r) -> {
            JSONObject answer = result(1);
            // filter: 0 全部, 1 私教 (pl_id), 2 团课 (gl_id), 3 训练营 (tc_id); id 0 为该类全部
            String[][] kinds = {{"groupLesson", "glList", "2", "gl_id"}, {"privateLesson", "plList", "1", "pl_id"}, {"trainingCamp", "tcList", "3", "tc_id"}};
            for (String[] kind : kinds) {
                int filter = r.getIntValue("filter"), id = r.getIntValue(kind[3]);
                JSONArray lessons = rows(s, "schedules", row -> inBranch(r).test(row) && kind[0].equals(row.getString("kind"))
                        && row.getLongValue("start_time") >= r.getLongValue("start_time") && row.getLongValue("start_time") <= r.getLongValue("end_time")
                        && (filter == 0 || String.valueOf(filter).equals(kind[2]) && (id == 0 || row.getIntValue(kind[3]) == id))
                        && (r.getIntValue("coach_id") <= 0 || row.getIntValue("coach_id") == r.getIntValue("coach_id")
                        || row.getIntValue("subs_coach_id") == r.getIntValue("coach_id")));
                // a private lesson's member name is the member's
                if (kind[0].equals("privateLesson")) for (JSONObject l : each(lessons)) l.put("name", s.find("members", "member_id", l.get("member_id")).get("name"));
                answer.put(kind[1], lessons);
            }
            return answer;
        });
        // 俱乐部购买的公开课: 有 expire_time 的, remaining_days 为剩余天数 (不足一天算一天, 已过期为 0)
        h.put("/v3/courses/getBuyCourseList", (s, r) -> {
            JSONArray courses = rows(s, "buyCourses", row -> inClub(r).test(row)
                    && (r.getIntValue("label_id") == 0 || row.getIntValue("label_id") == r.getIntValue("label_id")));
            for (JSONObject c : each(courses)) {
                if (c.containsKey("expire_time")) c.put("remaining_days", Math.max(0, (c.getLongValue("expire_time") - now() + 86399) / 86400));
            }
            return page(courses, r, "courseList");
        });
        h.put("/v3/privateCourses/getPrivateCourseList", (s, r) -> page(rows(s, "privateCourses", row -> inClub(r).test(row)
                && row.getIntValue("type") == r.getIntValue("type")
                && (r.getIntValue("label_id") == 0 || row.getIntValue("label_id") == r.getIntValue("label_id"))), r, "courseList"));
        AuthEndpoints.register(h);
        BodyTestEndpoints.register(h);
        MemberEndpoints.register(h);
        CourseEndpoints.register(h);
        MemberDetailEndpoints.register(h);
        MemberListEndpoints.register(h);
        CoachMemberEndpoints.register(h);
        ReportEndpoints.register(h);
        PlanEndpoints.register(h);
        PlanReviewEndpoints.register(h);
    }

    /** 冻结 3, 无 app 权限 4, 否则 0 */
    static int refused(JSONObject user) {
        if (user.getIntValue("status") == 2) return 3;
        if (user.getIntValue("app_access") == 0) return 4;
        return 0;
    }

    static JSONObject userInfo(JSONObject user) {
        JSONObject info = copy(user);
        info.remove("password");
        info.remove("app_access");
        info.remove("group_id");
        return info;
    }

    static JSONObject result(int result) {
        return new JSONObject().fluentPut("result", result);
    }

    /** result 1 with the rows, or 0 when there are none */
    static JSONObject list(JSONArray rows, String name) {
        return result(rows.isEmpty() ? 0 : 1).fluentPut(name, rows);
    }

    static JSONObject page(JSONArray rows, JSONObject r, String name) {
        int start = Math.min(r.getIntValue("start"), rows.size());
        int end = r.containsKey("rows") ? Math.min(start + r.getIntValue("rows"), rows.size()) : rows.size();
        return list(new JSONArray(rows.subList(start, end)), name);
    }

    /** copies of the rows that match, so answers never change the store */
    static JSONArray rows(Store s, String table, Predicate<JSONObject> match) {
        JSONArray out = new JSONArray();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (match.test(row)) out.add(copy(row));
        }
        return out;
    }

    static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> each(JSONArray rows) {
        return (List<JSONObject>) (List<?>) rows;
    }

    static Predicate<JSONObject> inClub(JSONObject r) {
        return row -> row.getIntValue("club_id") == r.getIntValue("club_id");
    }

    static Predicate<JSONObject> inBranch(JSONObject r) {
        return row -> row.getIntValue("branch_id") == r.getIntValue("branch_id");
    }

    /** sell_id / coach_id filters of the report and member pages; 0 or less means everyone */
    static boolean byStaff(JSONObject r, JSONObject row) {
        return (r.getIntValue("sell_id") <= 0 || row.getIntValue("sell_id") == r.getIntValue("sell_id"))
                && (r.getIntValue("coach_id") <= 0 || row.getIntValue("coach_id") == r.getIntValue("coach_id"));
    }

    static boolean inRange(JSONObject r, JSONObject row) {
        long t = row.getLongValue("ctime");
        return t >= r.getLongValue("start_time") && t <= r.getLongValue("end_time");
    }

    static int count(JSONArray rows, Predicate<JSONObject> match) {
        int n = 0;
        for (JSONObject row : each(rows)) if (match.test(row)) n++;
        return n;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
