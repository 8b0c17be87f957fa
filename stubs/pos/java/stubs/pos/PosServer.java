// Stand-in for the restaurant's POS server, used by the tablet stand-in and the tests.
// It does the POS's part for real: a store and its tables, pairing codes, tokens bound to device
// ids, the menu read from stubs/pos/menu.json with its hash, orders per table (idempotent on
// requestId, SOLD_OUT/INVALID checks, totals with tax), staff calls, WebSocket pushes, the
// POS-side control endpoints under /pos/, and the app's HTTPS update site. HTTP, TLS and the WebSocket
// are MockWebServer's, JSON is Jackson's (objects LinkedHashMaps, arrays ArrayLists, fractions BigDecimal).
package stubs.pos;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.StreamWriteFeature;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.regex.*;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.*;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class PosServer {
    /** Host name of the update site; its certificate is made for it (and localhost) at construction. */
    public static final String UPDATE_HOST = "updates.example";

    private static final long CODE_TTL_MS = 10 * 60_000L;
    private static final String APP_DIR = "/apps/ocpos-tableorder/";
    private static final Pattern APK_PATH = Pattern.compile(Pattern.quote(APP_DIR) + "app-(\\d+)\\.apk");
    /** Fields the wire carries as JSON text; menu.json may write them as JSON values. */
    private static final Set<String> JSON_TEXT_FIELDS = Set.of("menu_category_name", "menu_category_desc",
            "menu_item_name", "menu_item_desc", "base_price", "is_available", "menu_item_meta",
            "menu_item_modifier_category_name", "menu_item_modifier_name");
    private static final List<String> MENU_LISTS = List.of("languages", "menuBooks", "categories", "categoryGroups",
            "items", "modifierCategories", "modifiers", "itemModifierGroups", "overrides");
    private static final Set<String> ROUTES = Set.of("/pair", "/menu", "/order", "/table/app/state", "/table/app/call",
            "/pos/log", "/pos/pair-code", "/pos/reset", "/pos/sold-out", "/pos/unpair", "/pos/release", "/pos/down");
    /** Whole numbers come as Integer, Long or BigInteger (num() reads them all), fractions as BigDecimal. */
    private static final JsonMapper JSON = JsonMapper.builder().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS,
            DeserializationFeature.FAIL_ON_TRAILING_TOKENS).enable(StreamWriteFeature.WRITE_BIGDECIMAL_AS_PLAIN).build();

    private record Tablet(String token, String deviceId, String table, String tabletId) { }
    private record Check(String orderId, String orderNumber, List<Map<String, Object>> lines) { }
    private record Link(WebSocket ws, String table) { }
    private record Release(Map<String, Object> manifest, byte[] served) { }

    private final int wantedHttpPort, wantedHttpsPort;
    private final HeldCertificate certificate;
    private final HandshakeCertificates serverCertificates;
    private final Dispatcher posRoutes = dispatcher(this::handlePos), updateRoutes = dispatcher(this::handleUpdates);
    private volatile MockWebServer http, https;
    private volatile int httpPort, httpsPort; // httpsPort 0: no update site
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pos-timer");
        t.setDaemon(true);
        return t;
    });

    // The state below is guarded by this.
    private final Map<String, Object> data, store;
    private final Map<String, String> tables = new LinkedHashMap<>(); // id -> name
    private Map<String, Object> menuContent;
    private String menuHash;
    private final Map<String, Object[]> codes = new HashMap<>(); // code -> {table, expiresAtMs}
    private final Map<String, Tablet> tokens = new HashMap<>();
    private final Map<String, Check> checks = new HashMap<>(); // table -> open order
    private final Map<String, Map<String, Object>> replies = new HashMap<>(); // table + requestId -> reply
    private final Set<String> tickets = new HashSet<>();
    private final List<Object> orderLog = new ArrayList<>(), callLog = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private final Map<Long, Release> releases = new HashMap<>();
    private Release latest;
    private int nextOrderNumber = 1001, downGeneration;
    private boolean stopped;

    /**
     * @param menuFile  the menu data (stubs/pos/menu.json)
     * @param httpPort  the POS port on 127.0.0.1, 0 for a free one
     * @param httpsPort the update site's port on 127.0.0.1: 443 as the app expects, 0 for none
     */
    public PosServer(Path menuFile, int httpPort, int httpsPort) throws IOException {
        wantedHttpPort = httpPort;
        wantedHttpsPort = httpsPort;
        data = parseObject(Files.readString(menuFile, StandardCharsets.UTF_8));
        store = map(data.get("store"));
        for (Object t : list(data.get("tables"))) {
            String id = str(map(t), "tableId", "");
            tables.put(id, str(map(t), "tableName", id));
        }
        rebuildMenu();
        certificate = new HeldCertificate.Builder().commonName(UPDATE_HOST).addSubjectAlternativeName(UPDATE_HOST)
                .addSubjectAlternativeName("localhost").duration(30, TimeUnit.DAYS).build();
        serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
    }

    /** The menu at {@code stubs/pos/menu.json} under the working directory. */
    public PosServer(int httpPort, int httpsPort) throws IOException {
        this(Paths.get("stubs", "pos", "menu.json"), httpPort, httpsPort);
    }

    public PosServer start() throws IOException {
        http = serve(posRoutes, false, wantedHttpPort);
        httpPort = http.getPort();
        if (wantedHttpsPort != 0) {
            try {
                https = serve(updateRoutes, true, wantedHttpsPort);
                httpsPort = https.getPort();
                // The site starts with the build the tablets run, so a check finds them up to date.
                release(9, "0.1.9", "", false);
            } catch (IOException e) {
                System.err.println("pos: warning: no update site, cannot listen on port " + wantedHttpsPort + ": " + e);
            }
        }
        return this;
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            links.clear();
        }
        close(http);
        close(https);
        timer.shutdownNow();
    }

    /** A server on 127.0.0.1 (0: a free port) answering with routes, over TLS with the update site's certificate. */
    private MockWebServer serve(Dispatcher routes, boolean tls, int port) throws IOException {
        if (port == 0) { // MockWebServer sets SO_REUSEADDR only on a given port, and down() must get it back at once
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(routes);
        if (tls) server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.start(InetAddress.getLoopbackAddress(), port);
        return server;
    }

    /** Closes the port and every open connection. */
    private static void close(MockWebServer server) {
        try {
            if (server != null) server.shutdown();
        } catch (IOException e) {
            // a connection still winding down
        }
    }

    /** Routes requests to handler; a failure answers 500. */
    private static Dispatcher dispatcher(Function<RecordedRequest, MockResponse> handler) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                try {
                    return handler.apply(r);
                } catch (RuntimeException e) {
                    return error(500, "ERROR", String.valueOf(e));
                }
            }
        };
    }

    public int getHttpPort() { return httpPort; }

    /** The update site's port, 0 when it is off. */
    public int getHttpsPort() { return httpsPort; }

    public String getBaseUrl() { return "http://127.0.0.1:" + getHttpPort(); }

    /** The update site's self-signed certificate. */
    public HeldCertificate getCertificate() { return certificate; }

    /** Trust material for clients: its sslSocketFactory() and trustManager() trust the update site. */
    public HandshakeCertificates clientCertificates() {
        return new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
    }

    // ---------------------------------------------------------------- POS port

    private MockResponse handlePos(RecordedRequest r) {
        if ("GET".equals(r.getMethod()) && "websocket".equalsIgnoreCase(r.getHeader("Upgrade"))
                && r.getHeader("Sec-WebSocket-Key") != null) {
            return new MockResponse().withWebSocketUpgrade(socket(r));
        }
        String p = r.getRequestUrl().encodedPath();
        if (!ROUTES.contains(p)) return error(404, "NOT_FOUND", "No such endpoint: " + p);
        String wanted = p.equals("/pos/log") ? "GET" : "POST";
        if (!wanted.equals(r.getMethod())) return error(405, "METHOD", "Use " + wanted + " for " + p);
        if (p.equals("/pos/log")) return json(200, log());
        Tablet tablet = null;
        if (p.equals("/menu") || p.equals("/order") || p.startsWith("/table/")) {
            tablet = auth(r.getHeader("X-Table-Token"), r.getHeader("X-Device-Id"));
            if (tablet == null) return reply(401, null, new byte[0]);
        }
        try {
            Map<String, Object> body = parseObject(r.getBody().readUtf8());
            String table = table(str(body, "table", ""));
            if (table == null && (p.equals("/pos/pair-code") || p.equals("/pos/reset") || p.equals("/pos/unpair"))) {
                return error(404, "NO_TABLE", "No table " + str(body, "table", ""));
            }
            switch (p) {
                case "/pair": return pair(str(body, "code", ""), str(body, "deviceId", ""));
                case "/menu": return json(200, menu(tablet, body.get("hash")));
                case "/table/app/state": return json(200, state(tablet.table()));
                case "/order": return json(200, order(tablet, body));
                case "/table/app/call": return call(tablet, body);
                case "/pos/pair-code": return json(200, obj("code", issuePairingCode(table)));
                case "/pos/reset":
                    reset(table);
                    return json(200, obj("ok", true));
                case "/pos/unpair": return json(200, obj("ok", true, "revoked", unpair(table)));
                case "/pos/sold-out": {
                    String id = str(body, "menu_item_id", "");
                    if (!(body.get("soldOut") instanceof Boolean)) return error(400, "INVALID", "soldOut must be true or false.");
                    if (!setSoldOut(id, bool(body, "soldOut", false))) return error(404, "NOT_FOUND", "No menu item " + id);
                    return json(200, obj("ok", true, "hash", menuHash()));
                }
                case "/pos/release": {
                    long code = num(body, "versionCode", 0);
                    if (code < 1) return error(400, "INVALID", "versionCode must be a positive number.");
                    return json(200, release(code, str(body, "versionName", String.valueOf(code)),
                            str(body, "notes", ""), bool(body, "corrupt", false)));
                }
                default: { // /pos/down
                    Object s = body.get("seconds");
                    if (!(s instanceof Number) || new BigDecimal(s.toString()).signum() < 0) {
                        return error(400, "INVALID", "seconds must be a number of seconds.");
                    }
                    BigDecimal seconds = new BigDecimal(s.toString());
                    // Answer first, then drop everything, this connection included: the server shuts itself down
                    // once the answer is written.
                    down(seconds.movePointRight(3).longValue(), false);
                    return json(200, obj("ok", true, "seconds", s)).setSocketPolicy(SocketPolicy.SHUTDOWN_SERVER_AFTER_RESPONSE);
                }
            }
        } catch (IllegalArgumentException | ArithmeticException | NullPointerException e) {
            return error(400, "BAD_REQUEST", "Bad request body: " + e.getMessage());
        }
    }

    private static MockResponse error(int status, String code, String message) {
        return json(status, obj("code", code, "message", message));
    }

    private static MockResponse json(int status, Object value) {
        return reply(status, "application/json; charset=utf-8", write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse reply(int status, String contentType, byte[] body) {
        MockResponse m = new MockResponse().setResponseCode(status).setHeader("Cache-Control", "no-store")
                .setBody(new Buffer().write(body));
        return contentType == null ? m : m.setHeader("Content-Type", contentType);
    }

    // ---------------------------------------------------------------- JSON

    /** Parses an object, or gives an empty one for a blank text; throws IllegalArgumentException on anything else. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseObject(String text) {
        if (text == null || text.isBlank()) return new LinkedHashMap<>();
        try {
            Map<String, Object> m = JSON.readValue(text, LinkedHashMap.class);
            if (m != null) return m;
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getOriginalMessage());
        }
        throw new IllegalArgumentException("JSON object expected");
    }

    /** Writes a value compactly, keys in insertion order (so equal data gives equal text). */
    private static String write(Object v) {
        try {
            return JSON.writeValueAsString(v);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Builds an object from alternating keys and values. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    // Typed reads from a parsed object.
    private static String str(Map<String, Object> m, String k, String def) { Object v = m.get(k); return v == null ? def : v.toString(); }

    private static boolean bool(Map<String, Object> m, String k, boolean def) { Object v = m.get(k); return v instanceof Boolean ? (Boolean) v : def; }

    /** An integer value, or def when absent; throws when present but not a whole number. */
    private static long num(Map<String, Object> m, String k, long def) {
        Object v = m.get(k);
        if (v == null) return def;
        if (!(v instanceof Number)) throw new IllegalArgumentException(k + " must be a number");
        return new BigDecimal(v.toString()).longValueExact();
    }

    /** An object, also out of JSON text; an empty one for anything else. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object v) {
        if (v instanceof Map) return (Map<String, Object>) v;
        try {
            if (v instanceof String) return parseObject((String) v);
        } catch (IllegalArgumentException e) { /* not JSON text */ }
        return new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object v) { return v instanceof List ? (List<Object>) v : new ArrayList<>(); }

    /** The table id for a table id or name, or null. */
    private synchronized String table(String t) {
        if (tables.containsKey(t)) return t;
        for (Map.Entry<String, String> e : tables.entrySet()) if (e.getValue().equals(t)) return e.getKey();
        return null;
    }

    private synchronized Tablet auth(String token, String deviceId) {
        Tablet t = token == null ? null : tokens.get(token);
        return t != null && t.deviceId().equals(deviceId) ? t : null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String sha256(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- pairing

    /** Issues a single-use 6-digit code for a table id, valid 10 minutes. */
    public synchronized String issuePairingCode(String table) {
        if (!tables.containsKey(table)) throw new IllegalArgumentException("No table " + table);
        long now = System.currentTimeMillis();
        codes.values().removeIf(c -> (Long) c[1] <= now);
        String code;
        do {
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (codes.containsKey(code));
        codes.put(code, new Object[] {table, now + CODE_TTL_MS});
        return code;
    }

    private synchronized MockResponse pair(String code, String deviceId) {
        Object[] c = codes.get(code);
        if (c == null || (Long) c[1] <= System.currentTimeMillis()) {
            codes.remove(code);
            return error(400, "INVALID_CODE", "That pairing code is not valid. Ask staff for a new one.");
        }
        if (deviceId.isBlank()) return error(400, "INVALID", "The device id is missing.");
        codes.remove(code);
        Tablet t = new Tablet(randomHex(24), deviceId, (String) c[0], "tab-" + randomHex(4));
        tokens.put(t.token(), t);
        return json(200, obj("token", t.token(), "tabletId", t.tabletId(), "storeId", str(store, "storeId", ""),
                "storeName", str(store, "storeName", ""), "tableId", t.table(), "tableName", tables.get(t.table())));
    }

    /** Revokes every token of the table and closes its sockets with 1008; gives the number revoked. */
    public int unpair(String table) {
        List<Link> closing = new ArrayList<>();
        int revoked;
        synchronized (this) {
            int before = tokens.size();
            tokens.values().removeIf(t -> t.table().equals(table));
            revoked = before - tokens.size();
            for (Link l : links) if (l.table().equals(table)) closing.add(l);
            links.removeAll(closing);
        }
        for (Link l : closing) l.ws().close(1008, "unpaired");
        return revoked;
    }

    // ---------------------------------------------------------------- menu

    /** Rebuilds the served menu content (JSON text fields as strings) and its hash. */
    private synchronized void rebuildMenu() {
        Map<String, Object> content = obj("store", obj("storeId", str(store, "storeId", ""),
                "storeName", str(store, "storeName", ""), "taxRatePercent", str(store, "taxRatePercent", "0"),
                "staffCalls", list(store.get("staffCalls"))));
        for (String k : MENU_LISTS) content.put(k, textFields(list(data.get(k))));
        menuContent = content;
        menuHash = sha256(write(content).getBytes(StandardCharsets.UTF_8));
    }

    private static Object textFields(Object v) {
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : list(v)) out.add(textFields(x));
            return out;
        }
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        map(v).forEach((k, x) -> out.put(k, JSON_TEXT_FIELDS.contains(k) && (x instanceof Map || x instanceof List)
                ? write(x) : textFields(x)));
        return out;
    }

    public synchronized String menuHash() { return menuHash; }

    private synchronized Map<String, Object> menu(Tablet t, Object hash) {
        if (menuHash.equals(hash)) return obj("unchanged", true);
        Map<String, Object> reply = obj("hash", menuHash, "tableName", tables.get(t.table()));
        reply.putAll(menuContent);
        return reply;
    }

    /** Marks a menu item sold out or back; the menu hash changes and every socket gets TABLEMENU. */
    public boolean setSoldOut(String itemId, boolean soldOut) {
        synchronized (this) {
            Map<String, Object> item = find("items", "menu_item_id", itemId);
            if (item == null) return false;
            Map<String, Object> meta = map(item.get("menu_item_meta")), flag = map(meta.get("soldOut"));
            flag.put("pos", soldOut);
            meta.put("soldOut", flag);
            item.put("menu_item_meta", meta);
            rebuildMenu();
        }
        push(null, "TABLEMENU");
        return true;
    }

    private Map<String, Object> find(String list, String key, String id) {
        for (Object o : list(data.get(list))) if (str(map(o), key, "").equals(id)) return map(o);
        return null;
    }

    /** The English name out of a name field ({"en":…} as a JSON value or text). */
    private static String english(Object field) {
        Map<String, Object> m = map(field);
        if (m.isEmpty()) return field == null ? "" : field.toString();
        if (!str(m, "en", "").isEmpty()) return str(m, "en", "");
        return m.values().stream().filter(v -> v != null && !v.toString().isEmpty()).map(Object::toString).findFirst().orElse("");
    }

    private static BigDecimal decimal(Object v) {
        return v == null || v.toString().isBlank() ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** Sold out, not on the POS, inactive or void: what the app shows as unavailable. */
    private static boolean unavailable(Map<String, Object> item) {
        return bool(map(map(item.get("menu_item_meta")).get("soldOut")), "pos", false)
                || !bool(map(item.get("is_available")), "pos", true)
                || !bool(item, "is_active", true) || bool(item, "is_void", false);
    }

    /** The modifier when offered for the item (active, its category linked to the item by an active group), else null. */
    private Map<String, Object> offeredModifier(String itemId, String modifierId) {
        Map<String, Object> mod = find("modifiers", "menu_item_modifier_id", modifierId);
        if (mod == null || !bool(mod, "is_active", true) || bool(mod, "is_void", false)) return null;
        String catId = str(mod, "menu_item_modifier_category_id", "");
        Map<String, Object> cat = find("modifierCategories", "menu_item_modifier_category_id", catId);
        if (cat == null || !bool(cat, "is_active", true) || bool(cat, "is_void", false)) return null;
        for (Object o : list(data.get("itemModifierGroups"))) {
            Map<String, Object> g = map(o);
            if (str(g, "menuItemId", "").equals(itemId) && str(g, "modifierCategoryId", "").equals(catId)
                    && bool(g, "isActive", true)) return mod;
        }
        return null;
    }

    /** The modifier's price for the item: the last non-void override's, else its own adjustment. */
    private BigDecimal adjustment(String itemId, Map<String, Object> mod) {
        BigDecimal adj = decimal(mod.get("price_adjustment"));
        for (Object o : list(data.get("overrides"))) {
            Map<String, Object> ov = map(o);
            if (str(ov, "menuItemId", "").equals(itemId) && !bool(ov, "isVoid", false)
                    && str(ov, "modifierId", "").equals(str(mod, "menu_item_modifier_id", ""))) {
                adj = decimal(ov.get("priceAdjustment"));
            }
        }
        return adj;
    }

    // ---------------------------------------------------------------- orders, state, calls

    private Map<String, Object> order(Tablet t, Map<String, Object> body) {
        String requestId = str(body, "requestId", "");
        Map<String, Object> reply;
        synchronized (this) {
            String key = t.table() + "\n" + requestId;
            if (replies.containsKey(key)) return replies.get(key);
            reply = placeOrder(t.table(), requestId, list(body.get("items")));
            if (!requestId.isEmpty()) replies.put(key, reply);
        }
        if (Boolean.TRUE.equals(reply.get("ok"))) push(t.table(), "TABLESTATE");
        return reply;
    }

    private static Map<String, Object> rejected(String requestId, String code, String message, List<String> ids) {
        return obj("requestId", requestId, "ok", false, "code", code, "message", message, "orderNumber", "",
                "rejectedItemIds", ids);
    }

    /** A whole count, def when absent, 0 when not a whole number. */
    private static long count(Map<String, Object> m, String key, long def) {
        try {
            return num(m, key, def);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> placeOrder(String table, String requestId, List<Object> items) {
        if (!tables.containsKey(table)) return rejected(requestId, "NO_TABLE", "This table no longer exists.", List.of());
        if (requestId.isEmpty()) return rejected(requestId, "INVALID", "The order has no request id.", List.of());
        if (items.isEmpty()) return rejected(requestId, "INVALID", "The order has no items.", List.of());
        List<String> invalid = new ArrayList<>(), soldOut = new ArrayList<>(), soldOutNames = new ArrayList<>();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> l = map(o);
            String id = str(l, "menu_item_id", "");
            long qty = count(l, "qty", 0);
            Map<String, Object> item = find("items", "menu_item_id", id);
            BigDecimal unit = item == null ? null : decimal(map(item.get("base_price")).get("pos"));
            List<Object> mods = new ArrayList<>();
            for (Object mo : list(l.get("modifiers"))) {
                Map<String, Object> mod = offeredModifier(id, str(map(mo), "menu_item_modifier_id", ""));
                long mq = count(map(mo), "qty", 1);
                if (mod == null || mq < 1 || unit == null) {
                    unit = null;
                    break;
                }
                BigDecimal adj = adjustment(id, mod);
                for (long k = 0; k < mq; k++) {
                    unit = unit.add(adj);
                    mods.add(obj("menu_item_modifier_id", str(mod, "menu_item_modifier_id", ""),
                            "menu_item_modifier_category_id", str(mod, "menu_item_modifier_category_id", ""),
                            "name", english(mod.get("menu_item_modifier_name")), "price_adjustment", money(adj)));
                }
            }
            if (unit == null || qty < 1) {
                if (!invalid.contains(id)) invalid.add(id);
            } else if (unavailable(item)) {
                if (!soldOut.contains(id)) {
                    soldOut.add(id);
                    soldOutNames.add(english(item.get("menu_item_name")));
                }
            } else {
                lines.add(obj("menu_item_id", id, "name", english(item.get("menu_item_name")), "qty", qty,
                        "unitPrice", money(unit), "modifiers", mods,
                        "lineTotal", money(unit.multiply(BigDecimal.valueOf(qty))), "memo", str(l, "memo", "")));
            }
        }
        if (!invalid.isEmpty()) return rejected(requestId, "INVALID", "Some items or options are not on the menu.", invalid);
        if (!soldOut.isEmpty()) {
            return rejected(requestId, "SOLD_OUT", "Sorry, sold out: " + String.join(", ", soldOutNames) + ".", soldOut);
        }
        String number = String.valueOf(nextOrderNumber++);
        checks.computeIfAbsent(table, k -> new Check("O-" + number, number, new ArrayList<>())).lines().addAll(lines);
        orderLog.add(obj("table", table, "requestId", requestId, "orderNumber", number, "lines", lines,
                "subTotal", money(lines.stream().map(x -> decimal(x.get("lineTotal"))).reduce(BigDecimal.ZERO, BigDecimal::add))));
        return obj("requestId", requestId, "ok", true, "code", "", "message", "", "orderNumber", number,
                "rejectedItemIds", List.of());
    }

    /** The table's open order, as /table/app/state answers it. */
    public synchronized Map<String, Object> state(String table) {
        Check c = checks.get(table);
        List<Object> items = new ArrayList<>();
        BigDecimal sub = BigDecimal.ZERO;
        for (Map<String, Object> l : c == null ? List.<Map<String, Object>>of() : c.lines()) {
            items.add(obj("name", l.get("name"), "qty", l.get("qty"), "unitPrice", l.get("unitPrice"),
                    "modifiers", l.get("modifiers"), "lineTotal", l.get("lineTotal")));
            sub = sub.add(decimal(l.get("lineTotal")));
        }
        BigDecimal tax = sub.multiply(decimal(str(store, "taxRatePercent", "0"))).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
        return obj("tableName", tables.get(table), "orderId", c == null ? null : c.orderId(),
                "orderNumber", c == null ? "" : c.orderNumber(), "items", items,
                "subTotal", money(sub), "taxTotal", money(tax), "total", money(sub.add(tax)));
    }

    /** Clears the table's open order and sends TABLERESET to its sockets. */
    public void reset(String table) {
        synchronized (this) {
            checks.remove(table);
        }
        push(table, "TABLERESET");
    }

    private MockResponse call(Tablet t, Map<String, Object> body) {
        String ticketId = str(body, "ticketId", "");
        List<Object> items = new ArrayList<>();
        for (Object o : list(body.get("items"))) {
            String code = str(map(o), "code", "");
            long qty = count(map(o), "qty", 1);
            if (code.isEmpty() || qty < 1) return error(400, "INVALID", "Each call item needs a code and a quantity.");
            items.add(obj("code", code, "label", str(map(o), "label", ""), "qty", qty));
        }
        if (ticketId.isEmpty() || items.isEmpty()) return error(400, "INVALID", "The call has no ticket id or no items.");
        synchronized (this) {
            if (tickets.add(ticketId)) callLog.add(obj("table", t.table(), "ticketId", ticketId, "items", items));
        }
        return json(200, obj("ok", true, "ticketId", ticketId));
    }

    /** Orders taken and staff calls received, newest last. */
    public synchronized Map<String, Object> log() {
        return obj("orders", new ArrayList<>(orderLog), "calls", new ArrayList<>(callLog));
    }

    // ---------------------------------------------------------------- WebSocket, down

    /** The tablet's socket: kept for pushes when the upgrade has a token and the store id, else closed with 1008. */
    private WebSocketListener socket(RecordedRequest r) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (PosServer.this) {
                    Tablet t = auth(r.getHeader("X-Table-Token"), r.getHeader("X-Device-Id"));
                    if (t != null && !stopped && str(store, "storeId", "").equals(r.getRequestUrl().queryParameter("storeId"))) {
                        links.add(new Link(ws, t.table()));
                        return;
                    }
                }
                ws.close(1008, "unauthorized");
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                drop(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) { drop(ws); }
        };
    }

    private synchronized void drop(WebSocket ws) { links.removeIf(l -> l.ws() == ws); }

    /** Sends {"cmd":cmd} to the table's sockets, or to all when table is null. */
    private void push(String table, String cmd) {
        List<Link> to = new ArrayList<>();
        synchronized (this) {
            for (Link l : links) if (table == null || l.table().equals(table)) to.add(l);
        }
        for (Link l : to) l.ws().send(write(obj("cmd", cmd)));
    }

    /** For millis ms the server answers nothing: listening sockets and all connections closed, then reopened. */
    public void down(long millis) { down(millis, true); }

    /** As down(millis); closeHttp false when the POS port closes itself (after answering /pos/down). */
    private void down(long millis, boolean closeHttp) {
        int gen;
        synchronized (this) {
            if (stopped) return;
            gen = ++downGeneration;
            links.clear();
        }
        if (closeHttp) close(http);
        close(https);
        timer.schedule(() -> {
            synchronized (this) {
                if (stopped || gen != downGeneration) return;
            }
            http = reopen(posRoutes, false, httpPort);
            if (httpsPort != 0) https = reopen(updateRoutes, true, httpsPort);
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** A new server on the same port (a closed one can't start again), retrying briefly while the port is still held. */
    private MockWebServer reopen(Dispatcher routes, boolean tls, int port) {
        for (int attempt = 0; attempt < 50; attempt++) {
            try {
                return serve(routes, tls, port);
            } catch (IOException e) {
                try { Thread.sleep(100); } catch (InterruptedException ie) { return null; }
            }
        }
        System.err.println("pos: could not reopen port " + port);
        return null;
    }

    // ---------------------------------------------------------------- update site

    /** Publishes a version; a corrupt one serves bytes that do not match the manifest's sha256. */
    public Map<String, Object> release(long versionCode, String versionName, String notes, boolean corrupt) {
        byte[] apk = new byte[300 * 1024 + (int) (versionCode % 4096)];
        new Random(versionCode * 7919L).nextBytes(apk);
        byte[] head = ("PK\u0003\u0004 stand-in APK com.bellaria.ocpos.tableorder " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, apk, 0, head.length);
        byte[] served = apk.clone();
        if (corrupt) for (int k = served.length / 2; k < served.length / 2 + 64; k++) served[k] ^= 0x5a;
        int port = getHttpsPort();
        String site = "https://" + UPDATE_HOST + (port == 0 || port == 443 ? "" : ":" + port);
        Map<String, Object> manifest = obj("versionCode", versionCode, "versionName", versionName,
                "apkUrl", site + APP_DIR + "app-" + versionCode + ".apk", "sha256", sha256(apk),
                "sizeBytes", (long) apk.length, "minVersionCode", 0L, "notes", notes);
        synchronized (this) {
            latest = new Release(manifest, served);
            releases.put(versionCode, latest);
        }
        return manifest;
    }

    private synchronized MockResponse handleUpdates(RecordedRequest r) {
        if (!"GET".equals(r.getMethod())) return error(405, "METHOD", "Use GET");
        String path = r.getRequestUrl().encodedPath();
        if (path.equals(APP_DIR + "latest.json")) {
            return latest == null ? error(404, "NOT_FOUND", "Nothing released yet.") : json(200, latest.manifest());
        }
        Matcher m = APK_PATH.matcher(path);
        Release rel = m.matches() ? releases.get(Long.parseLong(m.group(1))) : null;
        if (rel == null) return error(404, "NOT_FOUND", "No such file: " + path);
        return reply(200, "application/vnd.android.package-archive", rel.served());
    }

    // ---------------------------------------------------------------- main

    /**
     * {@code PosServer [HTTP_PORT] [--menu PATH] [--https PORT] [--cert-out PEM_FILE]}: HTTP port
     * free by default, menu stubs/pos/menu.json, https 443 (0 = off). Prints
     * {@code pos: http://127.0.0.1:PORT} and {@code pairing code NNNNNN} (table T5), then runs until killed.
     */
    public static void main(String[] args) throws Exception {
        int httpPort = 0, httpsPort = 443;
        Path menu = Paths.get("stubs", "pos", "menu.json"), certOut = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--menu" -> menu = Paths.get(args[++i]);
                case "--https" -> httpsPort = Integer.parseInt(args[++i]);
                case "--cert-out" -> certOut = Paths.get(args[++i]);
                default -> httpPort = Integer.parseInt(args[i]);
            }
        }
        PosServer server = new PosServer(menu, httpPort, httpsPort).start();
        if (certOut != null) Files.writeString(certOut, server.getCertificate().certificatePem());
        if (server.getHttpsPort() != 0) System.err.println("pos: update site https://" + UPDATE_HOST + ":" + server.getHttpsPort());
        System.out.println("pos: " + server.getBaseUrl());
        System.out.println("pairing code " + server.issuePairingCode("T5"));
        System.out.flush();
        Thread.currentThread().join();
    }
}
