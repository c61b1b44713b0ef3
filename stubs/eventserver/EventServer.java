/*
 * Stand-in for the event server that the app calls through RetrofitApiServices, which can't be had
 * here. It serves one machine's loopback on the JDK's HTTP server, computes each answer from the
 * data in event.json and what it was sent, and keeps the scans and exports it receives in memory.
 * Start it with EventServer.start(port); 0 picks a free port.
 */
package eventserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class EventServer {

    static class Data {
        List<Event> events;
    }

    static class Event {
        String event_id;
        Map<String, String> dashboard;
        List<Map<String, String>> checkpoints;
        List<Attendee> attendees;
    }

    static class Attendee {
        String attendee_id, qr_code, name, company, category, comment, status;
        List<String> checkpoints, master_at;
    }

    static class Scan {
        int id;
        Attendee attendee;
        String checkpointId, type, time;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer http;
    private final List<Scan> scans = new ArrayList<>();
    private final List<Map<String, String>> exports = new ArrayList<>();

    private EventServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(EventServer.class.getResourceAsStream("event.json"),
                StandardCharsets.UTF_8), Data.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static EventServer start(int port) throws IOException {
        return new EventServer(port);
    }

    /** The base address that RetrofitApiManager's "event.server" setting takes. */
    public String getUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows received by the export endpoint, each with name, pass_id, time and gate. */
    public synchronized List<Map<String, String>> getExports() {
        return new ArrayList<>(exports);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A"));
        Event event = null;
        for (Event e : data.events) {
            if (e.event_id.equals(form.get("event_id"))) {
                event = e;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int code = 200;
        String path = exchange.getRequestURI().getPath();
        if (event == null) {
            answer.put("status", "0");
            answer.put("message", "Invalid Event ID");
        } else if (path.equals("/api/dashboard")) {
            Map<String, String> dashboard = new LinkedHashMap<>(event.dashboard);
            dashboard.put("total_attendees", "" + event.attendees.size());
            answer.put("status", "1");
            answer.put("data", dashboard);
        } else if (path.equals("/api/checkpoints")) {
            answer.put("status", "1");
            answer.put("data", event.checkpoints);
        } else if (path.equals("/api/badges")) {
            badges(event, form, answer);
        } else if (path.equals("/api/scans")) {
            for (Map<String, String> row : rows(form)) {
                Attendee attendee = find(event, row.get("qr_code"));
                if (attendee != null) {
                    Scan scan = new Scan();
                    scan.id = scans.size() + 1;
                    scan.attendee = attendee;
                    scan.checkpointId = row.get("checkpoint_id");
                    scan.type = row.get("type");
                    scan.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    scans.add(scan);
                    attendee.status = "1".equals(scan.type) ? "1" : "0";
                }
            }
            answer.put("status", "1");
        } else if (path.equals("/api/server_scans")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Scan scan : scans) {
                if (scan.checkpointId.equals(form.get("checkpoint_id"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("pass_id", scan.attendee.attendee_id);
                    row.put("name", scan.attendee.name);
                    row.put("category", scan.attendee.category);
                    row.put("time", scan.time);
                    row.put("entry_type", scan.type);
                    list.add(row);
                }
            }
            answer.put("status", list.isEmpty() ? "0" : "1");
            answer.put("data", list);
        } else if (path.equals("/export/my_scans")) {
            exports.addAll(rows(form));
            answer.put("status", "1");
        } else {
            code = 404;
            answer.put("status", "0");
            answer.put("message", "Unknown endpoint " + path);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The checkpoint's attendees after last_attendee_id (all when it is empty), the status of those
     * already sent whose scans came after last_id, its master badges, and the new cursor.
     */
    private void badges(Event event, Map<String, String> form, Map<String, Object> answer) {
        String checkpointId = form.get("checkpoint_id");
        String lastAttendee = form.getOrDefault("last_attendee_id", "");
        int lastId = number(form.get("last_id"));
        List<Map<String, String>> badges = new ArrayList<>();
        List<Map<String, String>> updated = new ArrayList<>();
        List<Map<String, String>> masters = new ArrayList<>();
        int newLastAttendee = number(lastAttendee);
        for (Attendee attendee : event.attendees) {
            if (!attendee.checkpoints.contains(checkpointId)) {
                continue;
            }
            int id = number(attendee.attendee_id);
            if (lastAttendee.isEmpty() || id > number(lastAttendee)) {
                badges.add(badge(attendee));
                newLastAttendee = Math.max(newLastAttendee, id);
            } else if (scans.stream().anyMatch(scan -> scan.id > lastId && scan.attendee == attendee)) {
                Map<String, String> update = new LinkedHashMap<>();
                update.put("attendee_id", attendee.attendee_id);
                update.put("shoot_type", attendee.status);
                updated.add(update);
            }
            if (attendee.master_at.contains(checkpointId)) {
                masters.add(badge(attendee));
            }
        }
        answer.put("status", "1");
        answer.put("data", badges);
        answer.put("updated_data", updated);
        answer.put("master_data", masters);
        answer.put("last_id", "" + scans.size());
        answer.put("last_attendee_id", newLastAttendee == 0 ? lastAttendee : "" + newLastAttendee);
    }

    private static Map<String, String> badge(Attendee attendee) {
        Map<String, String> badge = new LinkedHashMap<>();
        badge.put("attendee_id", attendee.attendee_id);
        badge.put("qr_code", attendee.qr_code);
        badge.put("name", attendee.name);
        badge.put("status", attendee.status);
        badge.put("company", attendee.company);
        badge.put("comment", attendee.comment);
        return badge;
    }

    private static Attendee find(Event event, String qrCode) {
        for (Attendee attendee : event.attendees) {
            if (attendee.qr_code.equals(qrCode)) {
                return attendee;
            }
        }
        return null;
    }

    /** The indexed rows data[0][...], data[1][...] of a form, each as field to value. */
    private static List<Map<String, String>> rows(Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; ; i++) {
            String prefix = "data[" + i + "][";
            Map<String, String> row = new HashMap<>();
            form.forEach((key, value) -> {
                if (key.startsWith(prefix)) {
                    row.put(key.substring(prefix.length(), key.length() - 1), value);
                }
            });
            if (row.isEmpty()) {
                return rows;
            }
            rows.add(row);
        }
    }

    private static Map<String, String> parseForm(Scanner body) {
        Map<String, String> form = new HashMap<>();
        if (body.hasNext()) {
            for (String pair : body.next().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static int number(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
