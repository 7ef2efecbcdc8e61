// Backend stand-in: in-memory JSON collections named after the app's entity classes, with filters, paging and nested fills.
package com.obnonex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class Store {
    final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    long nextId = 10000;
    static final Map<String, Class<?>> ENTITIES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    static {
        for (Class<?> c : BackendServer.scan("com.obnonex.entity")) ENTITIES.putIfAbsent(c.getSimpleName(), c);
    }

    List<JsonObject> all(String coll) { return data.computeIfAbsent(coll, k -> new ArrayList<>()); }

    List<JsonObject> find(String coll, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : all(coll)) if (p.test(o)) r.add(o);
        return r;
    }

    JsonObject one(String coll, Predicate<JsonObject> p) {
        List<JsonObject> r = find(coll, p);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    JsonObject byId(String coll, Object id) {
        String s = String.valueOf(id);
        return one(coll, o -> s.equals(str(o, "id")));
    }

    JsonObject insert(String coll, JsonObject o) {
        String id = str(o, "id");
        if (id == null || id.isEmpty() || "0".equals(id)) {
            Field f = field(ENTITIES.get(coll), "id");
            if (f != null && f.getType() == String.class) o.addProperty("id", String.format("5c%022x", nextId++));
            else o.addProperty("id", nextId++);
        }
        all(coll).add(o);
        return o;
    }

    /** Fills uid, time fields left unset by the client, then stores. */
    JsonObject create(String coll, JsonObject o, long me) {
        Class<?> c = ENTITIES.get(coll);
        if (field(c, "uid") != null && num(o, "uid") == 0 && me != 0) o.addProperty("uid", me);
        for (String t : new String[]{"time", "createTime", "createAt", "updateTime"})
            if (field(c, t) != null && num(o, t) == 0) o.addProperty(t, System.currentTimeMillis());
        return insert(coll, o);
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), parseLoose(e.getValue()));
    }

    static JsonElement parseLoose(JsonElement v) {
        if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
            String s = v.getAsString().trim();
            if (s.startsWith("{") || s.startsWith("[")) try { return JsonParser.parseString(s); } catch (Exception ignored) { }
        }
        return v;
    }

    // ---- values ----
    static String str(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        if (v == null || v.isJsonNull()) return null;
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(JsonObject o, String k) {
        String s = str(o, k);
        try { return s == null ? 0 : (long) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static void add(JsonObject o, String k, long d) { o.addProperty(k, num(o, k) + d); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    // ---- entity reflection ----
    static boolean isEntity(Class<?> c) { return c != null && c.getName().startsWith("com.obnonex.entity.") && !c.isEnum(); }

    static synchronized Map<String, Field> fields(Class<?> c) {
        if (c == null) return new HashMap<>();
        return FIELDS.computeIfAbsent(c, k -> {
            Map<String, Field> m = new LinkedHashMap<>();
            for (Class<?> x = k; x != null && x != Object.class; x = x.getSuperclass())
                for (Field f : x.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers())) m.putIfAbsent(f.getName(), f);
            return m;
        });
    }

    static Field field(Class<?> c, String n) { return fields(c).get(n); }

    static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class;
    }

    static Type arg(Type t, int i) {
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : Object.class;
    }

    static String lc(String s) { return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1); }

    /** Link keys naming class cn in other records: MerchantTaskItem -> merchantTaskItemId, taskItemId, itemId (User also uid). */
    static List<String> idKeys(String cn) {
        List<String> r = new ArrayList<>();
        String[] w = cn.split("(?=[A-Z])");
        for (int i = 0; i < w.length; i++) r.add(lc(String.join("", Arrays.copyOfRange(w, i, w.length))) + "Id");
        if (cn.equals("User")) r.add("uid");
        return r;
    }

    /** Which field of entity c a request parameter names, or null. */
    static String resolveField(Class<?> c, String p) {
        if (c == null) return null;
        if (field(c, p) != null) return p;
        if (p.equals(lc(c.getSimpleName()) + "Id") || (c.getSimpleName().equals("User") && (p.equals("uid") || p.equals("userId") || p.equals("targetId"))))
            return "id";
        String suffix = Character.toUpperCase(p.charAt(0)) + p.substring(1);
        if (!p.equals(p.toLowerCase())) for (String f : fields(c).keySet()) if (f.endsWith(suffix)) return f;
        return p.length() > 2 && p.endsWith("s") ? resolveField(c, p.substring(0, p.length() - 1)) : null;
    }

    static String dflt(Class<?> c, String k) {
        Field f = field(c, k);
        if (f == null || !f.getType().isPrimitive()) return null;
        return f.getType() == boolean.class ? "false" : "0";
    }

    static boolean match(JsonObject o, Class<?> c, Map<String, Set<String>> f) {
        for (Map.Entry<String, Set<String>> e : f.entrySet()) {
            String v = str(o, e.getKey());
            if (v == null) v = dflt(c, e.getKey());
            if (v != null && v.endsWith(".0")) v = v.substring(0, v.length() - 2);
            if (!e.getValue().contains(v)) return false;
        }
        return true;
    }

    // ---- output with nested fills ----
    JsonObject out(JsonObject o, Class<?> c, int depth, BackendServer.Req r) {
        JsonObject x = o.deepCopy();
        if (c == null) return x;
        if (depth < 3) for (Field f : fields(c).values()) {
            String n = f.getName();
            if (x.has(n) && !x.get(n).isJsonNull()) continue;
            Class<?> t = f.getType();
            if (isEntity(t) && ENTITIES.containsKey(t.getSimpleName())) {
                JsonObject l = linkOne(x, c, n, t, r);
                if (l != null) x.add(n, out(l, t, depth + 1, r));
            } else if (Collection.class.isAssignableFrom(t)) {
                Class<?> et = raw(arg(f.getGenericType(), 0));
                if (!isEntity(et)) continue;
                List<JsonObject> ls = linkMany(x, c, et);
                if (ls.isEmpty()) continue;
                JsonArray a = new JsonArray();
                for (JsonObject l : ls) a.add(out(l, et, depth + 1, r));
                x.add(n, a);
            }
        }
        if (r != null) r.server.logic.after(x, c, r);
        return x;
    }

    /** The record a single nested field stands for: by its id key in x, else the (caller's) record pointing back at x. */
    JsonObject linkOne(JsonObject x, Class<?> c, String n, Class<?> t, BackendServer.Req r) {
        List<String> keys = new ArrayList<>(Arrays.asList(n + "Id", n + "Uid"));
        if (t.getSimpleName().equals("User") && n.equals("user")) keys.add("uid");
        keys.addAll(idKeys(t.getSimpleName()));
        for (String k : keys) if (str(x, k) != null) return byId(t.getSimpleName(), str(x, k));
        String id = str(x, "id"), me = r == null ? "0" : String.valueOf(r.me);
        boolean mine = c.getSimpleName().equals("User") || field(t, "uid") == null;
        for (String k : idKeys(c.getSimpleName()))
            if (id != null && field(t, k) != null) return one(t.getSimpleName(), o -> id.equals(str(o, k)) && (mine || me.equals(str(o, "uid"))));
        return null;
    }

    List<JsonObject> linkMany(JsonObject x, Class<?> c, Class<?> et) {
        String id = str(x, "id");
        if (id == null) return new ArrayList<>();
        for (String k : idKeys(c.getSimpleName()))
            if (field(et, k) != null) return find(et.getSimpleName(), o -> id.equals(str(o, k)));
        return new ArrayList<>();
    }

    /** The partner V of a DataFeed<K,V> for record k. */
    JsonElement pair(JsonObject k, Class<?> kc, Type vt, boolean uidBound, BackendServer.Req r) {
        Class<?> v = raw(vt);
        if (List.class.isAssignableFrom(v)) {
            Class<?> et = raw(arg(vt, 0));
            JsonArray a = new JsonArray();
            for (JsonObject o : linkMany(k, kc, et)) a.add(out(o, et, 1, r));
            return a;
        }
        if (!isEntity(v)) return null;
        String vn = v.getSimpleName();
        JsonObject found = null;
        if (vn.equals("User")) {
            Field tf = field(kc, "targetId");
            boolean byTarget = uidBound && tf != null && (tf.getType() == long.class || tf.getType() == Long.class);
            String key = !byTarget && str(k, "uid") != null ? "uid" : "targetId";
            found = byId("User", str(k, key));
        } else {
            String kid = str(k, "id");
            String me = r == null || r.me == 0 || !Logic.OWN_PAIR.contains(vn) ? null : String.valueOf(r.me); // the caller's own record
            for (String f : idKeys(kc.getSimpleName()))
                if (found == null && kid != null && field(v, f) != null) found = one(vn, o -> kid.equals(str(o, f)) && (me == null || me.equals(str(o, "uid"))));
            for (String f : idKeys(vn))
                if (found == null && field(kc, f) != null && str(k, f) != null) found = byId(vn, str(k, f));
        }
        return found == null ? null : out(found, v, 1, r);
    }

    /** A parameter value as JSON: plain decimal integers as numbers, everything else as text. */
    static JsonPrimitive p(Object v) {
        String s = String.valueOf(v);
        return v instanceof Number ? new JsonPrimitive((Number) v) : s.matches("-?([1-9]\\d{0,17}|0)") ? new JsonPrimitive(Long.parseLong(s)) : new JsonPrimitive(s);
    }
}
