package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The body-test handlers: the member list of the body-test screens, the member's profile fields the test needs,
 * and the member's physique records (table memberPhysiques: one row per item of a test, the test's rows share
 * its date; pi_id 20 rows hold the photos).
 */
final class BodyTestEndpoints {

    private BodyTestEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        h.put("/v3/physique/getPhysiqueMembersList", (s, r) -> page(rows(s, "members", inBranch(r).and(matches(r))), r, "memberList"));
        // shared with the member screens: their own handlers take precedence
        h.putIfAbsent("/v3/member/searchMemberList", (s, r) -> page(rows(s, "members", inBranch(r).and(matches(r))
                .and(row -> r.getIntValue("sell_id") <= 0 || row.getIntValue("sell_id") == r.getIntValue("sell_id"))), r, "memberList"));
        h.putIfAbsent("/v3/member/setMemberInfo", (s, r) -> {
            JSONObject member = s.find("members", "member_id", r.get("member_id"));
            if (member == null || member.getIntValue("branch_id") != r.getIntValue("branch_id")) return result(0);
            for (String field : new String[]{"sex", "birthday", "height", "level", "intention", "source", "description"}) {
                if (r.containsKey(field)) member.put(field, r.get(field));
            }
            return result(1);
        });

        // 保存一次体测: 每项一行, 照片为 pi_id 20 的行, 同一次体测的行日期相同
        h.put("/v3/physique/addMemberPhysiques", (s, r) -> {
            JSONObject member = s.find("members", "member_id", r.get("member_id"));
            JSONArray items = JSON.parseArray(r.getString("physiques"));
            if (member == null || items == null || items.isEmpty()) return result(0);
            // the photos come as the upload's file parts: kept under their cdn address
            JSONArray images = new JSONArray();
            if (r.containsKey("files")) for (Object f : r.getJSONArray("files")) images.add("https://cdn.gymclub.example/physiques/" + member.get("member_id") + "/" + f);
            long date = now();
            JSONArray table = s.table("memberPhysiques");
            synchronized (s) {
                int id = 0;
                for (JSONObject row : each(table)) id = Math.max(id, row.getIntValue("mp_id"));
                for (Object o : items) {
                    JSONObject item = (JSONObject) o;
                    table.add(physique(++id, member, item.getIntValue("pi_id"), item.getString("val"), date));
                }
                for (Object image : images) table.add(physique(++id, member, 20, String.valueOf(image), date));
            }
            return result(1);
        });
        // 时间线: 每次体测一条, 新的在前, 带体重和第一张照片
        h.put("/v3/physique/getMemberPhysiqueTimeline", (s, r) -> {
            TreeMap<Long, JSONObject> tests = new TreeMap<>(Comparator.reverseOrder());
            for (JSONObject row : each(rows(s, "memberPhysiques", ofMember(r)))) {
                JSONObject test = tests.computeIfAbsent(row.getLongValue("date"), d -> new JSONObject().fluentPut("date", d));
                if (row.getIntValue("pi_id") == 2) test.put("weight", row.getFloatValue("val"));
                if (row.getIntValue("pi_id") == 20 && !test.containsKey("image")) test.put("image", row.getString("val"));
            }
            return page(new JSONArray(new java.util.ArrayList<>(tests.values())), r, "physiqueTimeline");
        });
        // 某次体测 (date 为该次体测的时间) 的全部项
        h.put("/v3/physique/getMemberPhysiques", (s, r) -> list(rows(s, "memberPhysiques",
                ofMember(r).and(row -> row.getLongValue("date") == r.getLongValue("date"))), "physiqueItems"));
        // 各项最新的值 (照片除外)
        h.put("/v3/physique/getNewestMemberPhysiques", (s, r) -> {
            TreeMap<Integer, JSONObject> newest = new TreeMap<>();
            for (JSONObject row : each(rows(s, "memberPhysiques", ofMember(r).and(row -> row.getIntValue("pi_id") != 20)))) {
                JSONObject last = newest.get(row.getIntValue("pi_id"));
                if (last == null || last.getLongValue("date") <= row.getLongValue("date")) newest.put(row.getIntValue("pi_id"), row);
            }
            return list(new JSONArray(new java.util.ArrayList<>(newest.values())), "physiqueItems");
        });
    }

    /** keyword in the name or phone */
    private static Predicate<JSONObject> matches(JSONObject r) {
        String keyword = r.getString("keyword");
        return row -> isEmpty(keyword) || row.getString("name").contains(keyword) || String.valueOf(row.getString("phone")).contains(keyword);
    }

    private static Predicate<JSONObject> ofMember(JSONObject r) {
        return row -> inBranch(r).test(row) && row.getIntValue("member_id") == r.getIntValue("member_id");
    }

    private static JSONObject physique(int id, JSONObject member, int piId, String val, long date) {
        return new JSONObject().fluentPut("mp_id", id).fluentPut("club_id", member.get("club_id")).fluentPut("branch_id", member.get("branch_id"))
                .fluentPut("member_id", member.get("member_id")).fluentPut("pi_id", piId).fluentPut("val", val).fluentPut("date", date);
    }
}
