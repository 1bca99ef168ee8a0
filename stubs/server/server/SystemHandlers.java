// Replacement of the platform server for runs and tests: the version check (300010) answering the app version the
// server publishes (publishVersion; until then verNum 1 = the app's own versionCode, up to date), and the unread
// message count (300023) over the store table "messages", whose rows addMessage puts in (unread).
package server;

import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class SystemHandlers {
    /** Store table of the published app version (at most one row: verNum, updateType, verPath, verDesc, remark). */
    public static final String VERSION = "appVersion";
    /**
     * Store table of the push messages; rows as MessageItemBean names the fields plus userId and billId. sendFlag "1"
     * unread, "2" read, "3" deleted.
     */
    public static final String MESSAGES = "messages";

    private SystemHandlers() { }

    public static void register(PlatformServer s) {
        s.on("300010", SystemHandlers::version);
        s.onUser("300023", SystemHandlers::unreadCount);
    }

    /** Publishes the app version 300010 answers: verNum above the app's versionCode (1) offers an update, updateType "0" optional, "1" forced. */
    public static void publishVersion(Store store, int verNum, String updateType, String verPath, String verDesc) {
        synchronized (store) {
            List<Map<String, Object>> t = store.table(VERSION);
            t.clear();
            t.add(map("verNum", String.valueOf(verNum), "updateType", updateType == null ? "0" : updateType,
                    "verPath", verPath == null ? "" : verPath, "verDesc", verDesc == null ? "" : verDesc, "remark", ""));
        }
    }

    /** Adds an unread message for the user; smsType as the push uses it ("3" order messages). Returns its smsId. */
    public static String addMessage(Store store, User user, String title, String content, String smsType) {
        synchronized (store) {
            String smsId = store.nextId();
            store.table(MESSAGES).add(map("smsId", smsId, "userId", user.userId, "billId", user.phone, "sendFlag", "1",
                    "sendFlagName", "未读", "smsType", smsType == null ? "" : smsType, "smsTypeName", title == null ? "" : title,
                    "smsContent", content == null ? "" : content, "objType", "", "objId", "", "objTypeName", "",
                    "channelType", "1", "objectType", "",
                    "sendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return smsId;
        }
    }

    /** 300010 (osType 2, verType 1 sent; one Android app, so not read). */
    static Reply version(Request r) {
        List<Map<String, Object>> t = r.store().table(VERSION);
        return ok(t.isEmpty() ? map("verNum", "1", "updateType", "0", "verPath", "", "verDesc", "", "remark", "") : new java.util.LinkedHashMap<>(t.get(0)));
    }

    /** 300023: `billId` = the caller's phone; counts the caller's messages neither read nor deleted. */
    static Reply unreadCount(Request r) {
        if (!r.str("billId").isEmpty() && !r.str("billId").equals(r.user.phone)) return fail("用户信息不符");
        int n = 0;
        for (Map<String, Object> m : r.store().table(MESSAGES))
            if (r.user.userId.equals(m.get("userId")) && !"2".equals(m.get("sendFlag")) && !"3".equals(m.get("sendFlag"))) n++;
        return ok(map("unReadCount", String.valueOf(n)));
    }
}
