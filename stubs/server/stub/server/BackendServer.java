package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTPS server on this machine that answers
 * the endpoints the app calls, from an in-memory store seeded from seed.json. The app's host names reach it
 * through -Djdk.net.hosts.file (stubs/server/hosts) and it is trusted through -Djavax.net.ssl.trustStore.
 */
public class BackendServer {

    private static BackendServer running;

    public final Store store;
    private final HttpsServer server;
    private final Map<String, BiFunction<Store, JSONObject, Object>> handlers = new HashMap<>();
    /** Requests that a test holds unanswered, by path, in the order they came. */
    private final Map<String, List<HttpExchange>> held = new HashMap<>();

    private BackendServer(int port) throws Exception {
        store = Store.seeded();
        Endpoints.register(handlers);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Listens where the hosts setting points the app's API host.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("clubapi3.gymclub.example"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once (port 443, where the app's URLs point), or gives the running one a fresh store. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer(443);
        } else {
            // what the last test held is answered first (the next test's set-up waits for the app to take it)
            new ArrayList<>(running.held.keySet()).forEach(running::release);
            running.store.reset();
        }
        return running;
    }

    /**
     * A test's own order of the app's parallel loads: requests to path wait unanswered until release(path).
     * Only a test calls it; the start command never does.
     */
    public synchronized void hold(String path) {
        held.putIfAbsent(path, new ArrayList<>());
    }

    /** Answers the held requests to path, in the order they came, and answers later ones at once. */
    public void release(String path) {
        List<HttpExchange> waiting;
        synchronized (this) {
            waiting = held.remove(path);
        }
        if (waiting != null) waiting.forEach(this::handle);
    }

    /** How many requests are held unanswered. */
    public synchronized int waiting() {
        return held.values().stream().mapToInt(List::size).sum();
    }

    private void handle(HttpExchange exchange) {
        synchronized (this) {
            List<HttpExchange> waiting = held.get(exchange.getRequestURI().getPath());
            if (waiting != null) {
                waiting.add(exchange);
                return;
            }
        }
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject request = Protocol.readRequest(read(exchange.getRequestBody()), exchange.getRequestURI().getRawQuery());
            BiFunction<Store, JSONObject, Object> handler = handlers.get(path);
            if (handler == null) {
                send(exchange, 404, "{}");
                return;
            }
            Object answer;
            synchronized (store) {
                answer = handler.apply(store, request);
            }
            send(exchange, 200, answer instanceof String ? (String) answer : JSON.toJSONString(answer));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "{}");
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
