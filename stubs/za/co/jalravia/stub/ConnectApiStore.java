// Stands in for the Connect API server: its data, held in memory, seeded from connect-api-seed.json.
package za.co.jalravia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Entity sets by name; a record with "_user" belongs to that user, one without is shared. */
public class ConnectApiStore {
    final JsonObject seed;
    final JsonObject sets;
    private long nextId = 100000;

    public ConnectApiStore(String resource) {
        try (InputStreamReader in = new InputStreamReader(
                ConnectApiStore.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed " + resource, e);
        }
        sets = seed.getAsJsonObject("sets");
    }

    synchronized long newId() { return nextId++; }

    JsonArray set(String name) {
        JsonArray a = sets.getAsJsonArray(name);
        if (a == null) { a = new JsonArray(); sets.add(name, a); }
        return a;
    }

    /** The records of a set the user may see. */
    List<JsonObject> visible(String name, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : set(name)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("_user") || o.get("_user").getAsString().equals(userId)) out.add(o);
        }
        return out;
    }

    JsonObject find(String name, String userId, String keyField, String key) {
        for (JsonObject o : visible(name, userId)) {
            JsonElement k = field(o, keyField);
            if (k != null && !k.isJsonNull() && k.getAsString().equals(key)) return o;
        }
        return null;
    }

    JsonObject user(String userId) {
        for (JsonElement e : seed.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByName(String username) {
        for (JsonElement e : seed.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) return e.getAsJsonObject();
        return null;
    }

    /** A copy without the store's own "_" fields. */
    static JsonElement out(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
            if (!f.getKey().startsWith("_")) o.add(f.getKey(), out(f.getValue()));
        return o;
    }

    /** A field by name, ignoring case (the app writes vehicleID and vehicleId); a.b follows nested objects. */
    static JsonElement field(JsonObject o, String name) {
        int dot = name.indexOf('/') >= 0 ? name.indexOf('/') : name.indexOf('.');
        if (dot > 0) {
            JsonElement inner = field(o, name.substring(0, dot));
            return inner != null && inner.isJsonObject() ? field(inner.getAsJsonObject(), name.substring(dot + 1)) : null;
        }
        if (o.has(name)) return o.get(name);
        for (Map.Entry<String, JsonElement> f : o.entrySet()) if (f.getKey().equalsIgnoreCase(name)) return f.getValue();
        return null;
    }

    // ---- OData: $filter (comparisons joined by and/or), $orderby, $skip, $top ----

    private static final Pattern TERM = Pattern.compile(
            "\\s*(\\w+(?:[/.]\\w+)*)\\s+(eq|ne|gt|ge|lt|le)\\s+('(?:[^']|'')*'|[^\\s)]+)\\s*", Pattern.CASE_INSENSITIVE);

    static boolean matches(JsonObject o, String filter) {
        if (filter == null || filter.isBlank()) return true;
        String f = filter.trim();
        while (f.startsWith("(") && f.endsWith(")")) f = f.substring(1, f.length() - 1).trim();
        for (String or : f.split("(?i)\\s+or\\s+")) {
            boolean all = true;
            for (String and : or.split("(?i)\\s+and\\s+")) {
                String t = and.trim().replaceAll("^\\(+|\\)+$", "");
                Matcher m = TERM.matcher(t);
                if (!m.matches()) throw new IllegalArgumentException("unsupported $filter: " + t);
                if (!compare(field(o, m.group(1)), m.group(2).toLowerCase(), m.group(3))) { all = false; break; }
            }
            if (all) return true;
        }
        return false;
    }

    private static boolean compare(JsonElement v, String op, String lit) {
        String s = lit.startsWith("'") ? lit.substring(1, lit.length() - 1).replace("''", "'") : lit;
        if (lit.equalsIgnoreCase("null")) {
            boolean isNull = v == null || v.isJsonNull();
            return op.equals("eq") == isNull;
        }
        if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) return op.equals("ne");
        int c;
        Long a = time(v.getAsString()), b = time(s);
        if (a != null && b != null) c = Long.compare(a, b);
        else if (v.getAsJsonPrimitive().isNumber()) {
            try { c = Double.compare(v.getAsDouble(), Double.parseDouble(s)); } catch (NumberFormatException e) { c = v.getAsString().compareTo(s); }
        } else c = v.getAsString().compareToIgnoreCase(s);
        switch (op) {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "gt": return c > 0;
            case "ge": return c >= 0;
            case "lt": return c < 0;
            default: return c <= 0;
        }
    }

    /** The server's zone: South African time; times without a zone are read in it, and it writes in it. */
    static final ZoneOffset ZONE = ZoneOffset.ofHours(2);

    static String now() { return OffsetDateTime.now(ZONE).withNano(0).toString(); }

    /** Epoch millis of a date or date-time text (with an offset or Z, or none for the server's zone), else null. */
    static Long time(String s) {
        if (s == null || s.length() < 10 || !Character.isDigit(s.charAt(0)) || s.charAt(4) != '-') return null;
        try { return OffsetDateTime.parse(s).toInstant().toEpochMilli(); } catch (Exception ignored) { }
        try { return LocalDateTime.parse(s.replace(' ', 'T')).toInstant(ZONE).toEpochMilli(); } catch (Exception ignored) { }
        try { return LocalDate.parse(s.substring(0, 10)).atStartOfDay().toInstant(ZONE).toEpochMilli(); } catch (Exception ignored) { }
        return null;
    }

    static List<JsonObject> query(List<JsonObject> in, Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (matches(o, q.get("$filter"))) out.add(o);
        String orderBy = q.get("$orderby");
        if (orderBy != null && !orderBy.isBlank()) {
            Comparator<JsonObject> cmp = null;
            for (String part : orderBy.split(",")) {
                String[] p = part.trim().split("\\s+");
                Comparator<JsonObject> c = (x, y) -> compareValues(field(x, p[0]), field(y, p[0]));
                if (p.length > 1 && p[1].equalsIgnoreCase("desc")) c = c.reversed();
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            out.sort(cmp);
        }
        int skip = q.containsKey("$skip") ? Integer.parseInt(q.get("$skip")) : 0;
        int top = q.containsKey("$top") ? Integer.parseInt(q.get("$top")) : Integer.MAX_VALUE;
        return out.subList(Math.min(skip, out.size()), (int) Math.min(out.size(), (long) skip + top));
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        boolean an = a == null || a.isJsonNull(), bn = b == null || b.isJsonNull();
        if (an || bn) return an == bn ? 0 : an ? -1 : 1;
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) return 0;
        JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
        if (pa.isNumber() && pb.isNumber()) return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        Long ta = time(pa.getAsString()), tb = time(pb.getAsString());
        if (ta != null && tb != null) return Long.compare(ta, tb);
        return pa.getAsString().compareToIgnoreCase(pb.getAsString());
    }
}
