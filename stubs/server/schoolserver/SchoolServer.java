/*
 * Stand-in for the school's server (the "gate" and the "node server"), which cannot be had: a small
 * working replacement on the JDK's HttpServer, on loopback only. Its data is one JSON file
 * (stubs/server/school.json, or the file named by the system property sekolah.data); every answer is
 * computed from that data and the request's fields, and what the app sends (feedback, leave letters,
 * planned payment dates) is kept in it for the life of the server.
 *
 * Paths: /gate/<method> and /node/<method>, where <method> is the name of the app's Retrofit method
 * (form-encoded POST, or multipart for uploads); /files/<name> serves the images and files the data
 * names. Every call must carry the api key of the system property sekolah.api_key, and the school
 * id of sekolah.id_sekolah when it sends one: the same values the app's native-library stand-in
 * reads. The server's "today" is the system property sekolah.server_date (yyyy-MM-dd) when set,
 * else the date in the school's time zone.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SchoolServer {
    /** One server call: the request's fields in, the answer's body out. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    /** The fields of a request, and the files of a multipart one. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        /** The field's value; a missing field reads as "". */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer other than 200, such as a refused key. */
    public static class Refused extends Exception {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    public static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    public final JSONObject data;
    private final HttpServer http;
    private final Map<String, Endpoint> gate = new HashMap<>();
    private final Map<String, Endpoint> node = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public SchoolServer(int port) throws Exception {
        String path = System.getProperty("sekolah.data", "stubs/server/school.json");
        data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/gate/", exchange -> serve(exchange, gate));
        http.createContext("/node/", exchange -> serve(exchange, node));
        http.createContext("/files/", this::serveFile);
        gate.put("getNodeServer", request -> new JSONObject().put("valid", true).put("message", "")
                .put("url_node_server", nodeUrl()).toString());
        HomeEndpoints.register(this);
        CommunicationEndpoints.register(this);
        AttendanceEndpoints.register(this);
        GradesEndpoints.register(this);
        PaymentsLeaveEndpoints.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static SchoolServer start() throws Exception {
        return start(0);
    }

    public static SchoolServer start(int port) throws Exception {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String gateUrl() {
        return baseUrl() + "gate/";
    }

    public String nodeUrl() {
        return baseUrl() + "node/";
    }

    /** The address at which /files/ serves a file that the data names. */
    public String fileUrl(String name) {
        return name.isEmpty() ? "" : baseUrl() + "files/" + name;
    }

    public void route(String method, Endpoint endpoint) {
        node.put(method, endpoint);
    }

    /** Keeps a file that the app sent, to be served under /files/. */
    public void keepFile(String name, byte[] content) {
        synchronized (files) {
            files.put(name, content);
        }
    }

    // ---- data helpers shared by the endpoints

    /** The server's date: sekolah.server_date when set, else today in the school's time zone. */
    public LocalDate today() {
        String date = System.getProperty("sekolah.server_date", "");
        return date.isEmpty() ? LocalDate.now(zone()) : LocalDate.parse(date);
    }

    public ZoneId zone() {
        return ZoneId.of(data.optJSONObject("sekolah").optString("zona_waktu", "Asia/Jakarta"));
    }

    public static LocalDate parseDate(String text, LocalDate fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String ymd(LocalDate date) {
        return date.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static String hari(LocalDate date) {
        return HARI[date.getDayOfWeek().getValue() - 1];
    }

    public static String blnTahun(LocalDate date) {
        return BULAN[date.getMonthValue() - 1] + " " + date.getYear();
    }

    /** "15 Desember 2026". */
    public static String indo(LocalDate date) {
        return date.getDayOfMonth() + " " + blnTahun(date);
    }

    /** A day as the app's day cards show it: tgl "15", hari "Selasa", bln_tahun "Desember 2026". */
    public static JSONObject dayTexts(LocalDate date) throws Exception {
        return new JSONObject().put("tgl", String.format("%02d", date.getDayOfMonth())).put("hari", hari(date))
                .put("bln_tahun", blnTahun(date));
    }

    /** The server's date with the clock time in the school's time zone: "2026-12-15 07:30". */
    public String now() {
        return ymd(today()) + " " + LocalTime.now(zone()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** The text made safe inside HTML, quotes included. */
    public static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page of the web viewer: {"html": fragment, "file_url": a file to download or ""}. */
    public static String page(String html, String fileUrl) throws Exception {
        return new JSONObject().put("html", html).put("file_url", fileUrl).toString();
    }

    /** The elements of a top-level array of the data whose field equals the value. */
    public List<JSONObject> where(String array, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = data.optJSONArray(array);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (value.equals(item.optString(field))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The first element of a top-level array whose field equals the value, or null. */
    public JSONObject find(String array, String field, String value) {
        List<JSONObject> found = where(array, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first element of a top-level array whose tgl_awal ... tgl_akhir holds the day, or null. */
    public JSONObject covering(String array, LocalDate day) throws Exception {
        JSONArray items = data.getJSONArray(array);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!day.isBefore(LocalDate.parse(item.getString("tgl_awal")))
                    && !day.isAfter(LocalDate.parse(item.getString("tgl_akhir")))) {
                return item;
            }
        }
        return null;
    }

    /** A teacher's (gtk's) name, or the fallback when the data has no such teacher. */
    public String teacher(String idGtk, String fallback) throws Exception {
        JSONObject gtk = find("gtk", "id_gtk", idGtk);
        return gtk == null ? fallback : gtk.getString("nama_gtk");
    }

    /** The ids of the extracurriculars the student follows, in the order of the data. */
    public List<String> ekstraOf(String idSiswa) {
        List<String> out = new ArrayList<>();
        JSONObject siswa = find("siswa", "id_siswa", idSiswa);
        JSONArray ekstra = siswa == null ? null : siswa.optJSONArray("ekstra");
        for (int i = 0; ekstra != null && i < ekstra.length(); i++) out.add(ekstra.optString(i));
        return out;
    }

    /** The request's api key and school id against this server's own. */
    public boolean validSchool(Request request) {
        return request.get("api_key").equals(System.getProperty("sekolah.api_key", ""))
                && (!request.fields.containsKey("id_sekolah")
                || request.get("id_sekolah").equals(System.getProperty("sekolah.id_sekolah", "")));
    }

    // ---- HTTP

    private void serve(HttpExchange exchange, Map<String, Endpoint> endpoints) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
            Request request = parse(exchange);
            if (endpoint == null) {
                throw new Refused(404, "Tidak ada layanan " + path);
            }
            if (!validSchool(request) && !path.contains("/getHome")) {
                if (path.startsWith("/gate/")) {
                    body = new JSONObject().put("valid", false).put("message", "Aplikasi tidak terdaftar").toString();
                    send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                throw new Refused(403, "Akses ditolak");
            }
            synchronized (data) {
                body = endpoint.answer(request);
            }
        } catch (Refused e) {
            status = e.status;
            body = e.getMessage();
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        boolean json = body.startsWith("{") || body.startsWith("[");
        send(exchange, status, json ? "application/json" : "text/html; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] content;
        synchronized (files) {
            content = files.get(name);
        }
        File shipped = new File(new File(System.getProperty("sekolah.data", "stubs/server/school.json")).getParentFile(),
                "files/" + name);
        if (content == null && !name.contains("..") && shipped.isFile()) {
            content = Files.readAllBytes(shipped.toPath());
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "Tidak ada".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/octet-stream", content);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request);
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            form(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void form(String text, Request request) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.fields.put(key, value);
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                request.files.put(name, content);
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
