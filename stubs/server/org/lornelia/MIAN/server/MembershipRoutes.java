package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in API server (see ApiServer): membership and payments: the packages in the
 * config answer, the member's state with the wallet and the mask coins, the orders for Alipay and
 * WeChat Pay (unpaid until a test's own call marks them paid), opening a membership, and paying
 * for a post (radio/purchase).
 */
class MembershipRoutes {
    static final int NO_SUCH_PACKAGE = 1050101;
    static final int UNPAID = 1050102;
    static final int NOT_ENOUGH_MONEY = 1050103;
    static final int NO_PAY_PASSWORD = 1050104;
    /** The WeChat app id of the app (its placeholder). */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    MembershipRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        final ApiServer.Endpoint config = server.endpoint("config");
        server.route("config", p -> {
            JSONObject answer = (JSONObject) config.handle(p);
            answer.getJSONObject("data").put("vipAndroid", store.vipPrices);
            return answer;
        });
        server.route("vip/info", p -> routes.withUser(p, this::vipInfo));
        server.route("pay/createOrder", p -> routes.withUser(p, self -> createOrder(self, p)));
        server.route("vip/open", p -> routes.withUser(p, self -> openVip(self, p)));
        server.route("radio/purchase", p -> routes.withUser(p, self -> buyPost(self, p)));
    }

    private Object vipInfo(Store.User self) {
        Store.Wallet wallet = store.wallet(self);
        JSONObject info = new JSONObject(true);
        info.put("vip", wallet.isVip() ? 1 : 0);
        info.put("vipEndTime", wallet.vipEndTime);
        info.put("balance", wallet.balance);
        info.put("mianjuB", wallet.maskCoins);
        return Results.ok(info);
    }

    private Object createOrder(Store.User self, Map<String, String> p) {
        BigDecimal price = amount(p.get("price"));
        String payType = p.getOrDefault("payType", "");
        if (price == null || price.signum() <= 0) {
            return Results.fail(0, "Invalid price");
        }
        if (!payType.equals("1") && !payType.equals("2")) {
            return Results.fail(0, "Unknown pay type");
        }
        Store.PayOrder order = new Store.PayOrder();
        order.tradeNo = UUID.randomUUID().toString().replace("-", "");
        order.userId = self.userId;
        order.amount = price;
        order.payType = Integer.parseInt(payType);
        synchronized (store) {
            store.payOrders.put(order.tradeNo, order);
        }
        JSONObject data = new JSONObject(true);
        data.put("tradeNo", order.tradeNo);
        if (order.payType == 1) {
            data.put("orderInfo", "out_trade_no=" + order.tradeNo + "&total_amount=" + price.toPlainString());
        } else {
            data.put("appId", WECHAT_APP_ID);
            data.put("partnerId", "mian");
            data.put("prepayId", "wx" + order.tradeNo);
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Store.md5(data.getString("prepayId") + data.getString("nonceStr") + data.getString("timeStamp")));
        }
        return Results.ok(data);
    }

    /**
     * Opens or extends the membership by the package's months once its price is paid.
     */
    private Object openVip(Store.User self, Map<String, String> p) {
        int month;
        try {
            month = Integer.parseInt(p.getOrDefault("month", ""));
        } catch (NumberFormatException e) {
            return Results.fail(NO_SUCH_PACKAGE, "No such package");
        }
        // the packages as the app numbers them: the months of index 0, 1, 2, 3 are 0, 1, 3, 6
        String[] prices = store.vipPrices.split(",");
        BigDecimal price = null;
        for (int i = 0; i < prices.length; i++) {
            if ((i == 2 ? 3 : i == 3 ? 6 : i) == month) {
                price = new BigDecimal(prices[i]);
            }
        }
        BigDecimal money = amount(p.get("moneyStr"));
        if (price == null || money == null || price.compareTo(money) != 0) {
            return Results.fail(NO_SUCH_PACKAGE, "No such package");
        }
        synchronized (store) {
            JSONObject refused = pay(store, self, p, price);
            if (refused != null) {
                return refused;
            }
            Store.Wallet wallet = store.wallet(self);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(Math.max(wallet.vipEndTime * 1000, System.currentTimeMillis()));
            end.add(Calendar.MONTH, month);
            wallet.vipEndTime = end.getTimeInMillis() / 1000;
        }
        return Results.ok(null);
    }

    /**
     * Pays for one post at the config's funcPrice, the way the request says (see pay); the app
     * publishes once it is paid.
     */
    private Object buyPost(Store.User self, Map<String, String> p) {
        BigDecimal price = new BigDecimal(Routes.FUNC_PRICE);
        BigDecimal money = amount(p.get("moneyStr"));
        if (money == null || price.compareTo(money) != 0) {
            return Results.fail(NO_SUCH_PACKAGE, "Wrong price");
        }
        JSONObject refused = pay(store, self, p, price);
        return refused != null ? refused : Results.ok(null);
    }

    /**
     * Takes the price as the request says: with the pay password (isRecharge 0, signed as
     * md5(md5(time + moneyStr) + userId + token + md5(password)) in "secret") from the wallet;
     * with typeB 1 from the mask coins (100 a yuan); otherwise from a paid order (its tradeNo, or
     * the user's paid order of that amount). Null when paid, else the refusal.
     */
    static JSONObject pay(Store store, Store.User self, Map<String, String> p, BigDecimal price) {
        boolean withPassword = "0".equals(p.get("isRecharge"));
        synchronized (store) {
            Store.Wallet wallet = store.wallet(self);
            if (withPassword) {
                if (self.payPassword == null) {
                    return Results.fail(NO_PAY_PASSWORD, "Please set a pay password first");
                }
                String sign = Store.md5(Store.md5(p.get("time") + p.get("moneyStr")) + self.userId + self.accessToken + self.payPassword);
                if (!sign.equals(p.get("secret"))) {
                    return Results.fail(SecurityRoutes.WRONG_PAY_PASSWORD, "Wrong pay password");
                }
            }
            if ("1".equals(p.get("typeB"))) {
                BigDecimal coins = price.multiply(BigDecimal.valueOf(100));
                if (wallet.maskCoins.compareTo(coins) < 0) {
                    return Results.fail(NOT_ENOUGH_MONEY, "Not enough mask coins");
                }
                wallet.maskCoins = wallet.maskCoins.subtract(coins);
            } else if (withPassword) {
                if (wallet.balance.compareTo(price) < 0) {
                    return Results.fail(NOT_ENOUGH_MONEY, "Insufficient wallet balance");
                }
                wallet.balance = wallet.balance.subtract(price);
            } else {
                Store.PayOrder order = p.containsKey("tradeNo") ? store.payOrders.get(p.get("tradeNo")) : null;
                for (Store.PayOrder each : store.payOrders.values()) {
                    if (order == null && !p.containsKey("tradeNo") && each.userId.equals(self.userId) && each.paid && !each.used
                            && each.amount.compareTo(price) == 0) {
                        order = each;
                    }
                }
                if (order == null || !order.userId.equals(self.userId) || !order.paid || order.used
                        || order.amount.compareTo(price) != 0) {
                    return Results.fail(UNPAID, "The order is not paid");
                }
                order.used = true;
            }
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
