// Stands in for the Connect API server (and, through SignInService, its sign-in service): in-process, on 127.0.0.1.
package za.co.jalravia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** new ConnectApiServer().start(); getBaseUrl(); stop(). Data: the class-path resource connect-api-seed.json. */
public class ConnectApiServer {
    static final String SEED = "/za/co/jalravia/stub/connect-api-seed.json";

    final ConnectApiStore store;
    final SignInService signIn;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public ConnectApiServer() { this(SEED); }

    public ConnectApiServer(String seedResource) {
        store = new ConnectApiStore(seedResource);
        signIn = new SignInService(store);
        ConnectApiRoutes.register(this);
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    /** e.g. http://127.0.0.1:40123/ */
    public String getBaseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    // ---- routing ----

    interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final Pattern path; final boolean open; final Handler handler;
        Route(String method, Pattern path, boolean open, Handler handler) {
            this.method = method; this.path = path; this.open = open; this.handler = handler;
        }
    }

    /** A path like /v1/tracking/my/VehicleStatuses({id})/Actions.SetOdometer; each {x} is a path value. */
    void on(String method, String path, Handler h) { add(method, path, false, h); }

    /** A route that needs no bearer token. */
    void open(String method, String path, Handler h) { add(method, path, true, h); }

    private void add(String method, String path, boolean open, Handler h) {
        StringBuilder re = new StringBuilder("(?i)");
        Matcher m = Pattern.compile("\\{\\w+}").matcher(path);
        int at = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(at, m.start()))).append("([^/]*?)");
            at = m.end();
        }
        re.append(Pattern.quote(path.substring(at))).append("/?");
        routes.add(new Route(method, Pattern.compile(re.toString()), open, h));
    }

    static final class Req {
        String method, path, userId;
        final List<String> p = new ArrayList<>();
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        JsonElement body;

        /** Path value i, without OData quotes. */
        String p(int i) {
            String v = p.get(i);
            return v.length() > 1 && v.startsWith("'") && v.endsWith("'") ? v.substring(1, v.length() - 1) : v;
        }

        JsonObject obj() {
            if (body == null || !body.isJsonObject()) throw new ApiError(400, "A JSON object body is required.");
            return body.getAsJsonObject();
        }
    }

    static final class Resp {
        final int status; final JsonElement body; byte[] bytes; String type = "application/json; charset=utf-8";
        Resp(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (ApiError e) {
            resp = error(e.status, e.getMessage());
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            resp = error(400, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            resp = error(500, String.valueOf(e));
        }
        byte[] bytes = resp.bytes != null ? resp.bytes
                : resp.body != null ? ConnectApiStore.out(resp.body).toString().getBytes(StandardCharsets.UTF_8) : null;
        if (bytes != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, bytes == null ? -1 : bytes.length);
        if (bytes != null) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) parseForm(text, r.form);
        else if (!text.isBlank()) r.body = JsonParser.parseString(text);
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.p.add(m.group(i));
            if (!route.open) {
                r.userId = signIn.userOf(ex.getRequestHeaders().getFirst("Authorization"));
                if (r.userId == null) return error(401, "Authorization has been denied for this request.");
            }
            Object result;
            synchronized (store) { result = route.handler.handle(r); }
            if (result instanceof Resp) return (Resp) result;
            if (result == null) return new Resp(204, null);
            return new Resp(200, (JsonElement) result);
        }
        // A 405 here carries no Allow header, which HTTP requires with that status.
        return error(pathFound ? 405 : 404, "No " + r.method + " " + r.path);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The OData error body the app reads as TrackerServerError: {"error":{"code","message"}}. */
    static Resp error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", String.valueOf(status));
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return new Resp(status, o);
    }

    static JsonObject odata(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("value", a);
        return o;
    }
}
