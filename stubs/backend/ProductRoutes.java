// Part of the backend stand-in: the endpoints of product details, consultations and orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class ProductRoutes {

    static void install(Backend b) {
        b.route("product/detail", c -> {
            JsonArray rows = b.where("products", c, "product_id");
            if (c.get("product_id") == null || rows.size() == 0) {
                return b.status("1", "该产品不存在");
            }
            JsonObject answer = b.status("0", null);
            answer.add("data", rows.get(0));
            return answer;
        });
        b.route("cms/product/comment_list", c -> b.list(Backend.newestFirst(b.where("comments", c, "product_id")), c));
        // the merchants area's list of a merchant's products, which the product page shows too
        // broadcasts that link the product, in the fields of the app's ProMoveBean
        b.route("broadcast/get_product_passed", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.data.getAsJsonArray("broadcasts")) {
                JsonObject r = row.getAsJsonObject();
                if (r.has("product_content") && r.get("product_content").toString().contains("\"product_id\":\"" + c.get("product_id") + "\"")) {
                    JsonObject notice = new JsonObject();
                    for (String key : new String[]{"broadcast_id", "uid", "account_id"}) {
                        notice.add(key, r.get(key));
                    }
                    for (String key : new String[]{"pub_time", "avatar", "nickname", "content"}) {
                        notice.add("broadcast_" + key, r.get(key));
                    }
                    JsonArray images = r.getAsJsonArray("images_all");
                    notice.addProperty("broadcast_img_count", String.valueOf(images.size()));
                    notice.addProperty("broadcast_img_1_small", images.size() > 0 ? images.get(0).getAsJsonObject().get("small_img").getAsString() : "");
                    rows.add(notice);
                }
            }
            return b.list(rows, c);
        });
        b.route("cms/product/consult_list", c -> b.list(Backend.newestFirst(b.where("consults", c, "product_id")), c));
        b.route("cms/product/consult_pub", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            JsonObject question = new JsonObject();
            question.addProperty("product_id", c.get("product_id"));
            for (String key : new String[]{"account_id", "nick_name", "avatar"}) {
                question.add(key, account.get(key));
            }
            question.addProperty("pub_time", String.valueOf(System.currentTimeMillis() / 1000));
            question.addProperty("question_content", c.get("question_content"));
            question.addProperty("reply_user", "");
            question.addProperty("reply_time", "0");
            question.addProperty("reply_content", "");
            b.data.getAsJsonArray("consults").add(question);
            return b.status("0", "咨询已提交");
        });
        b.route("order/create", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            JsonArray products = b.where("products", c, "product_id");
            if (c.get("product_id") == null || products.size() == 0) {
                return b.status("1", "该产品不存在");
            }
            JsonObject product = products.get(0).getAsJsonObject();
            int quantity = Integer.parseInt(c.get("sale_quantity"));
            if (quantity < product.get("min_buy").getAsInt() || quantity > product.get("max_buy").getAsInt()) {
                return b.status("1", "购买数量有误");
            }
            JsonArray partners = new JsonArray();
            for (JsonElement partner : owned(b, "travel_partners", account)) {
                if (("," + c.get("partner_ids") + ",").contains("," + partner.getAsJsonObject().get("partner_id").getAsString() + ",")) {
                    partners.add(partner);
                }
            }
            if (partners.size() > quantity) {
                return b.status("1", "出游人不能多于购买数量");
            }
            String total = new BigDecimal(product.get("sale_price").getAsString()).multiply(new BigDecimal(quantity)).toPlainString();
            return b.ok(order(b, c, account, product, total, quantity, System.currentTimeMillis() / 1000, "", partners));
        });
    }

    /** A new unpaid order of the account for a product, kept in the orders table (as My orders reads it). */
    static JsonObject order(Backend b, Backend.Call c, JsonObject account, JsonObject product, String total, int quantity,
                            long now, String channel, JsonArray partners) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", b.nextId("orders", "order_id"));
        order.add("account_id", account.get("account_id"));
        for (String key : new String[]{"product_id", "product_name", "product_image", "product_type", "service_mobile"}) {
            order.add(key, product.get(key));
        }
        order.addProperty("total_amount", total);
        order.addProperty("sale_quantity", String.valueOf(quantity));
        order.addProperty("product_indate", String.valueOf(now + product.get("indate").getAsLong() * 86400));
        order.addProperty("starting_time", "0");
        order.addProperty("add_time", String.valueOf(now));
        order.addProperty("order_status", "active");
        order.addProperty("pay_status", 0);
        order.addProperty("refund_status", 0);
        order.addProperty("comment_time", 0);
        order.addProperty("import_channel", channel);
        order.addProperty("pw_key", "");
        order.addProperty("urge_mark", "");
        order.addProperty("contact_name", c.get("contact_name"));
        order.addProperty("contact_mobile", c.get("contact_mobile"));
        order.add("travel_partners", partners);
        b.data.getAsJsonArray("orders").add(order);
        return order;
    }

    /** The rows of a table that belong to the account. */
    private static JsonArray owned(Backend b, String table, JsonObject account) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : b.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("account_id").getAsString().equals(account.get("account_id").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }
}
