// Part of the backend stand-in: the endpoints of flash sales.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class SeckillRoutes {

    static void install(Backend b) {
        // the seed gives start and end in seconds from now
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement row : b.data.getAsJsonArray("seckills")) {
            JsonObject s = row.getAsJsonObject();
            s.addProperty("start_time", now + s.remove("start_in").getAsLong());
            s.addProperty("end_time", now + s.remove("end_in").getAsLong());
        }
        b.route("product/seckill/list", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.where("seckills", c, "site_id")) {
                JsonObject sale = sale(b, row.getAsJsonObject());
                if (!sale.get("status").getAsString().equals("2")) {
                    rows.add(sale);
                }
            }
            return b.list(rows, c);
        });
        b.route("product/seckill/detail", c -> {
            JsonArray rows = b.where("seckills", c, "seckill_id", "product_id");
            if (c.get("seckill_id") == null || rows.size() == 0) {
                return b.status("1", "该秒杀不存在");
            }
            JsonObject answer = b.status("0", null);
            answer.add("data", sale(b, rows.get(0).getAsJsonObject()));
            return answer;
        });
        b.route("order/seckill/create", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            JsonArray rows = b.where("seckills", c, "seckill_id");
            if (c.get("seckill_id") == null || rows.size() == 0) {
                return b.status("1", "该秒杀不存在");
            }
            JsonObject seckill = rows.get(0).getAsJsonObject();
            JsonObject sale = sale(b, seckill);
            String status = sale.get("status").getAsString();
            if (!status.equals("1")) {
                return b.status("1", status.equals("0") ? "秒杀尚未开始" : "秒杀已结束");
            }
            int left = seckill.get("left_stock").getAsInt();
            if (left <= 0) {
                return b.status("1", "已抢光");
            }
            seckill.addProperty("left_stock", left - 1);
            return b.ok(ProductRoutes.order(b, c, account, sale, sale.get("seckill_price").getAsString(), 1,
                    sale.get("time").getAsLong(), "seckill", new JsonArray()));
        });
    }

    /** A flash sale with its product's fields, the server's time and its status (0 coming, 1 running, 2 over). */
    private static JsonObject sale(Backend b, JsonObject seckill) {
        JsonObject sale = new JsonObject();
        for (JsonElement row : b.data.getAsJsonArray("products")) {
            if (row.getAsJsonObject().get("product_id").equals(seckill.get("product_id"))) {
                for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) {
                    sale.add(e.getKey(), e.getValue());
                }
                sale.add("product_img", row.getAsJsonObject().get("product_image"));
            }
        }
        for (Map.Entry<String, JsonElement> e : seckill.entrySet()) {
            sale.add(e.getKey(), e.getValue());
        }
        long now = System.currentTimeMillis() / 1000;
        sale.addProperty("time", now);
        sale.addProperty("status", now < seckill.get("start_time").getAsLong() ? "0" : now < seckill.get("end_time").getAsLong() ? "1" : "2");
        return sale;
    }
}
