// Stands in for the xlink cloud REST API: a loopback HTTP server (JDK HttpServer on 127.0.0.1)
// with in-memory users, access tokens, verify codes and product firmware. Only the endpoints the
// app calls are served; verify codes are printed to System.out in place of the SMS gateway.
package standin.cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.lan.LanDevices;

public class CloudServer {
    private static final int NEWEST_FIRMWARE = 2;

    /** phone -> last verify code sent to it (either kind), for tests. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private static class User {
        int id;
        String phone, password, nickname, token;
        int avatar;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Set<String> endedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> registerCodes = new ConcurrentHashMap<>();
    private final Map<String, String> forgotCodes = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> firmware = new ConcurrentHashMap<>();
    private int nextUserId = 1001;

    /** port 0 = any free port. */
    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the system property xlink.api.url, e.g. http://127.0.0.1:41234 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** A registered account, as after POST /v2/user_register; returns its user id. */
    public synchronized int addUser(String phone, String password, String nickname) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(phone, u);
        return u.id;
    }

    private static class CloudError extends Exception {
        final int code;

        CloudError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        int status = 200;
        try {
            Map<String, String> body = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Map.class);
            if (body == null) {
                body = new HashMap<>();
            }
            System.out.println("[cloud] " + ex.getRequestMethod() + " " + path + " " + body);
            answer = gson.toJson(route(ex.getRequestMethod() + " " + path, body, ex.getRequestHeaders().getFirst("Access-Token")));
        } catch (CloudError e) {
            status = e.code / 10000;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e.code);
            error.put("msg", e.getMessage());
            answer = gson.toJson(json("error", error));
        }
        System.out.println("[cloud]   -> " + status + " " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String request, Map<String, String> b, String token) throws CloudError {
        String[] p = request.split("/");
        User u;
        switch (request) {
            case "POST /v2/user_register/verifycode":
                if (users.containsKey(need(b, "phone"))) {
                    throw new CloudError(4001005, "phone already registered");
                }
                sendCode(registerCodes, b.get("phone"));
                return json();
            case "POST /v2/user_register":
                if (users.containsKey(need(b, "phone"))) {
                    throw new CloudError(4001005, "phone already registered");
                }
                checkNickname(need(b, "nickname"));
                need(b, "password");
                useCode(registerCodes, b.get("phone"), need(b, "verifycode"));
                int id = addUser(b.get("phone"), b.get("password"), b.get("nickname"));
                return json("user_id", id, "phone", b.get("phone"), "nickname", b.get("nickname"));
            case "POST /v2/user_auth":
                u = account(b.containsKey("phone") ? b.get("phone") : need(b, "email"));
                if (!u.password.equals(need(b, "password"))) {
                    throw new CloudError(4001007, "wrong password");
                }
                if (u.token != null) {
                    tokens.remove(u.token);
                    endedTokens.add(u.token);
                }
                u.token = UUID.randomUUID().toString();
                tokens.put(u.token, u);
                // Tokens here never run out: expire_in is sent but never checked, so a token works
                // until the same account logs in again, after which user() answers 4031003. The
                // refresh_token is not stored or accepted anywhere. A service that sends expire_in
                // ends the token after that many seconds.
                return json("access_token", u.token, "refresh_token", UUID.randomUUID().toString(),
                        "user_id", u.id, "expire_in", 7200, "authorize", "auth-" + u.id);
            case "POST /v2/user/password/forgot":
                sendCode(forgotCodes, account(need(b, "phone")).phone);
                return json();
            case "POST /v2/user/password/foundback":
                u = account(need(b, "phone"));
                need(b, "new_password");
                useCode(forgotCodes, u.phone, need(b, "verifycode"));
                u.password = b.get("new_password");
                return json();
            case "PUT /v2/user/password/reset":
                u = user(token);
                if (!u.password.equals(need(b, "old_password"))) {
                    throw new CloudError(4001007, "wrong password");
                }
                u.password = need(b, "new_password");
                return json();
            case "POST /v2/upgrade/device/newest_version":
                user(token);
                return json("newest", NEWEST_FIRMWARE, "current", firmware.getOrDefault(device(b), 1),
                        "description", "修复已知问题");
            case "POST /v2/upgrade/device":
                user(token);
                int deviceId = device(b);
                // The upgrade is done before the answer is sent: the stored version and the LAN
                // device both become NEWEST_FIRMWARE at once. A real cloud only starts the upgrade
                // here, and the device finishes it later.
                firmware.put(deviceId, NEWEST_FIRMWARE);
                LanDevices.upgrade(deviceId, NEWEST_FIRMWARE);
                return json();
        }
        // /v2/user/{user_id}[/property[/{key}]]
        if (p.length >= 4 && p[2].equals("user")) {
            u = user(token);
            if (request.startsWith("GET ") && p.length == 4) {
                return json("id", u.id, "phone", u.phone, "nickname", u.nickname, "status", 1);
            }
            if (request.startsWith("PUT ") && p.length == 4) {
                checkNickname(need(b, "nickname"));
                u.nickname = b.get("nickname");
                return json();
            }
            if (request.startsWith("GET ") && p.length == 6 && p[4].equals("property")) {
                return json("kExtensionProperty_avatarsIndex", u.avatar);
            }
            if (request.startsWith("POST ") && p.length == 5 && p[4].equals("property")) {
                try {
                    u.avatar = Integer.parseInt(need(b, "kExtensionProperty_avatarsIndex"));
                } catch (NumberFormatException e) {
                    throw new CloudError(4001001, "invalid kExtensionProperty_avatarsIndex");
                }
                return json();
            }
        }
        throw new CloudError(4001001, "unknown request " + request);
    }

    private static Map<String, Object> json(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static String need(Map<String, String> b, String key) throws CloudError {
        String v = b.get(key);
        if (v == null || v.isEmpty()) {
            throw new CloudError(4001001, "missing " + key);
        }
        return v;
    }

    private static void checkNickname(String nickname) throws CloudError {
        if (nickname.length() < 2 || nickname.length() > 14) {
            throw new CloudError(4001001, "nickname length must be 2..14");
        }
    }

    private User account(String phone) throws CloudError {
        User u = users.get(phone);
        if (u == null) {
            throw new CloudError(4041011, "account does not exist");
        }
        return u;
    }

    private User user(String token) throws CloudError {
        if (token != null && endedTokens.contains(token)) {
            throw new CloudError(4031003, "token ended: the account logged in elsewhere");
        }
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new CloudError(4031004, "missing or unknown Access-Token");
        }
        return u;
    }

    private static int device(Map<String, String> b) throws CloudError {
        if (!LanDevices.PRODUCT_ID.equals(need(b, "product_id"))) {
            throw new CloudError(4001001, "unknown product_id");
        }
        try {
            return Integer.parseInt(need(b, "device_id"));
        } catch (NumberFormatException e) {
            throw new CloudError(4001001, "invalid device_id");
        }
    }

    private void sendCode(Map<String, String> codes, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        LAST_CODES.put(phone, code);
        System.out.println("[cloud] SMS to " + phone + ": verify code " + code);
    }

    private static void useCode(Map<String, String> codes, String phone, String code) throws CloudError {
        if (!code.equals(codes.get(phone))) {
            throw new CloudError(4001031, "wrong or expired verify code");
        }
        codes.remove(phone);
    }
}
