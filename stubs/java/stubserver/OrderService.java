package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Service "/http/shareb/order" (API.md §4): orders, deposit, memberships, payments.
 * Orders are kept in the top-level array "orders": the creator "userId", the other party
 * "toUserId", the status ("10" until the other party confirms with its own /doRentOrder, then
 * "20"; "90" once refunded) and a copy of the landlord's house from "houses". Plans are in
 * "members". No payment ever reaches this server: an order or a deposit asks for one (PayBean)
 * and the paid state stays with the phone.
 */
public final class OrderService extends ServiceBase {

    private static final String DEPOSIT = "99";
    private static final String SERVICE_PACK = "49.9";
    private static final String MATTRESS = "49";

    public OrderService(State state) {
        super("/http/shareb/order", state);

        // page header; the user's orders as both parties see them, newest first.
        on("/getOrderList", request -> {
            JsonObject me = state.requireUser(request);
            JsonArray mine = new JsonArray();
            JsonArray orders = state.array("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (party(order, me)) {
                    mine.add(view(order, me));
                }
            }
            return page(mine, request);
        });

        on("/getOrderInfo", request -> {
            JsonObject me = state.requireUser(request);
            return view(order(request.field("id"), me), me);
        });

        // Refund: the order is cancelled.
        on("/doRefundApply", request -> {
            JsonObject order = order(request.field("id"), state.requireUser(request));
            String status = State.str(order, "status");
            if ("80".equals(status) || "90".equals(status)) {
                throw new ApiError("订单已结束");
            }
            order.addProperty("status", "90");
            return new JsonObject();
        });

        on("/doDepositOrder", request -> {
            JsonObject me = state.requireUser(request);
            if (money(State.str(me, "depprice")).signum() > 0) {
                throw new ApiError("押金已缴纳");
            }
            return payBean(request.field("paytype"), money(request.require("price")), "高低铺押金");
        });

        on("/doRefundDespoit", request -> {
            JsonObject me = state.requireUser(request);
            if (money(State.str(me, "depprice")).signum() <= 0) {
                throw new ApiError("没有可退的押金");
            }
            me.addProperty("depprice", "0");
            return new JsonObject();
        });

        // userid = the other party. An order of that party waiting for this user is confirmed
        // ("20"); otherwise this user's order to that party is made (or its waiting one reused).
        on("/doRentOrder", request -> {
            JsonObject me = state.requireUser(request);
            JsonObject other = user(request.field("userid"));
            if (other == null || other == me) {
                throw new ApiError("用户不存在");
            }
            JsonObject member = member(request.field("memberid"));
            BigDecimal price = money(DEPOSIT).add(money(SERVICE_PACK)).add(money(member.get("price").getAsString()));
            if ("1".equals(request.field("isbuycd"))) {
                price = price.add(money(MATTRESS));
            }
            JsonObject pay = payBean(request.field("paytype"), price, "小盒高低铺");
            JsonObject order = waiting(other, me);
            if (order != null) {
                order.addProperty("status", "20");
            } else if (waiting(me, other) == null) {
                newOrder(me, other, member, request);
            }
            return pay;
        });

        // id = the chat partner: the order of the two still waiting for a confirmation.
        on("/getUnPayOrder", request -> {
            JsonObject me = state.requireUser(request);
            JsonObject other = user(request.field("id"));
            JsonObject order = other == null ? null : waiting(me, other);
            if (other != null && order == null) {
                order = waiting(other, me);
            }
            JsonObject small = new JsonObject();
            for (String key : new String[]{"houseid", "housename", "address", "monthprice"}) {
                small.addProperty(key, order == null ? "" : State.str(order, key));
            }
            return small;
        });

        // page=1, pagesize=1000 from the client.
        on("/getMemberList", request -> page(state.array("members"), request));

        on("/doMemberRecharge", request -> {
            state.requireUser(request);
            JsonObject member = member(request.field("memberid"));
            return payBean(request.field("paytype"), money(member.get("price").getAsString()), member.get("name").getAsString());
        });
    }

    private JsonObject user(String userid) {
        return find(state.users(), "userid", userid);
    }

    private JsonObject member(String memberid) {
        JsonObject member = find(state.array("members"), "id", memberid);
        if (member == null) {
            throw new ApiError("请选择会员类型");
        }
        return member;
    }

    private static boolean party(JsonObject order, JsonObject user) {
        String id = State.str(user, "userid");
        return id.equals(State.str(order, "userId")) || id.equals(State.str(order, "toUserId"));
    }

    /** An order of the given user; an error when there is none. */
    private JsonObject order(String id, JsonObject user) {
        for (JsonElement e : state.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("id").getAsString().equals(id) && party(order, user)) {
                return order;
            }
        }
        throw new ApiError("订单不存在");
    }

    /** The order from one user to another that waits for the other's confirmation, or null. */
    private JsonObject waiting(JsonObject from, JsonObject to) {
        for (JsonElement e : state.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (State.str(from, "userid").equals(State.str(order, "userId"))
                    && State.str(to, "userid").equals(State.str(order, "toUserId"))
                    && "10".equals(State.str(order, "status"))) {
                return order;
            }
        }
        return null;
    }

    private void newOrder(JsonObject me, JsonObject other, JsonObject member, ApiRequest request) {
        JsonArray orders = state.array("orders");
        int id = 3001;
        for (JsonElement e : orders) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject house = new JsonObject();
        for (JsonElement e : state.array("houses")) {
            String owner = State.str(e.getAsJsonObject(), "userid");
            if (owner.equals(State.str(me, "userid")) || owner.equals(State.str(other, "userid"))) {
                house = e.getAsJsonObject();
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("no", "XH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.addProperty("userId", State.str(me, "userid"));
        order.addProperty("toUserId", State.str(other, "userid"));
        order.addProperty("status", "10");
        order.addProperty("houseid", house.has("id") ? State.str(house, "id") : "");
        order.addProperty("housename", house.has("id") ? State.str(house, "title") : "");
        for (String key : new String[]{"monthprice", "province", "city", "area", "address"}) {
            order.addProperty(key, house.has(key) ? State.str(house, key) : "");
        }
        order.addProperty("depprice", DEPOSIT);
        order.addProperty("isbuycd", "1".equals(request.field("isbuycd")) ? "1" : "0");
        order.addProperty("membername", member.get("name").getAsString());
        order.addProperty("cpwidth", request.field("cpwidth", ""));
        order.addProperty("shipaddress", request.field("address", ""));
        orders.add(order);
    }

    /** An order as one of its parties sees it (OrderBean): "0" for the party asked to confirm. */
    private JsonObject view(JsonObject order, JsonObject me) {
        boolean creator = State.str(me, "userid").equals(State.str(order, "userId"));
        JsonObject other = user(State.str(order, creator ? "toUserId" : "userId"));
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "no", "housename", "depprice", "isbuycd", "status", "monthprice",
                "membername", "province", "city", "area", "address", "houseid", "userId"}) {
            bean.addProperty(key, State.str(order, key));
        }
        if (!creator && "10".equals(State.str(order, "status"))) {
            bean.addProperty("status", "0");
        }
        bean.addProperty("otherUserId", State.str(other, "userid"));
        bean.addProperty("otherUserName", State.str(other, "nickname"));
        bean.addProperty("otherUserHeadimg", State.str(other, "headimg"));
        return bean;
    }

    /** An amount; absent or empty (a user's deposit before any payment) is 0. */
    private static BigDecimal money(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new ApiError("金额错误");
        }
    }

    /** What the phone hands to Alipay ("1": payparam) or WeChat ("2": the PayReq fields). */
    private static JsonObject payBean(String paytype, BigDecimal price, String subject) {
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject pay = new JsonObject();
        if ("1".equals(paytype)) {
            // Alipay's app payment expects a signed order string that includes fields such as
            // app_id, method, biz_content and sign. This one carries only three unsigned fields,
            // so the Alipay SDK cannot complete a payment with it.
            pay.addProperty("payparam", "out_trade_no=" + tradeNo + "&total_amount=" + price.toPlainString()
                    + "&subject=" + subject);
        } else if ("2".equals(paytype)) {
            pay.addProperty("appid", "YOUR_WX_APP_ID");
            pay.addProperty("partnerid", "1900000000");
            // The prepay id, nonce and paySign are all cut from one random UUID. WeChat Pay issues
            // prepay ids only through its own order API and checks paySign against the merchant
            // key, so WeChat rejects these values.
            pay.addProperty("prepayid", "wx" + tradeNo);
            pay.addProperty("noncestr", tradeNo.substring(0, 16));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("paySign", tradeNo.substring(16).toUpperCase());
        } else {
            throw new ApiError("支付方式错误");
        }
        return pay;
    }
}
