// Replacement of the platform server for runs and tests: complaints, feedback, appraisals and credit, kept in the
// Store: complaints (50003, kept with the photo uploaded through 300031), my complaints (50004), a complaint's detail
// (50006), feedback (50007), the counterpart to appraise with the rating items (50001), an appraisal of the counterpart
// of a finished dispatch order (50013), the appraisals a user received (50000) and the credit computed from them and
// from the user's finished orders (50012). A dispatch order's counterpart is the platform user who dispatched it
// (DispatchUserId / DispatchUserName / DispatchUserPhone in the order row, see putFinishedOrder).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class AppraiseHandlers {
    public static final String COMPLAINTS = "complaints", FEEDBACK = "feedback", APPRAISALS = "appraisals";
    /** The platform's complaint type codes (the app's COMPLAINT_ORDER_GOOD_TYPE, _CAR_TYPE and COMPLAINT_OTHER_TYPE). */
    private static final String[] TYPE_NAMES = {"", "货物损坏", "货物丢失", "延误送达", "货主爽约", "拖欠运费", "货物与描述不符",
            "服务态度差", "虚假信息", "其他"};
    /** Rating items of an order appraisal (classType 1): id, name. */
    private static final String[][] ITEMS = {{"1", "服务态度"}, {"2", "装车"}, {"3", "卸车"}};
    private static final String[] SCORE_NAMES = {"", "很差", "差", "一般", "好", "很好"};
    private static final String[] STATE_NAMES = {"待处理", "处理中", "已处理"};

    private AppraiseHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("50003", AppraiseHandlers::complain);
        s.onUser("50004", AppraiseHandlers::complaints);
        s.onUser("50006", AppraiseHandlers::complaint);
        s.onUser("50007", AppraiseHandlers::feedback);
        s.onUser("50001", AppraiseHandlers::counterpart);
        s.onUser("50013", AppraiseHandlers::appraise);
        s.onUser("50000", AppraiseHandlers::appraisals);
        s.onUser("50012", AppraiseHandlers::credit);
    }

    /** Test hook: a dispatch order of `driver` dispatched by `dispatcher`, already finished (OrderType "4"). Returns its id. */
    public static String putFinishedOrder(Store store, User driver, User dispatcher) {
        synchronized (store) {
            String id = OrderHandlers.putDispatchOrder(store, driver, map("DispatchUserId", dispatcher.userId,
                    "DispatchUserName", dispatcher.name, "DispatchUserPhone", dispatcher.phone), null);
            Map<String, Object> o = OrderHandlers.order(store, id);
            o.put("OrderType", "4");
            o.put("OrderTypeName", "已完成");
            return id;
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** One page of rows (newest first) as the list beans read it. */
    private static Reply page(Request r, List<Map<String, Object>> all, String... keys) {
        int page = Math.max(1, num(r.str("page"), 1)), count = Math.max(1, num(r.str("count"), 10));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : keys) item.put(k, all.get(i).get(k));
            items.add(item);
        }
        return ok(map("page", page, "count", items.size(), "totalNum", all.size(), "hasNext", page * count < all.size(), "items", items));
    }

    private static List<Map<String, Object>> rows(Request r, String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : r.store().table(table)) if (value.equals(row.get(key))) out.add(0, row);
        return out;
    }

    // ---- complaints ----

    /** 50003: objectType "1" about one of the caller's orders, "2" about another party; pictureId an uploaded file or "". */
    static Reply complain(Request r) {
        String type = r.str("objectType"), orderId = r.str("orderId"), picture = r.str("pictureId");
        if (!type.equals("1") && !type.equals("2")) return fail("投诉对象类型错误");
        Map<String, Object> order = type.equals("1") ? OrderHandlers.order(r.store(), orderId) : null;
        if (type.equals("1") && (order == null || !r.user.userId.equals(order.get("userId")))) return fail("订单不存在");
        if (r.str("bcLeader").isEmpty() || !r.str("bcBillId").matches("1\\d{10}")) return fail("被投诉人信息不完整");
        if (r.str("complaintContent").isEmpty() || r.str("complaintContent").length() >= 250) return fail("投诉内容为空或过长");
        JsonElement types = r.content.get("complaintType");
        List<String> names = new ArrayList<>(), codes = new ArrayList<>();
        if (types != null && types.isJsonArray()) {
            for (JsonElement e : (JsonArray) types) {
                int code = num(e.getAsString(), 0);
                if (code < 1 || code >= TYPE_NAMES.length) return fail("投诉类型错误");
                codes.add(e.getAsString());
                names.add(TYPE_NAMES[code]);
            }
        }
        if (codes.isEmpty()) return fail("请选择投诉类型");
        if (!picture.isEmpty() && r.store().file(picture) == null) return fail("投诉图片不存在");
        String ext = picture.isEmpty() ? "" : r.store().fileType(picture).endsWith("png") ? ".png" : ".jpg";
        r.store().table(COMPLAINTS).add(map("cId", r.store().nextId(), "userId", r.user.userId, "objectType", type,
                "orderId", type.equals("1") ? orderId : "", "bcLeader", r.str("bcLeader"), "bcBillId", r.str("bcBillId"),
                "complaintType", String.join(",", codes), "complaintTypeName", String.join(",", names),
                "complaintContent", r.str("complaintContent"), "complaintUserType", r.str("complaintUserType"),
                "pictureId", picture, "pictureAddress", picture.isEmpty() ? "" : r.server.base() + "/files/" + picture + ext,
                "state", "0", "stateName", STATE_NAMES[0], "createDate", now(), "dealDate", "", "cReply", ""));
        return ok(map("info", "Y"));
    }

    /** 50004: the caller's complaints, newest first. */
    static Reply complaints(Request r) {
        return page(r, rows(r, COMPLAINTS, "userId", r.user.userId), "cId", "state", "stateName", "bcLeader", "bcBillId",
                "createDate", "dealDate", "objectType");
    }

    /** 50006: one of the caller's complaints. */
    static Reply complaint(Request r) {
        for (Map<String, Object> c : rows(r, COMPLAINTS, "userId", r.user.userId))
            if (r.str("cId").equals(c.get("cId"))) return ok(c);
        return fail("投诉不存在");
    }

    /** 50007: feedback text, kept with its sender. */
    static Reply feedback(Request r) {
        if (r.str("aContent").isEmpty()) return fail("反馈内容不能为空");
        r.store().table(FEEDBACK).add(map("userId", r.user.userId, "aContent", r.str("aContent"), "createDate", now()));
        return ok(map("info", "Y"));
    }

    // ---- appraisals and credit ----

    private static int finishedOrders(Request r, User u) {
        int n = 0;
        for (Map<String, Object> o : r.store().table(OrderHandlers.TABLE))
            if ("4".equals(o.get("OrderType")) && (u.userId.equals(o.get("userId")) || u.userId.equals(o.get("DispatchUserId")))) n++;
        return n;
    }

    /** The credit of a user: counts and scores from the appraisals received and the finished orders. */
    private static Map<String, Object> creditOf(Request r, User u) {
        int orders = finishedOrders(r, u), good = 0, bad = 0;
        int[] goodItem = new int[ITEMS.length + 1], badItem = new int[ITEMS.length + 1];
        for (Map<String, Object> a : rows(r, APPRAISALS, "areUserId", u.userId)) {
            int grade = Integer.parseInt((String) a.get("cmtGrade"));
            if (grade >= 4) good++;
            if (grade <= 2) bad++;
            @SuppressWarnings("unchecked") Map<String, Integer> values = (Map<String, Integer>) a.get("values");
            for (Map.Entry<String, Integer> v : values.entrySet()) {
                int item = Integer.parseInt(v.getKey());
                if (v.getValue() >= 4) goodItem[item]++;
                if (v.getValue() <= 2) badItem[item]++;
            }
        }
        int orderScore = Math.min(40, 2 * orders), goodScore = 5 * good, badScore = -5 * bad;
        int score = Math.max(0, orderScore + goodScore + badScore);
        int level = score == 0 ? 0 : Math.min(16, 1 + score / 5);
        return map("level", String.valueOf(level), "score", String.valueOf(score), "orderDealScore", String.valueOf(orderScore),
                "orderNumber", String.valueOf(orders), "orderNumberScore", String.valueOf(orderScore),
                "evaluateScore", String.valueOf(goodScore + badScore), "goodEvaluateNumber", String.valueOf(good),
                "goodEvaluateNumberScore", String.valueOf(goodScore), "goodServiceNumber", String.valueOf(goodItem[1]),
                "carLoadNumber", String.valueOf(goodItem[2]), "carUnloadNumber", String.valueOf(goodItem[3]),
                "badEvaluateNumber", String.valueOf(bad), "badEvaluateNumberScore", String.valueOf(badScore),
                "badServiceNumber", String.valueOf(badItem[1]), "carLoadNotNumber", String.valueOf(badItem[2]),
                "carUnloadNotNumber", String.valueOf(badItem[3]));
    }

    /** 50001: the user to appraise (userId = the counterpart) with the rating items. */
    static Reply counterpart(Request r) {
        User u = r.store().user(r.str("userId"));
        if (u == null) return fail("用户不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] item : ITEMS) items.add(map("itemId", item[0], "itemName", item[1]));
        return ok(map("linkMan", u.name, "userPicture", u.str("userPicUrl", ""), "orderNum", String.valueOf(finishedOrders(r, u)),
                "plateNumber", u.str("PlateNumber", ""), "creditLevel", creditOf(r, u).get("level"), "items", items));
    }

    /** 50013: the caller appraises the counterpart of one of the caller's finished orders, once per order. */
    static Reply appraise(Request r) {
        Map<String, Object> o = OrderHandlers.order(r.store(), r.str("orderId"));
        User are = r.store().user(r.str("areUserId"));
        if (o == null || !r.user.userId.equals(o.get("userId"))) return fail("订单不存在");
        if (!"4".equals(o.get("OrderType"))) return fail("订单未完成，不能评价");
        if (are == null || !are.userId.equals(o.get("DispatchUserId"))) return fail("被评价人不是该订单的对方");
        for (Map<String, Object> a : rows(r, APPRAISALS, "cmtOrderId", r.str("orderId")))
            if (r.user.userId.equals(a.get("cmtOpId"))) return fail("该订单已评价");
        if (r.str("cmtDesc").length() > 100) return fail("点评内容过长");
        Map<String, Integer> values = new LinkedHashMap<>();
        JsonElement sent = r.content.get("cmtDtlItems");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : (JsonArray) sent) {
                String id = e.getAsJsonObject().has("cmtItemId") ? e.getAsJsonObject().get("cmtItemId").getAsString() : "";
                int v = e.getAsJsonObject().has("cmtItemValue") ? num(e.getAsJsonObject().get("cmtItemValue").getAsString(), 0) : 0;
                if (v >= 1 && v <= 5 && num(id, 0) >= 1 && num(id, 0) <= ITEMS.length) values.put(id, v);
            }
        }
        if (values.size() < ITEMS.length) return fail("还有未评分项");
        int sum = 0;
        List<Map<String, Object>> detail = new ArrayList<>();
        for (String[] item : ITEMS) {
            sum += values.get(item[0]);
            detail.add(map("cmtItemName", item[1], "cmtItemScoreName", SCORE_NAMES[values.get(item[0])]));
        }
        r.store().table(APPRAISALS).add(map("cmtId", r.store().nextId(), "cmtOpId", r.user.userId, "cmtOpLinkMan", r.user.name,
                "cmtOpName", r.user.name, "areUserId", are.userId, "cmtOrderId", r.str("orderId"), "cmtDate", now(),
                "cmtGrade", String.valueOf(Math.round((float) sum / ITEMS.length)), "cmtDesc", r.str("cmtDesc"),
                "cmtDtlItems", detail, "values", values));
        return ok(map("info", "Y"));
    }

    /** 50000: the appraisals the user received, newest first. */
    static Reply appraisals(Request r) {
        String userId = r.str("userId").isEmpty() ? r.user.userId : r.str("userId");
        return page(r, rows(r, APPRAISALS, "areUserId", userId), "cmtId", "cmtOpId", "cmtOpLinkMan", "cmtOpName",
                "cmtOrderId", "cmtDate", "cmtGrade", "cmtDesc", "cmtDtlItems");
    }

    /** 50012: a user's credit (the caller's when userId is absent). */
    static Reply credit(Request r) {
        User u = r.str("userId").isEmpty() ? r.user : r.store().user(r.str("userId"));
        return u == null ? fail("用户不存在") : ok(creditOf(r, u));
    }
}
