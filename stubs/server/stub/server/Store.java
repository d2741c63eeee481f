package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The backend stand-in's data: named tables of JSON rows, seeded from stubs/server/seed.json and each area's
 * stubs/server/seed/*.json. Writes change what later reads return; reset() goes back to the seed.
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
            Path seed = Paths.get(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
            data = read(seed);
            // each area's rows: stubs/server/seed/*.json, appended to the tables of the same name
            Path areas = seed.resolveSibling("seed");
            if (Files.isDirectory(areas)) {
                try (Stream<Path> files = Files.list(areas)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList())) {
                        for (Map.Entry<String, Object> table : read(file).entrySet()) {
                            if (table.getValue() instanceof JSONArray) {
                                table(table.getKey()).addAll((JSONArray) table.getValue());
                            } else {
                                settings().putAll((JSONObject) table.getValue());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject read(Path file) throws Exception {
        return (JSONObject) times(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
    }

    /** A string such as "now", "now-3d" or "today+2d+10h30m" stands for that time in epoch seconds. */
    private static Object times(Object value) {
        if (value instanceof JSONObject) {
            ((JSONObject) value).replaceAll((k, v) -> times(v));
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).replaceAll(Store::times);
        } else if (value instanceof String && TIME.matcher((String) value).matches()) {
            String text = (String) value;
            long t = text.startsWith("now") ? System.currentTimeMillis() / 1000
                    : LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            Matcher part = Pattern.compile("([+-])(\\d+)([dhm])").matcher(text);
            while (part.find()) {
                long n = Long.parseLong(part.group(2)) * ("d".equals(part.group(3)) ? 86400 : "h".equals(part.group(3)) ? 3600 : 60);
                t += "-".equals(part.group(1)) ? -n : n;
            }
            return t;
        }
        return value;
    }

    private static final Pattern TIME = Pattern.compile("(now|today)([+-]\\d+[dhm])*");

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
