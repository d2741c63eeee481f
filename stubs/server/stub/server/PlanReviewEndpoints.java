package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The plan-approval handlers: the review lists (all, pending, reviewed) and the coach manager's approval or
 * refusal, the public plans (add, remove) and a coach's members with plans. Plans are the rows of table plans as
 * PlanEndpoints describes them (type 1 public, 2 a member's); each review leaves a note in planReviews.
 */
final class PlanReviewEndpoints {

    private PlanReviewEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 审核列表: type 0 全部, 1 待审核, 2 已审核; 关键词为计划名、会员名或教练名; 教练只看自己建的计划
        h.put("/v3/privateLessonPlan/getApprovalPLPlansList", (s, r) -> {
            int type = r.getIntValue("type");
            String keyword = r.getString("keyword");
            boolean coach = career(s, r) == 4;
            JSONArray plans = plans(s, row -> inBranch(r).test(row) && row.getIntValue("member_id") > 0 && reviewState(row, type)
                    && (!coach || row.getIntValue("cuid") == r.getIntValue("uid")));
            plans.removeIf(o -> !isEmpty(keyword) && !(((JSONObject) o).getString("name") + "|" + ((JSONObject) o).getString("member_name")
                    + "|" + ((JSONObject) o).getString("coach_name")).contains(keyword));
            return page(plans, r, "list");
        });
        // 审核: 只有教练主管 (2 无权); status 1 通过, 4 拒绝 (理由 4-50 字); 只审待审核的
        h.put("/v3/privateLessonPlan/approvalPLPlan", (s, r) -> {
            if (career(s, r) != 5) return result(2);
            int status = r.getIntValue("status");
            String remark = r.getString("remark");
            if (status == 4 && (remark == null || remark.length() < 4 || remark.length() > 50) || status != 1 && status != 4) return result(0);
            JSONObject plan = s.find("plans", "plan_id", r.get("plan_id"));
            if (plan == null || !pending(plan)) return result(0);
            review(s, r, plan, status, status == 4 ? remark : "");
            return result(1);
        });

        // 公共计划页: 公共计划 (type 1) 和可设为公共的已通过的会员计划 (type 2); 关键词为计划名
        h.put("/v3/privateLessonPlan/getManagerPublicPLPlansList", (s, r) -> {
            String keyword = r.getString("keyword");
            return page(plans(s, row -> inClub(r).test(row) && row.getIntValue("status") == 1
                    && (row.getIntValue("type") == 1 || row.getIntValue("approval_status") == 1)
                    && (isEmpty(keyword) || row.getString("name").contains(keyword))), r, "list");
        });
        // event 1 设为公共 (待审核的同时通过), 2 移除; 店里只许主管维护 (isJustManagerCustomAction) 时别人 2 无权
        h.put("/v3/privateLessonPlan/managerPublicPLPlans", (s, r) -> {
            int event = r.getIntValue("event");
            boolean manager = career(s, r) == 5;
            if (event != 1 && event != 2) return result(0);
            if (!manager && config(s, r, "isJustManagerCustomAction") == 1) return result(2);
            List<JSONObject> plans = new ArrayList<>();
            for (String id : String.valueOf(r.getString("plan_ids")).split(",")) {
                JSONObject plan = s.find("plans", "plan_id", id.trim());
                if (plan == null || plan.getIntValue("status") == 3 || event == 1 && pending(plan) && !manager) return result(plan == null ? 0 : 2);
                plans.add(plan);
            }
            for (JSONObject plan : plans) {
                if (event == 1 && pending(plan)) review(s, r, plan, 1, "");
                plan.fluentPut("type", event == 1 ? 1 : 2).put("uptime", now());
            }
            return result(1);
        });

        // 我的学员计划: 此教练 (coach_id) 建过计划的会员, 带可用 (正式) 计划数和最近一次上课的时间; 关键词为会员名
        h.put("/v3/privateLessonPlan/getPLPlanMembersList", (s, r) -> {
            String keyword = r.getString("keyword");
            JSONArray members = new JSONArray();
            for (JSONObject m : each(rows(s, "members", row -> inBranch(r).test(row) && (isEmpty(keyword) || row.getString("name").contains(keyword))))) {
                JSONArray own = rows(s, "plans", p -> p.getIntValue("member_id") == m.getIntValue("member_id")
                        && p.getIntValue("cuid") == r.getIntValue("coach_id") && p.getIntValue("status") != 3);
                if (own.isEmpty()) continue;
                long last = 0;
                for (JSONObject c : each(rows(s, "classRecords", c -> c.getIntValue("member_id") == m.getIntValue("member_id")))) {
                    last = Math.max(last, c.getLongValue("start_time"));
                }
                members.add(new JSONObject().fluentPut("member_id", m.get("member_id")).fluentPut("name", m.get("name")).fluentPut("image", m.get("image"))
                        .fluentPut("count", count(own, p -> p.getIntValue("status") == 1)).fluentPut("last_time", last));
            }
            members.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("last_time"), ((JSONObject) a).getLongValue("last_time")));
            return page(members, r, "list");
        });
    }

    /** plans that match, newest change first, as the lists read them: plan and member names, coach id and name */
    private static JSONArray plans(Store s, Predicate<JSONObject> match) {
        JSONArray plans = rows(s, "plans", match);
        plans.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("uptime"), ((JSONObject) a).getLongValue("uptime")));
        for (JSONObject p : each(plans)) {
            JSONObject member = s.find("members", "member_id", p.get("member_id"));
            JSONObject coach = s.find("users", "uid", p.get("cuid"));
            p.fluentPut("plan_name", p.get("name")).fluentPut("coach_id", p.get("cuid")).put("coach_name", coach == null ? "" : coach.get("name"));
            if (member != null) p.fluentPut("member_name", member.get("name")).put("member_image", member.get("image"));
        }
        return plans;
    }

    private static boolean pending(JSONObject plan) {
        return plan.getIntValue("status") == 4 && plan.getIntValue("approval_status") == 3;
    }

    /** 1 pending, 2 reviewed (passed or refused by a reviewer), 0 any of these */
    private static boolean reviewState(JSONObject plan, int type) {
        boolean reviewed = plan.getIntValue("approval_uid") > 0 && (plan.getIntValue("status") == 1 && plan.getIntValue("approval_status") == 1
                || plan.getIntValue("status") == 4 && plan.getIntValue("approval_status") == 4);
        return type == 1 ? pending(plan) : type == 2 ? reviewed : pending(plan) || reviewed;
    }

    /** passes (1) or refuses (4) a plan, with the reviewer's note */
    private static void review(Store s, JSONObject r, JSONObject plan, int status, String remark) {
        plan.fluentPut("status", status).fluentPut("approval_status", status).fluentPut("approval_uid", r.get("uid"))
                .fluentPut("approval_time", now()).put("uptime", now());
        s.table("planReviews").add(new JSONObject().fluentPut("plan_id", plan.get("plan_id")).fluentPut("cuid", r.get("uid"))
                .fluentPut("remark", remark).fluentPut("ctime", now()));
    }

    private static int career(Store s, JSONObject r) {
        JSONObject user = s.find("users", "uid", r.get("uid"));
        return user == null ? 0 : user.getIntValue("career");
    }

    private static int config(Store s, JSONObject r, String name) {
        for (JSONObject c : each(rows(s, "configs", inClub(r)))) if (name.equals(c.getString("name"))) return c.getIntValue("value");
        return 0;
    }
}
