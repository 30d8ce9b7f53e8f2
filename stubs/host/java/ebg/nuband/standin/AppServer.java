// Stand-in for the app's own server (the "api/" endpoints and the firmware file listing), which can't be
// reached from here. A small HTTP server on loopback that keeps accounts and files in memory; the start
// command and the tests run it and point the app at it through the system properties nuband.api.url and
// nuband.firmware.url, read by AppConstants. Under /graph/ it also stands in for Facebook's Graph API
// (graph.facebook.com; ShadowGraphRequest sends the SDK's requests there): /me for a known access token.
package ebg.nuband.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    public static class Account {
        public int userId;
        public String fullName, email, password, loginType, firmwareVersion = "";
    }

    private static AppServer running;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Facebook users: access token -> their Graph fields (id, first_name, last_name, email...) */
    public final Map<String, Map<String, String>> facebookUsers = new LinkedHashMap<>();
    /** the api endpoints and file lists asked for, in order */
    public final List<String> calls = new ArrayList<>();
    /** while true the server drops every connection unanswered, as an unreachable server gives no answer */
    public volatile boolean down;
    /** type (itouch, flashhr/I6HR, flashhr/I6H9, check_app_version) -> file name -> bytes */
    public final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();
    private final HttpServer server;
    final String base;

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (down) {
                    exchange.close();
                    return;
                }
                reply(exchange, 200, api(path.substring("/api/".length()), form(exchange)).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/firmwares/get_file_list.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String type = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^type=", ""), "UTF-8");
                reply(exchange, 200, fileList(type).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/graph/me", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                Map<String, String> user = facebookUsers.get(query.get("access_token"));
                Map<String, Object> answer = new LinkedHashMap<>();
                if (user == null) {
                    // An unknown token gets an error object that holds only a message here,
                    // whereas Facebook's Graph API error object also carries fields such as type
                    // and code.
                    answer.put("error", Collections.singletonMap("message", "Invalid OAuth access token."));
                } else {
                    // Only fields named in the fields parameter are returned. Without that
                    // parameter, String.valueOf gives "null", nothing matches and the answer is
                    // {}. Facebook's Graph API /me instead returns id and name by default.
                    for (String field : String.valueOf(query.get("fields")).split(",")) {
                        if (user.containsKey(field.trim())) {
                            answer.put(field.trim(), user.get(field.trim()));
                        }
                    }
                }
                reply(exchange, user == null ? 400 : 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/files/".length());
                int slash = path.lastIndexOf('/');
                Map<String, byte[]> folder = slash < 0 ? null : files.get(path.substring(0, slash));
                byte[] data = folder == null ? null : folder.get(path.substring(slash + 1));
                reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            }
        });
        server.start();
    }

    /** The server of this sandbox, started on first use; each call points the app at it (AppConstants reads the properties when it loads). */
    public static synchronized AppServer start() throws IOException {
        if (running == null) {
            running = new AppServer();
        }
        // each Robolectric sandbox (class loader) has its own server: point the app at the caller's
        System.setProperty("nuband.api.url", running.base + "/api/");
        System.setProperty("nuband.firmware.url", running.base + "/firmwares/get_file_list.php?type=");
        return running;
    }

    public synchronized void addFile(String type, String name, byte[] data) {
        if (!files.containsKey(type)) {
            files.put(type, new LinkedHashMap<String, byte[]>());
        }
        files.get(type).put(name, data);
    }

    synchronized String api(String endpoint, Map<String, String> form) {
        calls.add(endpoint);
        Map<String, Object> answer = new LinkedHashMap<>();
        Account account = accounts.get(String.valueOf(form.get("email")).toLowerCase());
        if (endpoint.equals("registration")) {
            if (account != null && "custom".equals(form.get("login_type"))) {
                return failure(answer, "This email is already registered");
            }
            if (account == null) {
                account = new Account();
                account.userId = accounts.size() + 1;
                account.fullName = form.get("full_name");
                account.email = form.get("email");
                account.password = form.get("password");
                account.loginType = form.get("login_type");
                accounts.put(account.email.toLowerCase(), account);
            }
            return user(answer, account);
        } else if (endpoint.equals("login")) {
            if (account == null) {
                return failure(answer, "This email is not registered");
            }
            if (!"custom".equals(account.loginType) || !account.password.equals(form.get("password"))) {
                return failure(answer, "Invalid email or password");
            }
            return user(answer, account);
        } else if (endpoint.equals("forgotpass")) {
            if (account == null) {
                return failure(answer, "This email is not registered");
            }
            answer.put("success", 1);
            answer.put("error", "Password reset instructions have been sent to " + account.email);
            return new Gson().toJson(answer);
        } else if (endpoint.equals("update_firmware_ver")) {
            for (Account each : accounts.values()) {
                if (String.valueOf(each.userId).equals(form.get("user_id"))) {
                    each.firmwareVersion = form.get("firmware_ver");
                    answer.put("success", 1);
                    return new Gson().toJson(answer);
                }
            }
            return failure(answer, "Unknown user");
        }
        return failure(answer, "Unknown request " + endpoint);
    }

    private String user(Map<String, Object> answer, Account account) {
        answer.put("success", 1);
        answer.put("user_id", account.userId);
        answer.put("email", account.email);
        answer.put("fullname", account.fullName);
        answer.put("firmware_ver", account.firmwareVersion);
        answer.put("customer_details", new ArrayList<Object>());
        return new Gson().toJson(answer);
    }

    private String failure(Map<String, Object> answer, String message) {
        answer.put("success", 0);
        answer.put("error", message);
        return new Gson().toJson(answer);
    }

    synchronized String fileList(String type) {
        calls.add("get_file_list " + type);
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, byte[]> folder = files.get(type);
        if (folder != null) {
            for (String name : folder.keySet()) {
                Map<String, String> item = new HashMap<>();
                item.put("version", name);
                list.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("firmwares", list);
        answer.put("firmware_file_path", base + "/files/" + type);
        return new Gson().toJson(answer);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : String.valueOf(body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
