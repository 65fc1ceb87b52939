/*
 * Both contexts share one HttpServer on a cached pool of daemon threads, and HttpServer routes a
 * path to the longest matching prefix, so "/dns/..." reaches handleDns and everything else reaches
 * handleVpn. Each request is first recorded by relativePath, parsed by query, routed on its
 * relative path and answered through send. A RuntimeException or JSONException becomes a 500
 * carrying the exception text. The answer builders and getters synchronize on the server, so the
 * zone, refresh, verification and request records stay consistent across threads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the two outside servers the app talks to: the VPN account API
 * (network.VpnRestInterface) and the Smart DNS API (network.SmartDnsRestInterface). It is not the
 * real service; it is a small working replacement on a loopback port (127.0.0.1, a free port),
 * used by the tests and by the README's start command, so that no run reaches the real hosts.
 *
 * <p>Every answer is computed from the request and from the one data file
 * {@code stubs/data/standin-data.json} (another file can be named with the system property
 * {@code standin.data}): accounts by e-mail and password or by PIN, their services, and per service
 * its VPN config and its Smart DNS config. The XML answers have the shapes of the app's SimpleXML
 * response classes. State that requests change (the Smart DNS default zone of a key, the IPs
 * registered by refreshes, the purchase verifications received) is kept in memory for the life of
 * one server and can be read by the tests.
 *
 * <p>{@link #start()} sets the system properties {@code vpn.api.url} and {@code dns.api.url} that
 * app.di.NetworkModule reads for its two Retrofit base URLs.
 *
 * <p>VPN account API (base {@code http://127.0.0.1:PORT/}):
 * <ul>
 *   <li>{@code services.php?token=} – {@code <result>}: code 0 with the services, 2 for an account
 *       without services, 1 with a description for a wrong sign-in;</li>
 *   <li>{@code login.php?username=&password=&density=&platform=&version=} – {@code <loginResponse>}
 *       with the service's VPN config; result code 1 with a description for wrong credentials;</li>
 *   <li>{@code purchase.php?receipt=&deviceId=&store=&date=} – JSON, always unpaid
 *       ({@code transId} 0); each call is recorded.</li>
 * </ul>
 * Smart DNS API (base {@code http://127.0.0.1:PORT/dns/}): {@code auth.php?hash=} (DNS config),
 * {@code index.php?smartkey=} (200 for a known key, else 404), {@code api_v2.php?hash=} (refresh:
 * records the caller's IP), {@code regionswtch.php?hash=&nf=} (switches the key's default zone).
 */
public final class StandInServer {

    public static final String VPN_URL_PROPERTY = "vpn.api.url";
    public static final String DNS_URL_PROPERTY = "dns.api.url";
    public static final String DATA_PROPERTY = "standin.data";
    public static final String DEFAULT_DATA_FILE = "stubs/data/standin-data.json";

    /** Result codes of the answers. */
    static final int OK = 0;
    static final int WRONG_LOGIN = 1;
    static final int NO_SERVICES = 2;
    static final int UNKNOWN_ZONE = 2;

    /**
     * The stand-in's own copy of the key in app.util.AesCipher (AES/CBC/PKCS5Padding, the 16-byte
     * IV before the cipher text, Base64). Keep the two equal.
     */
    private static final byte[] TOKEN_KEY = "c7Q2mV9xLr4TzW8p".getBytes(StandardCharsets.US_ASCII);

    private static final String DATE_PATTERN = "dd.MM.yyyy";

    /** What the answers to an unknown login or key put where the data has nothing to say. */
    private static final String NONE = "none";
    private static final String NO_DATE = "00.00.0000";

    /** One purchase verification the VPN API received. */
    public static final class PurchaseVerification {
        public final String receipt;
        public final String deviceId;
        public final String store;
        public final String date;

        PurchaseVerification(String receipt, String deviceId, String store, String date) {
            this.receipt = receipt;
            this.deviceId = deviceId;
            this.store = store;
            this.date = date;
        }

        @Override
        public String toString() {
            return "PurchaseVerification{store=" + store + ", deviceId=" + deviceId
                    + ", date=" + date + ", receipt=" + receipt + "}";
        }
    }

    private final JSONObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String vpnUrl;
    private final String dnsUrl;

    private final Map<String, String> defaultZones = new HashMap<>();
    private final Map<String, List<String>> refreshedIps = new HashMap<>();
    private final List<PurchaseVerification> verifications = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private StandInServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handleVpn);
        server.createContext("/dns/", this::handleDns);
        int port = server.getAddress().getPort();
        vpnUrl = "http://127.0.0.1:" + port + "/";
        dnsUrl = "http://127.0.0.1:" + port + "/dns/";
    }

    /**
     * Loads the data file, starts the server on a free loopback port and points the app's two base
     * URLs at it (system properties vpn.api.url and dns.api.url).
     */
    public static StandInServer start() {
        try {
            StandInServer standIn = new StandInServer(loadData());
            standIn.server.start();
            System.setProperty(VPN_URL_PROPERTY, standIn.vpnUrl);
            System.setProperty(DNS_URL_PROPERTY, standIn.dnsUrl);
            return standIn;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Stops the server and clears the two system properties if they still point at it. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (vpnUrl.equals(System.getProperty(VPN_URL_PROPERTY))) {
            System.clearProperty(VPN_URL_PROPERTY);
        }
        if (dnsUrl.equals(System.getProperty(DNS_URL_PROPERTY))) {
            System.clearProperty(DNS_URL_PROPERTY);
        }
    }

    /** Runs the stand-in alone until the process ends, printing its two base URLs. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer standIn = start();
        System.out.println(VPN_URL_PROPERTY + "=" + standIn.getVpnApiUrl());
        System.out.println(DNS_URL_PROPERTY + "=" + standIn.getDnsApiUrl());
        Thread.currentThread().join();
    }

    public String getVpnApiUrl() {
        return vpnUrl;
    }

    public String getDnsApiUrl() {
        return dnsUrl;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The IPs that refreshes (api_v2.php) registered for a Smart DNS key, oldest first. */
    public synchronized List<String> getRefreshedIps(String smartDnsKey) {
        List<String> ips = refreshedIps.get(smartDnsKey);
        return ips == null ? Collections.emptyList() : new ArrayList<>(ips);
    }

    /** The current default (Netflix) zone code of a Smart DNS key, or null for an unknown key. */
    public synchronized String getDefaultZone(String smartDnsKey) {
        try {
            JSONObject dnsConfig = dnsConfigOfKey(smartDnsKey);
            return dnsConfig == null ? null : currentZone(smartDnsKey, dnsConfig);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase verifications received, oldest first. */
    public synchronized List<PurchaseVerification> getPurchaseVerifications() {
        return new ArrayList<>(verifications);
    }

    /** Every request received, oldest first, as "path?query" (the path below its API's base). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    // ---------------------------------------------------------------- VPN account API

    private void handleVpn(HttpExchange exchange) throws IOException {
        try {
            String path = relativePath(exchange, "/");
            Map<String, String> query = query(exchange);
            switch (path) {
                case "services.php":
                    sendXml(exchange, userServices(query.get("token")));
                    break;
                case "login.php":
                    sendXml(exchange, vpnConfig(query.get("username"), query.get("password"),
                            query.get("density")));
                    break;
                case "purchase.php":
                    send(exchange, 200, "application/json; charset=utf-8",
                            verifyPurchase(query.get("receipt"), query.get("deviceId"),
                                    query.get("store"), query.get("date")));
                    break;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    synchronized String userServices(String token) throws JSONException {
        String credential = decrypt(token);
        JSONObject account = null;
        String failure;
        if (credential == null) {
            failure = "The sign-in token could not be read.";
        } else if (credential.contains("|")) {
            int separator = credential.indexOf('|');
            account = accountByEmail(credential.substring(0, separator),
                    credential.substring(separator + 1));
            failure = "Wrong e-mail or password.";
        } else {
            account = accountByPin(credential);
            failure = "Wrong PIN.";
        }

        Xml xml = new Xml().open("result");
        if (account == null) {
            xml.element("code", WRONG_LOGIN).element("description", failure);
        } else {
            JSONArray services = account.optJSONArray("services");
            if (services == null || services.length() == 0) {
                xml.element("code", NO_SERVICES)
                        .element("description", "There are no active services on this account.");
            } else {
                xml.element("code", OK).element("description", "OK").open("services");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    xml.open("service")
                            .element("id", service.getInt("id"))
                            .element("product", service.getString("product"))
                            .optional("username", string(service, "username"))
                            .optional("password", string(service, "password"))
                            .optional("smartDnsKey", string(service, "smartDnsKey"))
                            .close("service");
                }
                xml.close("services");
            }
        }
        return xml.close("result").toString();
    }

    synchronized String vpnConfig(String username, String password, String density) throws JSONException {
        JSONObject service = null;
        for (JSONObject candidate : allServices()) {
            if (username != null && username.equals(string(candidate, "username"))
                    && password != null && password.equals(string(candidate, "password"))
                    && string(candidate, "vpnConfig") != null) {
                service = candidate;
                break;
            }
        }

        Xml xml = new Xml().open("loginResponse");
        if (service == null) {
            // The shape stays complete (SimpleXML wants every required element non-empty): a
            // package named "none" with no countries, and no connection types.
            xml.open("result").element("code", WRONG_LOGIN)
                    .element("description", "Wrong VPN username or password.").close("result");
            xml.open("package").element("package_id", 0).element("type", NONE)
                    .element("name", NONE).element("typeName", NONE)
                    .element("dateCurrent", today()).element("dateExpire", NO_DATE)
                    .element("countrySortOrder", NONE)
                    .open("countries").close("countries").close("package");
            xml.open("connectionTypes").close("connectionTypes");
            return xml.close("loginResponse").toString();
        }

        JSONObject config = data.getJSONObject("vpnConfigs")
                .getJSONObject(service.getString("vpnConfig"));
        String dpi = density == null || density.isEmpty() ? "xhdpi" : density;

        xml.open("result").element("code", OK).element("description", "OK").close("result");

        xml.open("package")
                .element("package_id", config.getLong("package_id"))
                .element("type", config.getString("type"))
                .element("name", config.getString("name"))
                .element("typeName", config.getString("typeName"))
                .element("dateCurrent", today())
                .element("dateExpire", config.getString("dateExpire"))
                .element("countrySortOrder", config.getString("countrySortOrder"))
                .element("service_id", service.getInt("id"))
                .open("countries");
        JSONObject countries = data.getJSONObject("countries");
        for (String code : config.getString("countrySortOrder").split(",")) {
            JSONObject country = countries.optJSONObject(code);
            if (country == null) {
                continue;
            }
            xml.open("country")
                    .element("code", code)
                    .element("flagData", "dpi", dpi, country.getString("flagPng"))
                    .element("name", country.getString("name"))
                    .close("country");
        }
        xml.close("countries").close("package");

        xml.open("connectionTypes");
        JSONArray connections = config.getJSONArray("connectionTypes");
        for (int i = 0; i < connections.length(); i++) {
            JSONObject connection = connections.getJSONObject(i);
            xml.open("connectionType")
                    .element("type", connection.getString("type"))
                    .element("sortOrder", connection.getLong("sortOrder"))
                    .optional("wgConfig", string(connection, "wgConfig"))
                    .open("servers");
            JSONArray servers = connection.getJSONArray("servers");
            for (int j = 0; j < servers.length(); j++) {
                JSONObject server = servers.getJSONObject(j);
                xml.open("server")
                        .element("countryCode", server.getString("countryCode"))
                        .optional("countryName", string(server, "countryName"))
                        .element("name", server.getString("name"))
                        .optional("address", string(server, "address"))
                        .optional("ip", string(server, "ip"))
                        .optional("sockets", string(server, "sockets"))
                        .element("sortOrder", server.getLong("sortOrder"))
                        .element("p2p", server.optInt("p2p", 0))
                        .optional("DNS_leak", string(server, "DNS_leak"))
                        .close("server");
            }
            xml.close("servers").close("connectionType");
        }
        xml.close("connectionTypes");
        return xml.close("loginResponse").toString();
    }

    synchronized String verifyPurchase(String receipt, String deviceId, String store, String date) throws JSONException {
        verifications.add(new PurchaseVerification(receipt, deviceId, store, date));
        // The stand-in takes no payments: no receipt is ever confirmed (transId 1 would be paid).
        JSONObject answer = new JSONObject();
        answer.put("transId", 0);
        answer.put("store", store == null ? JSONObject.NULL : store);
        answer.put("description", "Receipt not confirmed: no payment was received.");
        return answer.toString();
    }

    // ---------------------------------------------------------------- Smart DNS API

    private void handleDns(HttpExchange exchange) throws IOException {
        try {
            String path = relativePath(exchange, "/dns/");
            Map<String, String> query = query(exchange);
            switch (path) {
                case "auth.php":
                    sendXml(exchange, dnsConfig(query.get("hash")));
                    break;
                case "index.php":
                    boolean known = dnsConfigOfKey(query.get("smartkey")) != null;
                    send(exchange, known ? 200 : 404, "text/plain; charset=utf-8",
                            known ? "OK" : "Unknown Smart DNS key");
                    break;
                case "api_v2.php":
                    sendXml(exchange, refresh(query.get("hash"),
                            exchange.getRemoteAddress().getAddress().getHostAddress()));
                    break;
                case "regionswtch.php":
                    sendXml(exchange, regionSwitch(query.get("hash"), query.get("nf")));
                    break;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    synchronized String dnsConfig(String key) throws JSONException {
        JSONObject config = dnsConfigOfKey(key);
        Xml xml = new Xml().open("config");
        if (config == null) {
            // The shape stays complete (every required element non-empty): a package named
            // "none", an empty DNS list and an empty zone list.
            xml.element("ip_refresh_url", dnsUrl + "api_v2.php?hash=" + orNone(key))
                    .open("package").element("current_date", today())
                    .element("expiration", NO_DATE).element("name", NONE).element("type", NONE)
                    .element("days_to_remind", 0)
                    .close("package")
                    .open("dns_list").close("dns_list")
                    .element("hash", orNone(key))
                    .element("result_code", WRONG_LOGIN)
                    .element("result_description", "Unknown Smart DNS key.")
                    .open("netflixZone").element("defaultZoneCode", NONE)
                    .open("zoneList").close("zoneList").close("netflixZone");
            return xml.close("config").toString();
        }

        xml.element("ip_refresh_url", dnsUrl + "api_v2.php?hash=" + key)
                .open("package")
                .element("current_date", today())
                .element("expiration", config.getString("expiration"))
                .element("name", config.getString("name"))
                .element("type", config.getString("type"))
                .element("days_to_remind", config.getLong("days_to_remind"))
                .close("package")
                .open("dns_list");
        JSONArray dnsList = config.getJSONArray("dns_list");
        for (int i = 0; i < dnsList.length(); i++) {
            JSONObject dns = dnsList.getJSONObject(i);
            xml.open("dns")
                    .element("country", dns.getString("country"))
                    .element("ns", dns.getString("ns"))
                    .element("server", dns.getString("server"))
                    .close("dns");
        }
        xml.close("dns_list")
                .element("hash", key)
                .element("result_code", OK)
                .element("result_description", "OK")
                .open("netflixZone")
                .element("defaultZoneCode", currentZone(key, config))
                .open("zoneList");
        JSONArray zones = config.getJSONObject("netflixZone").getJSONArray("zoneList");
        for (int i = 0; i < zones.length(); i++) {
            JSONObject zone = zones.getJSONObject(i);
            xml.open("zone")
                    .element("code", zone.getString("code"))
                    .element("name", zone.getString("name"))
                    .close("zone");
        }
        xml.close("zoneList").close("netflixZone");
        return xml.close("config").toString();
    }

    synchronized String refresh(String key, String callerIp) throws JSONException {
        Xml xml = new Xml().open("refresh");
        if (dnsConfigOfKey(key) == null) {
            xml.element("result_code", WRONG_LOGIN)
                    .element("result_description", "Unknown Smart DNS key.");
        } else {
            refreshedIps.computeIfAbsent(key, k -> new ArrayList<>()).add(callerIp);
            xml.element("result_code", OK)
                    .element("result_description", "IP address registered.")
                    .element("result_ip", callerIp);
        }
        return xml.close("refresh").toString();
    }

    synchronized String regionSwitch(String key, String zoneCode) throws JSONException {
        JSONObject config = dnsConfigOfKey(key);
        Xml xml = new Xml().open("netflixResponse");
        if (config == null) {
            xml.element("resultCode", WRONG_LOGIN)
                    .element("resultDescription", "Unknown Smart DNS key.")
                    .element("resultNetflixZone", orNone(zoneCode));
            return xml.close("netflixResponse").toString();
        }
        String found = null;
        JSONArray zones = config.getJSONObject("netflixZone").getJSONArray("zoneList");
        for (int i = 0; i < zones.length(); i++) {
            String code = zones.getJSONObject(i).getString("code");
            if (code.equalsIgnoreCase(zoneCode)) {
                found = code;
            }
        }
        if (found == null) {
            xml.element("resultCode", UNKNOWN_ZONE)
                    .element("resultDescription", "Unknown region: " + zoneCode)
                    .element("resultNetflixZone", currentZone(key, config));
        } else {
            defaultZones.put(key, found);
            xml.element("resultCode", OK)
                    .element("resultDescription", "Region switched.")
                    .element("resultNetflixZone", found);
        }
        return xml.close("netflixResponse").toString();
    }

    // ---------------------------------------------------------------- data

    private static JSONObject loadData() throws IOException, JSONException {
        Path file = Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_FILE));
        if (!Files.isRegularFile(file)) {
            throw new IOException("stand-in data file not found: " + file.toAbsolutePath());
        }
        return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private List<JSONObject> allServices() throws JSONException {
        List<JSONObject> services = new ArrayList<>();
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray list = accounts.getJSONObject(i).optJSONArray("services");
            for (int j = 0; list != null && j < list.length(); j++) {
                services.add(list.getJSONObject(j));
            }
        }
        return services;
    }

    private JSONObject accountByEmail(String email, String password) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            String accountEmail = string(account, "email");
            if (accountEmail != null && accountEmail.equalsIgnoreCase(email.trim())
                    && password.equals(string(account, "password"))) {
                return account;
            }
        }
        return null;
    }

    private JSONObject accountByPin(String pin) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (pin.equals(string(account, "pin"))) {
                return account;
            }
        }
        return null;
    }

    /** The Smart DNS config of the service holding this key, or null for an unknown key. */
    private JSONObject dnsConfigOfKey(String key) throws JSONException {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (JSONObject service : allServices()) {
            String configName = string(service, "dnsConfig");
            if (key.equals(string(service, "smartDnsKey")) && configName != null) {
                return data.getJSONObject("dnsConfigs").getJSONObject(configName);
            }
        }
        return null;
    }

    private String currentZone(String key, JSONObject dnsConfig) throws JSONException {
        String zone = defaultZones.get(key);
        return zone != null ? zone
                : dnsConfig.getJSONObject("netflixZone").getString("defaultZoneCode");
    }

    private static String orNone(String value) {
        return value == null || value.isEmpty() ? NONE : value;
    }

    private static String string(JSONObject object, String name) {
        return object.isNull(name) ? null : object.optString(name, null);
    }

    // ---------------------------------------------------------------- token

    /** Reverses app.util.AesCipher.encrypt; null when the token cannot be read. */
    static String decrypt(String token) {
        if (token == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(token);
            if (bytes.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TOKEN_KEY, "AES"),
                    new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static String today() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    private String relativePath(HttpExchange exchange, String base) {
        String path = exchange.getRequestURI().getPath();
        String relative = path.startsWith(base) ? path.substring(base.length()) : path;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add((base.equals("/") ? "" : base.substring(1)) + relative
                    + (rawQuery == null ? "" : "?" + decode(rawQuery)));
        }
        return relative;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                values.put(decode(pair), "");
            } else {
                values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8", xml);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
