// Replacement of the platform server for runs and tests: the person centre. 100008 push switch, 10018/10016 referrer
// and basic info, 10021/10020 personal authentication data (name + three uploaded photos), 10022 the paid identity
// check (5 yuan from the wallet ledger per check), 40001 save a car (the position query by plate alone goes to the
// hook plateQuery), 40002 delete cars, 40006/40005 car photos, 40007/40008/40009/10024 the owner's drivers, 50008/50009
// invitations (the accounts whose inviter is the caller: registered with its phone, or that named it as referrer), and
// the short links of the invitation SMS (POST /create.php url=..., GET /s/<code> redirects).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import server.PlatformServer.Handler;
import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class PersonHandlers {
    /** Store tables: DRIVERS rows rId, userId (owner), driverUserId, createDate; LINKS rows code, url. */
    public static final String DRIVERS = "drivers", LINKS = "shortLinks";
    /** Identity check fee in fen. */
    public static final long CHECK_FEE = 500;
    /** 40001 with a plate alone (MyLocationActivity's position query) is answered by this hook, set by the map handlers. */
    public static volatile Handler plateQuery;
    private static final String PHONE = "1\\d{10}", PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}";
    private static final Map<String, String> FLAG_NAMES = Map.of("1", "未认证", "2", "审核中", "3", "审核不通过", "5", "已认证");

    private PersonHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("100008", PersonHandlers::pushSwitch);
        s.onUser("10018", PersonHandlers::setReferrer);
        s.onUser("10016", PersonHandlers::basicInfo);
        s.onUser("10021", PersonHandlers::authenData);
        s.onUser("10020", PersonHandlers::saveAuthenData);
        s.onUser("10022", PersonHandlers::identityCheck);
        s.onUser("40001", r -> r.content.has("userId") ? saveCar(r) : plateQuery != null ? plateQuery.handle(r) : fail("车辆不存在"));
        s.onUser("40002", PersonHandlers::deleteCars);
        s.onUser("40006", PersonHandlers::carPhotos);
        s.onUser("40005", PersonHandlers::saveCarPhotos);
        s.onUser("40007", PersonHandlers::addDriver);
        s.onUser("40008", PersonHandlers::drivers);
        s.onUser("40009", PersonHandlers::deleteDrivers);
        s.onUser("10024", PersonHandlers::driverByPhone);
        s.onUser("50008", PersonHandlers::inviteCounts);
        s.onUser("50009", PersonHandlers::inviteRecords);
    }

    /** The photo address of an uploaded file ("" for none); /files/ serves it, also as <id>_big.jpg. */
    static String url(Request r, String flowId) {
        return flowId == null || flowId.isEmpty() ? "" : r.server.base() + "/files/" + flowId + ".jpg";
    }

    private static boolean mine(Request r) { return r.str("userId").isEmpty() || r.str("userId").equals(r.user.userId); }

    private static String flag(User u) { return u.str("checkFlag", "1"); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    /** One page (1-based) of rows in the shape the app's list beans read. */
    private static Reply page(Request r, List<Map<String, Object>> all) {
        int page = Math.max(1, (int) num(r.str("page"))), count = num(r.str("count")) > 0 ? (int) num(r.str("count")) : 10;
        List<Map<String, Object>> items = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        return ok(map("page", page, "count", items.size(), "totalNum", all.size(), "hasNext", page * count < all.size(), "items", items));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 100008: the caller's push switch of a message template (isSend true/false). */
    static Reply pushSwitch(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        if (!r.str("isSend").matches("true|false")) return fail("参数错误");
        r.user.data.put("isSend" + r.str("templateId"), Boolean.parseBoolean(r.str("isSend")));
        return ok(map());
    }

    /** 10018: names the referrer (a registered phone, not the caller's own); once set it stays. */
    static Reply setReferrer(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        User ref = r.store().userByPhone(r.str("inviteBillId"));
        if (ref == null) return fail("推荐人手机号未注册");
        if (ref == r.user) return fail("不能推荐自己");
        if (r.user.inviterId != null) return fail("推荐人已设置");
        r.user.inviterId = ref.userId;
        r.user.data.put("inviteMode", "1");
        return ok(map());
    }

    /** 10016: check flag, credit, the number of users the caller invited (recommend) and the referrer's name. */
    static Reply basicInfo(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        User ref = r.user.inviterId == null ? null : r.store().user(r.user.inviterId);
        return ok(map("checkFlag", flag(r.user), "creditLevel", r.user.str("creditLevel", "0"), "creditScore", r.user.str("creditScore", "0"),
                "recommend", String.valueOf(r.store().invitedBy(r.user).size()), "inviteName", ref == null ? "" : ref.name));
    }

    /** 10021: the authentication data of the caller, or of one of its drivers (DriverInformationActivity). */
    static Reply authenData(Request r) {
        User u = mine(r) ? r.user : r.store().user(r.str("userId"));
        if (u == null || (u != r.user && findDriver(r.store(), r.user.userId, u.userId) == null)) return fail("用户不存在");
        String name = u.name.equals(u.phone) ? "" : u.name;
        return ok(map("userName", name, "userPic", u.str("userPic", ""), "userPicUrl", url(r, u.str("userPic", "")),
                "idenPicture", u.str("idenPicture", ""), "idenPictureUrl", url(r, u.str("idenPicture", "")),
                "qcCerti", u.str("qcCerti", ""), "qcCertiUrl", url(r, u.str("qcCerti", "")), "checkFlag", flag(u),
                "checkFlagName", FLAG_NAMES.get(flag(u)), "stateReason", u.str("stateReason", "")));
    }

    /** 10020: saves name and photos; with name, user photo and ID card the data goes to review (checkFlag "2"). */
    static Reply saveAuthenData(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        if (Set.of("2", "5").contains(flag(r.user))) return fail("认证资料" + FLAG_NAMES.get(flag(r.user)) + "，不能修改");
        if (r.str("userName").isEmpty()) return fail("请填写姓名");
        for (String k : new String[]{"userPic", "idenPicture", "qcCerti"})
            if (!r.str(k).isEmpty() && r.store().file(r.str(k)) == null) return fail("图片不存在，请重新上传");
        r.user.name = r.str("userName");
        for (String k : new String[]{"userPic", "idenPicture", "qcCerti"}) if (!r.str(k).isEmpty()) r.user.data.put(k, r.str(k));
        r.user.data.put("userPicUrl", url(r, r.user.str("userPic", "")));
        if (!r.user.str("userPic", "").isEmpty() && !r.user.str("idenPicture", "").isEmpty()) {
            r.user.data.put("checkFlag", "2");
            r.user.data.put("checkFlagName", FLAG_NAMES.get("2"));
        }
        return ok(map());
    }

    /** 10022: costs CHECK_FEE from the wallet (refused without it); isAuth "Y" for a Chinese name and a valid ID number. */
    static Reply identityCheck(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        String name = r.str("authName"), id = r.str("authId").toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5]{2,16}") || !id.matches("\\d{17}[\\dX]|\\d{15}")) return fail("姓名或身份证号格式错误");
        if (WalletHandlers.balance(r.user) < CHECK_FEE) return fail("余额不足，请先充值");
        long after = WalletHandlers.balance(r.user) - CHECK_FEE;
        r.user.data.put("balance", after);
        r.store().table(WalletHandlers.RECORDS).add(map("userId", r.user.userId, "createTime", now(), "amount", String.valueOf(-CHECK_FEE),
                "subjectName", "身份验证", "costType", 2, "costTypeName", "支出", "adbType", "2", "currentAmount", String.valueOf(after)));
        String isAuth = id.length() == 15 || checkDigit(id) == id.charAt(17) ? "Y" : "N";
        r.user.data.put("authName", name);
        r.user.data.put("authId", id);
        r.user.data.put("isAuth", isAuth);
        return ok(map("authName", name, "authId", id, "isAuth", isAuth));
    }

    /** The check character of an 18-digit ID number (GB 11643). */
    static char checkDigit(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11);
    }

    private static Map<String, Object> car(Request r, String code) {
        for (Map<String, Object> c : r.store().table(GoodsHandlers.CARS))
            if (code.equals(String.valueOf(c.get("vehicleCode"))) && r.user.userId.equals(c.get("userId"))) return c;
        return null;
    }

    /** 40001: the caller adds (no vehicleCode) or edits one of its cars (GoodsHandlers.saveCar keeps it). */
    static Reply saveCar(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        String code = r.str("vehicleCode"), plate = r.str("plateNumber"), driver = r.str("driverUserId");
        if (!code.isEmpty() && car(r, code) == null) return fail("车辆不存在");
        if (!plate.matches(PLATE)) return fail("车牌号码错误");
        for (Map<String, Object> c : r.store().table(GoodsHandlers.CARS))
            if (plate.equals(c.get("plateNumber")) && !code.equals(String.valueOf(c.get("vehicleCode")))) return fail("该车牌已登记");
        if (r.str("carStatusId").isEmpty() || r.str("carLength").isEmpty()) return fail("请选择车辆类型");
        if (r.str("linkman").isEmpty()) return fail("请填写联系人");
        if (!r.str("contactNumber").matches(PHONE)) return fail("请填写正确联系人电话");
        if (!driver.isEmpty() && !driver.equals(r.user.userId) && findDriver(r.store(), r.user.userId, driver) == null) return fail("司机不存在");
        Map<String, Object> f = map("userId", r.user.userId);
        for (String k : new String[]{"vehicleCode", "plateNumber", "contactNumber", "linkman", "carStatusId", "square", "carLoad", "carLength", "driverUserId"})
            f.put(k, r.str(k));
        return ok(map("info", "Y", "vehicleCode", GoodsHandlers.saveCar(r.store(), f)));
    }

    /** 40002: deletes the listed cars of the caller (all must be its own). */
    static Reply deleteCars(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        List<String> codes = strings(r.content.get("vehicleCode"));
        if (codes.isEmpty()) return fail("请选择车辆");
        for (String code : codes) if (car(r, code) == null) return fail("车辆不存在");
        r.store().table(GoodsHandlers.CARS).removeIf(c -> codes.contains(String.valueOf(c.get("vehicleCode"))));
        return ok(map("info", "Y"));
    }

    /** 40006: the photos of one of the caller's cars and the review state. */
    static Reply carPhotos(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        Map<String, Object> c = car(r, r.str("vehicleCode"));
        if (c == null) return fail("车辆不存在");
        String pic = str(c.get("vehiclePicture")), lic = str(c.get("drivingLicense"));
        return ok(map("vehicleCode", c.get("vehicleCode"), "vehiclePicture", pic, "vehiclePictureUrl", url(r, pic), "drivingLicense", lic,
                "drivingLicenseUrl", url(r, lic), "veritySts", c.get("veritySts"), "verityStsName", c.get("verityStsName"),
                "verifyReason", str(c.get("verifyReason"))));
    }

    /** 40005: car photo and driving licence of one of the caller's cars; both given, the car goes to review ("2"). */
    static Reply saveCarPhotos(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        Map<String, Object> c = car(r, r.str("vehicleCode"));
        if (c == null) return fail("车辆不存在");
        if (Set.of("2", "5").contains(str(c.get("veritySts")))) return fail("车辆" + c.get("verityStsName") + "，不能修改");
        String pic = r.str("vehiclePicture"), lic = r.str("drivingLicense");
        if (pic.isEmpty() || lic.isEmpty()) return fail("请上传车辆照片和行驶证");
        if (r.store().file(pic) == null || r.store().file(lic) == null) return fail("图片不存在，请重新上传");
        c.put("vehiclePicture", pic);
        c.put("drivingLicense", lic);
        c.put("vehiclePictureUrl", url(r, pic));
        c.put("veritySts", "2");
        c.put("verityStsName", "审核中");
        return ok(map("info", "Y"));
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static Map<String, Object> findDriver(Store st, String ownerId, String driverId) {
        for (Map<String, Object> d : st.table(DRIVERS)) if (ownerId.equals(d.get("userId")) && driverId.equals(d.get("driverUserId"))) return d;
        return null;
    }

    /** 40007: the caller adds a registered user as its driver. */
    static Reply addDriver(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        User d = r.store().userByPhone(r.str("driverUserPhone"));
        if (d == null) return fail("该手机号未注册，请司机先注册");
        if (d == r.user) return fail("不能添加自己为司机");
        if (findDriver(r.store(), r.user.userId, d.userId) != null) return fail("该司机已添加");
        r.store().table(DRIVERS).add(map("rId", r.store().nextId(), "userId", r.user.userId, "driverUserId", d.userId, "createDate", now()));
        return ok(map("info", "Y", "message", "添加司机成功"));
    }

    /** A driver row as DriverContentBean names it: the plate of the owner's car it drives (isBindTrue "1"), else "0". */
    private static Map<String, Object> driverRow(Request r, User d, String rId) {
        String plate = "";
        for (Map<String, Object> c : r.store().table(GoodsHandlers.CARS))
            if (r.user.userId.equals(c.get("userId")) && d.userId.equals(c.get("driverUserId"))) plate = str(c.get("plateNumber"));
        return map("rId", rId, "driverUserId", d.userId, "driverUserName", d.name, "driverUserPhone", d.phone, "plateNumber", plate,
                "isBindTrue", plate.isEmpty() ? "0" : "1", "userPicture", url(r, d.str("userPic", "")), "checkFlag", flag(d),
                "checkFlagName", FLAG_NAMES.get(flag(d)));
    }

    /** 40008: the caller's drivers, newest first; type "1" (choose) and "2" (my drivers) list the caller first, "3" (delete) not. */
    static Reply drivers(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> d : r.store().table(DRIVERS))
            if (r.user.userId.equals(d.get("userId"))) all.add(0, driverRow(r, r.store().user(str(d.get("driverUserId"))), str(d.get("rId"))));
        if (!"3".equals(r.str("type"))) all.add(0, driverRow(r, r.user, ""));
        return page(r, all);
    }

    /** 40009: removes the listed drivers (rIds) of the caller. */
    static Reply deleteDrivers(Request r) {
        if (!mine(r)) return fail("用户信息不符");
        List<String> ids = strings(r.content.get("rIds"));
        int before = r.store().table(DRIVERS).size();
        r.store().table(DRIVERS).removeIf(d -> r.user.userId.equals(d.get("userId")) && ids.contains(str(d.get("rId"))));
        return before == r.store().table(DRIVERS).size() ? fail("司机不存在") : ok(map("info", "Y"));
    }

    /** 10024: the registered user with this phone (name and authentication state). */
    static Reply driverByPhone(Request r) {
        User d = r.store().userByPhone(r.str("billId"));
        if (d == null) return fail("该手机号未注册，请司机先注册");
        return ok(map("userName", d.name, "message", "该司机" + FLAG_NAMES.get(flag(d))));
    }

    /** 50008: invited (all accounts naming the caller as inviter), registered (the same) and authenticated counts. */
    static Reply inviteCounts(Request r) {
        if (!r.str("billId").equals(r.user.phone)) return fail("用户信息不符");
        List<User> invited = r.store().invitedBy(r.user);
        long authed = invited.stream().filter(u -> "5".equals(flag(u))).count();
        return ok(map("recCount", String.valueOf(invited.size()), "regTotalCount", String.valueOf(invited.size()),
                "regCount", String.valueOf(authed), "cash", "0", "coin", "0", "gold", "0"));
    }

    /** 50009: the invited accounts, inviteResult "1" all, "3" registered, "2" authenticated; newest first. */
    static Reply inviteRecords(Request r) {
        if (!r.str("inviteBillId").equals(r.user.phone)) return fail("用户信息不符");
        if (!r.str("inviteResult").matches("[123]")) return fail("参数错误");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> all = new ArrayList<>();
        for (User u : r.store().invitedBy(r.user)) {
            boolean authed = "5".equals(flag(u));
            if ("2".equals(r.str("inviteResult")) && !authed) continue;
            String time = f.format(new Date(u.created));
            all.add(0, map("inviteId", u.userId, "inviteUserId", r.user.userId, "inviteBillId", r.user.phone, "inviteName", r.user.name,
                    "toInviteName", u.name, "toInviteBillId", u.phone, "inviteTime", time, "registerTime", time,
                    "inviteResult", authed ? "2" : "1", "inviteMode", u.str("inviteMode", "0")));
        }
        return page(r, all);
    }

    /** POST /create.php (form url=...): keeps a short link, answers {status 0, tinyurl}; GET /s/<code> redirects to it. */
    static void shortLink(PlatformServer s, HttpExchange ex, String path) throws Exception {
        String reply, location = null;
        int code = 200;
        synchronized (s.store) {
            if (path.startsWith("/s/")) {
                for (Map<String, Object> l : s.store.table(LINKS)) if (path.substring(3).equals(l.get("code"))) location = str(l.get("url"));
                code = location == null ? 404 : 302;
                reply = "";
            } else {
                String url = "";
                for (String kv : read(ex.getRequestBody()).split("&"))
                    if (kv.startsWith("url=")) url = URLDecoder.decode(kv.substring(4), StandardCharsets.UTF_8);
                if (!url.matches("https?://\\S+")) {
                    reply = "{\"status\":-1,\"err_msg\":\"url error\"}";
                } else {
                    String c = Long.toString(Long.parseLong(s.store.nextId()), 36);
                    s.store.table(LINKS).add(map("code", c, "url", url));
                    reply = "{\"status\":0,\"tinyurl\":\"" + s.base() + "/s/" + c + "\",\"longurl\":\"" + url.replace("\"", "%22") + "\"}";
                }
            }
        }
        byte[] data = reply.getBytes(StandardCharsets.UTF_8);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
