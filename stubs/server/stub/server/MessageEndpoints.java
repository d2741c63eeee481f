/*
 * Stores one unread message row per matching user under the next mc_id while holding the store's
 * lock. It then publishes each row, without its read flag, outside the lock through one client
 * that reconnects on demand, at QoS 1 and not retained.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stub.server.Endpoints.*;

/**
 * The stand-in's push messages: the server stores a message for its staff (the messages table that getOfflineMsg
 * reads) and publishes it to the broker (mosquitto on push.example:18833) as the JSON the app's PushMsgHelper parses,
 * on the topics the app's IPushService subscribes: sfsClub/10007/{uid}, .../branch/{branch_id}, .../club/{club_id}.
 */
public final class MessageEndpoints {

    private static final String BROKER = "tcp://push.example:18833";
    private static final String ROOT_TOPIC = "sfsClub/10007";
    private static MqttClient publisher;

    private MessageEndpoints() {
    }

    /**
     * The server sends a message: to staff member tid, or with no tid to each staff member of branch_id, or with
     * neither to each of club_id. One unread row per receiver (mc_id, tid, club_id, branch_id, stime filled in),
     * each published on the topic of that scope. Returns the stored rows.
     */
    public static List<JSONObject> send(Store s, JSONObject msg) throws MqttException {
        String topic;
        Predicate<JSONObject> to;
        if (msg.getIntValue("tid") > 0) {
            topic = ROOT_TOPIC + "/" + msg.getIntValue("tid");
            to = u -> u.getIntValue("uid") == msg.getIntValue("tid");
        } else if (msg.getIntValue("branch_id") > 0) {
            topic = ROOT_TOPIC + "/branch/" + msg.getIntValue("branch_id");
            to = inBranch(msg);
        } else {
            topic = ROOT_TOPIC + "/club/" + msg.getIntValue("club_id");
            to = inClub(msg);
        }
        List<JSONObject> sent = new ArrayList<>();
        synchronized (s) {
            int mcId = 0;
            for (JSONObject m : each(s.table("messages"))) mcId = Math.max(mcId, m.getIntValue("mc_id"));
            for (JSONObject u : each(rows(s, "users", to))) {
                JSONObject row = copy(msg).fluentPut("mc_id", ++mcId).fluentPut("app_id", 10007).fluentPut("tid", u.get("uid"))
                        .fluentPut("club_id", u.get("club_id")).fluentPut("branch_id", u.get("branch_id")).fluentPut("read", 0);
                row.putIfAbsent("stime", now());
                s.table("messages").add(row);
                sent.add(copy(row));
            }
        }
        for (JSONObject row : sent) {
            row.remove("read");
            publish(topic, row.toJSONString());
        }
        return sent;
    }

    private static synchronized void publish(String topic, String payload) throws MqttException {
        if (publisher == null || !publisher.isConnected()) {
            publisher = new MqttClient(BROKER, "stub-server-" + System.nanoTime(), new MemoryPersistence());
            publisher.connect();
        }
        publisher.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
    }
}
