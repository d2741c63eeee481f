/*
 * Lists a salesperson's non-formal members in the request's branch, with get_time copied into
 * potential_time, paged and sorted by get_time.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.function.BiFunction;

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
            for (JSONObject m : each(members)) m.put("potential_time", m.get("get_time"));
            return page(byField(members, "get_time", r.getIntValue("sort") == 1), r, "memberList");
        });
    }

    /** Sorted by a time field, newest first unless [oldestFirst]. */
    static JSONArray byField(JSONArray rows, String field, boolean oldestFirst) {
        Comparator<JSONObject> order = Comparator.comparingLong(m -> m.getLongValue(field));
        each(rows).sort(oldestFirst ? order : order.reversed());
        return rows;
    }
}
