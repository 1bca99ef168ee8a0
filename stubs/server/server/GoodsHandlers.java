// Replacement of the platform server for runs and tests: goods sources, car sources, car types, cars and static codes.
// 20000 publish goods (kept per user with its loading and unloading points), 40000 car types (the catalog in the store),
// 50017 publish a car source (one route), 40062 the caller's routes (roadType 21 common regions, 22 saved routes = its
// car sources), 40004 my cars (own cars and the cars of owners the caller drives for), 40003 car detail, 40010 a driver
// confirms the cooperation an owner offered, 300007 static codes of one codeType (the sys_static_data rows of
// src/main/sql/SysStaticData.sql, read at start when the server runs in the project folder).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class GoodsHandlers {
    /** Store tables. Goods rows: the 20000 content + goodsId, userId, carTypeName, latitude/longitude (first loading point), createDate. */
    public static final String GOODS = "goodsSources", CAR_SOURCES = "carSources", CARS = "cars", CAR_TYPES = "carTypes", STATIC = "staticData";
    private static final Gson GSON = new Gson();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final Pattern STATIC_ROW = Pattern.compile("^\\('([A-Z0-9_]+)', '([^']*)', (?:'([^']*)'|NULL), (?:'([^']*)'|NULL), (\\d+)\\)[,;]$");
    /** Route fields of a car source as 50017 sends them (SelectCarContentItemBean) and the vehicle fields it adds. */
    private static final String[] ROUTE = {"sourceProvince", "sourceProvinceName", "sourceRegion", "sourceRegionName", "sourceCounty",
            "sourceCountyName", "desProvince", "desProvinceName", "desRegion", "desRegionName", "desCounty", "desCountyName", "roadDel",
            "detPlace", "betweenPlace", "remark", "latitude", "longitude", "vehicleLength", "vehicleLengthName", "vehicleStatus",
            "vehicleStatusName", "vehicleLoad", "vehicleLoadName"};

    private GoodsHandlers() { }

    public static void register(PlatformServer s) {
        synchronized (s.store) {
            if (s.store.table(CAR_TYPES).isEmpty()) {
                Object[] seed = {"厢式货车", "4.2", "2000", "16", "厢式货车", "6.8", "8000", "40", "厢式货车", "9.6", "15000", "60",
                        "平板车", "9.6", "18000", "50", "平板车", "13", "30000", "80",
                        "高栏车", "4.2", "3000", "18", "高栏车", "6.8", "10000", "38", "高栏车", "9.6", "16000", "58"};
                for (int i = 0; i < seed.length; i += 4)
                    putCarType(s.store, (String) seed[i], (String) seed[i + 1], (String) seed[i + 2], (String) seed[i + 3]);
            }
            Path sql = Paths.get("src/main/sql/SysStaticData.sql");
            if (s.store.table(STATIC).isEmpty() && Files.isReadable(sql)) {
                try {
                    for (String line : Files.readAllLines(sql, StandardCharsets.UTF_8)) {
                        Matcher m = STATIC_ROW.matcher(line.trim());
                        if (m.matches()) s.store.table(STATIC).add(map("codeType", m.group(1), "codeName", m.group(2),
                                "codeValue", m.group(3), "codeDesc", m.group(4), "codeTypeAlias", "", "sortId", Integer.parseInt(m.group(5))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        s.onUser("20000", GoodsHandlers::publishGoods);
        s.on("40000", GoodsHandlers::carTypes);
        s.onUser("50017", GoodsHandlers::publishCarSource);
        s.onUser("40062", GoodsHandlers::routes);
        s.onUser("40004", GoodsHandlers::myCars);
        s.onUser("40003", GoodsHandlers::carDetail);
        s.onUser("40010", GoodsHandlers::bindDriver);
        s.on("300007", GoodsHandlers::staticData);
    }

    /** Adds a car type to the 40000 catalog (load in kg, square in m³, integers); types keep one carStatusId. Returns the carTypeId. */
    public static String putCarType(Store store, String typeName, String carLength, String carLoad, String square) {
        synchronized (store) {
            List<Map<String, Object>> t = store.table(CAR_TYPES);
            Set<Object> kinds = new LinkedHashSet<>();
            String statusId = null;
            for (Map<String, Object> c : t) {
                kinds.add(c.get("carTypeName"));
                if (typeName.equals(c.get("carTypeName"))) statusId = (String) c.get("carStatusId");
            }
            String id = store.nextId();
            t.add(map("carTypeId", id, "carTypeName", typeName, "carStatusId", statusId != null ? statusId : String.valueOf(kinds.size() + 1),
                    "carLength", carLength, "carLoad", carLoad, "square", square));
            return id;
        }
    }

    /**
     * Saves a car as 40001 sends it (vehicleCode blank = new; userId = owner, plateNumber, contactNumber, linkman,
     * carStatusId, square, carLoad in tons, carLength, driverUserId). A driver other than the owner must confirm the
     * cooperation (40010): isBindTrue "1" until then, "2" after. Returns the vehicleCode.
     */
    public static String saveCar(Store store, Map<String, ?> f) {
        synchronized (store) {
            String code = str(f.get("vehicleCode"));
            Map<String, Object> car = code.isEmpty() ? null : find(store.table(CARS), "vehicleCode", code);
            if (car == null) {
                car = map("vehicleCode", code = store.nextId(), "veritySts", "1", "verityStsName", "未认证", "isUse", "N",
                        "nand", "", "eand", "", "vehiclePictureUrl", "", "driverUserId", "");
                store.table(CARS).add(car);
            }
            String oldDriver = str(car.get("driverUserId"));
            for (String k : new String[]{"userId", "plateNumber", "contactNumber", "linkman", "carStatusId", "square", "carLoad", "carLength", "driverUserId"})
                if (f.containsKey(k)) car.put(k, str(f.get(k)));
            String driver = str(car.get("driverUserId"));
            if (!driver.equals(oldDriver) || !car.containsKey("isBindTrue")) {
                boolean other = !driver.isEmpty() && !driver.equals(car.get("userId"));
                car.put("isBindTrue", other ? "1" : "0");
                car.put("isBindTrueName", other ? "待司机确认" : driver.isEmpty() ? "未指定司机" : "车主自驾");
            }
            return code;
        }
    }

    /** The goods source rows (all users; a handler runs under the store lock, others lock the store). */
    public static List<Map<String, Object>> goodsSources(Store store) { return store.table(GOODS); }

    /**
     * The car source rows (all users), for the map (40065 nearby cars, 50018 detail): String fields carSourceId, userId,
     * userName, userPhone, createDate and those of ROUTE (latitude/longitude = the start point, decimal text or "0.0").
     */
    public static List<Map<String, Object>> carSources(Store store) { return store.table(CAR_SOURCES); }

    /** 20000: the caller publishes goods; refused without a known car type, loading or unloading point or payment type. */
    static Reply publishGoods(Request r) {
        if (!r.user.userId.equals(r.str("pubUserId"))) return fail("发布人与登录用户不符");
        Map<String, Object> type = find(r.store().table(CAR_TYPES), "carTypeId", r.str("carTypeId"));
        List<Map<String, Object>> load = list(r.content.get("loadGoods")), unload = list(r.content.get("unloadGoods"));
        int maxLoad = limit(r.store().config("LOAD_GOODS_MAX")), maxUnload = limit(r.store().config("UNLOAD_GOODS_MAX"));
        if (type == null) return fail("请选择需求车辆");
        if (load.isEmpty()) return fail("请选择装货点");
        if (unload.isEmpty()) return fail("请选择卸货点");
        if (load.size() > maxLoad) return fail("最多只能添加" + maxLoad + "装货点");
        if (unload.size() > maxUnload) return fail("最多只能添加" + maxUnload + "卸货点");
        if (!r.str("payWay").matches("[1-7]")) return fail("请选择付款方式");
        String id = r.store().nextId();
        Map<String, Object> g = map("goodsId", id, "userId", r.user.userId);
        for (String k : new String[]{"pubUserId", "pubUserName", "pubUserPhone", "carTypeId", "goodsDesc", "payWay", "loadTime"}) g.put(k, r.str(k));
        g.put("carTypeName", type.get("carTypeName"));
        g.put("carLength", type.get("carLength"));
        g.put("orderService", list(r.content.get("orderService")));
        g.put("loadGoods", load);
        g.put("unloadGoods", unload);
        g.put("latitude", str(load.get(0).get("nand")));
        g.put("longitude", str(load.get(0).get("eand")));
        g.put("createDate", now());
        r.store().table(GOODS).add(g);
        return ok(map("goodsId", id));
    }

    /** 40000: the catalog grouped by type name. */
    static Reply carTypes(Request r) {
        Map<Object, List<Map<String, Object>>> byName = new LinkedHashMap<>();
        for (Map<String, Object> c : r.store().table(CAR_TYPES)) {
            Map<String, Object> item = new LinkedHashMap<>(c);
            item.remove("carTypeName");
            byName.computeIfAbsent(c.get("carTypeName"), k -> new ArrayList<>()).add(item);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        byName.forEach((name, lengths) -> items.add(map("carTypeName", name, "carTypeList", lengths)));
        return ok(map("totalNum", items.size(), "items", items));
    }

    /** 50017: the caller publishes a car source (a route with vehicle length, status, load and remark). */
    static Reply publishCarSource(Request r) {
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(r.user.userId)) return fail("用户信息不符");
        if (r.str("sourceProvinceName").isEmpty()) return fail("请选择出发地");
        if (r.str("desProvinceName").isEmpty()) return fail("请选择目的地");
        if (r.str("vehicleLength").isEmpty()) return fail("请选择车长");
        String id = r.store().nextId();
        Map<String, Object> c = map("carSourceId", id, "userId", r.user.userId, "userName", r.user.name, "userPhone", r.user.phone);
        for (String k : ROUTE) c.put(k, r.str(k));
        c.put("createDate", now());
        r.store().table(CAR_SOURCES).add(c);
        return ok(map("carSourceId", id));
    }

    /** 40062: roadType 22 = the caller's car sources as routes; 21 = the regions of its car and goods sources; newest first. */
    static Reply routes(Request r) {
        String roadType = r.str("roadType");
        if (!roadType.matches("2[12]")) return fail("路线类型错误");
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(r.user.userId)) return fail("用户信息不符");
        List<Map<String, Object>> all = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, Object> c : mine(r.store().table(CAR_SOURCES), r.user)) {
            if ("22".equals(roadType)) {
                Map<String, Object> m = map("carSourceId", num(c.get("carSourceId")), "roadCode", num(c.get("carSourceId")), "roadType", 22,
                        "userId", num(c.get("userId")), "opId", num(c.get("userId")), "vehicleCode", 0, "createDate", c.get("createDate"));
                for (String k : ROUTE) m.put(k, k.matches("(source|des)(Province|Region|County)") ? num(c.get(k)) : c.get(k));
                all.add(m);
            } else {
                region(all, seen, c.get("sourceProvinceName"), c.get("sourceRegionName"), c.get("sourceCountyName"));
                region(all, seen, c.get("desProvinceName"), c.get("desRegionName"), c.get("desCountyName"));
            }
        }
        if ("21".equals(roadType)) for (Map<String, Object> g : mine(r.store().table(GOODS), r.user)) {
            List<Map<String, Object>> points = new ArrayList<>(rows(g.get("loadGoods")));
            points.addAll(rows(g.get("unloadGoods")));
            for (Map<String, Object> p : points) {
                String[] parts = str(p.get("addrDtl")).split(" ");
                // the region has three parts exactly when the point carries a county id
                if (parts.length > 3 && !str(p.get("countyId")).isEmpty() && !"-1".equals(str(p.get("countyId"))))
                    region(all, seen, parts[0], parts[1], parts[2]);
            }
        }
        int page = Math.max(1, (int) num(r.str("page"))), count = num(r.str("count")) > 0 ? (int) num(r.str("count")) : 10;
        List<Map<String, Object>> items = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        return ok(map("page", page, "count", items.size(), "totalNum", all.size(), "hasNext", page * count < all.size(), "items", items));
    }

    /** 40004: the caller's own cars and the cars it is named driver of, newest first, `page` 1-based, `count` per page. */
    static Reply myCars(Request r) {
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(r.user.userId)) return fail("用户信息不符");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : r.store().table(CARS))
            if (r.user.userId.equals(c.get("userId")) || r.user.userId.equals(c.get("driverUserId"))) all.add(0, view(r.store(), c, r.user));
        int page = Math.max(1, (int) num(r.str("page"))), count = num(r.str("count")) > 0 ? (int) num(r.str("count")) : 10;
        List<Map<String, Object>> items = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        return ok(map("page", page, "count", items.size(), "totalNum", all.size(), "hasNext", page * count < all.size(), "items", items));
    }

    /** 40003: one car as its owner or its driver sees it (roleType "2" = the caller drives another owner's car). */
    static Reply carDetail(Request r) {
        Map<String, Object> c = find(r.store().table(CARS), "vehicleCode", r.str("vehicleCode"));
        if (c == null || !(r.user.userId.equals(c.get("userId")) || r.user.userId.equals(c.get("driverUserId")))) return fail("车辆不存在");
        return ok(view(r.store(), c, r.user));
    }

    /** 40010: the caller (driverUserId) confirms the cooperation the owner (userId) offered on its cars. */
    static Reply bindDriver(Request r) {
        if (!r.user.userId.equals(r.str("driverUserId"))) return fail("只能由司机本人确认");
        if (r.store().user(r.str("userId")) == null) return fail("车主不存在");
        int n = 0;
        for (Map<String, Object> c : r.store().table(CARS))
            if (r.str("userId").equals(c.get("userId")) && r.user.userId.equals(c.get("driverUserId")) && "1".equals(c.get("isBindTrue"))) {
                c.put("isBindTrue", "2");
                c.put("isBindTrueName", "已绑定");
                n++;
            }
        return n == 0 ? fail("没有待确认的合作") : ok(map("info", "Y"));
    }

    /** 300007: the static codes of `codeType` by sortId. */
    static Reply staticData(Request r) {
        if (r.str("codeType").isEmpty()) return fail("codeType不能为空");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : r.store().table(STATIC)) if (r.str("codeType").equals(d.get("codeType"))) rows.add(d);
        rows.sort((a, b) -> Integer.compare((Integer) a.get("sortId"), (Integer) b.get("sortId")));
        return ok(map("SysStaticDatas", rows));
    }

    /** A car as `viewer` sees it (MyCarTeamContentBean / CareDetailContentBean fields); owner names from the store. */
    private static Map<String, Object> view(Store store, Map<String, Object> c, User viewer) {
        User owner = store.user(str(c.get("userId")));
        Map<String, Object> type = null;
        for (Map<String, Object> t : store.table(CAR_TYPES))
            if (str(t.get("carStatusId")).equals(c.get("carStatusId")) && (type == null || str(t.get("carLength")).equals(c.get("carLength")))) type = t;
        Map<String, Object> v = map("vehicleCode", c.get("vehicleCode"), "plateNumber", c.get("plateNumber"),
                "carTypeId", type == null ? "" : type.get("carTypeId"), "vehicleStatus", c.get("carStatusId"),
                "vehicleStatusName", type == null ? "" : type.get("carTypeName"), "vehicleLength", c.get("carLength"),
                "vehicleLengthName", str(c.get("carLength")) + "米", "vehicleLoad", c.get("carLoad"), "vehicleLoadName", str(c.get("carLoad")) + "吨",
                "lightGoodsSquare", c.get("square"), "lightGoodsSquareName", str(c.get("square")) + "方", "linkMan", c.get("linkman"),
                "contactNumber", c.get("contactNumber"), "driverUserId", c.get("driverUserId"), "userId", c.get("userId"),
                "userName", owner == null ? "" : owner.name, "userPhone", owner == null ? "" : owner.phone,
                "roleType", viewer.userId.equals(c.get("userId")) ? "1" : "2", "userPicture", c.get("vehiclePictureUrl"));
        for (String k : new String[]{"veritySts", "verityStsName", "isUse", "isBindTrue", "isBindTrueName", "nand", "eand", "vehiclePictureUrl"})
            v.put(k, c.get(k));
        return v;
    }

    private static void region(List<Map<String, Object>> out, Set<String> seen, Object p, Object c, Object d) {
        if (str(p).isEmpty() || !seen.add(str(p) + " " + str(c) + " " + str(d))) return;
        out.add(map("roadCode", out.size() + 1, "roadType", 21, "sourceProvinceName", str(p), "sourceRegionName", str(c), "sourceCountyName", str(d)));
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) if (u.userId.equals(m.get("userId"))) out.add(m);
        Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> m : rows) if (value.equals(str(m.get(key)))) return m;
        return null;
    }

    private static List<Map<String, Object>> list(JsonElement e) {
        List<Map<String, Object>> l = e == null || !e.isJsonArray() ? null : GSON.fromJson(e, LIST);
        return l == null ? new ArrayList<>() : l;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Object v) { return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v; }

    private static int limit(String v) {
        return num(v) > 0 ? (int) num(v) : 3;
    }

    private static long num(Object v) {
        try {
            return (long) Double.parseDouble(str(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(Object v) { return v == null ? "" : String.valueOf(v).trim(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
