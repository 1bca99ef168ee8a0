// Replacement of the platform server for runs and tests: the wallet — a ledger per user in fen (balance in
// User.data "balance", rows in table RECORDS), wallet info (30000), bank card bind/unbind/get (30003/30004/30005),
// records by month (records(), which OrdersDetailHandlers' 30006 calls when no orderId is sent), top-up orders by UnionPay (30009)
// and WeChat (30016) that stay unpaid, their status (30007), limits and today's counts (30012), withdrawal (30011),
// paying another user (30014), the payee's name (30015) and paying an order (20006). Pay passwords (30001/30002/30013)
// and the SMS code (300030, codeType "3") are AccountHandlers'. Nothing here pays a top-up or credits a balance:
// only the test hooks credit() and markPaid() do.
package server;

import server.PlatformServer.Reply;
import server.PlatformServer.Request;
import server.Store.User;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.fail;
import static server.PlatformServer.map;
import static server.PlatformServer.ok;

public final class WalletHandlers {
    /** Store tables: ledger rows, top-up flows, and the scanned goods orders 20006 pays (orderId, carsOwerId, orderAccount in yuan, payState). */
    public static final String RECORDS = "walletRecords", FLOWS = "walletFlows", SCAN_ORDERS = "scanOrders";
    /** Limits in fen and daily counts (30012). */
    public static final long MIN_FEN = 100, WID_MAX_FEN = 5000000, PAY_MAX_FEN = 5000000;
    public static final int WID_PER_DAY = 3, PAY_PER_DAY = 5;
    private static final String WITHDRAWALS = "withdraw", TOP_UPS = "topup";

    private WalletHandlers() { }

    public static void register(PlatformServer s) {
        s.onUser("30000", WalletHandlers::info);
        s.onUser("30003", WalletHandlers::bindCard);
        s.onUser("30004", WalletHandlers::unbindCard);
        s.onUser("30005", r -> ok(r.user.data.getOrDefault("bankCard", map())));
        s.onUser("30007", WalletHandlers::payStatus);
        s.onUser("30009", r -> topUp(r, false));
        s.onUser("30016", r -> topUp(r, true));
        s.onUser("30011", WalletHandlers::withdraw);
        s.onUser("30012", WalletHandlers::limits);
        s.onUser("30014", WalletHandlers::payUser);
        s.onUser("30015", WalletHandlers::payee);
        s.onUser("20006", WalletHandlers::payOrder);
    }

    public static long balance(User u) { return (Long) u.data.getOrDefault("balance", 0L); }

    /** Test-only: money arrives in the user's wallet (recorded as income). */
    public static void credit(Store st, User u, long fen) {
        synchronized (st) { book(st, u, fen, "1", "账户入账"); }
    }

    /** Test-only: the payment channel reports the top-up flow paid; the wallet is credited once. */
    public static void markPaid(Store st, long flowId) {
        synchronized (st) {
            Map<String, Object> f = flow(st, flowId);
            if (f == null || Boolean.TRUE.equals(f.get("paid"))) return;
            f.put("paid", true);
            book(st, st.user((String) f.get("userId")), (Long) f.get("money"), "1", "钱包充值");
        }
    }

    /** Moves fen into (+) or out of (-) a wallet and writes the ledger row. */
    private static void book(Store st, User u, long fen, String adbType, String subject) {
        long after = balance(u) + fen;
        u.data.put("balance", after);
        st.table(RECORDS).add(map("userId", u.userId, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "amount", String.valueOf(fen), "subjectName", subject, "costType", fen > 0 ? 1 : 2, "costTypeName", fen > 0 ? "收入" : "支出",
                "adbType", adbType, "currentAmount", String.valueOf(after)));
    }

    private static long fen(Request r, String key) {
        try {
            return Long.parseLong(r.str(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Reply info(Request r) {
        boolean pwd = r.user.payPassword != null;
        return ok(map("accountBalance", String.valueOf(balance(r.user)), "isBank", r.user.str("isBank", "N"),
                "isPwd", pwd ? "Y" : "N", "valid", pwd ? 1 : 0));
    }

    static Reply bindCard(Request r) {
        if ("Y".equals(r.user.str("isBank", "N"))) return fail("已绑定银行卡，请先解绑");
        if (r.str("acctName").isEmpty() || r.str("bankName").isEmpty()) return fail("持卡人或银行不能为空");
        if (!r.str("acctNo").matches("\\d{16}|\\d{19}")) return fail("银行卡号错误");
        if (!r.str("billId").matches("1\\d{10}")) return fail("预留手机号错误");
        if (!r.str("identification").matches("\\d{15}|\\d{17}[\\dXx]")) return fail("身份证号错误");
        Map<String, Object> card = map("relSeq", Long.parseLong(r.store().nextId()), "userId", Long.parseLong(r.user.userId));
        for (String k : new String[]{"bankId", "bankName", "acctName", "acctNo", "provinceName", "cityName", "billId", "identification"})
            card.put(k, r.str(k));
        card.put("sts", 1);
        card.put("stsName", "已绑定");
        r.user.data.put("bankCard", card);
        r.user.data.put("isBank", "Y");
        return ok(map("info", "Y"));
    }

    static Reply unbindCard(Request r) {
        Object card = r.user.data.get("bankCard");
        if (card == null || !String.valueOf(((Map<?, ?>) card).get("relSeq")).equals(r.str("relSeq"))) return fail("银行卡不存在");
        r.user.data.remove("bankCard");
        r.user.data.put("isBank", "N");
        return ok(map("info", "Y"));
    }

    /** The month's rows (newest first), filtered by costType and adbType codes, page by page. */
    static Reply records(Request r) {
        String month = r.str("date");
        if (!month.matches("\\d{6}")) return fail("日期格式错误");
        String prefix = month.substring(0, 4) + "-" + month.substring(4);
        int page = Math.max(1, (int) fen(r, "page")), count = Math.max(1, (int) fen(r, "count"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : r.store().table(RECORDS))
            if (r.user.userId.equals(m.get("userId")) && ((String) m.get("createTime")).startsWith(prefix)
                    && (r.str("costType").isEmpty() || r.str("costType").equals(String.valueOf(m.get("costType"))))
                    && (r.str("adbType").isEmpty() || r.str("adbType").equals(m.get("adbType")))) rows.add(0, m);
        List<Map<String, Object>> items = rows.subList(Math.min(rows.size(), (page - 1) * count), Math.min(rows.size(), page * count));
        return ok(map("totalNum", rows.size(), "page", page, "count", count, "hasNext", page * count < rows.size(), "items", items,
                "info", rows.isEmpty() ? "很抱歉，" + month.substring(0, 4) + "年" + month.substring(4) + "月暂无账单记录。" : ""));
    }

    private static Map<String, Object> flow(Store st, long flowId) {
        for (Map<String, Object> f : st.table(FLOWS)) if (f.get("flowId").equals(flowId)) return f;
        return null;
    }

    static Reply payStatus(Request r) {
        Map<String, Object> f = flow(r.store(), fen(r, "flowId"));
        if (f == null || !r.user.userId.equals(f.get("userId"))) return fail("支付流水不存在");
        return ok(map("isPay", Boolean.TRUE.equals(f.get("paid")) ? "Y" : "N"));
    }

    /** A top-up order, left unpaid: UnionPay gets a tn, WeChat the pay request fields. */
    static Reply topUp(Request r, boolean weChat) {
        Store st = r.store();
        long money = fen(r, "money");
        if (!r.user.phone.equals(r.str("phoneNumber"))) return fail("手机号与账户不符");
        if (money < MIN_FEN || money > PAY_MAX_FEN) return fail("充值金额须在" + MIN_FEN / 100 + "-" + PAY_MAX_FEN / 100 + "元之间");
        if (st.today(r.user, TOP_UPS) >= PAY_PER_DAY) return fail("今天充值次数已用完");
        st.bumpToday(r.user, TOP_UPS);
        long flowId = Long.parseLong(st.nextId());
        st.table(FLOWS).add(map("flowId", flowId, "userId", r.user.userId, "money", money, "channel", weChat ? "wechat" : "unionpay", "paid", false));
        if (!weChat) return ok(map("flowId", flowId, "tn", "TN" + flowId));
        String nonce = Long.toHexString(flowId * 2654435761L), time = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "YOUR_WECHAT_PARTNER_ID", "prepayid", "wx" + flowId,
                "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", sign("wx" + flowId + nonce + time), "flowId", flowId));
    }

    private static String sign(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply limits(Request r) {
        Store st = r.store();
        return ok(map("widNum", String.valueOf(Math.max(0, WID_PER_DAY - st.today(r.user, WITHDRAWALS))),
                "widMaxAccount", String.valueOf(WID_MAX_FEN), "widMinAccount", String.valueOf(MIN_FEN),
                "toPayNum", String.valueOf(Math.max(0, PAY_PER_DAY - st.today(r.user, TOP_UPS))),
                "toPayMaxAccount", String.valueOf(PAY_MAX_FEN), "toPayMinAccount", String.valueOf(MIN_FEN)));
    }

    /** Today's pay-password checks: null = password (and, from the 2nd error on, the SMS code "3") right, else why not. */
    private static String passwordError(Request r, String passwordKey) {
        Store st = r.store();
        int errors = st.today(r.user, Store.PAY_PWD_ERRORS);
        if (r.user.payPassword == null) return "请先设置支付密码";
        if (errors >= 5) return "今日支付密码错误次数已达上限";
        if (errors >= 2) {
            String err = st.useSmsCode(r.user.phone, "3", r.str("payCode"));
            if (err != null) return err;
        }
        if (AccountHandlers.payPasswordOk(st, r.user, r.str(passwordKey))) return null;
        return "支付密码错误，今日还可输入" + Math.max(0, 5 - st.today(r.user, Store.PAY_PWD_ERRORS)) + "次";
    }

    static Reply withdraw(Request r) {
        Store st = r.store();
        long amount = fen(r, "txnAmt");
        String err = passwordError(r, "accPwd");
        if (err == null && !"Y".equals(r.user.str("isBank", "N"))) err = "请先绑定银行卡";
        if (err == null && st.today(r.user, WITHDRAWALS) >= WID_PER_DAY) err = "今天提现次数已用完";
        if (err == null && (amount < MIN_FEN || amount > WID_MAX_FEN)) err = "提现金额须在" + MIN_FEN / 100 + "-" + WID_MAX_FEN / 100 + "元之间";
        if (err == null && amount > balance(r.user)) err = "余额不足";
        if (err != null) return ok(map("flag", "N", "err", err));
        st.bumpToday(r.user, WITHDRAWALS);
        book(st, r.user, -amount, "2", "钱包提现");
        return ok(map("flag", "Y", "err", ""));
    }

    static Reply payUser(Request r) {
        Store st = r.store();
        User to = st.userByPhone(r.str("toBillId"));
        long amount = fen(r, "payMoney");
        if (to == null || to == r.user) return fail("收款人不存在");
        if (amount <= 0) return fail("付款金额错误");
        String err = passwordError(r, "password");
        if (err == null && amount > balance(r.user)) err = "余额不足";
        if (err != null) return ok(map("flag", "N", "info", err));
        book(st, r.user, -amount, r.str("businessTypes"), "付款给" + to.name);
        book(st, to, amount, r.str("businessTypes"), "收款-" + r.user.name);
        return ok(map("flag", "Y", "info", "Y"));
    }

    static Reply payee(Request r) {
        User u = r.store().user(r.str("userId"));
        return u == null ? fail("收款人不存在") : ok(map("linkMan", u.name, "userPrice", u.str("userPicUrl", "")));
    }

    /** Pays an unpaid order of SCAN_ORDERS to its car owner; the amount must be the order's. */
    static Reply payOrder(Request r) {
        Store st = r.store();
        Map<String, Object> order = null;
        for (Map<String, Object> o : st.table(SCAN_ORDERS)) if (r.str("orderId").equals(String.valueOf(o.get("orderId")))) order = o;
        if (order == null) return fail("订单不存在");
        if ("1".equals(order.get("payState"))) return fail("订单已支付");
        User to = st.user(String.valueOf(order.get("carsOwerId")));
        long amount = Math.round(Double.parseDouble(String.valueOf(order.get("orderAccount"))) * 100);
        if (to == null) return fail("收款人不存在");
        if (fen(r, "payMoney") != amount) return fail("付款金额与订单不符");
        String err = passwordError(r, "password");
        if (err == null && amount > balance(r.user)) err = "余额不足";
        if (err != null) return ok(map("flag", "N", "info", err));
        book(st, r.user, -amount, "3", "支付运费-订单" + order.get("orderId"));
        book(st, to, amount, "3", "收到运费-订单" + order.get("orderId"));
        order.put("payState", "1");
        order.put("payStateName", "已支付");
        return ok(map("flag", "Y", "info", "Y"));
    }
}
