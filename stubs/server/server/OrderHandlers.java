// Replacement of the platform server for runs and tests: the dispatch orders of the home order board — orders
// (with their waybills) put in by the platform's dispatchers through putDispatchOrder, the tab list (320061), the
// counts (300040) and the state changes accept (320065), confirm departure (320066), confirm received (320067).
// OrderType: "1" to accept → "2" to depart → "3" running → "4" done. Tabs: "1" 待处理 = {1}, "2" 进行中 = {2, 3},
// "3" 历史 = {4}, so each change reloads the tab the adapter asks for (accept "1", departure/receive "2").
package server;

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

public final class OrderHandlers {
    /** Store table of the dispatch orders; each row also holds "userId" and "waybills" (list of waybill maps). */
    public static final String TABLE = "dispatchOrders";
    /** The fields of a list row (OrderListItemBean). */
    private static final String[] ITEM = {"id", "DispatchType", "OrderType", "OrderTypeName", "orderNum", "BeginOrgId",
            "BeginOrgName", "EndOrgId", "EndOrgName", "totalWeight", "totalVolume", "totalCount", "BatchNum", "DispatchCarDate", "Freight",
            "DispatchUserId", "DispatchUserName", "DispatchUserPhone"};
    /** The fields of a waybill (GoodsOrderDetailContentItemBean / WaybillChooseContentBean). */
    private static final String[] WAYBILL = {"SerialNumber", "TrackingNum", "GoodsName", "GoodsTotalCount", "Status", "StatusName",
            "ConsignorLinkmanName", "ConsignorBill", "DestProvince", "DestProvinceName", "DestCity", "DestCityName", "DestCounty",
            "DestCountyName", "Address"};
    private static final String[] TYPE_NAMES = {"", "待接单", "待发车", "运输中", "已完成"};

    private OrderHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("320061", OrderHandlers::list);
        s.onUser("300040", OrderHandlers::counts);
        s.onUser("320065", r -> change(r, "1", "接单"));
        s.onUser("320066", r -> change(r, "2", "发车"));
        s.onUser("320067", r -> change(r, "3", "收车"));
    }

    /**
     * Puts a dispatch order made by the platform's dispatchers in for a user, in OrderType "1" (to accept). Fields as
     * OrderListItemBean names them (DispatchType "1" pickup, "2" line haul, "3" delivery; Freight in cents); missing ones
     * get defaults (orderNum and totalCount from the waybills). Waybills are maps with the waybill fields. Returns the id.
     */
    public static String putDispatchOrder(Store store, User user, Map<String, Object> fields, List<Map<String, Object>> waybills) {
        synchronized (store) {
            Map<String, Object> o = new LinkedHashMap<>();
            String id = store.nextId();
            List<Map<String, Object>> bills = new ArrayList<>();
            int pieces = 0;
            for (Map<String, Object> w : waybills == null ? List.<Map<String, Object>>of() : waybills) {
                Map<String, Object> b = new LinkedHashMap<>();
                for (String k : WAYBILL) b.put(k, "");
                b.put("SerialNumber", "LS" + store.nextId());
                b.put("TrackingNum", "YD" + store.nextId());
                b.put("GoodsTotalCount", "1");
                b.put("Status", "1");
                b.put("StatusName", "待提货");
                w.forEach((k, v) -> b.put(k, v == null ? "" : String.valueOf(v)));
                pieces += num(b.get("GoodsTotalCount"));
                bills.add(b);
            }
            Object[] defaults = {"id", id, "DispatchType", "1", "orderNum", String.valueOf(bills.size()), "BeginOrgId", "",
                    "BeginOrgName", "", "EndOrgId", "", "EndOrgName", "", "totalWeight", "0", "totalVolume", "0",
                    "totalCount", String.valueOf(pieces), "BatchNum", "DD" + id,
                    "DispatchCarDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "Freight", "0"};
            for (int i = 0; i < defaults.length; i += 2) o.put((String) defaults[i], defaults[i + 1]);
            if (fields != null) fields.forEach((k, v) -> o.put(k, v == null ? "" : String.valueOf(v)));
            o.put("id", id);
            setState(o, "1");
            o.put("userId", user.userId);
            o.put("waybills", bills);
            store.table(TABLE).add(o);
            return id;
        }
    }

    /** The order row with this id (any user), or null; for the order detail handlers. */
    public static Map<String, Object> order(Store store, String id) {
        synchronized (store) {
            for (Map<String, Object> o : store.table(TABLE)) if (String.valueOf(o.get("id")).equals(id)) return o;
            return null;
        }
    }

    /** The tab ("1" 待处理, "2" 进行中, "3" 历史) an OrderType belongs to. */
    static String tabOf(Object orderType) {
        String t = String.valueOf(orderType);
        return "1".equals(t) ? "1" : "2".equals(t) || "3".equals(t) ? "2" : "3";
    }

    private static void setState(Map<String, Object> o, String orderType) {
        o.put("OrderType", orderType);
        o.put("OrderTypeName", TYPE_NAMES[Integer.parseInt(orderType)]);
    }

    private static int num(Object v) {
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The caller's orders, newest first. */
    private static List<Map<String, Object>> mine(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : r.store().table(TABLE)) if (r.user.userId.equals(o.get("userId"))) out.add(0, o);
        return out;
    }

    /** 320061: tab by `type` (or `orderType`), `page` 1-based, `count` per page. */
    static Reply list(Request r) {
        String tab = r.str("type").isEmpty() ? r.str("orderType") : r.str("type");
        if (!tab.matches("[123]")) return fail("订单类型错误");
        int page = Math.max(1, num(r.str("page"))), count = num(r.str("count")) > 0 ? num(r.str("count")) : 10;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : mine(r)) if (tab.equals(tabOf(o.get("OrderType")))) all.add(o);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : ITEM) item.put(k, all.get(i).get(k));
            items.add(item);
        }
        return ok(map("page", page, "count", count, "totalNum", all.size(), "hasNext", page * count < all.size(), "items", items));
    }

    /** 300040: the caller's counts per tab, as strings. */
    static Reply counts(Request r) {
        int[] n = new int[4];
        for (Map<String, Object> o : mine(r)) n[Integer.parseInt(tabOf(o.get("OrderType")))]++;
        return ok(map("unconfirmedNum", String.valueOf(n[1]), "underwayNum", String.valueOf(n[2]), "historyNum", String.valueOf(n[3])));
    }

    /** 320065/320066/320067: moves the caller's order `id` from OrderType `from` to the next one; refusals are 501. */
    static Reply change(Request r, String from, String what) {
        Map<String, Object> o = order(r.store(), r.str("id"));
        if (o == null || !r.user.userId.equals(o.get("userId"))) return fail("订单不存在");
        if (!r.str("type").isEmpty() && !r.str("type").equals(o.get("DispatchType"))) return fail("调度类型不符");
        if (!from.equals(o.get("OrderType"))) return fail("订单当前状态为" + o.get("OrderTypeName") + "，不能" + what);
        setState(o, String.valueOf(Integer.parseInt(from) + 1));
        o.put(new String[]{"", "acceptTime", "departTime", "receiveTime"}[Integer.parseInt(from)],
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok(map("flag", "Y", "info", "Y"));
    }
}
