// Replacement of the platform server for runs and tests: the map area. 40065 car and goods sources around a point
// (GoodsHandlers' car source and goods rows with a position within RADIUS_M, nearest first; flag "2" cars, "1" goods;
// both arrays always present), 50018 one car source (its current position), 40001 with a plate alone = the car's last
// reported position (PersonHandlers tells 40001 apart by content and calls the hook set here), 50401 the distribution
// stations of a region, and GET /weather?location=<city> (the weather API's shape): the forecast given for that city
// with putForecast, the API's failure status for any other city; GET /weather/<day|night>.png its icons.
package server;

import com.sun.net.httpserver.HttpExchange;
import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class MapHandlers {
    /** Store tables: STATIONS rows = DistributionStationContentBean fields; FORECASTS rows city, weather_data. */
    public static final String STATIONS = "distributionStations", FORECASTS = "forecasts";
    /** 40065 answers the sources within this distance (metres) of the point sent. */
    public static final double RADIUS_M = 50000;
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    private MapHandlers() { }

    public static void register(PlatformServer s) {
        s.on("40065", MapHandlers::around);
        s.onUser("50018", MapHandlers::carSource);
        s.onUser("50401", MapHandlers::stations);
        PersonHandlers.plateQuery = MapHandlers::plateLocation;
    }

    /** Test/run hook: a car source of this user starting at a point (other CarInfo fields as key/value pairs). */
    public static String putCarSource(Store store, User user, double lat, double lng, Object... fields) {
        synchronized (store) {
            Map<String, Object> c = map(fields);
            c.putAll(map("carSourceId", store.nextId(), "userId", user.userId, "userName", user.name, "userPhone", user.phone,
                    "latitude", String.valueOf(lat), "longitude", String.valueOf(lng)));
            GoodsHandlers.carSources(store).add(c);
            return (String) c.get("carSourceId");
        }
    }

    /** Test/run hook: goods of this user loaded at a point (other 20000 fields, such as loadGoods, as key/value pairs). */
    public static String putGoods(Store store, User user, double lat, double lng, Object... fields) {
        synchronized (store) {
            String id = store.nextId();
            Map<String, Object> g = map(fields);
            g.putAll(map("goodsId", id, "userId", user.userId, "pubUserName", user.name,
                    "latitude", String.valueOf(lat), "longitude", String.valueOf(lng)));
            GoodsHandlers.goodsSources(store).add(g);
            return id;
        }
    }

    /** Test/run hook: a car (of 40001 save) reports where it is now. */
    public static void reportPosition(Store store, String plateNumber, double lat, double lng) {
        synchronized (store) {
            for (Map<String, Object> c : store.table(GoodsHandlers.CARS))
                if (plateNumber.equals(c.get("plateNumber"))) c.putAll(map("nand", String.valueOf(lat), "eand", String.valueOf(lng)));
        }
    }

    /** Test/run hook: a distribution station of a region (ids of SysStaticData's sys_area). Returns its centerId. */
    public static String putStation(Store store, int provinceId, int cityId, int countyId, String centerName, String linkman,
                                    String addr, double lat, double lng) {
        synchronized (store) {
            String id = store.nextId();
            store.table(STATIONS).add(map("centerId", id, "provinceId", String.valueOf(provinceId), "cityId", String.valueOf(cityId),
                    "countyId", String.valueOf(countyId), "centerName", centerName, "linkman", linkman, "addr", addr,
                    "nands", String.valueOf(lat), "eandw", String.valueOf(lng), "Sts", "1"));
            return id;
        }
    }

    /** Test/run hook: the forecast of a city, days given as date, temperature, weather, wind (repeated). */
    public static void putForecast(Store store, String city, String... days) {
        synchronized (store) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i + 3 < days.length; i += 4)
                data.add(map("date", days[i], "temperature", days[i + 1], "weather", days[i + 2], "wind", days[i + 3]));
            store.table(FORECASTS).removeIf(f -> city.equals(f.get("city")));
            store.table(FORECASTS).add(map("city", city, "weather_data", data));
        }
    }

    /** 40065: the car sources (flag "2") or goods (flag "1") with a position near the point, nearest first. */
    static Reply around(Request r) {
        double lat = num(r.str("latitude")), lng = num(r.str("longitude"));
        String flag = r.str("flag");
        List<Map<String, Object>> cars = new ArrayList<>(), goods = new ArrayList<>();
        if (!"1".equals(flag)) {
            for (Map<String, Object> c : near(GoodsHandlers.carSources(r.store()), lat, lng)) {
                Map<String, Object> car = map("carSourceId", c.get("carSourceId"), "latitude", c.get("latitude"), "longitude", c.get("longitude"));
                for (String k : new String[]{"url", "userId", "userName", "vehicleLength", "vehicleLengthName", "vehicleStatus",
                        "vehicleStatusName", "vehicleType", "vehicleTypeName"}) car.put(k, str(c.get(k)));
                cars.add(car);
            }
        }
        if (!"2".equals(flag)) {
            for (Map<String, Object> g : near(GoodsHandlers.goodsSources(r.store()), lat, lng)) {
                List<?> load = (List<?>) g.getOrDefault("loadGoods", List.of()), unload = (List<?>) g.getOrDefault("unloadGoods", List.of());
                Map<?, ?> from = load.isEmpty() ? Map.of() : (Map<?, ?>) load.get(0);
                Map<?, ?> to = unload.isEmpty() ? Map.of() : (Map<?, ?>) unload.get(unload.size() - 1);
                String weight = str(from.get("weight"));
                goods.add(map("goodsId", g.get("goodsId"), "latitude", g.get("latitude"), "longitude", g.get("longitude"),
                        "startAddress", str(from.get("addrDtl")), "endAddress", str(to.get("addrDtl")), "detailLocation", str(from.get("addrDtl")),
                        "url", PersonHandlers.url(r, str(from.get("goodsPicId"))), "userName", str(g.get("pubUserName")),
                        "goodsTypeName", str(from.get("goodsName")), "unitName", weight.isEmpty() ? "" : weight + "千克"));
            }
        }
        return ok(map("carInfo", cars, "goodsInfo", goods));
    }

    /** 50018: one car source; nands/eandw = its position. */
    static Reply carSource(Request r) {
        for (Map<String, Object> c : GoodsHandlers.carSources(r.store())) {
            if (r.str("carSourceId").equals(c.get("carSourceId"))) {
                Map<String, Object> item = map("nands", c.get("latitude"), "eandw", c.get("longitude"));
                item.putAll(c);
                return ok(map("totalNum", 1, "items", List.of(item)));
            }
        }
        return fail("车源不存在");
    }

    /** 40001 with a plate alone: the last position of one of the caller's cars (as owner or driver). */
    static Reply plateLocation(Request r) {
        for (Map<String, Object> c : r.store().table(GoodsHandlers.CARS)) {
            if (!r.str("plateNumber").equals(c.get("plateNumber"))) continue;
            if (!r.user.userId.equals(c.get("userId")) && !r.user.userId.equals(c.get("driverUserId"))) break;
            if (str(c.get("nand")).isEmpty()) return fail("暂无该车辆的位置信息");
            User owner = r.store().user(str(c.get("userId")));
            return ok(map("billId", owner == null ? "" : owner.phone, "plateNumber", c.get("plateNumber"),
                    "eandw", c.get("eand"), "nands", c.get("nand")));
        }
        return fail("车辆不存在");
    }

    /** 50401: the stations of the region sent (each of province, region = city, county that is sent must match). */
    static Reply stations(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> st : r.store().table(STATIONS)) {
            if (match(r, "province", st.get("provinceId")) && match(r, "region", st.get("cityId")) && match(r, "county", st.get("countyId")))
                items.add(st);
        }
        return ok(map("totalNum", items.size(), "items", items));
    }

    /** GET /weather?location=&lt;city&gt;&amp;output=json&amp;ak=...: the city's forecast; /weather/day.png, night.png: icons. */
    static void weather(PlatformServer s, HttpExchange ex, String path) throws Exception {
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(path.endsWith("day.png") ? Color.ORANGE : Color.BLUE);
            g.fillOval(4, 4, 24, 24);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, "image/png", png.toByteArray());
            return;
        }
        String city = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.startsWith("location=")) city = URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8).trim();
        Map<String, Object> forecast = null;
        synchronized (s.store) {
            for (Map<String, Object> f : s.store.table(FORECASTS))
                if (!city.isEmpty() && strip((String) f.get("city")).equals(strip(city))) forecast = f;
        }
        Map<String, Object> reply;
        if (forecast == null) {
            reply = map("error", -3, "status", "No result available", "date", LocalDate.now().toString());
        } else {
            List<Map<String, Object>> days = new ArrayList<>();
            for (Object d : (List<?>) forecast.get("weather_data")) {
                Map<String, Object> day = map("dayPictureUrl", s.base() + "/weather/day.png", "nightPictureUrl", s.base() + "/weather/night.png");
                day.putAll((Map<String, Object>) d);
                days.add(day);
            }
            reply = map("error", 0, "status", "success", "date", LocalDate.now().toString(),
                    "results", List.of(map("currentCity", forecast.get("city"), "pm25", "", "index", List.of(), "weather_data", days)));
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static List<Map<String, Object>> near(List<Map<String, Object>> rows, double lat, double lng) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            double rl = num(str(row.get("latitude"))), rg = num(str(row.get("longitude")));
            if ((rl != 0 || rg != 0) && distance(lat, lng, rl, rg) <= RADIUS_M) out.add(row);
        }
        out.sort(Comparator.comparingDouble(row -> distance(lat, lng, num(str(row.get("latitude"))), num(str(row.get("longitude"))))));
        return out;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean match(Request r, String key, Object value) {
        return !r.content.has(key) || r.str(key).equals(str(value));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static String strip(String city) { return city == null ? "" : city.replaceAll("\\s+", "").replaceAll("市$", ""); }

    private static void send(HttpExchange ex, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
