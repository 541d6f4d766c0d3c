/*
 * StubServer: a stand-in for the app's web services (listed in SERVER.md), used by the tests and
 * by the README's start command. It answers every call from the JSON files in its data directory
 * (a small made-up catalogue), computing each answer from the request and that data.
 *
 * Start from the repository root, as root (ports 80 and 443 on 127.0.0.1):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar stubs/server/StubServer.java [dataDir]
 * dataDir defaults to stubs/server/data. "STUB SERVER READY" on stdout means both ports are bound.
 * The app's JVM reaches it with -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=stubs/server/truststore.jks (password changeit).
 *
 * Data conventions: keys starting with "_" are server-side only and never sent; a record's change
 * date is its LASTUPDATE, or "_changed" where it has none ("yyyy-MM-dd HH:mm:ss", UTC).
 *
 * Test hook, changes kept in memory until reset:
 *   /__stub/edit?resource=assets.json&id=ID&field=TITLE&value=V  sets a field, stamps the record changed now
 *   /__stub/drop?resource=assets.json&id=ID                      removes a record, records the drop now
 *   /__stub/reset                                                reloads the data files
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern IMAGE = Pattern.compile("[\\w./-]+\\.(?:jpg|png|gif)");

    /** Key order of the records the app reads with Jackson; the last key closes a record. */
    static final Map<String, List<String>> ORDER = Map.of(
            "assets.json", List.of("SC", "LASTUPDATE", "RANK", "TEASER", "PUBLISHDATE", "STATUS", "IMAGEID",
                    "KEYWORDS", "SOURCE", "ID", "TYPE", "TITLE", "URI"),
            "asset_details.json", List.of("LASTUPDATE", "ID", "INTRO", "PATTERNS", "INGREDIENTS", "TOOLS",
                    "STEPS_JSON", "TECHNIQUES", "YIELD"),
            "store_items.json", List.of("LASTUPDATE", "DESCRIPTION", "MAXPRICE", "MINPRICE", "SKU", "STATUS", "LINK",
                    "ID", "THUMBIMAGE", "MAINIMAGE", "RAVG", "RCNT", "ITEMTYPE", "TITLE", "UPC"));
    static final Set<String> RESOURCES = Set.of("assets.json", "categories.json", "occasions.json", "themes.json",
            "asset_categories.json", "asset_occasions.json", "asset_themes.json", "asset_details.json",
            "store_items.json");

    /** The calls on /components/*.cfc, by file name and method parameter. */
    static final Map<String, Function<Map<String, String>, JsonElement>> CALLS = Map.of(
            "ipad_services.cfc#getResourceFileRecordsJSON", StubServer::records,
            "remote_user.cfc#userLogin", StubServer::login,
            "remote_user.cfc#sendPassword", StubServer::sendPassword,
            "remote_subscriptions.cfc#getSubscriptions", p -> wrap("subscriptions", sent(list("subscriptions.json"))),
            "remote_ratings.cfc#getReviews", StubServer::reviews,
            "remote_products.cfc#getProductReviews", StubServer::reviews,
            "remote_ratings.cfc#getQuestions", p -> wrap("questions", sent(about("questions.json", p.get("id")))),
            "remote_products.cfc#getProductQuestions", p -> wrap("questions", sent(about("questions.json", p.get("id")))),
            "remote_store.cfc#getProductRelatedIdeas", StubServer::relatedIdeas,
            "remote_store.cfc#getStoreItemProducts", StubServer::groupProducts);

    static Path dir;
    static final Map<String, JsonElement> data = new HashMap<>();
    static final Map<String, Map<String, Instant>> drops = new HashMap<>();

    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        dir = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        load();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Path.of("stubs/server/keystore.jks"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        relay(http.getAddress().getPort());
        System.out.println("STUB SERVER READY");
    }

    /**
     * Port 80 is this relay in front of the plain HttpServer: some screens join a stored "/..." path after a
     * base ending in "/", and newer JDK 17s answer a request target starting with "//" with 400 before any
     * handler runs. The relay rewrites that leading "//" to "/" and asks for the connection to close after
     * the reply, so that no kept-alive request reaches the server unrewritten.
     */
    static void relay(int port) throws IOException {
        ServerSocket listener = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
        Executors.newSingleThreadExecutor().execute(() -> {
            while (true) try {
                Socket client = listener.accept();
                new Thread(() -> {
                    try (client; Socket server = new Socket("127.0.0.1", port)) {
                        InputStream in = client.getInputStream(), back = server.getInputStream();
                        server.getOutputStream().write(line(in).replaceFirst(" //+", " /").getBytes(StandardCharsets.ISO_8859_1));
                        Thread up = new Thread(() -> { try { in.transferTo(server.getOutputStream()); } catch (IOException e) { } });
                        up.setDaemon(true);
                        up.start();
                        client.getOutputStream().write(line(back).getBytes(StandardCharsets.ISO_8859_1));
                        back.transferTo(client.getOutputStream());
                    } catch (IOException e) {
                    }
                }).start();
            } catch (IOException e) {
            }
        });
    }

    /** Reads a request or status line and adds "Connection: close" as the first header after it. */
    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) line.write(c);
        return line.toString(StandardCharsets.ISO_8859_1) + "\nConnection: close\r\n";
    }

    static void load() throws IOException {
        data.clear();
        drops.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) data.put(f.getFileName().toString(), JsonParser.parseString(Files.readString(f)));
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString();
        int q = raw.indexOf('?');
        String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/");
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            // the app appends GET parameters unencoded; its form bodies and the test hook encode them
            if (q >= 0) parse(p, raw.substring(q + 1), path.startsWith("/__stub/"));
            parse(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
            synchronized (data) {
                r = answer(ex, path, p);
            }
        } catch (Exception e) {
            r = Reply.json(500, error(String.valueOf(e)));
        }
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + raw + " -> " + r.status());
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    static void parse(Map<String, String> p, String s, boolean encoded) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        URLDecoder.decode(encoded ? v : v.replace("+", "%2B"), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                p.put(k, v);
            }
        }
    }

    static Reply answer(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/components/")) {
            Function<Map<String, String>, JsonElement> call = CALLS.get(path.substring(12) + "#" + p.get("method"));
            JsonElement e = call == null ? null : call.apply(p);
            return e == null ? Reply.json(400, error("Unknown method or resource")) : Reply.json(200, e);
        }
        switch (path) {
            case "/ipad-resources/asset_ratings.json": return Reply.json(200, ratings());
            case "/ios-resources/admins.json": return Reply.json(200, data.get("admins.json"));
            case "/android-resources/android_home.json": return promotions(ex);
            case "/__stub/reset": load(); return Reply.json(200, status(true, "reset"));
            case "/__stub/edit": case "/__stub/drop": return hook(path, p);
            case "/ims/image.cfm": return image("id:" + p.get("id"));
        }
        if (IMAGE.matcher(path).matches()) return image(path.replace("-lg.", "."));
        String title = pages().get(path);
        if (title == null) return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- data access

    static JsonArray list(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String id(JsonObject o) {
        return str(o, o.has("ID") ? "ID" : "ASSETID");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(String name, String id) {
        for (JsonElement e : list(name)) if (id(e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Records of a file that are about the given id (their "_for"). */
    static JsonArray about(String name, String id) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list(name)) if (str(e.getAsJsonObject(), "_for").equals(id)) r.add(e);
        return r;
    }

    /** A copy without the server-side keys. */
    static JsonObject sent(JsonObject o) {
        JsonObject r = new JsonObject();
        o.entrySet().forEach(en -> { if (!en.getKey().startsWith("_")) r.add(en.getKey(), en.getValue()); });
        return r;
    }

    static JsonArray sent(JsonArray a) {
        JsonArray r = new JsonArray();
        a.forEach(e -> r.add(sent(e.getAsJsonObject())));
        return r;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }

    /** The user calls' answer shape, also used for errors: {"success":…,"data":{"STATUS":…}}. */
    static JsonObject status(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.add("data", wrap("STATUS", new JsonPrimitive(message)));
        return r;
    }

    static JsonObject error(String message) {
        return status(false, message);
    }

    static Instant changed(JsonObject o) {
        String s = str(o, o.has("LASTUPDATE") ? "LASTUPDATE" : "_changed");
        try {
            return LocalDateTime.parse(s, STAMP).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return Instant.MAX;
        }
    }

    /** localchangedate, read without its weekday (the app's default one names the wrong day). */
    static Instant since(String s) {
        if (s == null || s.isBlank()) return Instant.EPOCH;
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm:ss Z", Locale.US);
        f.setLenient(true);
        try {
            return f.parse(s.substring(s.indexOf(',') + 1).trim()).toInstant();
        } catch (Exception e) {
            return Instant.EPOCH;
        }
    }

    // ---- calls

    /** getResourceFileRecordsJSON: records changed and ids dropped since localchangedate. */
    static JsonElement records(Map<String, String> p) {
        String res = p.get("resourcefile");
        if (!RESOURCES.contains(res)) return null;
        Instant since = since(p.get("localchangedate"));
        JsonArray change = new JsonArray(), drop = new JsonArray();
        JsonArray all = list(res);
        for (JsonElement e : all) if (!changed(e.getAsJsonObject()).isBefore(since)) change.add(record(res, e.getAsJsonObject()));
        drops.getOrDefault(res, Map.of()).forEach((id, t) -> { if (!t.isBefore(since)) drop.add(id); });
        JsonObject r = new JsonObject();
        r.addProperty("changecount", change.size());
        r.add("changedata", change);
        r.addProperty("dropcount", drop.size());
        r.add("dropdata", drop);
        r.addProperty("activecount", all.size());
        return r;
    }

    /** A record as sent: every key in the parser's order, child lists of a detail as JSON text. */
    static JsonObject record(String res, JsonObject o) {
        List<String> order = ORDER.get(res);
        if (order == null) return sent(o);
        JsonObject src = o.deepCopy(), r = new JsonObject();
        if (res.equals("store_items.json")) {
            Stats s = stats(id(o));
            src.addProperty("RAVG", s.ratingAvg());
            src.addProperty("RCNT", s.ratings());
        }
        for (String k : order) {
            JsonElement v = src.get(k);
            r.add(k, v == null || v.isJsonNull() ? new JsonPrimitive("") : v.isJsonPrimitive() ? v : new JsonPrimitive(GSON.toJson(v)));
        }
        return r;
    }

    record Stats(int reviews, int ratings, double ratingAvg, int difficulties, double difficultyAvg) {}

    /** Review figures of an idea or product, from reviews.json. */
    static Stats stats(String id) {
        int n = 0, rn = 0, dn = 0;
        double rs = 0, ds = 0;
        for (JsonElement e : about("reviews.json", id)) {
            JsonObject o = e.getAsJsonObject();
            n++;
            int rating = o.get("RATING").getAsInt(), difficulty = o.get("DIFFICULTY").getAsInt();
            if (rating > 0) { rn++; rs += rating; }
            if (difficulty > 0) { dn++; ds += difficulty; }
        }
        return new Stats(n, rn, rn == 0 ? 0.0 : Math.round(rs / rn * 10) / 10.0, dn, dn == 0 ? 0.0 : Math.round(ds / dn * 10) / 10.0);
    }

    static String difficultyName(double level) {
        JsonArray names = list("difficulties.json");
        int i = (int) Math.round(level);
        return i > 0 && i < names.size() ? names.get(i).getAsString() : "";
    }

    static JsonElement ratings() {
        JsonArray d = new JsonArray();
        for (JsonElement e : list("assets.json")) {
            JsonObject a = e.getAsJsonObject(), r = new JsonObject();
            Stats s = stats(id(a));
            r.addProperty("ID", id(a));
            r.addProperty("REVIEWS", s.reviews());
            r.addProperty("RAVG", s.ratingAvg());
            r.add("RANK", a.get("RANK"));
            r.addProperty("DAVG", s.difficultyAvg());
            r.addProperty("DLABEL", difficultyName(s.difficultyAvg()));
            r.addProperty("QUESTIONS", about("questions.json", id(a)).size());
            r.addProperty("RCNT", s.ratings());
            d.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("recordcount", d.size());
        r.add("data", d);
        return r;
    }

    static JsonObject user(String email) {
        for (JsonElement e : list("users.json")) if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    static JsonElement login(Map<String, String> p) {
        JsonObject u = user(p.get("email"));
        boolean ok = u != null && str(u, "password").equals(p.get("password"));
        JsonObject r = status(ok, ok ? "Ok" : u == null ? "No account was found for that email address." : "The password is incorrect.");
        r.getAsJsonObject("data").addProperty("id", ok ? str(u, "id") : "");
        r.getAsJsonObject("data").addProperty("screenname", ok ? str(u, "screenname") : "");
        return r;
    }

    static JsonElement sendPassword(Map<String, String> p) {
        boolean known = user(p.get("email")) != null;
        return status(known, known ? "Your password has been emailed to " + p.get("email") + "."
                : "No account was found for " + p.get("email") + ".");
    }

    static JsonElement reviews(Map<String, String> p) {
        JsonArray r = sent(about("reviews.json", p.get("id")));
        r.forEach(e -> e.getAsJsonObject().addProperty("DIFFICULTYNAME", difficultyName(e.getAsJsonObject().get("DIFFICULTY").getAsInt())));
        return wrap("reviews", r);
    }

    /** Ideas whose details list the store item among their ingredients or tools. */
    static JsonElement relatedIdeas(Map<String, String> p) {
        String item = p.get("id");
        JsonArray d = new JsonArray();
        for (JsonElement e : list("assets.json")) {
            JsonObject a = e.getAsJsonObject(), detail = find("asset_details.json", id(a));
            if (!str(a, "TYPE").equals("Idea") || detail == null || !uses(detail, item)) continue;
            Stats s = stats(id(a));
            JsonObject r = new JsonObject();
            r.addProperty("ID", id(a));
            r.addProperty("DIFFICULTYAVG", s.difficultyAvg());
            r.addProperty("RATINGCOUNT", s.ratings());
            r.addProperty("LINK", str(a, "URI"));
            r.addProperty("IMAGEPATH", str(a, "IMAGEID"));
            r.addProperty("NAME", str(a, "TITLE"));
            r.addProperty("DIFFICULTYCOUNT", s.difficulties());
            r.addProperty("TRACKINGID", "Idea:" + id(a));
            d.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("recordcount", d.size());
        r.add("data", d);
        return r;
    }

    static boolean uses(JsonObject detail, String item) {
        for (String list : List.of("INGREDIENTS", "TOOLS"))
            for (JsonElement e : detail.getAsJsonArray(list)) if (str(e.getAsJsonObject(), "STOREITEMID").equals(item)) return true;
        return false;
    }

    /** The products of a product group ("_products" of the store item). */
    static JsonElement groupProducts(Map<String, String> p) {
        JsonArray d = new JsonArray();
        JsonObject group = find("store_items.json", p.get("id"));
        JsonArray members = group != null && group.has("_products") ? group.getAsJsonArray("_products") : new JsonArray();
        for (JsonElement m : members) {
            JsonObject o = find("store_items.json", m.getAsString());
            if (o == null) continue;
            Stats s = stats(id(o));
            JsonObject r = new JsonObject();
            r.addProperty("PURCHASESTATUS", str(o, "STATUS"));
            r.add("PRICE", o.get("MAXPRICE"));
            r.addProperty("CONTENT", str(o, "DESCRIPTION"));
            r.addProperty("IMAGE_A", str(o, "MAINIMAGE"));
            r.addProperty("IMAGE_B", str(o, "THUMBIMAGE"));
            r.addProperty("SKU", str(o, "SKU"));
            r.addProperty("RATINGCOUNT", s.ratings());
            r.addProperty("ID", id(o));
            r.addProperty("RATINGAVG", s.ratingAvg());
            r.addProperty("TITLE", str(o, "TITLE"));
            d.add(r);
        }
        return wrap("data", d);
    }

    /** android_home.json: the staging host's set wants basic auth (the app sends it after a 401). */
    static Reply promotions(HttpExchange ex) {
        JsonObject promos = data.get("promotions.json").getAsJsonObject();
        boolean staging = String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("staging.");
        if (staging) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String login = auth == null || !auth.startsWith("Basic ") ? null
                    : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            if (!str(promos, "_stagingLogin").equals(login)) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"staging\"");
                return Reply.json(401, error("Authorization required"));
            }
        }
        return Reply.json(200, promos.get(staging ? "staging" : "live"));
    }

    /** A solid PNG, its colour taken from the image's name, for images the data refers to. */
    static Reply image(String key) throws IOException {
        Set<String> known = new HashSet<>();
        for (JsonElement e : list("assets.json")) known.add("id:" + str(e.getAsJsonObject(), "IMAGEID"));
        Matcher m = IMAGE.matcher(GSON.toJson(data));
        while (m.find()) known.add(("/" + m.group()).replaceAll("/{2,}", "/"));
        if (!known.contains(key)) return new Reply(404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(((key.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.6f, 0.9f);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Pages a web view may open: ideas, store items and the extra pages of pages.json. */
    static Map<String, String> pages() {
        Map<String, String> r = new HashMap<>();
        for (String res : List.of("assets.json", "store_items.json"))
            for (JsonElement e : list(res)) {
                JsonObject o = e.getAsJsonObject();
                r.put(("/" + str(o, o.has("URI") ? "URI" : "LINK")).replaceAll("/{2,}", "/"), str(o, "TITLE"));
            }
        JsonElement extra = data.get("pages.json");
        if (extra != null) extra.getAsJsonObject().entrySet().forEach(en -> r.put(en.getKey(), en.getValue().getAsString()));
        return r;
    }

    // ---- test hook

    static Reply hook(String path, Map<String, String> p) {
        String res = p.getOrDefault("resource", ""), id = p.getOrDefault("id", "");
        JsonObject o = find(res, id);
        if (o == null) return Reply.json(404, error("No record " + id + " in " + res));
        if (path.endsWith("/drop")) {
            list(res).remove(o);
            drops.computeIfAbsent(res, k -> new HashMap<>()).put(id, Instant.now());
            return Reply.json(200, o);
        }
        String field = p.getOrDefault("field", ""), value = p.getOrDefault("value", "");
        JsonElement old = o.get(field);
        o.add(field, old != null && !old.isJsonPrimitive() ? JsonParser.parseString(value)
                : old != null && old.getAsJsonPrimitive().isNumber() ? new JsonPrimitive(new java.math.BigDecimal(value))
                : new JsonPrimitive(value));
        o.addProperty(o.has("LASTUPDATE") ? "LASTUPDATE" : "_changed", STAMP.format(LocalDateTime.now(ZoneOffset.UTC)));
        return Reply.json(200, o);
    }
}
