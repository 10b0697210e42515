// Part of the backend stand-in: the endpoints of merchants, tour leaders and other users' pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.function.Function;

class MerchantRoutes {

    static void install(Backend b) {
        JsonArray comments = b.data.getAsJsonArray("captain_comments");
        // a merchant ("1") or tour leader ("2") by sales_uid, with its counts
        Function<Backend.Call, Object> show = c -> {
            c.p.put("uid", c.get("sales_uid"));
            for (JsonElement row : b.where("merchants", c, "sales_uid")) {
                JsonObject data = row.getAsJsonObject().deepCopy();
                JsonArray mine = b.where("captain_comments", c, "uid");
                double stars = 0;
                for (JsonElement comment : mine) {
                    stars += comment.getAsJsonObject().get("star_level").getAsInt();
                }
                data.addProperty("product_sum", String.valueOf(b.where("products", c, "sales_uid").size()));
                data.addProperty("broadcast_sum", String.valueOf(passed(b, c, "uid").size()));
                data.addProperty("comment_sum", String.valueOf(mine.size()));
                data.addProperty("star_count", mine.size() == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", stars / mine.size()));
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return b.ok(answer);
            }
            return b.status("1", "商户不存在");
        };
        b.route("cleader/show", show);
        b.route("merchant/show", show);
        b.route("merchant/get_product", c -> b.list(b.where("products", c, "sales_uid"), c));
        b.route("broadcast/get_leader_passed", c -> b.list(passed(b, c, "uid"), c));
        b.route("broadcast/get_merchant_passed", c -> b.list(passed(b, c, "uid"), c));
        b.route("broadcast/get_user_passed", c -> b.list(passed(b, c, "account_id"), c));
        b.route("cms/captain/comment_list", c -> b.list(newest(b.where("captain_comments", c, "uid"), "add_time"), c));
        b.route("cms/captain/comment_pub", c -> {
            JsonObject me = b.account(c);
            c.p.put("sales_uid", c.get("uid"));
            if (me == null || c.get("uid") == null || b.where("merchants", c, "sales_uid").size() == 0
                    || !c.get("star_level").matches("[1-5]") || c.get("comment_title").trim().isEmpty() || c.get("comment_content").trim().isEmpty()) {
                return b.status("1", me == null ? "请先登录" : "点评失败");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", c.get("uid"));
            row.add("account_id", me.get("account_id"));
            row.add("nick_name", me.get("nick_name"));
            row.addProperty("star_level", Integer.parseInt(c.get("star_level")));
            row.addProperty("comment_title", c.get("comment_title"));
            row.addProperty("comment_content", c.get("comment_content"));
            row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            comments.add(row);
            return b.status("0", "点评成功");
        });
    }

    /** The broadcasts that passed review whose field `key` equals the request's, newest first, with their first small picture as img_1_small. */
    private static JsonArray passed(Backend b, Backend.Call c, String key) {
        if (key.equals("uid")) {
            c.p.put("uid", c.get("sales_uid"));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement row : b.where("broadcasts", c, key)) {
            JsonObject copy = row.getAsJsonObject().deepCopy();
            if (!copy.has("audit") || copy.get("audit").getAsString().equals("1")) {
                JsonArray images = copy.getAsJsonArray("images_all");
                copy.addProperty("img_1_small", images == null || images.isEmpty() ? "" : images.get(0).getAsJsonObject().get("small_img").getAsString());
                rows.add(copy);
            }
        }
        return newest(rows, "pub_time");
    }

    private static JsonArray newest(JsonArray rows, String time) {
        JsonArray sorted = new JsonArray();
        rows.asList().stream().sorted(Comparator.comparingLong((JsonElement r) -> -r.getAsJsonObject().get(time).getAsLong())).forEach(sorted::add);
        return sorted;
    }
}
