/*
 * Runs an HTTP server on the loopback address that starts as soon as it is built; each request
 * goes through handle, which reads the whole body, picks a route by method and path, and replies
 * through answer (a JSON envelope) or send (raw text). The JSON resources are parsed again by load
 * on every request. Update and weather replies come from fill, which walks the template
 * recursively and passes each key and string through text and token; date tokens go to time, which
 * counts from the current clock. The feedback list is the only state kept between requests: handle
 * appends to it, and feedback() returns a copy. Any RuntimeException while handling, such as a
 * missing resource or a bad template token, becomes a code 500 envelope, still sent with HTTP 200.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (api.SZApiService) on http://127.0.0.1:PORT/ :
 * GET app/agreement, POST app/update, POST app/feedback (recorded), POST weather/info (body
 * {"cityCode":...}), and GET agreement/TYPE.html pages. Answers {"code","message","data"}; a bad
 * request or unknown city answers HTTP 200 with code 400/404, an unknown path HTTP 404.
 * Data: stubs/resources/stub/server/*.json on the class path. Weather is filled per city from one
 * template per provider (see fill()).
 */
public class SZServerStub {
    private static final Gson GSON = new Gson();
    private static final Pattern TOKEN = Pattern.compile("\\{\\{(\\w+)(?: ([^}]*))?\\}\\}");

    private final HttpServer server;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    private SZServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: any free port). */
    public static SZServerStub start(int port) throws IOException {
        return new SZServerStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Feedback bodies received (SZFeedbackBean JSON), oldest first. */
    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        SZServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18931);
        System.out.println("SZServerStub on http://127.0.0.1:" + stub.port() + "/");
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (method.equals("GET") && path.equals("/app/agreement")) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : load("agreement.json").getAsJsonObject().entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("protocolType", Integer.parseInt(e.getKey()));
                    item.addProperty("protocolUrl", base() + "agreement/" + e.getKey() + ".html");
                    list.add(item);
                }
                answer(ex, 200, "ok", list);
            } else if (method.equals("GET") && path.matches("/agreement/\\d+\\.html")) {
                JsonElement title = load("agreement.json").getAsJsonObject().get(path.replaceAll("\\D", ""));
                if (title == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    String t = title.getAsString();
                    send(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + t
                            + "</title></head><body><h1>" + t + "</h1><p>" + t + "（测试服务器）</p></body></html>");
                }
            } else if (method.equals("POST") && path.equals("/app/update")) {
                JsonObject req = object(body);
                if (req == null || !req.has("configKey")) {
                    answer(ex, 400, "bad request", null);
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", 1);
                data.addProperty("configValue", GSON.toJson(fill(load("update.json"), null, 0)));
                answer(ex, 200, "ok", data);
            } else if (method.equals("POST") && path.equals("/app/feedback")) {
                JsonObject req = object(body);
                if (req == null || req.size() == 0) {
                    answer(ex, 400, "bad request", null);
                    return;
                }
                feedback.add(body);
                answer(ex, 200, "ok", new JsonPrimitive("提交成功"));
            } else if (method.equals("POST") && path.equals("/weather/info")) {
                JsonObject req = object(body);
                JsonElement code = req == null ? null : req.get("cityCode");
                if (code == null || !code.isJsonPrimitive()) {
                    answer(ex, 400, "bad request", null);
                    return;
                }
                String[] city = city(code.getAsString());
                if (city == null) {
                    answer(ex, 404, "unknown city", null);
                    return;
                }
                answer(ex, 200, "ok", fill(load("weather_" + city[2] + ".json"), city, 0));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            answer(ex, 500, String.valueOf(e), null);
        }
    }

    /** {code, name, provider} of a known city; a district code falls back to its city, then province. */
    private String[] city(String code) {
        JsonObject cities = load("cities.json").getAsJsonObject();
        if (!code.matches("\\d{6}")) return null;
        for (String c : new String[]{code, code.substring(0, 4) + "00", code.substring(0, 2) + "0000"}) {
            if (cities.has(c)) {
                JsonArray a = cities.getAsJsonArray(c);
                return new String[]{c, a.get(0).getAsString(), a.get(1).getAsString()};
            }
        }
        return null;
    }

    private static JsonObject object(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement load(String name) {
        InputStream in = SZServerStub.class.getResourceAsStream("/stub/server/" + name);
        if (in == null) throw new IllegalStateException("missing resource stub/server/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * Copies a template, replacing {{...}} tokens in keys and strings; ["*N", item] becomes N
     * copies of item with index i = 0..N-1. Tokens: {{city}} name, {{base}} server URL,
     * {{t C}} / {{f F}} a °C / °F temperature plus the city's offset (and i % 3), {{pick a,b,..}}
     * the i-th value (cycling), {{ms}} now in epoch ms, and times {{iso|mj|date|hour hN}} (now's
     * hour + N + i hours) or {{iso|mj|date dN H}} (today + N + i days at H:00). iso is
     * yyyy-MM-dd'T'HH:mm:ssXXX, mj yyyy-MM-dd HH:mm:ss. A string that is one t/f/pick token with a
     * numeric result becomes a JSON number.
     */
    private JsonElement fill(JsonElement e, String[] city, int i) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            JsonArray out = new JsonArray();
            if (a.size() == 2 && a.get(0).isJsonPrimitive() && a.get(0).getAsString().startsWith("*")) {
                int n = Integer.parseInt(a.get(0).getAsString().substring(1));
                for (int k = 0; k < n; k++) out.add(fill(a.get(1), city, k));
            } else {
                for (JsonElement x : a) out.add(fill(x, city, i));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(text(en.getKey(), city, i), fill(en.getValue(), city, i));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            String r = text(s, city, i);
            Matcher m = TOKEN.matcher(s);
            if (m.matches() && m.group(1).matches("t|f|pick") && r.matches("-?\\d+(\\.\\d+)?")) {
                return new JsonPrimitive(r.contains(".") ? (Number) Double.parseDouble(r) : Long.parseLong(r));
            }
            return new JsonPrimitive(r);
        }
        return e;
    }

    private String text(String s, String[] city, int i) {
        Matcher m = TOKEN.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(token(m.group(1), m.group(2), city, i)));
        m.appendTail(sb);
        return sb.toString();
    }

    private String token(String kind, String arg, String[] city, int i) {
        // The offset follows from the city code: -5..5 degrees.
        int offset = city == null ? 0 : Math.floorMod(city[0].hashCode(), 11) - 5;
        switch (kind) {
            case "city": return city == null ? "" : city[1];
            case "base": return base();
            case "t": return String.valueOf(Integer.parseInt(arg) + offset + i % 3);
            case "f": return String.valueOf(Integer.parseInt(arg) + Math.round(offset * 1.8f) + i % 3 * 2);
            case "pick": String[] p = arg.split(","); return p[i % p.length];
            case "ms": return String.valueOf(System.currentTimeMillis());
            default: return time(kind, arg, i);
        }
    }

    private static String time(String kind, String arg, int i) {
        String[] a = arg.split(" ");
        int n = Integer.parseInt(a[0].substring(1)) + i;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (a[0].startsWith("h")) {
            cal.add(Calendar.HOUR_OF_DAY, n);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, n);
            if (a.length > 1) cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(a[1]));
        }
        String pattern;
        switch (kind) {
            case "iso": pattern = "yyyy-MM-dd'T'HH:mm:ssXXX"; break;
            case "mj": pattern = "yyyy-MM-dd HH:mm:ss"; break;
            case "date": pattern = "yyyy-MM-dd"; break;
            case "hour": pattern = "HH"; break;
            default: throw new IllegalArgumentException("unknown token " + kind);
        }
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    private static void answer(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        send(ex, 200, "application/json", GSON.toJson(o));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
