// Stand-in for the MellaZa app's backend (NOT the real backend, for tests and local runs only): one small in-memory
// HTTP server (JDK HttpServer + Gson) answering the app's Retrofit interfaces (UserApi, OfferApi, ContactApi,
// CommunicationApi, CityApi, CountryApi, ContinentApi, BorderApi, StaticDataApi), its geocoding service
// (GET geocode?addr=) and the Google Directions request of google-maps-services (GET maps/api/directions/json).
// Start: BackendServer.start(0) in tests, or `java backend.BackendServer [port]` (default 8080).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
  static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  static final Map<String, Object> OK = Map.of("result", true);
  static final String[] PROFILE_FIELDS = {"business", "gender", "first_name", "last_name", "company", "industry", "street", "zip", "location",
      "country", "homepage", "tax_number", "fax", "phone", "mobile", "description", "info", "public", "youtube", "language", "meta_tags"};

  /** Sent as the app's error body {error, reason, description}. */
  static final class ApiError extends RuntimeException {
    final int status;
    final String reason;

    ApiError(int status, String reason, String description) { super(description); this.status = status; this.reason = reason; }
  }

  static final class User {
    int id;
    String email, password, external, logo;
    boolean deleted;
    final Map<String, String> p = new HashMap<>();
    final Set<String> push = new HashSet<>();
    final Set<Integer> contacts = new LinkedHashSet<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
  }

  static final class Group { long id; String name, color; final Set<Integer> members = new LinkedHashSet<>(); }

  static final class Com {
    long id;
    String offerId;
    int from, to;
    final List<Msg> msgs = new ArrayList<>();
    final Map<Integer, Long> read = new HashMap<>(); // user -> last message id read
    final Set<Integer> archived = new HashSet<>();
  }

  record Msg(long id, int author, String text, LocalDateTime at, Map<String, Object> system) {}

  static final class Req {
    final List<String> p = new ArrayList<>();
    Map<String, String> q, f;
    String auth, token, id; // id: the first path parameter
    int user;
    User me;

    Map<String, Object> tree() { return Offers.tree(f); }
  }

  record Route(String method, Pattern path, boolean auth, Function<Req, Object> handler) {}

  final World world;
  final Offers offers;
  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final byte[] secret = new byte[32];
  private final long tokenSeconds = Long.getLong("mellaza.backend.tokenSeconds", 3600);
  private final String dataUpdated = TS.format(LocalDateTime.now());
  private final List<Route> routes = new ArrayList<>();
  final Map<Integer, User> users = new LinkedHashMap<>();
  private final Map<String, Integer> tokens = new HashMap<>();
  private final Map<Long, Com> coms = new LinkedHashMap<>();
  private final Map<String, byte[]> images = new HashMap<>();
  final List<Map<String, String>> abuseReports = new ArrayList<>();
  private int nextUser = 1, nextImage = 1;
  private long nextCom = 1, nextMsg = 1, nextGroup = 1;
  private String base = "";

  private BackendServer(int port, World world) throws IOException {
    this.world = world;
    this.offers = new Offers(this, world);
    new SecureRandom().nextBytes(secret);
    routes();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(pool);
    http.start();
  }

  /** Starts the stand-in on 127.0.0.1 (port 0 = a free port). */
  public static BackendServer start(int port) {
    try {
      return new BackendServer(port, World.load());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() { return http.getAddress().getPort(); }

  public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

  /** The abuse reports received so far ({by, about, form}), for tests: the API has no call that lists them. */
  public synchronized List<Map<String, String>> abuseReports() { return List.copyOf(abuseReports); }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) {
    System.out.println("MellaZa backend stand-in (not the real backend) at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
  }

  // ---- helpers ----
  static Map<String, Object> m(Object... kv) {
    Map<String, Object> r = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
    return r;
  }

  static ApiError err(int status, String reason, String description) { return new ApiError(status, reason, description); }

  static ApiError err(int status, String reason) { return new ApiError(status, reason, null); }

  private static Map<String, String> form(String raw) {
    Map<String, String> r = new LinkedHashMap<>();
    for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&"))
      r.put(dec(kv.replaceFirst("=.*", "")), kv.contains("=") ? dec(kv.substring(kv.indexOf('=') + 1)) : "");
    return r;
  }

  private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

  private static int num(String s) {
    try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
  }

  private static Long lng(String s) {
    try { return s == null || s.isBlank() ? null : Long.valueOf(s.trim()); } catch (NumberFormatException e) { throw err(400, "invalid value", s); }
  }

  private static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

  private static JsonObject payload(String jwt) {
    String p = jwt.split("\\.")[1].replace('+', '-').replace('/', '_').replace("=", "");
    return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  /** HMAC-SHA256 (token signatures, password hashes). */
  private String sign(String data) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret, "HmacSHA256"));
      return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    } catch (java.security.GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  String image(String b64) {
    if (b64 == null || b64.isBlank()) return null;
    byte[] b;
    try { b = Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException e) { throw err(400, "error writing image", e.getMessage()); }
    if (b.length == 0) throw err(400, "error writing image", "empty");
    String name = "img" + nextImage++ + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
    images.put(name, b);
    return name;
  }

  String imageUrl(String name) { return name == null ? null : base + "images/" + name; }

  // ---- HTTP ----
  private void on(String method, String path, boolean auth, Function<Req, Object> handler) {
    routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), auth, handler));
  }

  private void handle(HttpExchange ex) throws IOException {
    try (ex) {
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      int status = 200;
      Object out;
      try {
        synchronized (this) { out = dispatch(ex, body); }
      } catch (ApiError e) {
        status = e.status;
        out = m("error", e.status, "reason", e.reason, "description", e.getMessage());
      } catch (RuntimeException e) {
        e.printStackTrace();
        status = 500;
        out = m("error", 500, "reason", "internal server error", "description", e.toString());
      }
      byte[] bytes = out instanceof byte[] b ? b : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", !(out instanceof byte[]) ? "application/json; charset=utf-8"
          : bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
      ex.sendResponseHeaders(status, bytes.length);
      ex.getResponseBody().write(bytes);
    }
  }

  private Object dispatch(HttpExchange ex, String body) {
    URI uri = ex.getRequestURI();
    String path = uri.getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", ""), host = ex.getRequestHeaders().getFirst("Host");
    base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
    Req r = new Req();
    r.q = form(uri.getRawQuery());
    r.f = form(body);
    r.auth = ex.getRequestHeaders().getFirst("Authorization");
    boolean known = false;
    for (Route route : routes) {
      Matcher mt = route.path.matcher(path);
      if (!mt.matches() || !(known = true) || !route.method.equals(ex.getRequestMethod())) continue;
      for (int i = 1; i <= mt.groupCount(); i++) r.p.add(dec(mt.group(i)));
      r.id = r.p.isEmpty() ? null : r.p.get(0);
      if (route.auth) r.me = users.get(r.user = authenticate(r));
      return route.handler.apply(r);
    }
    throw known ? err(405, "method not allowed") : err(404, "unknown path", path);
  }

  // ---- authentication ----
  /** Checks "Bearer <jwt>" (a bare jwt too) against the issued, unexpired tokens. */
  private int authenticate(Req r) {
    if (r.auth == null || r.auth.isBlank()) throw err(401, "missing token");
    String t = r.auth.replaceFirst("^(?i)bearer\\s+", "").trim();
    String[] parts = t.split("\\.");
    if (parts.length != 3) throw err(401, "token corrupt");
    if (!sign(parts[0] + "." + parts[1]).equals(parts[2])) throw err(401, "invalid token signature");
    if (payload(t).get("exp").getAsLong() * 1000 < System.currentTimeMillis()) throw err(401, "token expired/refresh required");
    if (tokens.get(t) == null || users.get(tokens.get(t)).deleted) throw err(401, "token expired/reauth required");
    r.token = t;
    return tokens.get(t);
  }

  /**
   * A JWT with payload {"sub":{"id":"<id>"},"iat","exp"} in plain base64 that any decoder reads: the JSON holds no '>', '?', '~'
   * (so no '+' or '/'), and spaces make its length a multiple of 3 (so no '=').
   */
  private Map<String, Object> issue(User u, Req r) {
    long now = System.currentTimeMillis() / 1000;
    String json = "{\"sub\":{\"id\":\"" + u.id + "\"},\"iat\":" + now + ",\"exp\":" + (now + tokenSeconds) + "}", payload;
    while ((payload = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))).contains("=")) json = "{ " + json.substring(1);
    String token = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + payload;
    tokens.put(token += "." + sign(token), u.id);
    if (r.q.get("notification_token") != null) u.push.add(r.q.get("notification_service") + ":" + r.q.get("notification_token"));
    return m("token", token, "userid", "" + u.id);
  }

  private static String[] basic(Req r) {
    if (r.auth == null || !r.auth.regionMatches(true, 0, "Basic ", 0, 6)) throw err(400, "missing user", "Basic authorization expected");
    String s = new String(Base64.getMimeDecoder().decode(r.auth.substring(6).trim()), StandardCharsets.ISO_8859_1) + ":";
    return new String[] {s.substring(0, s.indexOf(':')).trim(), s.substring(s.indexOf(':') + 1, s.length() - 1)};
  }

  private User byMail(String mail) { return users.values().stream().filter(u -> !u.deleted && mail.equalsIgnoreCase(u.email)).findFirst().orElse(null); }

  private User newUser(String mail) {
    User u = new User();
    u.id = nextUser++;
    u.email = mail;
    users.put(u.id, u);
    return u;
  }

  private User user(String id) {
    User u = users.get(num(String.valueOf(id)));
    if (u == null || u.deleted) throw err(404, "user not found", id);
    return u;
  }

  private User own(Req r, String id, String reason) {
    if (num(id) != r.user) throw err(403, reason, id);
    return r.me;
  }

  private String password(String pw) {
    if (pw == null || pw.isEmpty()) throw err(400, "password empty");
    if (pw.length() < 6) throw err(400, "password too short");
    return sign("password:" + pw);
  }

  // ---- users ----
  /** A registered mail with its right password answers its user id again (the app's session refresh does this). */
  private Object register(Req r) {
    String[] c = basic(r);
    if (c[0].isEmpty()) throw err(400, "email empty");
    if (!c[0].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, "email invalid", c[0]);
    String pw = password(c[1]);
    User u = byMail(c[0]);
    if (u != null && !pw.equals(u.password)) throw err(409, "user already exists", c[0]);
    if (u == null) (u = newUser(c[0])).password = pw;
    return m("userid", "" + u.id);
  }

  /** Google / Facebook: a token that is a JWT (an ID token) names its user by "sub" and "email"; any other token is an identity itself. */
  private Object social(Req r, String provider) {
    String at = r.q.get("access_token"), mail = null, subject = at;
    if (at == null || at.isBlank()) throw err(401, "access token invalid or expired");
    if (at.split("\\.").length == 3) {
      try {
        JsonObject o = payload(at);
        mail = o.has("email") ? o.get("email").getAsString() : null;
        subject = o.has("sub") ? o.get("sub").getAsString() : mail;
      } catch (RuntimeException e) {
        throw err(401, "thirdparty profile error", e.getMessage());
      }
    }
    String key = provider + ":" + subject;
    User u = users.values().stream().filter(x -> !x.deleted && key.equals(x.external)).findFirst().orElse(mail == null ? null : byMail(mail));
    (u = u != null ? u : newUser(mail)).external = key;
    return issue(u, r);
  }

  /** A deleted account keeps only its id and the deleted flag. */
  Map<String, Object> profile(int id) {
    User u = users.get(id);
    if (u == null || u.deleted) return u == null ? null : m("id", id, "public", false, "deleted", true);
    Map<String, Object> out = m("id", id);
    for (String f : PROFILE_FIELDS) out.put(f, u.p.getOrDefault(f, "").isEmpty() ? null : u.p.get(f));
    out.putAll(m("business", out.get("business") == null ? null : Boolean.valueOf(u.p.get("business")), "gender", world.ref("genders", u.p.get("gender")),
        "industry", world.ref("industries", u.p.get("industry")), "language", world.ref("languages", u.p.get("language")),
        "country", world.json(world.country(u.p.get("country"))), "public", !"false".equals(u.p.get("public")), "email", u.email, "points", null,
        "url", null, "logo", imageUrl(u.logo), "deleted", false));
    return out;
  }

  private Object updateUser(Req r) {
    User u = own(r, r.id, "user is only allowed to update his own profile");
    Map<String, String> f = r.f;
    String gender = f.getOrDefault("gender", ""), industry = f.getOrDefault("industry", ""), country = f.getOrDefault("country", ""),
        language = f.getOrDefault("language", "");
    if (!gender.isEmpty() && world.ref("genders", gender) == null) throw err(400, "gender invalid", gender);
    if (!industry.isEmpty() && world.ref("industries", industry) == null) throw err(400, "invalid value", industry);
    if (!country.isEmpty() && world.country(country) == null) throw err(400, "invalid country", country);
    if (!language.isEmpty() && !language.equals("null") && world.ref("languages", language) == null) throw err(400, "locale invalid", language);
    u.logo = f.containsKey("image") ? image(f.get("image")) : u.logo;
    for (String k : PROFILE_FIELDS) if (f.containsKey(k)) u.p.put(k, f.get(k));
    if (!country.isEmpty()) u.p.put("country", "" + world.country(country).id());
    return OK;
  }

  private Object deleteUser(Req r) {
    User u = own(r, r.id, "forbidden");
    offers.removeUser(u.id);
    u.deleted = true;
    tokens.values().removeIf(id -> id == u.id);
    for (User x : users.values()) {
      x.contacts.remove(u.id);
      x.groups.values().forEach(g -> g.members.remove(u.id));
    }
    Map<String, Object> gone = m("id", 2, "name", "user_deleted", "token", "user_deleted");
    for (Com c : coms.values()) if (c.from == u.id || c.to == u.id) post(c, 0, "The account has been deleted", gone);
    return OK;
  }

  // ---- communications ----
  private void post(Com c, int author, String text, Map<String, Object> system) { c.msgs.add(new Msg(nextMsg++, author, text, LocalDateTime.now(), system)); }

  void offerRemoved(String offerId) {
    Map<String, Object> gone = m("id", 1, "name", "offer_deleted", "token", "offer_deleted");
    for (Com c : coms.values()) if (c.offerId.equals(offerId)) post(c, 0, "The offer has been deleted", gone);
  }

  private static long lastId(Com c) { return c.msgs.isEmpty() ? 0 : c.msgs.get(c.msgs.size() - 1).id; }

  private static int partner(Com c, int me) { return c.from == me ? c.to : c.from; }

  private Com com(Req r) {
    Com c = coms.get(lng(r.id));
    if (c == null) throw err(404, "error getting data", r.id);
    if (c.from != r.user && c.to != r.user) throw err(403, "not your own communication");
    return c;
  }

  private Map<String, Object> json(Com c, Msg x, int me) {
    return m("id", x.id, "owner", x.author == me, "system_state", x.system, "msg_text", x.text, "datetime", TS.format(x.at),
        "read", x.author == me || x.id <= c.read.getOrDefault(me, 0L), "read_from_partner", x.author == me && x.id <= c.read.getOrDefault(partner(c, me), 0L));
  }

  private Map<String, Object> json(Com c, int me) {
    Offers.Offer o = offers.offers.get(c.offerId);
    return m("id", c.id, "unread_count", c.msgs.stream().filter(x -> x.author != me && x.id > c.read.getOrDefault(me, 0L)).count(),
        "last_msg", c.msgs.isEmpty() ? null : json(c, c.msgs.get(c.msgs.size() - 1), me), "profile", profile(partner(c, me)),
        "offers", o == null ? null : offers.json(o), "details", o == null ? null : offers.json(o.d));
  }

  private Object messages(Com c, int me, Long after) {
    return m("last-read-message-id", c.read.getOrDefault(partner(c, me), 0L),
        "messages", c.msgs.stream().filter(x -> after == null || x.id > after).map(x -> json(c, x, me)).toList());
  }

  private static String text(Req r) {
    if (r.q.getOrDefault("text", "").isBlank()) throw err(400, "missing parameter", "text");
    return r.q.get("text");
  }

  private Object createCommunication(Req r) {
    Offers.Offer o = offers.offers.get(String.valueOf(r.q.get("offer")));
    if (o == null) throw err(404, "invalid offer id", r.q.get("offer"));
    if (o.d.owner == r.user) throw err(400, "communication to self");
    if (coms.values().stream().anyMatch(c -> c.offerId.equals(o.id) && c.from == r.user)) throw err(409, "communication already exists");
    Com c = new Com();
    c.id = nextCom++;
    c.offerId = o.id;
    c.from = r.user;
    c.to = o.d.owner;
    post(c, r.user, text(r), null);
    coms.put(c.id, c);
    return OK;
  }

  // ---- contacts ----
  private List<Object> profiles(Set<Integer> ids) { return ids.stream().map(this::profile).filter(Objects::nonNull).map(p -> (Object) p).toList(); }

  private Group group(Req r) {
    Group g = r.me.groups.get(lng(r.id));
    if (g == null) throw err(404, "error getting data", r.id);
    return g;
  }

  /** Users whose name, company or e-mail contains the query. */
  private Object searchUsers(Req r) {
    String q = World.norm(r.q.get("q"));
    return users.values().stream().filter(u -> !q.isEmpty() && !u.deleted && u.id != r.user
        && World.norm(u.p.get("first_name") + " " + u.p.get("last_name") + " " + u.p.get("company") + " " + u.email).contains(q))
        .map(u -> profile(u.id)).toList();
  }

  // ---- routes ----
  private void routes() {
    on("POST", "users", false, this::register);
    on("GET", "users/login", false, r -> {
      User u = byMail(basic(r)[0]);
      if (u == null) throw err(404, "user not found", basic(r)[0]);
      if (!sign("password:" + basic(r)[1]).equals(u.password)) throw err(401, "invalid password");
      return issue(u, r);
    });
    on("GET", "users/login/google", false, r -> social(r, "google"));
    on("GET", "users/login/facebook", false, r -> social(r, "facebook"));
    on("GET", "users/logout", true, r -> {
      tokens.remove(r.token);
      r.me.push.remove(r.q.get("notification_service") + ":" + r.q.get("notification_token"));
      return OK;
    });
    on("GET", "users/forgot-password/{}", false, r -> {
      User u = byMail(r.id);
      if (u == null || u.password == null) throw err(404, "user not found", r.id);
      System.out.println("[backend stand-in] password reset mail for " + u.email);
      return OK;
    });
    on("GET", "users/delete/{}", true, this::deleteUser);
    on("GET", "users/{}", false, r -> Optional.ofNullable((Object) profile(num(r.id))).orElseThrow(() -> err(404, "user not found", r.id)));
    on("PUT", "users/{}", true, this::updateUser);
    on("PUT", "users/{}/password", true, r -> {
      own(r, r.id, "forbidden").password = password(r.f.get("password"));
      return OK;
    });
    on("GET", "users/{}/offers", true, r -> offers.ofUser(user(r.id).id, false));
    on("GET", "users/{}/requests", true, r -> offers.ofUser(user(r.id).id, true));
    on("POST", "users/{}/report-abuse", true, r -> {
      user(r.id);
      if (r.f.getOrDefault("reason", "").isBlank()) throw err(400, "missing parameter", "reason");
      if (!r.f.getOrDefault("user", "").isEmpty()) user(r.f.get("user"));
      abuseReports.add(Map.of("by", "" + r.user, "about", r.id, "form", r.f.toString()));
      return OK;
    });

    on("POST", "offers/standards", true, r -> m("result", offers.create(r.user, r.tree(), false)));
    on("POST", "offers/adverts", true, r -> m("result", offers.create(r.user, r.tree(), true)));
    on("PUT", "offers/series/{}", true, r -> m("result", offers.update(r.user, r.id, r.tree(), true)));
    on("DELETE", "offers/series/{}", true, r -> { offers.deleteSeries(r.user, r.id, r.q.get("type")); return OK; });
    on("GET", "offers/options/{}/{}", false, r -> offers.template(r.id, r.p.get(1)));
    on("GET", "offers/options/{}", false, r -> offers.optionsOf(r.id));
    on("GET", "offers/{}", false, r -> offers.search(r.id, r.q));
    on("PUT", "offers/{}", true, r -> m("result", offers.update(r.user, r.id, r.tree(), false)));
    on("DELETE", "offers/{}", true, r -> { offers.delete(r.user, r.id); return OK; });

    on("GET", "communications", true, r -> {
      Long after = lng(r.q.get("last_message_id"));
      return coms.values().stream().filter(c -> (c.from == r.user || c.to == r.user) && c.archived.contains(r.user) == Boolean.parseBoolean(r.q.get("archived"))
        && (after == null || lastId(c) > after)).sorted(Comparator.comparingLong(c -> -lastId(c))).map(c -> json(c, r.user)).toList();
    });
    on("POST", "communications", true, this::createCommunication);
    on("GET", "communications/{}", true, r -> List.of(json(com(r), r.user)));
    on("GET", "communications/{}/messages", true, r -> messages(com(r), r.user, lng(r.q.get("last_message_id"))));
    on("POST", "communications/{}/messages", true, r -> {
      if (users.get(partner(com(r), r.user)).deleted) throw err(400, "no counterpart");
      post(com(r), r.user, text(r), null);
      return messages(com(r), r.user, lng(r.q.get("last_message_id")));
    });
    on("PUT", "communications/{}/messages/read", true, r -> { com(r).read.put(r.user, lastId(com(r))); return OK; });
    on("PUT", "communications/{}/archive", true, r -> {
      if (Boolean.parseBoolean(r.q.get("is_restore"))) com(r).archived.remove(r.user); else com(r).archived.add(r.user);
      return OK;
    });

    on("GET", "contacts/groups", true, r -> r.me.groups.values().stream().map(g -> m("id", g.id, "name", g.name, "color", g.color)).toList());
    on("POST", "contacts/groups", true, r -> {
      if (r.q.getOrDefault("name", "").isBlank()) throw err(400, "missing parameter", "name");
      Group g = new Group();
      g.id = nextGroup++;
      g.name = r.q.get("name");
      g.color = r.q.get("color");
      r.me.groups.put(g.id, g);
      return m("id", g.id);
    });
    on("PUT", "contacts/groups/{}", true, r -> {
      Group g = group(r);
      g.name = r.q.getOrDefault("name", "").isBlank() ? g.name : r.q.get("name");
      g.color = r.q.getOrDefault("color", g.color);
      return OK;
    });
    on("DELETE", "contacts/groups/{}", true, r -> { r.me.groups.remove(group(r).id); return OK; });
    on("GET", "contacts/groups/{}/members", true, r -> profiles(group(r).members));
    on("POST", "contacts/groups/{}/members", true, r -> { group(r).members.add(user(r.q.get("userId")).id); return OK; });
    on("DELETE", "contacts/groups/{}/members", true, r -> { group(r).members.remove(num(String.valueOf(r.q.get("userId")))); return OK; });
    on("GET", "contacts", true, this::searchUsers);
    on("GET", "contacts/{}", true, r -> profiles(own(r, r.id, "forbidden").contacts));
    on("POST", "contacts/{}", true, r -> {
      if (user(r.id).id == r.user) throw err(400, "invalid user", r.id);
      r.me.contacts.add(user(r.id).id);
      return OK;
    });
    on("DELETE", "contacts/{}", true, r -> {
      r.me.contacts.remove(num(r.id));
      r.me.groups.values().forEach(g -> g.members.remove(num(r.id)));
      return OK;
    });

    on("GET", "static-data/updates", false, r -> List.of(m("uri", "continents", "timestamp", dataUpdated), m("uri", "countries", "timestamp", dataUpdated)));
    on("GET", "continents", false, r -> world.continents.stream().map(world::json).toList());
    on("GET", "continents/{}/borders", false, r -> world.borders(new World.Place(null, null, continent(r.id))));
    on("GET", "countries", false, r -> world.countries.stream().map(world::json).toList());
    on("GET", "countries/{}", false, r -> world.countries.stream().filter(c -> c.continent() == continent(r.id)).map(world::json).toList());
    on("GET", "countries/{}/borders", false, r -> world.borders(new World.Place(null, country(null, r.id), country(null, r.id).continent())));
    on("GET", "cities", false, r -> world.cities(null, null, r.q.get("q")).stream().map(world::json).toList());
    on("GET", "cities/{}", false, r -> world.cities(continent(r.id), null, r.q.get("q")).stream().map(world::json).toList());
    on("GET", "cities/{}/{}", false, r -> world.cities(null, country(continent(r.id), r.p.get(1)), r.q.get("q")).stream().map(world::json).toList());
    on("GET", "geocode", false, r -> Optional.ofNullable(r.q.get("addr")).map(world::geocode)
        .orElseThrow(() -> err(404, "error getting data", r.q.get("addr"))));
    on("GET", "maps/api/directions/json", false, r -> world.directions(r.q));
    on("GET", "images/{}", false, r -> Optional.ofNullable(images.get(r.id)).orElseThrow(() -> err(404, "error getting image", r.id)));
  }

  private World.Continent continent(String key) { return Optional.ofNullable(world.continent(key)).orElseThrow(() -> err(404, "invalid continent", key)); }

  private World.Country country(World.Continent in, String key) {
    World.Country c = world.country(key);
    if (c == null || in != null && c.continent() != in) throw err(404, "invalid country", key);
    return c;
  }
}
