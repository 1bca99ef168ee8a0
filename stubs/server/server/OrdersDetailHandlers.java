// Replacement of the platform server for runs and tests: the dispatch-order screens behind the home order board,
// over the orders OrderHandlers keeps (each waybill map gets its nodes "opList", "goodsList", "receipts"; the order
// gets "exceptions" and "orderExceptions"), always for the user who holds the order: detail (320062), waybill
// (320063), stops with their nodes (320064), node steps 320071–320075 and signing 320076 (each advances that stop,
// in node order, while the order runs), waybills to choose (320080), responsible parties (320081), waybill exceptions
// (320050 kept, 310020 listed), goods edit (320085), receipts (310014, 20021), loading/unloading point (20005: a
// SerialNumber names the loading stop, a TrackingNum the unloading stop), transport times (20020), order exceptions
// (20018), and the goods orders a scanned code opens (30006 with orderId, 50035 receive). 30006 without orderId is
// the wallet's account records: the one 30006 handler here passes those to the hook accountRecords
// (WalletHandlers.records). Register after WalletHandlers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import server.PlatformServer.Handler;
import server.PlatformServer.Reply;
import server.PlatformServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class OrdersDetailHandlers {
    /** Store table of the goods orders a QR code opens (OrderDetailContentItemBean fields plus receiveCode), paid by 20006. */
    public static final String GOODS_ORDERS = WalletHandlers.SCAN_ORDERS;
    /** Answers the 30006 requests without orderId (account records); the wallet's handler unless a run sets another. */
    public static volatile Handler accountRecords = WalletHandlers::records;

    private static final String[] ORDER = {"id", "DispatchType", "OrderType", "OrderTypeName", "orderNum", "BeginOrgId",
            "BeginOrgName", "EndOrgId", "EndOrgName", "totalWeight", "totalVolume", "totalCount", "BatchNum",
            "DispatchCarDate", "CashPayment", "PickingCosts", "Freight", "FreightCollect", "Remark"};
    private static final String[] DEST = {"DestProvince", "DestProvinceName", "DestCity", "DestCityName", "DestCounty",
            "DestCountyName", "Address"};
    private static final String[] WAYBILL = {"SerialNumber", "TrackingNum", "GoodsName", "GoodsTotalCount", "Status",
            "StatusName", "ConsignorLinkmanName", "ConsignorBill"};
    private static final String[] STOP = {"SourceProvinceName", "SourceCityName", "SourceCountyName", "SourceAddress", "costTime"};
    private static final String[] DETAIL = {"Consignor", "ConsignorTelephone", "Consignee", "ConsigneeBil",
            "ConsigneeLinkmanName", "ConsigneeTelephone", "PaymentType", "PaymentTypName", "Remarks", "DeliveryType",
            "DeliveryTypeName", "Floor", "FloorName", "ReceiptNum", "ReceiptCount"};
    private static final String[] FEES = {"Discount", "PickingCosts", "FreightCollect", "CollectingMoney", "DeliveryCosts",
            "Freight", "ProcedureFee", "UpstairsFee", "totalCost"};
    /** Nodes per DispatchType ("1" pickup, "2" line haul, "3" delivery); node 6 is signing (320076). */
    private static final int[][] NODES = {{}, {1, 2, 3}, {2, 3, 4, 5}, {1, 4, 5, 6}};
    private static final String[] NODE_NAMES = {"", "到达", "开始装货", "装货完成", "开始卸货", "卸货完成", "签收"};
    private static final String[] DONE_NAMES = {"", "已到达", "装货中", "已装货", "卸货中", "已卸货", "已签收"};
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private OrdersDetailHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("320062", OrdersDetailHandlers::detail);
        s.onUser("320063", OrdersDetailHandlers::waybill);
        s.onUser("320064", OrdersDetailHandlers::stops);
        for (int n = 1; n <= 5; n++) {
            final int node = n;
            s.onUser("32007" + n, r -> node(r, node));
        }
        s.onUser("320076", OrdersDetailHandlers::sign);
        s.onUser("320080", OrdersDetailHandlers::choose);
        s.onUser("320081", OrdersDetailHandlers::parties);
        s.onUser("320050", OrdersDetailHandlers::registerException);
        s.onUser("310020", OrdersDetailHandlers::exceptions);
        s.onUser("320085", OrdersDetailHandlers::editGoods);
        s.onUser("310014", OrdersDetailHandlers::receipt);
        s.onUser("20021", OrdersDetailHandlers::receipts);
        s.onUser("20005", OrdersDetailHandlers::address);
        s.onUser("20020", OrdersDetailHandlers::times);
        s.onUser("20018", OrdersDetailHandlers::orderException);
        s.onUser("30006", r -> r.content.has("orderId") ? scanned(r) : accountRecords.handle(r));
        s.onUser("50035", OrdersDetailHandlers::receive);
    }

    /**
     * Puts a goods order a QR code can open (fields as OrderDetailContentItemBean names them: receiveUserId,
     * goodsOwnerId, goodsPubId, carsOwerId, orderAccount (yuan), receiveMan, goodsDes, goodsName, payWay, payState...).
     * It gets an orderId, orderState 运输中 and receiveCode, the 6-digit code the consignee is given. Returns the row.
     */
    public static Map<String, Object> putGoodsOrder(Store store, Map<String, Object> fields) {
        synchronized (store) {
            Map<String, Object> o = map("orderId", store.nextId(), "receiveUserId", "", "goodsOwnerId", "", "goodsPubId", "",
                    "orderState", "运输中", "payWay", "1", "payState", "0", "orderAccount", "0",
                    "receiveCode", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            if (fields != null) fields.forEach((k, v) -> o.put(k, v == null ? "" : String.valueOf(v)));
            store.table(GOODS_ORDERS).add(o);
            return o;
        }
    }

    private static String s(Object v) { return v == null ? "" : String.valueOf(v); }

    private static Map<String, Object> pick(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String k : keys) to.put(k, s(from.get(k)));
        return to;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(s(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long millis(Object time) {
        try {
            return new SimpleDateFormat(TIME).parse(s(time)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Reply flag(String flag, String info) { return ok(map("flag", flag, "info", info)); }

    /** The caller's dispatch order with this id, or null. */
    private static Map<String, Object> mine(Request r, String id) {
        Map<String, Object> o = OrderHandlers.order(r.store(), id);
        return o != null && r.user.userId.equals(o.get("userId")) ? o : null;
    }

    /** The waybill of the order with this SerialNumber or TrackingNum, or null. */
    private static Map<String, Object> bill(Map<String, Object> o, String key) {
        if (o != null && !key.isEmpty())
            for (Map<String, Object> w : list(o, "waybills")) if (key.equals(w.get("SerialNumber")) || key.equals(w.get("TrackingNum"))) return w;
        return null;
    }

    /** {order, waybill} of the caller's waybill with this number, or null. */
    private static Object[] holder(Request r, String key) {
        for (Map<String, Object> o : r.store().table(OrderHandlers.TABLE)) {
            Map<String, Object> w = r.user.userId.equals(o.get("userId")) ? bill(o, key) : null;
            if (w != null) return new Object[]{o, w};
        }
        return null;
    }

    /** The waybill's nodes, made on first use from its order's DispatchType. */
    private static List<Map<String, Object>> nodes(Map<String, Object> o, Map<String, Object> w) {
        List<Map<String, Object>> ops = list(w, "opList");
        int type = (int) num(o.get("DispatchType"));
        if (ops.isEmpty() && type >= 1 && type <= 3)
            for (int n : NODES[type])
                ops.add(map("nodeId", s(n), "nodeState", s(n), "nodeName", n == 1 ? (type == 1 ? "到达提货点" : "到达送货点") : NODE_NAMES[n],
                        "nodeLable", "", "nodeTime", "", "nodeFormatTime", "", "disable", "0", "costTime", ""));
        return ops;
    }

    /** Marks node n of the waybill done, after the nodes before it, while the order runs. Null = done, else the refusal. */
    private static String step(Map<String, Object> o, Map<String, Object> w, int n) {
        if (!"3".equals(o.get("OrderType"))) return "订单当前状态为" + o.get("OrderTypeName") + "，不能操作";
        Map<String, Object> before = null;
        for (Map<String, Object> node : nodes(o, w)) {
            if (s(n).equals(node.get("nodeState"))) {
                if (!s(node.get("nodeTime")).isEmpty()) return node.get("nodeName") + "已完成";
                Date now = new Date();
                node.put("nodeTime", new SimpleDateFormat(TIME).format(now));
                node.put("nodeFormatTime", new SimpleDateFormat("MM-dd HH:mm").format(now));
                w.put("Status", n == 6 ? "5" : "2");
                w.put("StatusName", DONE_NAMES[n]);
                if ((n == 3 || n == 5) && before != null) {
                    String minutes = s((now.getTime() - millis(before.get("nodeTime"))) / 60000);
                    node.put("costTime", minutes);
                    w.put("costTime", s((long) num(w.get("costTime")) + Long.parseLong(minutes)));
                }
                return null;
            }
            if (s(node.get("nodeTime")).isEmpty()) return "请先完成" + node.get("nodeName");
            before = node;
        }
        return "该运单没有此操作";
    }

    /** The pictures of imagesArray [{id, url}] as ImageBean rows with full URLs, or null when one was never uploaded. */
    private static List<Map<String, Object>> images(Request r, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonElement e = r.content.get(key);
        for (JsonElement p : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            String id = p.isJsonObject() && p.getAsJsonObject().has("id") ? p.getAsJsonObject().get("id").getAsString()
                    : p.isJsonPrimitive() ? p.getAsString() : "";
            if (r.store().file(id) == null) return null;
            out.add(map("ImageId", id, "ImagePath", r.server.base() + "/files/" + id + (s(r.store().fileType(id)).endsWith("png") ? ".png" : ".jpg")));
        }
        return out;
    }

    /** The waybill's goods lines, made on first use from "goods" ("name:count:weight:volume;...") or its own fields. */
    private static List<Map<String, Object>> goods(Map<String, Object> w) {
        List<Map<String, Object>> g = list(w, "goodsList");
        if (g.isEmpty()) {
            String spec = s(w.get("goods"));
            for (String line : spec.isEmpty() ? new String[]{w.get("GoodsName") + ":" + w.get("GoodsTotalCount") + ":"
                    + s(w.get("Weight")) + ":" + s(w.get("Volume"))} : spec.split(";")) {
                String[] f = (line + ":::").split(":", -1);
                g.add(map("id", w.get("SerialNumber") + "-" + (g.size() + 1), "GoodsName", f[0], "Count", f[1], "Weight", f[2],
                        "Volume", f[3], "PackingType", ""));
            }
        }
        return g;
    }

    /** 320062 {id}: the dispatch order with its waybills. */
    static Reply detail(Request r) {
        Map<String, Object> o = mine(r, r.str("id"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : list(o, "waybills")) rows.add(pick(w, pick(w, new LinkedHashMap<>(), WAYBILL), DEST));
        Map<String, Object> c = pick(o, new LinkedHashMap<>(), ORDER);
        c.put("orderList", rows);
        return ok(c);
    }

    /** 320063 {dispatchID, dispatchType, id}: one waybill (id = SerialNumber or TrackingNum) with fees and goods. */
    static Reply waybill(Request r) {
        Map<String, Object> w = bill(mine(r, r.str("dispatchID")), r.str("id"));
        if (w == null) return fail("运单不存在");
        Map<String, Object> c = pick(w, pick(w, pick(w, new LinkedHashMap<>(), WAYBILL), DEST), DETAIL);
        c.put("feeMap", pick(w, new LinkedHashMap<>(), FEES));
        c.put("goodsList", goods(w));
        return ok(c);
    }

    /** 320064 {id}: a stop per waybill with its nodes. */
    static Reply stops(Request r) {
        Map<String, Object> o = mine(r, r.str("id"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : list(o, "waybills")) {
            Map<String, Object> item = pick(w, pick(w, pick(w, new LinkedHashMap<>(), WAYBILL), DEST), STOP);
            item.put("opList", nodes(o, w));
            items.add(item);
        }
        return ok(map("items", items));
    }

    /** 320071–320075 {ordCarId, orderId, type (node 1: 2 delivery, else 1)}: completes node n; refusals are flag "N". */
    static Reply node(Request r, int n) {
        Map<String, Object> o = mine(r, r.str("ordCarId")), w = bill(o, r.str("orderId"));
        if (w == null) return fail("运单不存在");
        if (n == 1 && !r.str("type").equals("3".equals(o.get("DispatchType")) ? "2" : "1")) return flag("N", "到达类型不符");
        String refused = step(o, w, n);
        return refused == null ? flag("Y", "Y") : flag("N", refused);
    }

    /** 320076 {ordCarId, orderId = TrackingNum, imagesArray, receiptsDesc}: signs the waybill and keeps its receipt. */
    static Reply sign(Request r) {
        Map<String, Object> o = mine(r, r.str("ordCarId")), w = bill(o, r.str("orderId"));
        if (w == null) return fail("运单不存在");
        List<Map<String, Object>> pics = images(r, "imagesArray");
        if (pics == null) return fail("签收图片不存在");
        String refused = step(o, w, 6);
        if (refused != null) return fail(refused);
        w.put("receipts", pics);
        w.put("receiptsDesc", r.str("receiptsDesc"));
        return flag("Y", "Y");
    }

    /** 320080 {id, count, page}: the waybills of a dispatch to choose from. */
    static Reply choose(Request r) {
        Map<String, Object> o = mine(r, r.str("id"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> all = list(o, "waybills"), rows = new ArrayList<>();
        int count = num(r.str("count")) > 0 ? (int) num(r.str("count")) : 10, page = Math.max(1, (int) num(r.str("page")));
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++)
            rows.add(pick(all.get(i), pick(all.get(i), new LinkedHashMap<>(), WAYBILL), DEST));
        return ok(map("orderList", rows));
    }

    /** The parties that can answer for an exception on a waybill: the dispatch's organisations, the consignor, the carrier. */
    private static List<Map<String, Object>> partiesOf(Request r, Map<String, Object> o, Map<String, Object> w) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String side : new String[]{"Begin", "End"})
            if (!s(o.get(side + "OrgName")).isEmpty()) items.add(map("orgId", s(o.get(side + "OrgId")), "orgName", o.get(side + "OrgName")));
        String consignor = s(w.get("Consignor")).isEmpty() ? s(w.get("ConsignorLinkmanName")) : s(w.get("Consignor"));
        if (!consignor.isEmpty()) items.add(map("orgId", "C" + w.get("SerialNumber"), "orgName", consignor));
        items.add(map("orgId", "U" + r.user.userId, "orgName", r.user.name));
        return items;
    }

    /** 320081 {dispatchType, trackingNum}: responsible parties of the chosen waybill. */
    static Reply parties(Request r) {
        Object[] h = holder(r, r.str("trackingNum"));
        if (h == null) return fail("运单不存在");
        @SuppressWarnings("unchecked") Map<String, Object> o = (Map<String, Object>) h[0], w = (Map<String, Object>) h[1];
        return ok(map("items", partiesOf(r, o, w)));
    }

    /** 320050: keeps an exception of a waybill on its dispatch, for 310020. */
    static Reply registerException(Request r) {
        Object[] h = holder(r, r.str("trackingNum"));
        if (h == null) return fail("运单不存在");
        @SuppressWarnings("unchecked") Map<String, Object> o = (Map<String, Object>) h[0], w = (Map<String, Object>) h[1];
        if (r.str("type").isEmpty()) return fail("请选择异常类型");
        boolean party = false;
        for (Map<String, Object> p : partiesOf(r, o, w)) party |= p.get("orgId").equals(r.str("DutyOrgId"));
        if (!party) return fail("请选择责任方");
        for (String k : new String[]{"DamageNumber", "PoorNumber", "Amount"})
            if (!r.str(k).isEmpty() && !r.str(k).matches("\\d+(\\.\\d+)?")) return fail("数量或金额格式不正确");
        List<Map<String, Object>> pics = images(r, "imagesArray");
        if (pics == null) return fail("异常图片不存在");
        Map<String, Object> e = map("CreateDate", new SimpleDateFormat(TIME).format(new Date()), "trackingNum", r.str("trackingNum"),
                "type", r.str("type"), "DutyOrgId", r.str("DutyOrgId"), "Amount", r.str("Amount"));
        for (String k : new String[]{"DamageNumber", "PoorNumber", "Notes"}) e.put(k, r.str(k));
        e.put("imagesArray", pics);
        list(o, "exceptions").add(e);
        return ok(map("flag", "Y"));
    }

    /** 310020 {id}: the exception records of a dispatch. */
    static Reply exceptions(Request r) {
        Map<String, Object> o = mine(r, r.str("id"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> items = list(o, "exceptions");
        return ok(map("items", items, "numRows", items.size(), "totalNum", items.size()));
    }

    /** 320085 {dispatchID, trackingNum = SerialNumber, goodsList [{id, Count, Weight, Volume}]}: edits a pickup waybill's goods. */
    static Reply editGoods(Request r) {
        Map<String, Object> o = mine(r, r.str("dispatchID")), w = bill(o, r.str("trackingNum"));
        if (w == null) return fail("运单不存在");
        if (!"1".equals(o.get("DispatchType"))) return fail("只有接货运单可以编辑货物");
        if (!"2".equals(o.get("OrderType")) && !"3".equals(o.get("OrderType"))) return fail("订单当前状态为" + o.get("OrderTypeName") + "，不能编辑");
        JsonElement sent = r.content.get("goodsList");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) return fail("没有要编辑的货物");
        Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> g : goods(w)) byId.put(s(g.get("id")), g);
        for (JsonElement e : sent.getAsJsonArray()) {
            Map<String, Object> g = byId.get(e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : "");
            if (g == null) return fail("货物不存在");
            for (String k : new String[]{"Count", "Weight", "Volume"}) {
                String v = e.getAsJsonObject().has(k) ? e.getAsJsonObject().get(k).getAsString().trim() : "";
                if (!v.matches(k.equals("Count") ? "\\d+" : "\\d+(\\.\\d+)?")) return fail("件数、重量、体积须为数字");
            }
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            Map<String, Object> g = byId.get(e.getAsJsonObject().get("id").getAsString());
            for (String k : new String[]{"Count", "Weight", "Volume"}) g.put(k, e.getAsJsonObject().get(k).getAsString().trim());
        }
        double count = 0, weight = 0, volume = 0;
        for (Map<String, Object> b : list(o, "waybills")) {
            double pieces = 0;
            for (Map<String, Object> g : goods(b)) {
                pieces += num(g.get("Count"));
                weight += num(g.get("Weight"));
                volume += num(g.get("Volume"));
            }
            b.put("GoodsTotalCount", s((long) pieces));
            count += pieces;
        }
        o.put("totalCount", s((long) count));
        o.put("totalWeight", s(weight));
        o.put("totalVolume", s(volume));
        return flag("Y", "Y");
    }

    /** 310014 {id = dispatch id}: the first three receipt pictures of its signed waybills. */
    static Reply receipt(Request r) {
        Map<String, Object> o = mine(r, r.str("id"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Map<String, Object> w : list(o, "waybills")) pics.addAll(list(w, "receipts"));
        Map<String, Object> c = new LinkedHashMap<>();
        String[] suffix = {"", "Two", "Three"};
        for (int i = 0; i < 3; i++) {
            c.put("ImageId" + suffix[i], i < pics.size() ? pics.get(i).get("ImageId") : "");
            c.put("ImagePath" + suffix[i], i < pics.size() ? pics.get(i).get("ImagePath") : "");
        }
        return ok(c);
    }

    /** 20021 {orderId}: the return receipts of the signed waybills of a dispatch. */
    static Reply receipts(Request r) {
        Map<String, Object> o = mine(r, r.str("orderId"));
        if (o == null) return fail("订单不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : list(o, "waybills")) {
            if (!"5".equals(w.get("Status"))) continue;
            List<String> urls = new ArrayList<>();
            for (Map<String, Object> p : list(w, "receipts")) urls.add(s(p.get("ImagePath")));
            boolean consignee = !s(w.get("ConsigneeLinkmanName")).isEmpty();
            items.add(map("goodsDesc", w.get("GoodsName") + " " + w.get("GoodsTotalCount") + "件",
                    "addrDtl", s(w.get("DestProvinceName")) + s(w.get("DestCityName")) + s(w.get("DestCountyName")) + s(w.get("Address")),
                    "contactName", s(w.get(consignee ? "ConsigneeLinkmanName" : "ConsignorLinkmanName")),
                    "contactPhone", s(w.get(consignee ? "ConsigneeBil" : "ConsignorBill")),
                    "receiptsUrl", String.join(",", urls), "receiptsDesc", s(w.get("receiptsDesc"))));
        }
        return ok(map("items", items));
    }

    /** 20005 {ordAddrsId}: a SerialNumber gives the waybill's loading point, a TrackingNum its unloading point. */
    static Reply address(Request r) {
        Object[] h = holder(r, r.str("ordAddrsId"));
        if (h == null) return fail("地址不存在");
        @SuppressWarnings("unchecked") Map<String, Object> w = (Map<String, Object>) h[1];
        boolean load = r.str("ordAddrsId").equals(w.get("SerialNumber"));
        String p = load ? "Source" : "Dest", who = load ? "Consignor" : "Consignee";
        List<Map<String, Object>> g = goods(w);
        return ok(map("provinceName", s(w.get(p + "ProvinceName")), "cityName", s(w.get(p + "CityName")),
                "countyName", s(w.get(p + "CountyName")), "addrDtl", s(w.get(load ? "SourceAddress" : "Address")),
                "coName", s(w.get(who)), "contactName", s(w.get(who + "LinkmanName")), "contactPhone", s(w.get(load ? "ConsignorBill" : "ConsigneeBil")),
                "goodsName", s(w.get("GoodsName")), "nums", s(w.get("GoodsTotalCount")), "orderGoodsId", g.get(0).get("id"),
                "weight", g.get(0).get("Weight"), "square", g.get(0).get("Volume"), "packgeWay", "", "imgUrl", ""));
    }

    /** 20020 {userId, orderId}: hours waiting (accept to departure), in transport, loading/unloading, in total; the standard time. */
    static Reply times(Request r) {
        Map<String, Object> o = mine(r, r.str("orderId"));
        if (o == null) return fail("订单不存在");
        long accept = millis(o.get("acceptTime")), depart = millis(o.get("departTime")), received = millis(o.get("receiveTime"));
        long end = received > 0 ? received : System.currentTimeMillis();
        double minutes = 0;
        for (Map<String, Object> w : list(o, "waybills")) minutes += num(w.get("costTime"));
        double total = accept > 0 ? (end - accept) / 3600000.0 : 0, service = num(s(o.get("serviceTime")).isEmpty() ? "8" : o.get("serviceTime"));
        return ok(map("waitTime", one(accept > 0 ? ((depart > 0 ? depart : end) - accept) / 3600000.0 : 0),
                "transportTime", one(depart > 0 ? (end - depart) / 3600000.0 : 0), "zxTime", one(minutes / 60),
                "totalTime", one(total), "serviceTime", one(service), "timeOut", one(Math.max(0, total - service))));
    }

    private static String one(double v) { return String.format(Locale.ROOT, "%.1f", v); }

    /** 20018 {userId, orderId, problemReason, type, problemDesc, imgIds}: keeps an exception of the whole order. */
    static Reply orderException(Request r) {
        Map<String, Object> o = mine(r, r.str("orderId"));
        if (o == null) return fail("订单不存在");
        if (r.str("type").isEmpty() || r.str("problemReason").isEmpty() || r.str("problemDesc").isEmpty()) return fail("异常信息不完整");
        List<Map<String, Object>> pics = images(r, "imgIds");
        if (pics == null || pics.isEmpty()) return fail("请上传异常图片");
        list(o, "orderExceptions").add(map("CreateDate", new SimpleDateFormat(TIME).format(new Date()), "type", r.str("type"),
                "problemReason", r.str("problemReason"), "problemDesc", r.str("problemDesc"), "imagesArray", pics));
        return ok(map("flag", "Y", "info", "Y"));
    }

    private static Map<String, Object> goodsOrder(Request r) {
        for (Map<String, Object> o : r.store().table(GOODS_ORDERS)) if (r.str("orderId").equals(o.get("orderId"))) return o;
        return null;
    }

    /** 30006 {orderId}: the goods order a scanned code names (without its receive code). */
    static Reply scanned(Request r) {
        Map<String, Object> o = goodsOrder(r);
        List<Map<String, Object>> items = new ArrayList<>();
        if (o != null) {
            Map<String, Object> item = new LinkedHashMap<>(o);
            item.remove("receiveCode");
            items.add(item);
        }
        return ok(map("totalNum", items.size(), "items", items));
    }

    /** 50035 {orderId, userId, password}: a party of the order receives it as is, anyone else with the receive code. */
    static Reply receive(Request r) {
        Map<String, Object> o = goodsOrder(r);
        if (o == null) return fail("订单不存在");
        if ("已完成".equals(o.get("orderState"))) return fail("订单已完成");
        String me = r.user.userId;
        boolean party = me.equals(o.get("receiveUserId")) || me.equals(o.get("goodsOwnerId")) || me.equals(o.get("goodsPubId"));
        if (r.str("password").isEmpty() ? !party : !o.get("receiveCode").equals(AccountHandlers.decode(r.str("password"))))
            return fail(r.str("password").isEmpty() ? "请输入收货验证码" : "收货验证码错误");
        o.put("orderState", "已完成");
        o.put("receiveTime", new SimpleDateFormat(TIME).format(new Date()));
        o.put("receiveBy", me);
        return ok(map("info", "签收成功"));
    }
}
