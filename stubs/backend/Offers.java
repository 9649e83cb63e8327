// Stand-in for the MellaZa app's backend (NOT the real backend, for tests and local runs only): offers in memory —
// create (standard, serial, advert) from the app's form fields, update, delete, search, optional information.
package backend;

import static backend.BackendServer.*;

import com.google.gson.*;
import java.time.*;
import java.util.*;

final class Offers {
  static final String[] CATS = {"passenger", "seat", "cargo", "load"}, CODES = {"M", "S", "F", "L"}; // type id = index + 1
  static final String[] TRANSPORTS = {"car", "truck", "bus", "train", "plane", "ship"}; // id = index + 1
  static final String[] UNITS = {"no_info", "sqm", "cbm", "pcs", "tons", "kg", "liters", "seats", "plt", "ldm", "rmt", "m", "cm", "euro"};
  static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
  static final int DEFAULT_RADIUS = 50, ACTIVE = 1;
  private static final double[] ZERO = {0, 0};

  static final class Detail implements Cloneable {
    String id, serial, comment, image;
    int owner, category, transport, unit, radius, priceType = 1;
    boolean advert, stops, negotiable;
    double capacity, price;
    List<World.Place> stations;
    List<LocalDate> serialDates;
    Map<String, Boolean> weekdays;
    Map<Integer, Map<Integer, String>> options = Map.of(); // option id -> chosen value id -> user text (or null)

    Detail copy() {
      try { return (Detail) clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }
  }

  static final class Offer { String id; Detail d; LocalDateTime min, max; }

  private final BackendServer server;
  private final World world;
  final Map<String, Offer> offers = new LinkedHashMap<>();
  private int nextOffer = 1, nextDetail = 1, nextSerial = 1;

  Offers(BackendServer server, World world) { this.server = server; this.world = world; }

  // ---- form values ----
  /** Form keys like "stations[0][city]" as nested maps. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> tree(Map<String, String> flat) {
    Map<String, Object> root = new LinkedHashMap<>();
    flat.forEach((key, value) -> {
      String[] ks = key.replace("]", "").split("\\[");
      Map<String, Object> cur = root;
      for (int i = 0; i < ks.length - 1; i++) cur = (Map<String, Object>) cur.compute(ks[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
      cur.put(ks[ks.length - 1], value);
    });
    return root;
  }

  static List<Object> list(Object o) {
    TreeMap<Integer, Object> sorted = new TreeMap<>();
    map(o).forEach((k, v) -> sorted.put(k.matches("\\d+") ? Integer.parseInt(k) : 1000 + sorted.size(), v));
    return new ArrayList<>(sorted.values());
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : Map.of(); }

  static String s(Map<String, Object> t, String k) { return t.get(k) instanceof String v ? v : null; }

  static double num(String v, String reason) {
    try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { throw err(400, reason, v); }
  }

  static boolean bool(String v, String reason) {
    return switch (v.trim().toLowerCase()) {
      case "1", "true" -> true;
      case "0", "false", "" -> false;
      default -> throw err(400, reason, v);
    };
  }

  static int idx(String[] names, String v, int base) {
    for (int i = 0; v != null && i < names.length; i++) if (v.trim().equalsIgnoreCase(names[i]) || v.trim().equals("" + (i + base))) return i + base;
    return -1;
  }

  static int cat(String v) { return Math.max(idx(CATS, v, 1), idx(CODES, v, 1)); }

  static LocalDateTime time(String v, String reason) {
    try { return LocalDateTime.parse(v.trim(), TS); } catch (RuntimeException e) { throw err(400, reason, v); }
  }

  private static String need(Map<String, Object> t, String k, boolean required, String reason) {
    if (s(t, k) == null && required) throw err(400, reason, k);
    return s(t, k);
  }

  // ---- places ----
  /** A station (the app sends stations[i][city]) or search place from city / country / continent id. */
  World.Place place(Map<String, Object> s) {
    String ci = s(s, "city"), co = s(s, "country"), cn = s(s, "continent");
    World.City city = ci != null ? world.city(ci) : null;
    if (city == null && ci != null) throw err(400, "invalid city", ci);
    World.Country country = city != null ? city.country() : co != null ? world.country(co) : null;
    if (country == null && co != null) throw err(400, "invalid country", co);
    World.Continent continent = country != null ? country.continent() : cn != null ? world.continent(cn) : null;
    if (continent == null) throw err(400, cn != null ? "invalid continent" : "missing location", cn);
    return new World.Place(city, country, continent);
  }

  /** A search's departure ("origin") or arrival ("destination"), as WayPoint.getSearchApiParam sends it: <prefix>_city|_country|_continent=id. */
  World.Place searchPlace(Map<String, String> q, String prefix) {
    Map<String, Object> s = new HashMap<>();
    for (String k : new String[] {"city", "country", "continent"}) if (q.get(prefix + "_" + k) != null) s.put(k, q.get(prefix + "_" + k));
    return s.isEmpty() ? null : place(s);
  }

  // ---- create / update / delete ----
  private void apply(Detail d, Map<String, Object> t, boolean create) {
    String v;
    if ((v = need(t, "category", create, "missing category")) != null) {
      if (cat(v) < 0) throw err(400, "invalid category", v);
      if (!create && cat(v) != d.category) throw err(400, "category\u00a0is incompatible", v);
      d.category = cat(v);
    }
    if ((v = need(t, "transport_type", create, "missing parameter")) != null && (d.transport = idx(TRANSPORTS, v, 1)) < 0)
      throw err(400, "invalid transport type", v);
    if ((v = need(t, "unit", create, "missing parameter")) != null && (d.unit = idx(UNITS, v, 0)) < 0) throw err(400, "invalid unit", v);
    if ((v = need(t, "capacity", create && !d.advert, "invalid capacity")) != null
        && ((d.capacity = num(v, "invalid capacity")) < 0 || d.capacity == 0 && !d.advert)) throw err(400, "invalid capacity", v);
    if ((v = s(t, "radius")) != null && (d.radius = (int) num(v, "invalid radius")) < 0) throw err(400, "invalid radius", v);
    if ((v = s(t, "stops")) != null) d.stops = bool(v, "invalid stops");
    if (t.containsKey("comment")) d.comment = s(t, "comment");
    if ((v = s(t, "price")) != null && !d.advert && (d.price = num(v, "invalid price")) < 0) throw err(400, "invalid price", v);
    if ((v = s(t, "negotiable")) != null) d.negotiable = bool(v, "invalid negotiable");
    if ((v = s(t, "price_type")) != null && (d.priceType = (int) num(v, "invalid price type")) < 1) throw err(400, "invalid price type", v);
    if (create || t.containsKey("stations")) {
      List<World.Place> stations = new ArrayList<>();
      for (Object o : list(t.get("stations"))) stations.add(place(map(o)));
      if (stations.size() < (d.advert ? 1 : 2)) throw err(400, "routes definition missing", "stations");
      d.stations = stations;
    }
    if (t.containsKey("options")) d.options = options(d, list(t.get("options")));
    if (d.advert && (create || t.containsKey("weekdays"))) {
      Map<String, Object> w = map(t.get("weekdays"));
      if (w.isEmpty()) throw err(400, "missing weekdays", null);
      d.weekdays = new LinkedHashMap<>();
      for (String day : DAYS) d.weekdays.put(day, bool(String.valueOf(w.getOrDefault(day, "0")), "invalid value"));
      if (!d.weekdays.containsValue(true)) throw err(400, "no weekday specified", null);
    }
    if (t.containsKey("image")) d.image = server.image(s(t, "image"));
  }

  /** options[i][id] with options[i][value]=text (varchar/real/int), [value][j]=value id or [value][j][value id]=free text. */
  private Map<Integer, Map<Integer, String>> options(Detail d, List<Object> raw) {
    Map<Integer, Map<Integer, String>> out = new LinkedHashMap<>();
    for (Object item : raw) {
      String id = s(map(item), "id");
      JsonObject opt = templateOptions(d.category, d.transport).stream().filter(o -> o.get("id").getAsString().equals(id)).findFirst()
          .orElseThrow(() -> err(400, "incompatible option id", id));
      Map<Integer, String> chosen = out.computeIfAbsent(opt.get("id").getAsInt(), k -> new LinkedHashMap<>());
      if (map(item).get("value") instanceof String text) chosen.put(opt.getAsJsonArray("values").get(0).getAsJsonArray().get(0).getAsInt(), text);
      for (Object x : list(map(item).get("value"))) {
        String vid = x instanceof String v ? v.trim() : map(x).keySet().stream().findFirst().orElse("");
        if (!contains(opt, x instanceof String ? "values" : "free", vid)) throw err(400, "incompatible option value", vid);
        chosen.put(Integer.valueOf(vid), x instanceof String ? null : String.valueOf(map(x).get(vid)));
      }
    }
    return out;
  }

  /** Returns the (first) new offer id; serial_days[i] make a series with one offer per day. */
  String create(int user, Map<String, Object> t, boolean advert) {
    Detail d = new Detail();
    d.owner = user;
    d.advert = advert;
    apply(d, t, true);
    LocalDateTime min = time(need(t, "start_min", true, "invalid min start"), "invalid min start");
    LocalDateTime max = time(need(t, "start_max", true, "invalid max start"), "invalid max start");
    if (max.isBefore(min)) throw err(400, "latest start datetime before earliest start datetime", null);
    TreeSet<LocalDate> days = new TreeSet<>();
    for (Object o : advert ? List.of() : list(t.get("serial_days"))) {
      try { days.add(LocalDate.parse(String.valueOf(o).trim())); } catch (RuntimeException e) { throw err(400, "invalid serial dates", String.valueOf(o)); }
    }
    if (!days.isEmpty()) {
      d.serial = "" + nextSerial++;
      d.serialDates = new ArrayList<>(days);
    } else days.add(min.toLocalDate());
    d.id = "D" + nextDetail++;
    String first = null;
    for (LocalDate day : days) {
      Offer o = new Offer();
      o.id = (advert ? "A" : "") + CODES[d.category - 1] + nextOffer++;
      o.d = d;
      o.min = day.atTime(min.toLocalTime());
      o.max = o.min.plus(Duration.between(min, max));
      offers.put(o.id, o);
      first = first == null ? o.id : first;
    }
    return first;
  }

  private Offer own(int user, String id) {
    Offer o = offers.get(id);
    if (o == null) throw err(404, "invalid offer id", id);
    if (o.d.owner != user) throw err(403, "forbidden", "not your offer");
    return o;
  }

  private List<Offer> series(int user, String serial) {
    List<Offer> l = offers.values().stream().filter(o -> serial.equals(o.d.serial)).toList();
    if (l.isEmpty()) throw err(404, "invalid serial id", serial);
    return l.stream().map(o -> own(user, o.id)).toList();
  }

  /** Updates one offer (one of a series leaves it, with its own details) or a whole series (each offer keeps its day). */
  String update(int user, String id, Map<String, Object> t, boolean series) {
    List<Offer> l = series ? series(user, id) : List.of(own(user, id));
    Detail c = l.get(0).d.copy();
    apply(c, t, false);
    LocalDateTime min = t.containsKey("start_min") ? time(s(t, "start_min"), "invalid min start") : null;
    LocalDateTime max = t.containsKey("start_max") ? time(s(t, "start_max"), "invalid max start") : null;
    if (min != null && max != null && max.isBefore(min)) throw err(400, "latest start datetime before earliest start datetime", null);
    Offer first = l.get(0);
    if (!series && c.serial != null && offers.values().stream().filter(x -> x.d == first.d).count() > 1) {
      first.d.serialDates = first.d.serialDates.stream().filter(day -> !day.equals(first.min.toLocalDate())).toList();
      c.id = "D" + nextDetail++;
      c.serial = null;
      c.serialDates = null;
    }
    for (Offer o : l) {
      Duration span = Duration.between(min != null ? min : o.min, max != null ? max : o.max);
      o.d = c;
      o.min = min == null ? o.min : series ? o.min.toLocalDate().atTime(min.toLocalTime()) : min;
      o.max = o.min.plus(span);
    }
    return first.id;
  }

  void delete(int user, String id) { remove(own(user, id)); }

  void deleteSeries(int user, String serial, String type) {
    if (type != null && !type.equals("all")) throw err(400, "invalid type", type);
    series(user, serial).forEach(this::remove);
  }

  void removeUser(int user) { List.copyOf(offers.values()).stream().filter(o -> o.d.owner == user).forEach(this::remove); }

  private void remove(Offer o) {
    offers.remove(o.id);
    if (o.d.serialDates != null) o.d.serialDates = o.d.serialDates.stream().filter(day -> !day.equals(o.min.toLocalDate())).toList();
    server.offerRemoved(o.id);
  }

  // ---- JSON as the app parses it ----
  Map<String, Object> json(Offer o) { return m("id", o.id, "detail_id", o.d.id, "start_min", TS.format(o.min), "start_max", TS.format(o.max)); }

  Map<String, Object> json(Detail d) {
    List<Object> stations = new ArrayList<>();
    for (World.Place p : d.stations)
      stations.add(m("index", stations.size(), "waypoint", world.json(p), "meeting_point", null, "start_offset_min", 0, "start_offset_max", 0));
    return m("id", d.id, "status", ACTIVE, "serial_no", d.serial, "profile", server.profile(d.owner), "price", d.advert ? null : d.price,
        "price_type", d.advert ? null : d.priceType, "negotiable", d.negotiable, "transport_type", m("id", d.transport, "name", TRANSPORTS[d.transport - 1]),
        "capacity", d.capacity, "unit", m("id", d.unit, "name", UNITS[d.unit]), "radius", d.radius, "stops", d.stops, "comment", d.comment,
        "offer_image", server.imageUrl(d.image), "serial_dates", d.serialDates == null ? null
            : d.serialDates.stream().map(x -> TS.format(x.atStartOfDay())).toList(),
        "weekdays", d.weekdays, "stations", stations);
  }

  private Map<String, Object> wrap(List<Offer> list, Object... extra) {
    Map<String, Object> details = new LinkedHashMap<>();
    list.forEach(o -> details.computeIfAbsent(o.d.id, k -> json(o.d)));
    Map<String, Object> out = m("offers", list.stream().map(this::json).toList(), "details", List.copyOf(details.values()));
    out.putAll(m(extra));
    return out;
  }

  private List<Offer> sorted() { return offers.values().stream().sorted(Comparator.comparing((Offer o) -> o.min)).toList(); }

  /** A user's offers (seat, load, adverts) or requests (passenger, cargo). */
  Map<String, Object> ofUser(int user, boolean requests) {
    return wrap(sorted().stream().filter(o -> o.d.owner == user && requests == (!o.d.advert && o.d.category % 2 == 1)).toList());
  }

  // ---- search ----
  /** By lat, lon, radius (km) or by departure/arrival places; date (yyyy-MM-dd) +- tolerance days. */
  Map<String, Object> search(String category, Map<String, String> q) {
    int cat = cat(category);
    if (cat < 0) throw err(404, "invalid category", category);
    LocalDate date;
    try { date = q.get("date") == null ? null : LocalDate.parse(q.get("date")); } catch (RuntimeException e) { throw err(400, "invalid value", q.get("date")); }
    int tol = (int) num(q.getOrDefault("tolerance", "3"), "invalid value");
    boolean point = q.containsKey("lat") || q.containsKey("lon");
    double lat = point ? num(q.get("lat"), "missing lat/lon") : 0, lon = point ? num(q.get("lon"), "missing lat/lon") : 0;
    double radius = num(q.getOrDefault("radius", "" + DEFAULT_RADIUS), "invalid radius");
    if (radius <= 0) throw err(400, "invalid radius", q.get("radius"));
    World.Place from = point ? null : searchPlace(q, "origin"), to = point ? null : searchPlace(q, "destination");
    List<Offer> found = new ArrayList<>();
    List<Object> routes = new ArrayList<>();
    for (Offer o : sorted()) {
      if (o.d.category != cat || !onDate(o, date, tol)) continue;
      List<Object> origin = new ArrayList<>(), destination = new ArrayList<>();
      int n = o.d.stations.size(), firstOrigin = n, lastDestination = -1;
      for (int i = 0; i < n; i++) {
        World.Place p = o.d.stations.get(i);
        double[] mo = i == n - 1 ? null : point ? near(p, lat, lon, radius + o.d.radius) : from == null ? (i == 0 ? ZERO : null) : match(p, from, o.d.radius);
        double[] md = i == 0 ? null : point || to == null ? (i == n - 1 ? ZERO : null) : match(p, to, o.d.radius);
        if (mo != null) origin.add(info(i, mo));
        if (md != null) destination.add(info(i, md));
        firstOrigin = mo != null ? Math.min(firstOrigin, i) : firstOrigin;
        lastDestination = md != null ? i : lastDestination;
      }
      if (firstOrigin >= lastDestination) continue;
      found.add(o);
      routes.add(m("id", o.id, "origin", origin, "destination", destination));
    }
    return wrap(found, "routes", routes, "default_radius", point ? (int) radius : DEFAULT_RADIUS);
  }

  private static Map<String, Object> info(int index, double[] km) {
    return m("index", index, "distance", Math.round(km[0] * 10) / 10.0, "real_distance", Math.round(km[1] * 10) / 10.0);
  }

  private static boolean onDate(Offer o, LocalDate date, int tol) {
    for (LocalDate day = date == null ? null : date.minusDays(tol); day != null && !day.isAfter(date.plusDays(tol)); day = day.plusDays(1))
      if (o.d.advert ? !day.isBefore(o.min.toLocalDate()) && o.d.weekdays.get(DAYS[day.getDayOfWeek().ordinal()])
          : day.equals(o.min.toLocalDate())) return true;
    return date == null;
  }

  /** {distance, real distance} km of a station to a searched place (0 = in it), null when not within DEFAULT_RADIUS + extra. */
  private double[] match(World.Place p, World.Place want, double extraKm) {
    if (want.city() != null && p.city() != null && p.city() != want.city()) return near(p, want.city().lat(), want.city().lon(), DEFAULT_RADIUS + extraKm);
    if (want.city() != null && p.city() == null) return (p.country() != null ? p.country() == want.country() : p.continent() == want.continent()) ? ZERO : null;
    boolean in = want.city() != null || (want.country() != null ? p.country() == want.country() || p.country() == null && p.continent() == want.continent()
        : p.continent() == want.continent());
    return in ? ZERO : null;
  }

  private double[] near(World.Place p, double lat, double lon, double withinKm) {
    if (p.city() == null) return world.contains(p, lat, lon) ? ZERO : null;
    double km = World.km(p.city().lat(), p.city().lon(), lat, lon);
    return km <= withinKm ? new double[] {km, km} : null;
  }

  // ---- optional information (world.json: "for" = categories, "transports", "free" = free-text value ids) ----
  private static boolean contains(JsonObject o, String key, String v) {
    for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray())
      if ((e.isJsonArray() ? e.getAsJsonArray().get(0) : e).getAsString().equalsIgnoreCase(v)) return true;
    return false;
  }

  private static boolean applies(JsonObject o, int cat, int transport) {
    return contains(o, "for", CATS[cat - 1]) && (!o.has("transports") || contains(o, "transports", TRANSPORTS[transport - 1]));
  }

  private List<JsonObject> templateOptions(int cat, int transport) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement s : world.data.getAsJsonArray("options"))
      for (JsonElement b : s.getAsJsonObject().getAsJsonArray("blocks"))
        for (JsonElement o : b.getAsJsonObject().getAsJsonArray("options")) if (applies(o.getAsJsonObject(), cat, transport)) out.add(o.getAsJsonObject());
    return out;
  }

  /** The sections, blocks and options (world.json's, with their values as objects) for a category and transport, chosen values marked. */
  private JsonObject template(int cat, int transport, Map<Integer, Map<Integer, String>> chosen) {
    JsonArray sections = new JsonArray();
    for (JsonElement s : world.data.getAsJsonArray("options").deepCopy()) {
      JsonArray blocks = new JsonArray();
      for (JsonElement b : s.getAsJsonObject().getAsJsonArray("blocks")) {
        JsonArray options = new JsonArray();
        for (JsonElement oe : b.getAsJsonObject().getAsJsonArray("options")) {
          JsonObject o = oe.getAsJsonObject();
          Map<Integer, String> c = chosen.getOrDefault(o.get("id").getAsInt(), Map.of());
          JsonArray values = new JsonArray();
          for (JsonElement v : o.getAsJsonArray("values"))
            values.add(GSON.toJsonTree(m("id", v.getAsJsonArray().get(0).getAsInt(), "label", v.getAsJsonArray().get(1).getAsString(),
                "free_text", contains(o, "free", v.getAsJsonArray().get(0).getAsString()), "unique", o.get("type").getAsString().equals("select"),
                "chosen", c.containsKey(v.getAsJsonArray().get(0).getAsInt()), "value", c.get(v.getAsJsonArray().get(0).getAsInt()))));
          o.add("values", values);
          o.addProperty("optional", true);
          if (applies(o, cat, transport)) options.add(o);
        }
        b.getAsJsonObject().add("options", options);
        if (options.size() > 0) blocks.add(b);
      }
      s.getAsJsonObject().add("blocks", blocks);
      if (blocks.size() > 0) sections.add(s);
    }
    JsonObject out = new JsonObject();
    out.add("sections", sections);
    return out;
  }

  JsonObject template(String category, String transport) {
    if (cat(category) < 0) throw err(404, "invalid category", category);
    if (idx(TRANSPORTS, transport, 1) < 0) throw err(404, "invalid transport type", transport);
    return template(cat(category), idx(TRANSPORTS, transport, 1), Map.of());
  }

  JsonObject optionsOf(String offerId) {
    Offer o = offers.get(offerId);
    if (o == null) throw err(404, "invalid offer id", offerId);
    return template(o.d.category, o.d.transport, o.d.options);
  }
}
