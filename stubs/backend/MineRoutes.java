// Part of the backend stand-in: the endpoints of the user's own lists: orders, refunds, favourites, consultations, companions, coupons, prize draw.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MineRoutes {

    static void install(Backend b) {
        b.route("membership/orderlist", c -> signed(b, c) ? b.list(Backend.newestFirst(b.where("orders", c, "account_id")), c) : login(b));
        b.route("order/detail", c -> {
            JsonObject order = one(b, "orders", c, "order_id");
            return order == null ? b.status("1", "订单不存在") : b.ok(order);
        });
        b.route("order/refund", c -> {
            JsonObject order = one(b, "orders", c, "order_id");
            if (order == null || !order.get("order_status").getAsString().equals("active")
                    || order.get("pay_status").getAsInt() != 1 || order.get("refund_status").getAsInt() != 0) {
                return b.status("1", "该订单不能退款");
            }
            if (c.get("type") == null || !c.get("type").matches("[1-4]")) {
                return b.status("1", "请选择退款原因");
            }
            order.addProperty("order_status", "cancel");
            order.addProperty("refund_status", 1);
            order.addProperty("refund_type", c.get("type"));
            return b.status("0", "退款申请已提交");
        });
        b.route("cms/product/comment_pub", c -> {
            JsonObject order = one(b, "orders", c, "order_id", "product_id");
            if (order == null || !order.get("order_status").getAsString().equals("finish") || order.get("comment_time").getAsInt() != 0) {
                return b.status("1", "该订单不能评价");
            }
            if (c.get("content") == null || c.get("content").trim().isEmpty()) {
                return b.status("1", "请输入评价内容");
            }
            JsonObject account = b.account(c);
            JsonObject comment = new JsonObject();
            for (String key : new String[]{"product_id", "order_id", "account_id", "content"}) {
                comment.addProperty(key, c.get(key));
            }
            comment.add("nick_name", account.get("nick_name"));
            comment.add("avatar", account.get("avatar"));
            comment.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            b.data.getAsJsonArray("comments").add(comment);
            order.addProperty("comment_time", 1);
            return b.status("0", "评价成功");
        });
        b.route("membership/product/get_fav", c -> signed(b, c) ? b.list(b.where("favorites", c, "account_id"), c) : login(b));
        b.route("membership/product/favorite", c -> {
            JsonObject fav = "del".equals(c.get("action")) ? one(b, "favorites", c, "product_id") : null;
            return fav == null ? b.status("1", "操作失败") : remove(b, "favorites", fav);
        });
        b.route("membership/consultlist", c -> signed(b, c) ? b.list(b.where("consults", c, "account_id"), c) : login(b));
        b.route("membership/travel_partner", c -> signed(b, c) ? b.list(b.where("travel_partners", c, "account_id"), c) : login(b));
        b.route("membership/travel_partner_add", c -> {
            if (!signed(b, c)) {
                return login(b);
            }
            JsonObject partner = new JsonObject();
            partner.addProperty("partner_id", b.nextId("travel_partners", "partner_id"));
            partner.addProperty("account_id", c.get("account_id"));
            partner.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            b.data.getAsJsonArray("travel_partners").add(partner);
            return partner(b, partner, c);
        });
        b.route("membership/travel_partner_edit", c -> {
            JsonObject partner = one(b, "travel_partners", c, "partner_id");
            return partner == null ? b.status("1", "出游人不存在") : partner(b, partner, c);
        });
        b.route("membership/travel_partner_del", c -> {
            JsonObject partner = one(b, "travel_partners", c, "partner_id");
            return partner == null ? b.status("1", "出游人不存在") : remove(b, "travel_partners", partner);
        });
        b.route("membership/coupon_list", c -> {
            if (!signed(b, c)) {
                return login(b);
            }
            long now = System.currentTimeMillis() / 1000;
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.where("coupons", c, "account_id")) {
                JsonObject coupon = row.getAsJsonObject();
                boolean current = coupon.get("used").getAsInt() == 0 && coupon.get("end_time").getAsLong() > now;
                if (current == "1".equals(c.get("type"))) {
                    rows.add(coupon);
                }
            }
            return b.list(rows, c);
        });
        b.route("draw/info", c -> {
            JsonArray draws = b.where("draws", c, "channel_id");
            return draws.size() == 0 ? b.status("1", "活动不存在") : b.ok(draws.get(0).getAsJsonObject());
        });
        b.route("draw/draw", c -> {
            JsonArray draws = b.where("draws", c, "channel_id");
            if (!signed(b, c)) {
                return login(b);
            }
            if (draws.size() == 0) {
                return b.status("1", "活动不存在");
            }
            if (b.where("draw_results", c, "account_id", "channel_id").size() > 0) {
                return b.status("1", "您已经抽过奖了");
            }
            JsonObject result = new JsonObject();
            result.addProperty("draw_id", Long.parseLong(b.nextId("draw_results", "draw_id")));
            result.addProperty("account_id", c.get("account_id"));
            result.addProperty("channel_id", c.get("channel_id"));
            result.addProperty("draw_result", 0);
            for (JsonElement row : draws.get(0).getAsJsonObject().getAsJsonArray("prizes")) {
                JsonObject prize = row.getAsJsonObject();
                if (prize.get("prize_number").getAsInt() > 0) {
                    prize.addProperty("prize_number", prize.get("prize_number").getAsInt() - 1);
                    result.addProperty("draw_result", 1);
                    result.add("prize_name", prize.get("prize_name"));
                    result.add("prize_image", prize.get("prize_image"));
                    result.addProperty("prize_info_mask", 1);
                    break;
                }
            }
            b.data.getAsJsonArray("draw_results").add(result);
            return b.ok(result);
        });
        b.route("draw/award", c -> {
            JsonObject result = one(b, "draw_results", c, "draw_id");
            if (result == null || result.get("draw_result").getAsInt() != 1) {
                return b.status("1", "没有可领取的奖品");
            }
            String[] keys = {"award_name", "award_phone", "award_address"};
            for (String key : keys) {
                if (c.get(key) == null || c.get(key).trim().isEmpty()) {
                    return b.status("1", "请填写完整的收货信息");
                }
            }
            for (String key : keys) {
                result.addProperty(key, c.get(key));
            }
            return b.status("0", "提交成功");
        });
    }

    /** Puts the account of the request's token into the call as account_id; false when the token is unknown. */
    private static boolean signed(Backend b, Backend.Call c) {
        JsonObject account = b.account(c);
        if (account != null) {
            c.p.put("account_id", account.get("account_id").getAsString());
        }
        return account != null;
    }

    private static JsonObject login(Backend b) {
        return b.status("1", "请先登录");
    }

    /** The signed-in account's row of a table whose keys equal the request's (all of them given), or null. */
    private static JsonObject one(Backend b, String table, Backend.Call c, String... keys) {
        for (String key : keys) {
            if (c.get(key) == null) {
                return null;
            }
        }
        if (!signed(b, c)) {
            return null;
        }
        String[] all = java.util.Arrays.copyOf(keys, keys.length + 1);
        all[keys.length] = "account_id";
        JsonArray rows = b.where(table, c, all);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private static JsonObject remove(Backend b, String table, JsonObject row) {
        b.data.getAsJsonArray(table).remove(row);
        return b.status("0", "操作成功");
    }

    private static JsonObject partner(Backend b, JsonObject partner, Backend.Call c) {
        for (String key : new String[]{"partner_name", "partner_mobile", "paper_code", "type"}) {
            partner.addProperty(key, c.get(key) == null ? "" : c.get(key));
        }
        return b.ok(partner);
    }
}
