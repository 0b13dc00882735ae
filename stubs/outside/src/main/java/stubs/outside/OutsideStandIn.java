/*
 * Stand-in for the three outside services the server calls, none of which is part of this project:
 * - the portal's user profile: 019 LinkManServiceImpl (/v1/linkMan/jxd/{friendID}) GETs userInfoUrl + the
 *   friend's char1 and reads data.position, data.post, data.jqgcqc, data.education, data.graMajor,
 *   data.graSchool, data.graTime and data.nativePlace;
 * - the report service: 019 IPubPlatServiceImpl.pubMenuSendMsg (a micro-app's report menu) POSTs the form
 *   json={"businessID":...} to mp.pubplat.report-url and reads success, tag and data[] (userName, reportNumber,
 *   reportTime, optionNumber, optionTime);
 * - the customer-service rating: 012 RobotServiceImpl.evaluateQuestion GETs mp.custom.server.url with recordId
 *   and access, and counts the rating as taken when the answer contains "1".
 * Profiles by char1 and report rows by business id come from the data.json shipped beside this class; the
 * ratings taken are kept while it runs: each record is rated once, with access 0 (not useful) or 1 (useful).
 * One HTTP server of the JDK (com.sun.net.httpserver).
 *
 * Run: mvn -q -f stubs/outside spring-boot:run   (listens on 127.0.0.1:9999; args: [host] [port])
 */
package stubs.outside;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OutsideStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 9999;
    /** Paths: the portal profile (char1 follows), the report service, the customer-service rating */
    public static final String PROFILE_PATH = "/portal/user/";
    public static final String REPORT_PATH = "/report/services";
    public static final String RATING_PATH = "/custom/evaluate";

    private final JSONObject data;
    /** recordId → access of the ratings taken */
    private final Map<String, String> ratings = new ConcurrentHashMap<>();

    private OutsideStandIn(JSONObject data) {
        this.data = data;
    }

    /** Starts a server on host:port (port 0 = any free port) with the shipped data; the caller stops it with stop(0). */
    public static HttpServer start(String host, int port) {
        try (InputStream in = OutsideStandIn.class.getResourceAsStream("data.json")) {
            OutsideStandIn standIn = new OutsideStandIn(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.createContext(PROFILE_PATH, standIn::profile);
            server.createContext(REPORT_PATH, standIn::report);
            server.createContext(RATING_PATH, standIn::rating);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** {"success":true,"data":{profile}} for a known char1, else 404 with success false */
    private void profile(HttpExchange exchange) throws IOException {
        String char1 = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PROFILE_PATH.length()), StandardCharsets.UTF_8);
        JSONObject profile = data.getJSONObject("profiles").getJSONObject(char1);
        JSONObject answer = new JSONObject().fluentPut("success", profile != null);
        if (profile != null) {
            answer.put("data", profile);
        } else {
            answer.put("msg", "用户不存在：" + char1);
        }
        reply(exchange, profile == null ? 404 : 200, "application/json", answer.toJSONString());
    }

    /** The report of the business id in the form's json: its period (tag) and one row a person */
    private void report(HttpExchange exchange) throws IOException {
        String json = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("json");
        String businessID = json == null ? null : JSON.parseObject(json).getString("businessID");
        JSONObject report = businessID == null ? null : data.getJSONObject("reports").getJSONObject(businessID);
        JSONObject answer = new JSONObject().fluentPut("success", report != null);
        if (report != null) {
            answer.put("tag", report.getString("tag"));
            answer.put("data", report.getJSONArray("rows"));
        } else {
            answer.put("msg", "没有该业务的报表：" + businessID);
        }
        reply(exchange, 200, "application/json", answer.toJSONString());
    }

    /** "1" when the rating is taken; "0" for no record, an access other than 0 or 1, or a record already rated */
    private void rating(HttpExchange exchange) throws IOException {
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        String recordId = query.get("recordId");
        String access = query.get("access");
        boolean taken = recordId != null && !recordId.isEmpty() && ("0".equals(access) || "1".equals(access))
                && ratings.putIfAbsent(recordId, access) == null;
        reply(exchange, 200, "text/plain", taken ? "1" : "0");
    }

    /** name=value pairs of a query string or form body (URL-encoded, UTF-8) */
    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                parameters.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : HOST;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        HttpServer server = start(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.out.println("Outside services stand-in listening on " + server.getAddress());
    }
}
