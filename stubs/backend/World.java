// Stand-in for the MellaZa app's backend (NOT the real backend, for tests and local runs only): the reference data
// of world.json (continents, countries, cities), borders, geocoding and a straight-line Google Directions answer.
package backend;

import static backend.BackendServer.m;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.*;

final class World {
  record Continent(int id, String name, String label) {}
  record Country(int id, String name, String label, Continent continent) {}
  record City(int id, String name, String zip, double lat, double lon, Country country) {}
  record Place(City city, Country country, Continent continent) {}

  final List<Continent> continents = new ArrayList<>();
  final List<Country> countries = new ArrayList<>();
  final List<City> cities = new ArrayList<>();
  final JsonObject data;
  private final Map<String, Object[]> geoCache = new HashMap<>();

  World(JsonObject data) {
    this.data = data;
    for (JsonElement e : data.getAsJsonArray("continents")) continents.add(new Continent(i(e, 0), s(e, 1), s(e, 2)));
    for (JsonElement e : data.getAsJsonArray("countries")) countries.add(new Country(i(e, 0), s(e, 1), s(e, 2), continent(s(e, 3))));
    for (JsonElement e : data.getAsJsonArray("cities")) cities.add(new City(i(e, 0), s(e, 1), s(e, 2), d(e, 3), d(e, 4), country(s(e, 5))));
  }

  private static int i(JsonElement row, int col) { return row.getAsJsonArray().get(col).getAsInt(); }

  private static String s(JsonElement row, int col) { return row.getAsJsonArray().get(col).getAsString(); }

  private static double d(JsonElement row, int col) { return row.getAsJsonArray().get(col).getAsDouble(); }

  /** From -Dmellaza.backend.world=path, else beside this class on the classpath, else stubs/backend/ of the cwd. */
  static World load() throws IOException {
    String path = System.getProperty("mellaza.backend.world");
    InputStream in = path != null ? new FileInputStream(path) : World.class.getResourceAsStream("world.json");
    if (in == null && !new File("stubs/backend/world.json").isFile())
      throw new FileNotFoundException("stubs/backend/world.json: run from the project root or set -Dmellaza.backend.world");
    in = in != null ? in : new FileInputStream("stubs/backend/world.json");
    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return new World(JsonParser.parseReader(r).getAsJsonObject());
    }
  }

  static String norm(String s) {
    return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
  }

  private static boolean is(String key, int id, String name, String label) {
    return key != null && (key.trim().equals("" + id) || norm(key).equals(norm(name)) || norm(key).equals(norm(label)));
  }

  Continent continent(String key) { return continents.stream().filter(c -> is(key, c.id, c.name, c.label)).findFirst().orElse(null); }

  Country country(String key) { return countries.stream().filter(c -> is(key, c.id, c.name, c.label)).findFirst().orElse(null); }

  City city(String key) { return cities.stream().filter(c -> is(key, c.id, c.name, c.name)).findFirst().orElse(null); }

  /** Cities of a continent and/or country whose name (or a word of it) or zip starts with the query. */
  List<City> cities(Continent continent, Country country, String q) {
    return cities.stream().filter(c -> (continent == null || c.country.continent == continent) && (country == null || c.country == country)
        && (q == null || norm(c.name).startsWith(norm(q)) || norm(c.name).contains(" " + norm(q)) || !c.zip.isEmpty() && c.zip.startsWith(q.trim()))).toList();
  }

  // ---- JSON as the app parses it ----
  Map<String, Object> json(Continent c) { return c == null ? null : m("id", c.id, "name", c.name, "label", c.label); }

  Map<String, Object> json(Country c) { return c == null ? null : m("id", c.id, "name", c.name, "label", c.label, "continent", json(c.continent)); }

  Map<String, Object> json(City c) {
    return c == null ? null : m("id", c.id, "name", c.name, "label", c.name, "zip", c.zip, "latitude", c.lat, "longitude", c.lon, "country", json(c.country));
  }

  Map<String, Object> json(Place p) { return m("city", json(p.city), "country", json(p.country), "continent", json(p.continent)); }

  /** {id, name, label} from the genders, industries or languages rows (no label where the row has none). */
  Map<String, Object> ref(String table, String key) {
    for (JsonElement e : data.getAsJsonArray(table))
      if (key != null && (key.trim().equals(s(e, 0)) || key.trim().equalsIgnoreCase(s(e, 1)))) return m("id", i(e, 0), "name", s(e, 1), "label", e.getAsJsonArray().size() > 2 ? s(e, 2) : null);
    return null;
  }

  // ---- geometry ----
  /** Great-circle km. */
  static double km(double lat1, double lon1, double lat2, double lon2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
    return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  /** {minLat, minLon, maxLat, maxLon} widened by pad degrees. */
  static double[] box(List<double[]> pts, double pad) {
    double[] b = {90, 180, -90, -180};
    for (double[] p : pts) b = new double[] {Math.min(b[0], p[0] - pad), Math.min(b[1], p[1] - pad), Math.max(b[2], p[0] + pad), Math.max(b[3], p[1] + pad)};
    return pts.isEmpty() ? null : b;
  }

  private double[] box(Place p, double pad) {
    List<City> cs = p.city != null ? List.of(p.city) : cities(p.country == null ? p.continent : null, p.country, null);
    return box(cs.stream().map(c -> new double[] {c.lat, c.lon}).toList(), pad);
  }

  /** Border polygons of [lat, lon] points (closed): the bounding box of the region's cities. */
  List<List<double[]>> borders(Place p) {
    double[] b = box(p, 0.5);
    return b == null ? List.of() : List.of(List.of(new double[] {b[0], b[1]}, new double[] {b[0], b[3]}, new double[] {b[2], b[3]}, new double[] {b[2],
        b[1]}, new double[] {b[0], b[1]}));
  }

  boolean contains(Place p, double lat, double lon) {
    double[] b = box(p, 0.5);
    return b != null && lat >= b[0] && lat <= b[2] && lon >= b[1] && lon <= b[3];
  }

  double[] center(Place p) {
    double[] b = box(p, 0);
    return b == null ? null : new double[] {(b[0] + b[2]) / 2, (b[1] + b[3]) / 2};
  }

  // ---- geocoding ----
  /** The place an address names: "Berlin", "10115 Berlin, Germany", "10115", "France", "Europe". */
  Place find(String addr) {
    City city = null;
    Country country = null;
    Continent continent = null;
    for (String raw : addr.split("[,;]")) {
      String part = norm(raw), name = part.replaceAll("^[0-9][0-9 -]*", "").trim();
      for (City c : cities) if (city == null && (name.equals(norm(c.name)) || name.startsWith(norm(c.name) + " ")
          || name.endsWith(" " + norm(c.name)))) city = c;
      for (City c : cities) if (city == null && !c.zip.isEmpty() && part.equals(norm(c.zip))) city = c;
      country = country != null || name.isEmpty() ? country : country(name);
      continent = continent != null || name.isEmpty() ? continent : continent(name);
    }
    if (city != null && (country == null || city.country == country)) return new Place(city, city.country, city.country.continent);
    return country != null ? new Place(null, country, country.continent) : continent != null ? new Place(null, null, continent) : null;
  }

  /** GeoCodeApi's {lat, lng, source, modified, fromcache}; null when nothing matches. */
  Map<String, Object> geocode(String addr) {
    Object[] hit = geoCache.get(norm(addr));
    boolean cached = hit != null;
    Place p = cached ? null : find(addr);
    if (!cached && (p == null || center(p) == null)) return null;
    if (!cached) geoCache.put(norm(addr), hit = new Object[] {center(p), "world.json/" + (p.city != null ? "city" : p.country != null ? "country"
        : "continent"),
        (int) (System.currentTimeMillis() / 1000)});
    return m("lat", ((double[]) hit[0])[0], "lng", ((double[]) hit[0])[1], "source", hit[1], "modified", hit[2], "fromcache", cached);
  }

  // ---- the Google Directions web service, as google-maps-services 0.18.0 requests and parses it ----
  /** origin, destination, waypoints ("lat,lng" or place names, '|'-separated; "via:", "optimize:true" understood), mode. */
  Map<String, Object> directions(Map<String, String> q) {
    List<String> names = new ArrayList<>(Collections.singletonList(q.get("origin")));
    // In the Google Directions service a via: waypoint is passed through without becoming a
    // stopover, so it adds no leg, and optimize:true may reorder the waypoints. Here a via: point
    // becomes a full stop with its own leg, and the given order is always kept.
    for (String w : q.getOrDefault("waypoints", "").split("\\|")) if (!w.isBlank() && !w.startsWith("optimize:")) names.add(w.replaceFirst("^via:", ""));
    names.add(q.get("destination"));
    List<double[]> pts = new ArrayList<>();
    for (String n : names) {
      String[] ll = String.valueOf(n).trim().split("\\s*,\\s*");
      boolean isNum = ll.length == 2 && ll[0].matches("-?[0-9.]+") && ll[1].matches("-?[0-9.]+");
      Place p = isNum || n == null ? null : find(n);
      double[] pt = isNum ? new double[] {Double.parseDouble(ll[0]), Double.parseDouble(ll[1])} : p == null ? null : center(p);
      if (pt == null) return m("status", n == null ? "INVALID_REQUEST" : "NOT_FOUND", "routes", List.of());
      pts.add(pt);
    }
    String mode = q.getOrDefault("mode", "driving").toLowerCase(Locale.ROOT);
    double kmh = switch (mode) { case "walking" -> 5; case "bicycling" -> 15; case "transit" -> 50; default -> 70; };
    List<Object> legs = new ArrayList<>(), order = new ArrayList<>();
    for (int i = 1; i < pts.size(); i++) {
      double[] a = pts.get(i - 1), b = pts.get(i);
      // Google measures along the travelled route. Here each leg is the straight great-circle line
      // between the two points, and its duration is that distance at a fixed speed per mode: 70 km
      // driving at 70 km/h gives 3600 s.
      long meters = Math.round(km(a[0], a[1], b[0], b[1]) * 1000), s = Math.round(meters / (kmh / 3.6));
      Map<String, Object> leg = m("distance", m("value", meters, "text", String.format(Locale.ROOT, "%.1f km", meters / 1000.0)),
          "duration", m("value", s, "text", (s >= 3600 ? s / 3600 + " hours " : "") + Math.max(1, s % 3600 / 60) + " mins"),
          "start_location", m("lat", a[0], "lng", a[1]), "end_location", m("lat", b[0], "lng", b[1]));
      Map<String, Object> step = new LinkedHashMap<>(leg);
      step.putAll(m("polyline", m("points", polyline(List.of(a, b))), "travel_mode", mode.toUpperCase(Locale.ROOT)));
      // Each leg holds a single step that repeats the leg's distance and duration, where Google
      // breaks a route into many turn-by-turn steps.
      leg.put("steps", List.of(step));
      legs.add(leg);
      if (i < pts.size() - 1) order.add(i - 1);
    }
    return m("status", "OK", "routes", List.of(m("legs", legs, "waypoint_order", order, "overview_polyline", m("points", polyline(pts)))));
  }

  /** Google's encoded polyline format. */
  static String polyline(List<double[]> pts) {
    StringBuilder sb = new StringBuilder();
    long[] prev = {0, 0};
    for (double[] p : pts)
      for (int i = 0; i < 2; i++) {
        long e = Math.round(p[i] * 1e5), v = e - prev[i];
        prev[i] = e;
        for (v = v < 0 ? ~(v << 1) : v << 1; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
      }
    return sb.toString();
  }
}
