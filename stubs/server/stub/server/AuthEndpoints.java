package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.BiFunction;

import static stub.server.Endpoints.*;

/**
 * The stand-in's handlers of the QR scan jobs: binding a piece of equipment with a club's authorisation QR, the
 * training system's quick log-in, and the training box's own log-in address that a login QR names.
 * A club's authorisation (equipmentAuths: cusqrc, type, expired_time) allows binding equipment until it expires;
 * each bound piece (equipments) keeps its mac, the club and branch that bound it and the authorisation's end.
 */
final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(Map<String, BiFunction<Store, JSONObject, Object>> h) {
        // 绑定设备: 0 无授权, 1 成功, 2 该 mac 已经授权, 3 授权过期
        h.put("/v3/club/bindEquipment", (s, r) -> {
            JSONObject auth = s.find("equipmentAuths", "cusqrc", r.getString("cusqrc"));
            if (auth == null || !inClub(r).test(auth) || auth.getIntValue("type") != r.getIntValue("type")) return result(0);
            if (auth.getLongValue("expired_time") <= now()) return result(3);
            if (s.find("equipments", "equipment_mac", r.getString("equipment_mac")) != null) return result(2);
            JSONObject equipment = new JSONObject().fluentPut("equipment_id", 700 + s.table("equipments").size());
            for (String field : new String[]{"equipment_mac", "type", "cusqrc", "name", "sn", "number", "ip", "area_id", "club_id", "branch_id", "uid"}) {
                equipment.put(field, r.get(field));
            }
            s.table("equipments").add(equipment.fluentPut("ctime", now()).fluentPut("expired_time", auth.get("expired_time")));
            return result(1);
        });
        // 训练系统扫码登录 (二维码带训练盒子的 mac): 1 成功, 2 用户无权限(盒子属于别的分店), 3 场馆没授权(盒子未绑定或授权过期)
        h.put("/v3/user/sQrcAuthUser", (s, r) -> {
            String qrcode = r.getString("qrcode");
            int at = qrcode == null ? -1 : qrcode.indexOf("mac=");
            if (at < 0) return result(0);
            JSONObject box = s.find("equipments", "equipment_mac", qrcode.substring(at + 4).split("&")[0]);
            if (box == null || box.getLongValue("expired_time") <= now()) return result(3);
            if (!inClub(r).test(box) || !inBranch(r).test(box)) return result(2);
            s.table("trainingLogins").add(new JSONObject().fluentPut("uid", r.get("uid")).fluentPut("equipment_mac", box.get("equipment_mac"))
                    .fluentPut("ctime", now()));
            return result(1);
        });
        // 训练盒子的登录地址 (登录二维码的 address): Account / Pwd 为员工的 ID 和密码; 1 成功, 2 ID号或密码错误
        h.put("/box/login", (s, r) -> {
            JSONObject user = s.find("users", "uid", r.getString("Account"));
            if (user == null || !user.getString("password").equals(r.getString("Pwd")) || refused(user) != 0) return result(2);
            s.table("trainingLogins").add(new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("ctime", now()));
            return result(1);
        });
    }
}
