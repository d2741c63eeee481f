/*
 * Handlers here read and write the Store's tables directly. On add and edit, savePlan sets a
 * plan's status from the club's approval config and rewrites its planActions with sort 1, 2 and so
 * on. setState then changes the status and approval fields for submit, cancel and delete.
 * getPLPlan joins planActions with the action library through actionOf, and an uploaded class fans
 * out into classRecords, classActions and classHrs under one mpl_plan_id. New ids come from
 * nextId: one above the table's highest, and never below 1400. The lesson-detail handler is added
 * with putIfAbsent, so a handler registered earlier for that path wins.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The training-plan handlers: the action library and its labels, plans (table plans: type 1 public, 2 a member's;
 * status 1 formal, 2 disabled, 3 deleted, 4 in approval with approval_status 0/1 passed, 2 not submitted,
 * 3 pending, 4 refused, 5 draft) with their actions (planActions) and review notes (planReviews), finished classes
 * (classRecords with classActions and classHrs) and the member's live heart rate (liveHrs).
 */
final class PlanEndpoints {

    private PlanEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 动作库: 类别及其标签
        h.put("/v3/actions/getPLActionLabelsList", (s, r) -> {
            JSONArray categories = rows(s, "actionCategories", inClub(r));
            for (JSONObject c : each(categories)) {
                c.put("labels", rows(s, "actionLabels", row -> row.getIntValue("category_id") == c.getIntValue("category_id")));
            }
            return list(categories, "categories").fluentPut("labels", rows(s, "actionLabels", row -> true));
        });
        // 动作: 带全部所选标签 (逗号分隔) 且名称含关键词的
        h.put("/v3/actions/getPLActionsList", (s, r) -> {
            String keyword = r.getString("keyword");
            JSONArray actions = rows(s, "actions", row -> inClub(r).test(row) && row.getIntValue("status") != 3
                    && hasLabels(row, r.getString("labels")) && (isEmpty(keyword) || row.getString("name").contains(keyword)));
            return page(actions, r, "list").fluentPut("result", 1).fluentPut("showLabels", rows(s, "actionLabels", row -> true));
        });
        // 自定义动作: 名称和要点必填, 标签须含类别 1002 的一个
        h.put("/v3/actions/addPLAction", (s, r) -> {
            if (isEmpty(r.getString("name")) || isEmpty(r.getString("action_point")) || !hasCategory(s, r.getString("labels"), 1002)) return result(0);
            JSONObject action = new JSONObject().fluentPut("action_id", nextId(s, "actions", "action_id")).fluentPut("club_id", r.get("club_id"))
                    .fluentPut("branch_id", r.get("branch_id")).fluentPut("cuid", r.get("uid")).fluentPut("name", r.getString("name"))
                    .fluentPut("action_point", r.getString("action_point")).fluentPut("labels", r.getString("labels"))
                    .fluentPut("mode", r.getIntValue("mode")).fluentPut("type", 2).fluentPut("status", 1).fluentPut("ctime", now())
                    .fluentPut("image", r.containsKey("file") ? "https://cdn.gymclub.example/actions/" + r.getString("file") : "");
            s.table("actions").add(action);
            return result(1).fluentPut("action_id", action.get("action_id")).fluentPut("action", copy(action));
        });
        // 删除: 2 无权删除 (不是自己建的)
        h.put("/v3/actions/delPLAction", (s, r) -> {
            String[] ids = String.valueOf(r.getString("action_ids")).split(",");
            for (String id : ids) {
                JSONObject action = s.find("actions", "action_id", id.trim());
                if (action == null) return result(0);
                if (action.getIntValue("cuid") != r.getIntValue("uid")) return result(2);
            }
            for (String id : ids) s.find("actions", "action_id", id.trim()).put("status", 3);
            return result(1);
        });

        // 会员的计划: status 0 全部, 1/2 可用 (正式), 3 未通过, 6 草稿
        h.put("/v3/privateLessonPlan/getPLPlanMemberList", (s, r) -> list(plans(s, row -> row.getIntValue("type") == 2
                && row.getIntValue("member_id") == r.getIntValue("member_id") && inState(row, r.getIntValue("status"))), "list"));
        // 公共计划 (coach_id 0 为全部)
        h.put("/v3/privateLessonPlan/getPublicPLPlanList", (s, r) -> list(plans(s, row -> inClub(r).test(row) && row.getIntValue("type") == 1
                && row.getIntValue("status") == 1 && (r.getIntValue("coach_id") <= 0 || row.getIntValue("cuid") == r.getIntValue("coach_id"))), "list"));
        h.put("/v3/privateLessonPlan/getPLPlan", (s, r) -> {
            JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
            if (plan == null || plan.getIntValue("status") == 3) return result(0);
            JSONArray actions = new JSONArray();
            for (JSONObject pa : each(rows(s, "planActions", row -> row.getIntValue("plan_id") == plan.getIntValue("plan_id")))) {
                actions.add(actionOf(s, pa));
            }
            actions.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("sort"), ((JSONObject) b).getIntValue("sort")));
            int memberId = r.getIntValue("member_id") > 0 ? r.getIntValue("member_id") : plan.getIntValue("member_id");
            return result(1).fluentPut("plan", copy(plan)).fluentPut("actionList", actions).fluentPut("memberInfo", s.find("members", "member_id", memberId))
                    .fluentPut("details", rows(s, "planReviews", row -> row.getIntValue("plan_id") == plan.getIntValue("plan_id")));
        });
        h.put("/v3/privateLessonPlan/addPLPlan", (s, r) -> {
            JSONObject plan = new JSONObject().fluentPut("plan_id", nextId(s, "plans", "plan_id")).fluentPut("club_id", r.get("club_id"))
                    .fluentPut("branch_id", r.get("branch_id")).fluentPut("cuid", r.get("uid")).fluentPut("member_id", r.get("member_id"))
                    .fluentPut("type", 2).fluentPut("top", 0).fluentPut("ctime", now());
            s.table("plans").add(plan);
            return savePlan(s, r, plan);
        });
        h.put("/v3/privateLessonPlan/editPLPlan", (s, r) -> {
            JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
            if (plan == null || plan.getIntValue("cuid") != r.getIntValue("uid")) return result(0);
            s.table("planActions").removeIf(row -> ((JSONObject) row).getIntValue("plan_id") == plan.getIntValue("plan_id"));
            return savePlan(s, r, plan);
        });
        h.put("/v3/privateLessonPlan/submitApprovalPLPlan", (s, r) -> setState(s, r, plan -> plan.getIntValue("status") != 3, 4, 3));
        // 撤销: 2 不是自己提交的
        h.put("/v3/privateLessonPlan/cancelApprovalPLPlan", (s, r) -> {
            JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
            if (plan != null && plan.getIntValue("cuid") != r.getIntValue("uid")) return result(2);
            return setState(s, r, p -> p.getIntValue("status") == 4 && p.getIntValue("approval_status") == 3, 5, 0);
        });
        h.put("/v3/privateLessonPlan/delPLPlan", (s, r) -> setState(s, r, plan -> true, 3, -1));
        // 2: another coach's plan (无权删除)
        h.put("/v3/privateLessonPlan/delPLPlanMember", (s, r) -> {
            JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
            if (plan != null && plan.getIntValue("cuid") != r.getIntValue("uid")) return result(2);
            return setState(s, r, p -> p.getIntValue("member_id") == r.getIntValue("member_id"), 3, -1);
        });
        // 私教课详情: 开始上课和训练历史所需的最少字段 (课程区的处理优先)
        h.putIfAbsent("/v3/privateLesson/getCoachPrivateLessonDetails2", (s, r) -> {
            JSONObject lesson = s.find("schedules", "reserve_id", r.get("reserve_id"));
            if (lesson == null) return result(0);
            JSONObject detail = copy(lesson);
            JSONObject member = s.find("members", "member_id", lesson.get("member_id"));
            if (member != null) detail.fluentPut("sex", member.get("sex")).put("image", member.get("image"));
            return result(1).fluentPut("PLDetails", detail).fluentPut("details", new JSONArray()).fluentPut("serverTime", now())
                    .fluentPut("memberComment", new JSONObject()).fluentPut("coachComment", new JSONObject());
        });

        // 上课记录 (训练历史): 新的在前
        h.put("/v3/privateLessonPlan/getMemberPLPlanList", (s, r) -> {
            JSONArray records = rows(s, "classRecords", row -> row.getIntValue("member_id") == r.getIntValue("member_id"));
            records.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("start_time"), ((JSONObject) a).getLongValue("start_time")));
            return list(records, "list");
        });
        h.put("/v3/privateLessonPlan/getMemberPLPlan", (s, r) -> {
            JSONObject record = s.find("classRecords", "mpl_plan_id", r.get("mplp_id"));
            if (record == null) return result(0);
            JSONArray actions = rows(s, "classActions", row -> row.getIntValue("mplp_id") == record.getIntValue("mpl_plan_id"));
            for (JSONObject a : each(actions)) {
                JSONObject action = s.find("actions", "action_id", a.get("action_id"));
                if (action != null) a.fluentPut("name", action.get("name")).fluentPut("action_name", action.get("name")).put("image", action.get("image"));
            }
            // pl_name: the name of the lesson's private course (the record's own pl_id where the lesson is gone)
            JSONObject lesson = s.find("schedules", "reserve_id", record.get("mpl_id"));
            JSONObject course = s.find("privateLessons", "pl_id", lesson != null ? lesson.get("pl_id") : record.get("pl_id"));
            return result(1).fluentPut("plan", copy(record).fluentPut("pl_name", course == null ? "" : course.get("title"))).fluentPut("actionList", actions)
                    .fluentPut("hrList", rows(s, "classHrs", row -> row.getIntValue("mplp_id") == record.getIntValue("mpl_plan_id")))
                    .fluentPut("memberInfo", s.find("members", "member_id", record.get("member_id")));
        });
        // 上传一次上课: 记录、每个动作、心率样本
        h.put("/v3/privateLessonPlan/addMemberPLPlan", (s, r) -> {
            JSONObject member = s.find("members", "member_id", r.get("member_id"));
            if (member == null || isEmpty(r.getString("name"))) return result(0);
            int id = nextId(s, "classRecords", "mpl_plan_id");
            JSONObject record = new JSONObject().fluentPut("mpl_plan_id", id).fluentPut("club_id", r.get("club_id")).fluentPut("branch_id", r.get("branch_id"))
                    .fluentPut("cuid", r.get("uid")).fluentPut("member_id", r.get("member_id")).fluentPut("ctime", now()).fluentPut("status", 1);
            for (String field : new String[]{"mpl_id", "name", "action_count", "duration", "kcal", "avg_hr", "min_hr", "max_hr", "intensity", "start_time", "end_time"}) {
                record.put(field, r.get(field));
            }
            s.table("classRecords").add(record);
            for (Object o : array(r, "actions")) {
                JSONObject action = copy((JSONObject) o).fluentPut("mplp_id", id).fluentPut("mplp_action_id", nextId(s, "classActions", "mplp_action_id"));
                s.table("classActions").add(action);
            }
            for (Object o : array(r, "hrs")) {
                JSONObject hr = copy((JSONObject) o).fluentPut("mplp_id", id).fluentPut("member_id", r.get("member_id"))
                        .fluentPut("mplp_hr_id", nextId(s, "classHrs", "mplp_hr_id"));
                s.table("classHrs").add(hr);
            }
            return result(1).fluentPut("mpl_plan_id", id);
        });
        // 修改某个动作的反馈
        h.put("/v3/privateLessonPlan/setMemberPLPlanAction", (s, r) -> {
            JSONObject action = s.find("classActions", "mplp_action_id", r.get("mplp_action_id"));
            if (action == null) return result(0);
            action.put("remark", r.getString("remark"));
            return result(1);
        });

        // 实时心率: action 1 开始 2 停止; 拿到的是会员当前的心率 (未开启时 0)
        h.put("/v3/privateLessonPlan/memberRealTimeHrCmd", (s, r) -> {
            JSONObject live = s.find("liveHrs", "member_id", r.get("member_id"));
            if (live == null) return result(0);
            live.put("open", r.getIntValue("action") == 1 ? 1 : 0);
            return result(1);
        });
        h.put("/v3/privateLessonPlan/getMemberRealTimeHr", (s, r) -> {
            JSONObject live = s.find("liveHrs", "member_id", r.get("member_id"));
            return live == null ? result(0).fluentPut("hr", 0) : result(1).fluentPut("hr", live.getIntValue("open") == 1 ? live.getIntValue("hr") : 0);
        });
    }

    /** plans that match, pinned ones first, then newest change first, with the member's name */
    private static JSONArray plans(Store s, Predicate<JSONObject> match) {
        JSONArray plans = rows(s, "plans", match);
        plans.sort((a, b) -> ((JSONObject) a).getIntValue("top") != ((JSONObject) b).getIntValue("top")
                ? ((JSONObject) b).getIntValue("top") - ((JSONObject) a).getIntValue("top")
                : Long.compare(((JSONObject) b).getLongValue("uptime"), ((JSONObject) a).getLongValue("uptime")));
        for (JSONObject p : each(plans)) {
            p.put("coach_id", p.get("cuid"));
            JSONObject member = s.find("members", "member_id", p.get("member_id"));
            if (member != null) p.fluentPut("member_name", member.get("name")).put("member_image", member.get("image"));
        }
        return plans;
    }

    private static boolean inState(JSONObject plan, int status) {
        int st = plan.getIntValue("status"), approval = plan.getIntValue("approval_status");
        switch (status) {
            case 0: return st != 3;
            case 1: case 2: return st == 1 || st == 4 && approval <= 1;
            case 3: return st == 4 && approval == 4;
            case 6: return st == 5;
            default: return false;
        }
    }

    /** the asked status: 1 submit (pending when the club wants approval, else formal), 4 save, 5 draft */
    private static Object savePlan(Store s, JSONObject r, JSONObject plan) {
        int asked = r.getIntValue("status");
        boolean approval = false;
        for (JSONObject c : each(rows(s, "configs", inClub(r)))) {
            if ("isPLTrainPlanManagerApproval".equals(c.getString("name"))) approval = c.getIntValue("value") == 1;
        }
        if (asked == 5) plan.fluentPut("status", 5).put("approval_status", 0);
        else if (!approval) plan.fluentPut("status", 1).put("approval_status", 1);
        else plan.fluentPut("status", 4).put("approval_status", asked == 1 ? 3 : 2);
        JSONArray actions = array(r, "actions");
        plan.fluentPut("name", r.getString("name")).fluentPut("action_count", actions.size()).fluentPut("duration", r.getIntValue("duration"))
                .fluentPut("uptime", now());
        int sort = 0;
        for (Object o : actions) {
            JSONObject a = (JSONObject) o;
            JSONObject row = new JSONObject().fluentPut("plan_action_id", nextId(s, "planActions", "plan_action_id"))
                    .fluentPut("plan_id", plan.get("plan_id")).fluentPut("action_id", a.get("action_id")).fluentPut("sort", ++sort)
                    .fluentPut("mode", a.get("mode"));
            for (String f : new String[]{"quantity", "group_count", "count", "group_duration", "rest_time", "duration"}) {
                row.put("plan_" + f, a.containsKey(f) ? a.get(f) : a.get("plan_" + f));
            }
            s.table("planActions").add(row);
        }
        return result(1).fluentPut("plan_id", plan.get("plan_id"));
    }

    /** a plan's action as the app reads it: the library's name and picture, planned and current figures alike */
    private static JSONObject actionOf(Store s, JSONObject pa) {
        JSONObject action = copy(pa);
        JSONObject lib = s.find("actions", "action_id", pa.get("action_id"));
        if (lib != null) {
            action.fluentPut("name", lib.get("name")).fluentPut("action_name", lib.get("name")).fluentPut("image", lib.get("image"))
                    .fluentPut("action_image", lib.get("image")).fluentPut("action_point", lib.get("action_point")).put("labels", lib.get("labels"));
        }
        for (String f : new String[]{"quantity", "group_count", "count", "group_duration", "rest_time", "duration"}) {
            action.put(f, pa.get("plan_" + f));
            action.put("target_" + f, pa.get("plan_" + f));
        }
        return action;
    }

    private static Object setState(Store s, JSONObject r, Predicate<JSONObject> allowed, int status, int approval) {
        JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
        if (plan == null || !allowed.test(plan)) return result(0);
        plan.fluentPut("status", status).put("uptime", now());
        if (approval >= 0) plan.fluentPut("approval_status", approval).fluentPut("approval_uid", r.get("uid")).put("approval_time", now());
        if (!isEmpty(r.getString("remark"))) plan.put("remark", r.getString("remark"));
        return result(1);
    }

    private static boolean hasLabels(JSONObject action, String labels) {
        if (isEmpty(labels)) return true;
        java.util.List<String> own = Arrays.asList(String.valueOf(action.getString("labels")).split(","));
        for (String label : labels.split(",")) if (!label.trim().isEmpty() && !own.contains(label.trim())) return false;
        return true;
    }

    private static boolean hasCategory(Store s, String labels, int category) {
        if (isEmpty(labels)) return false;
        for (String label : labels.split(",")) {
            JSONObject row = s.find("actionLabels", "label_item_id", label.trim());
            if (row != null && row.getIntValue("category_id") == category) return true;
        }
        return false;
    }

    /** a list parameter, sent as an array or as its JSON text */
    private static JSONArray array(JSONObject r, String name) {
        Object value = r.get(name);
        if (value instanceof JSONArray) return (JSONArray) value;
        return value == null ? new JSONArray() : JSON.parseArray(value.toString());
    }

    private static int nextId(Store s, String table, String field) {
        int id = 0;
        for (JSONObject row : each(s.table(table))) id = Math.max(id, row.getIntValue(field));
        return Math.max(id, 1399) + 1;
    }
}
