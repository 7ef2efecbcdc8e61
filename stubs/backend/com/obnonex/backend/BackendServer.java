// Backend stand-in: one HttpServer answering the app's Retrofit routes (read from the service interfaces), uploads, media, web pages, news and the IM relay.
package com.obnonex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public class BackendServer {
    static final Gson GSON = new Gson();
    static final Set<String> PAGING = new HashSet<>(Arrays.asList("size", "pageable", "page", "cursor", "last", "ts", "version"));
    static final Pattern MINE = Pattern.compile("(My|Me|Mine|Self)([A-Z]|$)");
    static final Pattern ACTION = Pattern.compile("^(add|save|create|join|submit|apply|accept|bind|follow|buy|sign)");
    static volatile BackendServer current;

    private HttpServer http;
    final Store store = new Store();
    final Logic logic = new Logic(this);
    final List<Route> routes = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    JsonObject seed;

    static class Route {
        String verb, key;
        String[] segs;
        Method m;
        Map<String, Class<?>> pathTypes = new HashMap<>();
        Class<?> bodyType, pathEntity;
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request as the handlers see it. */
    static class Req {
        BackendServer server;
        String verb, path, host;
        Route route;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        JsonElement body;
        long me;
        Type ret;
        Class<?> entity;

        String p(String n) { List<String> v = params.get(n); return v == null || v.isEmpty() ? null : v.get(0); }
        long pl(String n) { try { return Long.parseLong(p(n)); } catch (Exception e) { return 0; } }
        JsonObject obj() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        long needMe() { if (me == 0) throw new Fail(401, "login required"); return me; }
        /** Values of path parameters in path order, and of query parameters after them. */
        List<String> values() { List<String> v = new ArrayList<>(); for (List<String> l : params.values()) v.addAll(l); return v; }
    }

    // ---- lifecycle ----
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer();
            s.load();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            s.http.start();
            current = s;
            System.out.println("backend stand-in at " + s.url() + " (" + s.routes.size() + " routes)");
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        if (current == this) current = null;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        synchronized (BackendServer.class) { try { BackendServer.class.wait(); } catch (InterruptedException ignored) { } }
    }

    private void load() throws Exception {
        for (Class<?> c : scan("com.zennora.live.service.client")) for (Method m : c.getMethods()) addRoute(c, m);
        routes.sort((a, b) -> a.key.compareTo(b.key));
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) for (String p : new String[]{System.getProperty("obnonex.seed", ""), "stubs/backend/seed.json", "../stubs/backend/seed.json"}) if (in == null && new File(p).isFile()) in = Files.newInputStream(Paths.get(p));
        seed = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            if (e.getValue().isJsonArray()) for (JsonElement o : e.getValue().getAsJsonArray()) store.insert(e.getKey(), o.getAsJsonObject().deepCopy());
        for (JsonObject f : store.all("_files")) media.put(Store.str(f, "key"), file(f));
    }

    /** A plain file for a seeded media key: a picture, the placeholder video kept beside the seed, or an empty package (release). */
    static byte[] file(JsonObject f) throws java.io.IOException {
        String key = Store.str(f, "key");
        for (String p : new String[]{"stubs/backend/", "../stubs/backend/"}) // wellcome.mp4: one second of one colour, made once with ffmpeg
            if (key.endsWith(".mp4") && new File(p + key).isFile()) return Files.readAllBytes(Paths.get(p + key));
        if (!key.endsWith(".apk")) return png((int) Store.num(f, "width"), (int) Store.num(f, "height"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) { zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml")); }
        return out.toByteArray();
    }

    /** A plain picture for a seeded media file (posters, contact images). */
    static byte[] png(int w, int h) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(1, w), Math.max(1, h), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setPaint(new java.awt.GradientPaint(0, 0, new java.awt.Color(0xFF7F00), 0, h, new java.awt.Color(0xFFD54F)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void addRoute(Class<?> c, Method m) {
        String verb = null, path = null;
        for (Annotation a : m.getAnnotations()) {
            if (a instanceof GET) { verb = "GET"; path = ((GET) a).value(); }
            if (a instanceof POST) { verb = "POST"; path = ((POST) a).value(); }
            if (a instanceof PUT) { verb = "PUT"; path = ((PUT) a).value(); }
            if (a instanceof DELETE) { verb = "DELETE"; path = ((DELETE) a).value(); }
        }
        if (verb == null) return;
        Route r = new Route();
        r.verb = verb;
        r.m = m;
        r.key = c.getSimpleName() + "." + m.getName();
        r.segs = norm(path.split("\\?")[0]).split("/");
        Annotation[][] pa = m.getParameterAnnotations();
        for (int i = 0; i < pa.length; i++) for (Annotation a : pa[i]) {
            if (a instanceof retrofit2.http.Path) r.pathTypes.put(((retrofit2.http.Path) a).value(), m.getParameterTypes()[i]);
            if (a instanceof Body) r.bodyType = m.getParameterTypes()[i];
        }
        for (int i = r.segs.length - 1; i >= 0 && r.pathEntity == null; i--) r.pathEntity = segEntity(r.segs[i]);
        routes.add(r);
    }

    /** The entity a path segment names: blog -> Blog, social -> UserSocial, ticket -> UserActivityTicket. */
    static Class<?> segEntity(String seg) {
        if (seg.startsWith("{") || seg.isEmpty()) return null;
        String n = Character.toUpperCase(seg.charAt(0)) + seg.substring(1);
        if (Store.ENTITIES.containsKey(n)) return Store.ENTITIES.get(n);
        if (Store.ENTITIES.containsKey("User" + n)) return Store.ENTITIES.get("User" + n);
        String best = null;
        for (String e : Store.ENTITIES.keySet()) if (e.endsWith(n) && (best == null || e.length() < best.length())) best = e;
        return best == null ? null : Store.ENTITIES.get(best);
    }

    static String norm(String p) { return p.replaceAll("/+", "/").replaceAll("^/|/$", ""); }

    /** Classes under a package (and its sub-packages), from class directories or jars. */
    static List<Class<?>> scan(String pkg) {
        List<Class<?>> out = new ArrayList<>();
        String dir = pkg.replace('.', '/');
        try {
            ClassLoader cl = BackendServer.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(dir);
            Set<String> names = new HashSet<>();
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if (u.getProtocol().equals("file")) {
                    Path root = Paths.get(u.toURI());
                    try (Stream<Path> w = Files.walk(root)) {
                        w.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(pkg + "." + root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
                    }
                } else if (u.getProtocol().equals("jar")) {
                    for (JarEntry e : Collections.list(((JarURLConnection) u.openConnection()).getJarFile().entries()))
                        if (e.getName().startsWith(dir + "/") && e.getName().endsWith(".class")) names.add(e.getName().replace('/', '.').replaceAll("\\.class$", ""));
                }
            }
            for (String n : names) {
                if (n.contains("$")) continue;
                try { out.add(Class.forName(n, false, cl)); } catch (Throwable ignored) { }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        out.sort((a, b) -> a.getName().compareTo(b.getName()));
        return out;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out = new byte[0];
        try {
            String raw = ex.getRequestURI().getRawPath();
            String path = norm(raw);
            Req r = new Req();
            r.server = this;
            r.verb = ex.getRequestMethod();
            r.path = path;
            r.host = ex.getRequestHeaders().getFirst("Host");
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String token = header(ex, "token", "Authorization", "X-Token", "access_token");
            if (token == null) token = r.p("token");
            if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
            Object res;
            synchronized (this) {
                r.me = token == null ? 0 : tokens.getOrDefault(token, 0L);
                if (path.startsWith("upload/") && r.verb.equals("POST")) res = upload(path.substring(7), body);
                else if (path.startsWith("media/")) {
                    byte[] b = media.get(dec(path.substring(6)));
                    if (b == null) throw new Fail(404, "no media");
                    type = guessType(path);
                    res = b;
                } else if (path.startsWith("im/")) res = im(path.substring(3), r, body);
                else if (path.startsWith("xpay/")) res = logic.xpay(path.substring(5), body);
                else if (path.endsWith(".html") || path.endsWith(".htm")) {
                    type = "text/html; charset=utf-8";
                    res = page(path).getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("getRecNews")) res = logic.news(r);
                else res = route(r, path, body);
            }
            if (res instanceof byte[]) out = (byte[]) res;
            else if (res == null) { code = 404; out = "{\"status\":1,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8); }
            else if (!(res instanceof JsonNull)) out = GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            code = f.code;
            out = GSON.toJson(Store.obj("status", 1, "msg", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Throwable t) {
            t.printStackTrace();
            code = 500;
            out = GSON.toJson(Store.obj("status", 1, "msg", String.valueOf(t))).getBytes(StandardCharsets.UTF_8);
        }
        if (code >= 400) System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " " + new String(out, StandardCharsets.UTF_8));
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            ex.close();
        } catch (Exception ignored) { }
    }

    private static String header(HttpExchange ex, String... names) {
        for (String n : names) { String v = ex.getRequestHeaders().getFirst(n); if (v != null && !v.isEmpty()) return v; }
        return null;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }

    private static void parseQuery(String q, Map<String, List<String>> into) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try { into.computeIfAbsent(URLDecoder.decode(k, "UTF-8"), x -> new ArrayList<>()).add(URLDecoder.decode(v, "UTF-8")); } catch (Exception ignored) { }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String guessType(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private JsonElement upload(String key, byte[] body) throws Exception {
        key = dec(key);
        media.put(key, body);
        StringBuilder h = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) h.append(String.format("%02x", b));
        return Store.obj("key", key, "hash", h.toString());
    }

    private static String page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        String title = Logic.PAGES.getOrDefault(name, name);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + " (stand-in page)</p></body></html>";
    }

    // ---- Retrofit routes ----
    private Object route(Req r, String path, byte[] body) {
        String[] segs = path.split("/");
        Route best = null;
        int bestScore = -1;
        for (Route rt : routes) {
            if (!rt.verb.equals(r.verb) || rt.segs.length != segs.length) continue;
            int score = 0;
            for (int i = 0; i < segs.length && score >= 0; i++) {
                String t = rt.segs[i];
                if (t.startsWith("{")) {
                    Class<?> pt = rt.pathTypes.get(t.substring(1, t.length() - 1));
                    boolean numeric = pt != null && (pt.isPrimitive() || Number.class.isAssignableFrom(pt)) && pt != boolean.class;
                    if (numeric) score = dec(segs[i]).matches("-?\\d+") ? score + 1 : -1;
                } else score = t.equals(segs[i]) ? score + 100 : -1;
            }
            if (score > bestScore) { best = rt; bestScore = score; }
        }
        if (best == null) throw new Fail(404, "no route " + r.verb + " /" + path);
        r.route = best;
        Map<String, List<String>> q = new LinkedHashMap<>(r.params);
        r.params.clear();
        for (int i = 0; i < segs.length; i++)
            if (best.segs[i].startsWith("{")) r.params.put(best.segs[i].substring(1, best.segs[i].length() - 1), new ArrayList<>(Collections.singletonList(dec(segs[i]))));
        q.forEach((k, v) -> r.params.merge(k, v, (a, b) -> { a.addAll(b); return a; }));
        String s = new String(body, StandardCharsets.UTF_8).trim();
        try { r.body = s.isEmpty() ? null : JsonParser.parseString(s); } catch (RuntimeException e) { r.body = null; }
        r.ret = Store.arg(best.m.getGenericReturnType(), 0);
        Class<?> retBase = Store.raw(base(r.ret));
        r.entity = best.bodyType != null && Store.isEntity(best.bodyType) && !r.verb.equals("GET") ? best.bodyType
                : Store.isEntity(retBase) ? retBase : best.pathEntity != null ? best.pathEntity : nameEntity(best.m.getName());
        Logic.H h = logic.ov.get(best.key);
        return h != null ? h.handle(r) : generic(r);
    }

    /** The innermost record type: List/CursorPage/PageData elements, a DataFeed's key. */
    static Type base(Type t) {
        String n = Store.raw(t).getSimpleName();
        if (n.equals("List") || n.equals("CursorPage") || n.equals("PageData") || n.equals("DataFeed")) return base(Store.arg(t, 0));
        return t;
    }

    /** The entity a method name speaks of, e.g. deleteSocial -> UserSocial, checkUserProfileExist -> UserProfile. */
    static Class<?> nameEntity(String name) {
        String[] w = name.replaceAll("^[a-z]+", "").split("(?=[A-Z])");
        for (int len = w.length; len > 0; len--)
            for (int i = 0; i + len <= w.length; i++) {
                String n = String.join("", Arrays.copyOfRange(w, i, i + len));
                if (Store.ENTITIES.containsKey(n)) return Store.ENTITIES.get(n);
                if (Store.ENTITIES.containsKey("User" + n)) return Store.ENTITIES.get("User" + n);
            }
        return null;
    }

    Map<String, Set<String>> filters(Req r, Class<?> e) {
        Map<String, Set<String>> f = new LinkedHashMap<>();
        r.params.forEach((k, v) -> {
            if (PAGING.contains(k) || k.equals("token")) return;
            String fld = Store.resolveField(e, k);
            if (fld == null && store.one(e.getSimpleName(), o -> o.has(k)) != null) fld = k;
            if (fld != null && !v.isEmpty()) f.put(fld, new HashSet<>(v));
        });
        return f;
    }

    /** Records of the request's entity matching its parameters; User* records (and My/Me routes) are limited to the caller. */
    List<JsonObject> query(Req r, Class<?> e, Map<String, Set<String>> f) {
        Type b = r.ret;
        while (Store.raw(b).getSimpleName().matches("List|CursorPage|PageData")) b = Store.arg(b, 0);
        boolean feedUser = Store.raw(b).getSimpleName().equals("DataFeed") && Store.raw(Store.arg(b, 1)).getSimpleName().equals("User");
        if (Store.field(e, "uid") != null && !f.containsKey("uid") && !f.containsKey("id") && !f.containsKey("targetId") && !feedUser && Store.raw(r.ret) != Boolean.class
                && (e.getSimpleName().startsWith("User") || MINE.matcher(r.route.m.getName()).find() || (f.isEmpty() && isSingle(r.ret))))
            f.put("uid", new HashSet<>(Collections.singletonList(String.valueOf(r.me))));
        if (e.getSimpleName().equals("User") && f.isEmpty() && isSingle(r.ret)) f.put("id", new HashSet<>(Collections.singletonList(String.valueOf(r.me))));
        return store.find(e.getSimpleName(), o -> Store.match(o, e, f));
    }

    static boolean isSingle(Type t) { return !Store.raw(t).getSimpleName().matches("List|CursorPage|PageData"); }

    JsonElement generic(Req r) {
        Class<?> e = r.entity;
        if (e == null) return render(r, new ArrayList<>(), false);
        String coll = e.getSimpleName();
        Map<String, Set<String>> f = filters(r, e);
        if (r.verb.equals("DELETE")) {
            if (Store.field(e, "uid") != null && !f.containsKey("uid") && !f.containsKey("id")) f.put("uid", new HashSet<>(Collections.singletonList(String.valueOf(r.needMe()))));
            List<JsonObject> xs = query(r, e, f);
            store.all(coll).removeAll(xs);
            logic.removed(coll, xs);
            return JsonNull.INSTANCE;
        }
        if (r.verb.equals("PUT")) {
            List<JsonObject> xs = query(r, e, f);
            if (xs.isEmpty() && f.containsKey("id")) return null;
            JsonObject t = xs.isEmpty() ? store.create(coll, fromFilters(f), r.me) : xs.get(xs.size() - 1);
            JsonObject b = r.obj().deepCopy();
            b.remove("id");
            Store.merge(t, b);
            return render(r, Collections.singletonList(t), false);
        }
        if (r.verb.equals("POST") && r.body != null && (r.body.isJsonObject() || r.body.isJsonArray())) {
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement el : r.body.isJsonArray() ? r.body.getAsJsonArray() : Collections.singletonList(r.body)) {
                JsonObject o = el.getAsJsonObject().deepCopy();
                f.forEach((k, v) -> { if (!o.has(k) && !k.equals("id")) o.add(k, Store.p(v.iterator().next())); });
                JsonObject old = Store.str(o, "id") == null ? null : store.byId(coll, Store.str(o, "id"));
                if (old != null) Store.merge(old, o);
                made.add(old != null ? old : logic.created(coll, store.create(coll, o, r.me), r));
            }
            if (!isSingle(r.ret)) return render(r, query(r, e, new LinkedHashMap<>()), false);
            return render(r, made, false);
        }
        if (isSingle(r.ret) && ACTION.matcher(r.route.m.getName()).find() && Store.isEntity(Store.raw(base(r.ret)))) {
            JsonObject o = fromFilters(f);
            o.remove("id");
            return render(r, Collections.singletonList(logic.created(coll, store.create(coll, o, r.me), r)), false);
        }
        Class<?> pe = r.route.pathEntity;
        if (coll.equals("User") && pe != null && pe != e && Store.field(pe, "uid") != null) {
            Map<String, Set<String>> pf = filters(r, pe);
            Set<String> seen = new HashSet<>();
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject o : store.find(pe.getSimpleName(), o -> Store.match(o, pe, pf))) {
                JsonObject u = store.byId("User", Store.str(o, "uid"));
                if (u != null && seen.add(Store.str(u, "id"))) us.add(u);
            }
            return render(r, limit(r, us, pf), false);
        }
        List<JsonObject> xs = query(r, e, f);
        if (xs.isEmpty() && isSingle(r.ret) && Logic.AUTO.contains(coll)) {
            JsonObject o = fromFilters(f);
            if (r.me == 0) throw new Fail(401, "login required");
            xs = Collections.singletonList(store.create(coll, o, r.me));
        }
        return render(r, limit(r, xs, f), f.containsKey("uid"));
    }

    static List<JsonObject> limit(Req r, List<JsonObject> xs, Map<String, Set<String>> f) {
        String count = r.p("count");
        return count != null && !f.containsKey("count") && count.matches("\\d+") && xs.size() > Integer.parseInt(count) ? xs.subList(0, Integer.parseInt(count)) : xs;
    }

    static JsonObject fromFilters(Map<String, Set<String>> f) {
        JsonObject o = new JsonObject();
        f.forEach((k, v) -> { if (v.size() == 1) o.add(k, Store.p(v.iterator().next())); });
        return o;
    }

    /** Shapes records as the route's return type: list, CursorPage, PageData, DataFeed, entity or scalar. */
    JsonElement render(Req r, List<JsonObject> xs, boolean uidBound) {
        return render(r, r.ret, xs, uidBound);
    }

    JsonElement render(Req r, Type t, List<JsonObject> xs, boolean uidBound) {
        Class<?> c = Store.raw(t);
        String n = c.getSimpleName();
        if (c == Void.class || c == void.class) return JsonNull.INSTANCE;
        if (c == Boolean.class || c == boolean.class) return new JsonPrimitive(!xs.isEmpty());
        if (Number.class.isAssignableFrom(c) || c == int.class || c == long.class) return new JsonPrimitive(xs.size());
        if (c == String.class) return new JsonPrimitive("");
        if (n.equals("List")) {
            JsonArray a = new JsonArray();
            for (JsonObject x : xs) a.add(item(r, Store.arg(t, 0), x, uidBound));
            return a;
        }
        if (n.equals("CursorPage") || n.equals("PageData")) {
            List<JsonObject> rev = new ArrayList<>(xs);
            Collections.reverse(rev);
            int size = (int) Math.max(1, r.pl("size") > 0 ? r.pl("size") : 20);
            JsonArray a = new JsonArray();
            if (n.equals("PageData")) {
                int page = (int) Math.max(0, r.pl("page"));
                for (int i = page * size; i < Math.min(rev.size(), (page + 1) * size); i++) a.add(item(r, Store.arg(t, 0), rev.get(i), uidBound));
                return Store.obj("data", a, "page", page, "size", size, "totalPages", (rev.size() + size - 1) / size, "total", rev.size());
            }
            String cur = r.p("pageable") != null ? r.p("pageable") : r.p("cursor");
            int off = cur != null && cur.matches("c\\d+") ? Integer.parseInt(cur.substring(1)) : 0;
            for (int i = off; i < Math.min(rev.size(), off + size); i++) a.add(item(r, Store.arg(t, 0), rev.get(i), uidBound));
            return Store.obj("content", a, "size", a.size(), "nextPageable", off + size < rev.size() ? "c" + (off + size) : null);
        }
        return xs.isEmpty() ? null : item(r, t, xs.get(xs.size() - 1), uidBound);
    }

    JsonElement item(Req r, Type t, JsonObject x, boolean uidBound) {
        Class<?> c = Store.raw(t);
        if (c.getSimpleName().equals("DataFeed")) {
            Class<?> k = Store.raw(Store.arg(t, 0));
            JsonObject o = new JsonObject();
            o.add("k", store.out(x, k, 0, r));
            JsonElement v = store.pair(x, k, Store.arg(t, 1), uidBound, r);
            if (v != null) o.add("v", v);
            return o;
        }
        return store.out(x, c, 0, r);
    }

    // ---- tokens and SMS ----
    String issueToken(long uid) {
        String t = "t" + uid + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(t, uid);
        return t;
    }

    /** Latest SMS code sent to a phone (for tests). */
    public static String smsCode(String phone) { return current == null ? null : current.logic.sms.get(phone); }

    /** Stored records of a collection (entity simple name) matching p, copied (for tests). */
    public static List<JsonObject> records(String coll, java.util.function.Predicate<JsonObject> p) {
        BackendServer s = current;
        List<JsonObject> out = new ArrayList<>();
        if (s != null) synchronized (s) { for (JsonObject o : s.store.find(coll, p)) out.add(o.deepCopy()); }
        return out;
    }

    /** Marks a money order paid (a test's own call); true when the order existed and was unpaid. */
    public static boolean pay(String orderNo) {
        BackendServer s = current;
        if (s == null) return false;
        synchronized (s) { return s.logic.pay(orderNo); }
    }

    // ---- IM relay ----
    private static final List<JsonObject> IM = new ArrayList<>();
    private static final Map<String, Map<String, Long>> IM_ROOMS = new HashMap<>(); // user -> room -> last message id at join
    private static final Set<String> IM_ONLINE = new HashSet<>();
    private static long imSeq;

    /** Sends an IM message as the relay does (chatType 1 user, 2 room; msgType 1 text, 2 custom); returns its id. */
    public static long sendIm(String from, String to, int chatType, int msgType, String content, String extra) {
        synchronized (IM) {
            JsonObject m = Store.obj("messageId", ++imSeq, "from", from, "to", to, "chatType", chatType, "msgType", msgType,
                    "content", content, "extra", extra, "time", System.currentTimeMillis());
            IM.add(m);
            return imSeq;
        }
    }

    private JsonElement im(String op, Req r, byte[] body) {
        String u = r.p("user"), room = r.p("room");
        synchronized (IM) {
            switch (op) {
                case "login": IM_ONLINE.add(u); return Store.obj("status", 0);
                case "logout": IM_ONLINE.remove(u); IM_ROOMS.remove(u); return Store.obj("status", 0);
                case "room/join": IM_ROOMS.computeIfAbsent(u, k -> new HashMap<>()).putIfAbsent(room, imSeq); return Store.obj("status", 0);
                case "room/leave": IM_ROOMS.getOrDefault(u, new HashMap<>()).remove(room); return Store.obj("status", 0);
                case "send": {
                    JsonObject m = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    long id = sendIm(Store.str(m, "from"), Store.str(m, "to"), (int) Store.num(m, "chatType"), (int) Store.num(m, "msgType"), Store.str(m, "content"), Store.str(m, "extra"));
                    return Store.obj("messageId", id);
                }
                case "poll": {
                    long since = r.pl("since");
                    Map<String, Long> rooms = IM_ROOMS.getOrDefault(u, Collections.emptyMap());
                    JsonArray a = new JsonArray();
                    for (JsonObject m : IM)
                        if (Store.num(m, "messageId") > since && !String.valueOf(u).equals(Store.str(m, "from"))
                                && (Store.num(m, "chatType") == 1 ? String.valueOf(u).equals(Store.str(m, "to")) : rooms.containsKey(Store.str(m, "to")) && Store.num(m, "messageId") > rooms.get(Store.str(m, "to"))))
                            a.add(m);
                    return a;
                }
                default: throw new Fail(404, "no im route " + op);
            }
        }
    }
}
