// Replacement of the platform server for runs and tests: the in-memory data behind PlatformServer (accounts,
// sessions, SMS codes, daily counters, config rows, uploaded files, and generic rows later areas add).
// All methods lock the store; PlatformServer also runs every handler under this lock.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class Store {
    public static final long SMS_TTL_MS = 5 * 60 * 1000;
    /** Daily counters read by 30013 under pwdType 1, 2, 3. */
    public static final String PAY_PWD_ERRORS = "pwd1", MODIFY_PWD_ERRORS = "pwd2", MODIFY_PWD_SUCCESSES = "pwd3";

    public static class User {
        public final String userId;
        public String phone, password, name, userType, payPassword, inviterId;
        public final long created = System.currentTimeMillis();
        /** Free per-user storage for other areas (profile strings such as PlateNumber, checkFlag, isBank...). */
        public final Map<String, Object> data = new HashMap<>();

        User(String userId) { this.userId = userId; }

        public String str(String key, String def) {
            Object v = data.get(key);
            return v == null ? def : String.valueOf(v);
        }
    }

    private static final class Sms { String code; long expires; }

    private final Map<String, User> users = new LinkedHashMap<>(), byPhone = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Map<String, Object>> config = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private long ids = 10000;

    public synchronized String nextId() { return String.valueOf(++ids); }

    // ---- accounts ----
    public synchronized User createUser(String phone, String password, String userType, String name) {
        if (byPhone.containsKey(phone)) throw new IllegalStateException("phone registered: " + phone);
        User u = new User(nextId());
        u.phone = phone; u.password = password; u.userType = userType == null || userType.isEmpty() ? "1" : userType;
        u.name = name == null || name.isEmpty() ? phone : name;
        u.data.put("checkFlag", "1");
        u.data.put("checkFlagName", "未认证");
        u.data.put("isBank", "N");
        users.put(u.userId, u);
        byPhone.put(phone, u);
        return u;
    }

    public synchronized User userByPhone(String phone) { return byPhone.get(phone); }

    public synchronized User user(String userId) { return users.get(userId); }

    public synchronized List<User> users() { return new ArrayList<>(users.values()); }

    public synchronized void changePhone(User u, String phone) {
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
    }

    public synchronized List<User> invitedBy(User inviter) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (inviter.userId.equals(u.inviterId)) out.add(u);
        return out;
    }

    // ---- sessions ----
    public synchronized String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    public synchronized User session(String tokenId) { return tokenId == null ? null : sessions.get(tokenId); }

    public synchronized void endSession(String tokenId) { if (tokenId != null) sessions.remove(tokenId); }

    public synchronized void endSessions(User u) { sessions.values().removeIf(x -> x == u); }

    // ---- SMS codes, per phone and kind ("1" login/register, "2" reset, "3" pay password, "11" new phone) ----
    public synchronized String issueSmsCode(String phone, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        s.expires = System.currentTimeMillis() + SMS_TTL_MS;
        sms.put(phone + "|" + type, s);
        return s.code;
    }

    public synchronized String lastSmsCode(String phone, String type) {
        Sms s = sms.get(phone + "|" + type);
        return s == null ? null : s.code;
    }

    public synchronized void expireSmsCode(String phone, String type) {
        Sms s = sms.get(phone + "|" + type);
        if (s != null) s.expires = 0;
    }

    /** Checks a code the app sent (plain, or through Base64Util.encrypt); a match uses it up. Null = ok, else the error message. */
    public synchronized String useSmsCode(String phone, String type, String sent) {
        Sms s = sms.get(phone + "|" + type);
        if (s == null) return "请先获取验证码";
        if (sent == null || !(s.code.equals(sent.trim()) || s.code.equals(AccountHandlers.decode(sent)))) return "验证码错误";
        if (System.currentTimeMillis() > s.expires) return "验证码已过期";
        sms.remove(phone + "|" + type);
        return null;
    }

    // ---- daily counters per user ----
    public synchronized int today(User u, String counter) {
        return counters.getOrDefault(u.userId + "|" + counter + "|" + LocalDate.now(), 0);
    }

    public synchronized int bumpToday(User u, String counter) {
        return counters.merge(u.userId + "|" + counter + "|" + LocalDate.now(), 1, Integer::sum);
    }

    public synchronized void resetToday(User u, String counter) {
        counters.remove(u.userId + "|" + counter + "|" + LocalDate.now());
    }

    // ---- system config rows (300008) ----
    public synchronized void setConfig(String name, String value, String remark) {
        Map<String, Object> row = config.get(name);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("cfgId", (long) config.size() + 1);
            row.put("cfgName", name);
            row.put("cfgSystem", 1);
            config.put(name, row);
        }
        row.put("cfgValue", value);
        row.put("cfgRemark", remark == null ? "" : remark);
    }

    public synchronized String config(String name) {
        Map<String, Object> row = config.get(name);
        return row == null ? null : (String) row.get("cfgValue");
    }

    public synchronized Map<String, Object> configRow(String name) { return config.get(name); }

    public synchronized List<Map<String, Object>> configRows() { return new ArrayList<>(config.values()); }

    /** The keys the app reads through SystemConfigDao; page URLs point at this server's /pages/. */
    public synchronized void seedConfig(String base) {
        String p = base + "/pages/";
        setConfig("APP_CUSTOM_SERVICE_PHONE", "400-000-0000", "客服电话");
        setConfig("APP_IS_PAY", "1", "是否开通支付: 1 是, 0 否");
        setConfig("APP_ABOUT_ME_URL", p + "APP_ABOUT_ME_URL", "关于我们");
        setConfig("AGGREMENT_CAR_URL_HELP", p + "AGGREMENT_CAR_URL_HELP", "用户协议");
        setConfig("MY_WALLET_HELP", p + "MY_WALLET_HELP", "钱包帮助");
        setConfig("APP_CAR_CREDIT_DESC_URL", p + "APP_CAR_CREDIT_DESC_URL", "信用说明");
        setConfig("SHARE_ORDERS_URL", p + "SHARE_ORDERS_URL?carSourceId={0}&userId={1}", "车源分享");
        setConfig("ANDROID_INVITATION_URL", p + "ANDROID_INVITATION_URL", "邀请注册");
        setConfig("ANDROID_INVITATION_DES", "发货找车就用这个物流APP，注册即可使用。", "邀请分享内容");
        setConfig("INVITE_SMS", "发货找车就用这个物流APP，点击注册：" + p + "ANDROID_INVITATION_URL?invitationCode=", "邀请短信");
        setConfig("LOAD_GOODS_MAX", "3", "最多装货地");
        setConfig("UNLOAD_GOODS_MAX", "3", "最多卸货地");
        setConfig("APP_RULER", "500", "地图比例尺");
        setConfig("APP_RULER_COUNT", "5", "地图比例尺个数");
        setConfig("MODIFY_PASS_ERROR_TIMES", "5", "每日修改支付密码错误次数上限");
        setConfig("MODIFY_PASS_SUCCESS_TIMES", "3", "每日修改支付密码成功次数上限");
    }

    // ---- uploaded files ----
    public synchronized String putFile(byte[] bytes, String contentType) {
        String flowId = nextId();
        files.put(flowId, bytes);
        fileTypes.put(flowId, contentType == null || contentType.isEmpty() ? "image/jpeg" : contentType);
        return flowId;
    }

    public synchronized byte[] file(String flowId) { return files.get(flowId); }

    public synchronized String fileType(String flowId) { return fileTypes.get(flowId); }

    // ---- generic named tables for other areas (goods, cars, orders, messages...) ----
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
