// Replacement of the platform server for runs and tests: the account operations — password and SMS-code login,
// SMS codes, register (with inviter), reset/change password, change phone, logout, pay-password counts, check and
// set, and the system config rows. Passwords arrive through the app's Base64Util.encrypt; decode() undoes it.
package server;

import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class AccountHandlers {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Set<String> CODE_TYPES = Set.of("1", "2", "3", "11");
    private static final String[] VEHICLE = {"PlateNumber", "VehicleType", "VehicleTypeName", "VehicleLength", "ActualWeight", "ActualVolume"};

    private AccountHandlers() { }

    public static void register(PlatformServer s) {
        s.on("300002", AccountHandlers::passwordLogin);
        s.on("300030", AccountHandlers::sendCode);
        s.on("300005", AccountHandlers::codeLogin);
        s.on("300001", AccountHandlers::registerUser);
        s.on("300006", AccountHandlers::resetPassword);
        s.onUser("300004", AccountHandlers::changePassword);
        s.onUser("10010", AccountHandlers::changePhone);
        s.on("300003", AccountHandlers::logout);
        s.onUser("30013", AccountHandlers::passwordCounts);
        s.onUser("30002", AccountHandlers::checkOldPayPassword);
        s.onUser("30001", AccountHandlers::setPayPassword);
        s.on("300008", AccountHandlers::systemConfig);
    }

    /** Undoes Base64Util.encrypt: Base64 of 2 digits + text + 2 digits + 4-char suffix. Null when not in that form. */
    public static String decode(String sent) {
        try {
            String s = new String(Base64.getMimeDecoder().decode(sent.trim()), StandardCharsets.UTF_8);
            return s.length() >= 8 ? s.substring(2, s.length() - 6) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** For pay operations of other areas: compares an encrypted pay password; a miss counts as today's error (30013 pwdType 1). */
    public static boolean payPasswordOk(Store st, User u, String sent) {
        if (u.payPassword != null && u.payPassword.equals(decode(sent))) return true;
        st.bumpToday(u, Store.PAY_PWD_ERRORS);
        return false;
    }

    static String typeName(String userType) {
        return "1".equals(userType) ? "货主" : "2".equals(userType) ? "车主" : "用户";
    }

    /** LoginContentBean: opens a session and lists the user as the login screens store it. */
    static Map<String, Object> loginContent(Store st, User u) {
        Map<String, Object> m = map("TokenId", st.openSession(u), "UserId", u.userId, "UserName", u.name,
                "UserType", u.userType, "UserTypeName", typeName(u.userType), "OrgId", u.str("orgId", u.userId),
                "OrgName", u.str("orgName", u.name), "TenantId", "50", "customerBill", u.phone,
                "customerName", u.str("customerName", u.name), "customerLinkmanName", u.name,
                "customerTelephone", u.phone, "consignorID", u.str("consignorID", u.userId));
        for (String k : VEHICLE) m.put(k, u.str(k, ""));
        return m;
    }

    static Reply passwordLogin(Request r) {
        User u = r.store().userByPhone(r.str("loginAcct"));
        if (u == null) return fail("该手机号未注册");
        if (!u.password.equals(decode(r.str("passWord")))) return fail("密码错误");
        return ok(loginContent(r.store(), u));
    }

    /** The kind comes as codeType (register "1", new phone "11", pay password "3") or type (code login "1", reset "2"). */
    static Reply sendCode(Request r) {
        String phone = r.str("billId"), type = r.str("codeType");
        boolean mustBeNew = "1".equals(type) || "11".equals(type);
        if (type.isEmpty()) type = r.str("type");
        if (!PHONE.matcher(phone).matches()) return fail("手机号码错误");
        if (!CODE_TYPES.contains(type)) return fail("验证码类型错误");
        boolean exists = r.store().userByPhone(phone) != null;
        if (mustBeNew && exists) return fail("该手机号已注册");
        if (!mustBeNew && !exists) return fail("该手机号未注册");
        String code = r.store().issueSmsCode(phone, type);
        // The code is only printed to standard output, so no text message reaches the phone, as
        // the platform's SMS sending would.
        System.out.println("SMS to " + phone + ": " + code);
        return ok(map());
    }

    static Reply codeLogin(Request r) {
        String phone = r.str("billId");
        User u = r.store().userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        String err = r.store().useSmsCode(phone, "1", r.str("verifyCode"));
        return err != null ? fail(err) : ok(loginContent(r.store(), u));
    }

    static Reply registerUser(Request r) {
        Store st = r.store();
        String phone = r.str("billId"), password = decode(r.str("password")), invite = r.str("inviteBillId");
        if (!PHONE.matcher(phone).matches()) return fail("手机号码错误");
        if (st.userByPhone(phone) != null) return fail("该手机号已注册");
        if (password == null || password.isEmpty()) return fail("密码格式错误");
        User inviter = invite.isEmpty() ? null : st.userByPhone(invite);
        if (!invite.isEmpty() && inviter == null) return fail("推荐人手机号未注册");
        String err = st.useSmsCode(phone, "1", r.str("captcha"));
        if (err != null) return fail(err);
        User u = st.createUser(phone, password, r.str("userType"), null);
        if (inviter != null) u.inviterId = inviter.userId;
        for (String k : new String[]{"pushAppId", "pushChannelId", "pushUserId", "appVerNo", "appOsVer", "mobileType", "mobileBrand", "eand", "nand"})
            if (!r.str(k).isEmpty()) u.data.put(k, r.str(k));
        return ok(map("tokenId", st.openSession(u), "userId", u.userId, "userType", u.userType, "linkMan", u.name,
                "billId", u.phone, "loginAcct", u.phone, "orgId", u.str("orgId", u.userId), "rootOrgId", u.str("orgId", u.userId),
                "creditLevel", u.str("creditLevel", "0"), "creditScore", u.str("creditScore", "0"), "isBank", u.str("isBank", "N"),
                "checkFlag", u.str("checkFlag", "1"), "isWorking", "Y", "pushRelatId", u.userId, "info", "Y", "valid", 1));
    }

    static Reply resetPassword(Request r) {
        String phone = r.str("loginAcct"), password = decode(r.str("newPassword"));
        User u = r.store().userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (password == null || password.isEmpty()) return fail("密码格式错误");
        String err = r.store().useSmsCode(phone, "2", r.str("verifyCode"));
        if (err != null) return fail(err);
        u.password = password;
        r.store().endSessions(u);
        return ok(map());
    }

    static Reply changePassword(Request r) {
        String password = decode(r.str("newPassword"));
        if (!r.str("userId").isEmpty() && !r.str("userId").equals(r.user.userId)) return fail("用户信息不符");
        if (!r.user.password.equals(decode(r.str("oldPassword")))) return fail("原密码错误");
        if (password == null || password.isEmpty()) return fail("密码格式错误");
        r.user.password = password;
        r.store().endSessions(r.user);
        return ok(map());
    }

    static Reply changePhone(Request r) {
        String phone = r.str("billId");
        if (!PHONE.matcher(phone).matches()) return fail("手机号码错误");
        if (r.store().userByPhone(phone) != null) return fail("该手机号已注册");
        if (!r.user.password.equals(decode(r.str("loginPwd")))) return fail("密码错误");
        String err = r.store().useSmsCode(phone, "11", r.str("identiCode"));
        if (err != null) return fail(err);
        r.store().changePhone(r.user, phone);
        r.store().endSessions(r.user);
        return ok(map());
    }

    /** Satisfies LogoutUtil (status), SystemSetActivity (message "SUCESS") and PersonCenterFragment (flag "Y"). */
    static Reply logout(Request r) {
        r.store().endSession(r.tokenId);
        r.store().endSession(r.str("tokenId"));
        MessageHandlers.unbind(r.store(), r.str("pushRelatId"));
        return ok(map("flag", "Y"));
    }

    /** pwdType 1 = pay-password errors today, 2 = modify errors today, 3 = modify successes today; "2,3" → "e,s". */
    static Reply passwordCounts(Request r) {
        List<String> out = new ArrayList<>();
        for (String t : r.str("pwdType").split(",")) {
            if (!Set.of("1", "2", "3").contains(t.trim())) return fail("密码类型错误");
            out.add(String.valueOf(r.store().today(r.user, "pwd" + t.trim())));
        }
        return ok(map("number", String.join(",", out)));
    }

    private static int limit(Store st, String key) {
        try {
            return Integer.parseInt(st.config(key));
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    static Reply checkOldPayPassword(Request r) {
        Store st = r.store();
        if (st.today(r.user, Store.MODIFY_PWD_ERRORS) >= limit(st, "MODIFY_PASS_ERROR_TIMES")) return fail("今日支付密码错误次数已达上限");
        boolean right = r.user.payPassword != null && r.user.payPassword.equals(decode(r.str("oldPwd")));
        if (!right) st.bumpToday(r.user, Store.MODIFY_PWD_ERRORS);
        return ok(map("flag", right ? "Y" : "N"));
    }

    /** Sets the pay password; when one exists the old one must match. */
    static Reply setPayPassword(Request r) {
        Store st = r.store();
        String password = decode(r.str("newPwd"));
        if (password == null || !password.matches("\\d{6}")) return fail("支付密码须为6位数字");
        if (r.user.payPassword != null) {
            if (st.today(r.user, Store.MODIFY_PWD_ERRORS) >= limit(st, "MODIFY_PASS_ERROR_TIMES")) return fail("今日支付密码错误次数已达上限");
            if (st.today(r.user, Store.MODIFY_PWD_SUCCESSES) >= limit(st, "MODIFY_PASS_SUCCESS_TIMES")) return fail("今日修改支付密码次数已达上限");
            if (!r.user.payPassword.equals(decode(r.str("oldPwd")))) {
                st.bumpToday(r.user, Store.MODIFY_PWD_ERRORS);
                return fail("原支付密码错误");
            }
        }
        r.user.payPassword = password;
        st.bumpToday(r.user, Store.MODIFY_PWD_SUCCESSES);
        return ok(map("info", "Y"));
    }

    /** cfgName: list of names, empty = all. */
    static Reply systemConfig(Request r) {
        List<String> names = new ArrayList<>();
        if (r.content.has("cfgName") && r.content.get("cfgName").isJsonArray())
            r.content.getAsJsonArray("cfgName").forEach(e -> names.add(e.getAsString()));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : r.store().configRows())
            if (names.isEmpty() || names.contains(row.get("cfgName"))) items.add(new LinkedHashMap<>(row));
        return ok(map("totalNum", items.size(), "items", items));
    }
}
