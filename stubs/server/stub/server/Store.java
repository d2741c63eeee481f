package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The backend stand-in's data: named tables of JSON rows, seeded from stubs/server/seed.json. Writes change what
 * later reads return; reset() goes back to the seed.
 */
public class Store {

    private JSONObject data;

    static Store seeded() throws Exception {
        Store store = new Store();
        store.reset();
        return store;
    }

    public synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.seed", "stubs/server/seed.json"))),
                    StandardCharsets.UTF_8);
            data = JSON.parseObject(seed);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a table; an unknown table is empty. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field equals value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject r = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    /** Settings such as the club's flags and the maintenance window. */
    public synchronized JSONObject settings() {
        JSONObject s = data.getJSONObject("settings");
        if (s == null) {
            s = new JSONObject();
            data.put("settings", s);
        }
        return s;
    }
}
