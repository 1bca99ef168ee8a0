// Replacement of the platform server for runs and tests: the push messages of the message tab. 300020 lists the
// caller's messages (newest first, by pages; deleted ones left out), 300022 marks them read ("2") or deleted ("3"),
// 300036 binds the device's push channel to the user (pushRelatId). The platform's operators send messages: the
// hook send() stores one (SystemHandlers.addMessage, counted unread by 300023) and, while the user has a bound
// channel, also pushes it to the device as a pass-through message through the Baidu push stand-in (PushRelay).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class MessageHandlers {
    /** Store table of the push channel bindings: pushRelatId, userId, billId, pushAppId, pushChannelId, pushUserId, type, tenantId. */
    public static final String BINDINGS = "pushBindings";
    private static final Gson GSON = new Gson();

    private MessageHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("300020", MessageHandlers::history);
        s.onUser("300022", MessageHandlers::changeFlags);
        s.onUser("300036", MessageHandlers::bind);
    }

    /**
     * The operators send the user a message: objType "1" = content with [# #] highlights; smsType "3" with objType
     * "14" tells the app to refresh its home page. With push, it also goes to the user's bound device (if any).
     * Returns the smsId.
     */
    public static String send(Store store, User user, String title, String content, String smsType, String objType, boolean push) {
        String smsId = SystemHandlers.addMessage(store, user, title, content, smsType);
        String[] message;
        synchronized (store) {
            Map<String, Object> row = row(store, user, smsId);
            row.put("objType", objType == null ? "" : objType);
            if (!push || binding(store, user) == null) return smsId;
            message = passThrough(row);
        }
        PushRelay.deliver(message[0], message[1]);
        return smsId;
    }

    /** The user's current binding (300036), or null. */
    public static Map<String, Object> binding(Store store, User user) {
        synchronized (store) {
            for (Map<String, Object> b : store.table(BINDINGS)) if (user.userId.equals(b.get("userId"))) return b;
            return null;
        }
    }

    /** Drops a binding by the pushRelatId the app sends at logout (300003); false if there was none. */
    public static boolean unbind(Store store, String pushRelatId) {
        synchronized (store) {
            return store.table(BINDINGS).removeIf(b -> b.get("pushRelatId").equals(pushRelatId));
        }
    }

    /** The pass-through text (MessageReceiveBean: title, description, custom_content) and the custom content alone. */
    static String[] passThrough(Map<String, Object> row) {
        String smsType = String.valueOf(row.get("smsType"));
        Map<String, Object> custom = map("billId", row.get("billId"), "channelType", row.get("channelType"),
                "createDate", row.get("sendDate"), "sendDate", row.get("sendDate"), "objId", row.get("objId"),
                "objType", row.get("objType"), "objTypeName", row.get("objTypeName"), "smsContent", row.get("smsContent"),
                "smsId", Long.parseLong((String) row.get("smsId")), "smsType", smsType.matches("\\d{1,9}") ? Integer.parseInt(smsType) : 0,
                "smsTypeName", row.get("smsTypeName"), "sendFlag", 1, "opId", 0, "srcType", 0, "expId", "");
        String text = ((String) row.get("smsContent")).replaceAll("<[^>]*>", "").replace("[#", "").replace("#]", "");
        return new String[]{GSON.toJson(map("title", row.get("smsTypeName"), "description", text, "custom_content", custom)),
                GSON.toJson(custom)};
    }

    private static Map<String, Object> row(Store store, User user, String smsId) {
        for (Map<String, Object> m : store.table(SystemHandlers.MESSAGES))
            if (m.get("smsId").equals(smsId) && user.userId.equals(m.get("userId"))) return m;
        return null;
    }

    /** 300020: billId = the caller's phone, page (from 1), count per page. */
    static Reply history(Request r) {
        if (!r.str("billId").equals(r.user.phone)) return fail("用户信息不符");
        if (!r.str("page").matches("[1-9]\\d{0,5}") || !r.str("count").matches("[1-9]\\d{0,2}")) return fail("分页参数错误");
        int page = Integer.parseInt(r.str("page")), count = Integer.parseInt(r.str("count"));
        List<Map<String, Object>> mine = new ArrayList<>(), t = r.store().table(SystemHandlers.MESSAGES);
        for (int i = t.size() - 1; i >= 0; i--) {
            Map<String, Object> m = t.get(i);
            if (!r.user.userId.equals(m.get("userId")) || "3".equals(m.get("sendFlag"))) continue;
            Map<String, Object> item = new LinkedHashMap<>(m);
            item.remove("userId");
            item.remove("billId");
            mine.add(item);
        }
        int from = (int) Math.min(mine.size(), (long) (page - 1) * count), to = Math.min(mine.size(), from + count);
        return ok(map("page", page, "count", count, "totalNum", mine.size(), "hasNext", to < mine.size(),
                "items", new ArrayList<>(mine.subList(from, to))));
    }

    /** 300022: userId, listData = messages with sendFlag "2" (read) or "3" (deleted); all of the caller's, or nothing changes (info "N"). */
    static Reply changeFlags(Request r) {
        if (!r.str("userId").equals(r.user.userId)) return fail("用户信息不符");
        JsonElement list = r.content.get("listData");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return fail("请选择消息");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> flags = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String flag = o.has("sendFlag") && !o.get("sendFlag").isJsonNull() ? o.get("sendFlag").getAsString() : "";
            Map<String, Object> m = o.has("smsId") && !o.get("smsId").isJsonNull() ? row(r.store(), r.user, o.get("smsId").getAsString()) : null;
            if (m == null || !(flag.equals("2") || flag.equals("3"))) return ok(map("flag", "N", "info", "N"));
            rows.add(m);
            flags.add(flag);
        }
        for (int i = 0; i < rows.size(); i++) {
            if ("3".equals(rows.get(i).get("sendFlag"))) continue;
            rows.get(i).put("sendFlag", flags.get(i));
            rows.get(i).put("sendFlagName", flags.get(i).equals("2") ? "已读" : "已删除");
        }
        return ok(map("flag", "Y", "info", "Y"));
    }

    /** 300036: billId (the caller's phone), pushAppId, pushChannelId, pushUserId, type, tenantId. A channel belongs to the user who bound it last. */
    static Reply bind(Request r) {
        if (!r.str("billId").equals(r.user.phone)) return fail("用户信息不符");
        if (r.str("pushAppId").isEmpty() || r.str("pushChannelId").isEmpty()) return fail("推送通道信息不全");
        List<Map<String, Object>> t = r.store().table(BINDINGS);
        for (Map<String, Object> b : t)
            if (b.get("userId").equals(r.user.userId) && b.get("pushChannelId").equals(r.str("pushChannelId"))
                    && b.get("pushAppId").equals(r.str("pushAppId")))
                return ok(map("info", "Y", "pushRelatId", b.get("pushRelatId")));
        t.removeIf(b -> b.get("userId").equals(r.user.userId) || b.get("pushChannelId").equals(r.str("pushChannelId")));
        String id = r.store().nextId();
        t.add(map("pushRelatId", id, "userId", r.user.userId, "billId", r.user.phone, "pushAppId", r.str("pushAppId"),
                "pushChannelId", r.str("pushChannelId"), "pushUserId", r.str("pushUserId"), "type", r.str("type"),
                "tenantId", r.str("tenantId")));
        return ok(map("info", "Y", "pushRelatId", id));
    }
}
