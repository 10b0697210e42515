// Part of the backend stand-in: the endpoints of bus tours, tour leaders and team custom tours.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.TreeSet;

class BusRoutes {

    static void install(Backend b) {
        b.route("product/bustour/date", c -> {
            TreeSet<String> dates = new TreeSet<>();
            for (JsonElement p : b.where("products", c, "site_id")) {
                if (p.getAsJsonObject().has("bt_dates")) {
                    p.getAsJsonObject().getAsJsonArray("bt_dates").forEach(d -> dates.add(d.getAsString()));
                }
            }
            JsonObject answer = b.status("0", null);
            answer.add("data", new JsonArray());
            dates.forEach(answer.getAsJsonArray("data")::add);
            return answer;
        });
        b.route("product/bustour/get_by_date", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement p : b.where("products", c, "site_id")) {
                JsonArray dates = p.getAsJsonObject().getAsJsonArray("bt_dates");
                if (dates != null && dates.contains(new JsonPrimitive(c.get("date")))) {
                    rows.add(p);
                }
            }
            c.p.putIfAbsent("size", "10");
            return b.list(rows, c);
        });
        b.route("product/bustour/starting/list", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement s : b.where("bus_startings", c, "site_id")) {
                JsonObject row = s.getAsJsonObject().deepCopy();
                row.addProperty("product_num", "" + count(b, "products", "bts_id", row.get("bts_id")));
                rows.add(row);
            }
            return b.list(rows, c);
        });
        b.route("product/bustour/leader_type", c -> b.list(b.data.getAsJsonArray("bus_leader_types"), c));
        b.route("product/bustour/guide/list", c -> leaders(b, b.where("bus_leaders", c, "site_id"), c));
        b.route("product/bustour/leader_type/list", c -> leaders(b, b.where("bus_leaders", c, "site_id", "type_id"), c));
        b.route("product/bustour/join", c -> b.ok(b.data.getAsJsonObject("bus_join")));
        b.route("order/group/create", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            JsonObject request = new JsonObject();
            c.p.forEach(request::addProperty);
            request.remove("token");
            request.add("account_id", account.get("account_id"));
            b.data.getAsJsonArray("group_orders").add(request);
            return b.status("0", "提交成功");
        });
    }

    /** A page of leaders as the app reads it: under "rows", with their counts of products and broadcasts. */
    private static JsonObject leaders(Backend b, JsonArray found, Backend.Call c) {
        JsonObject answer = b.list(found, c);
        JsonArray rows = new JsonArray();
        for (JsonElement l : answer.getAsJsonArray("data")) {
            JsonObject row = l.getAsJsonObject().deepCopy();
            row.addProperty("product_sum", "" + count(b, "products", "sales_uid", row.get("uid")));
            row.addProperty("broadcast_sum", "" + count(b, "broadcasts", "uid", row.get("uid")));
            rows.add(row);
        }
        answer.remove("data");
        answer.add("rows", rows);
        return answer;
    }

    private static int count(Backend b, String table, String key, JsonElement value) {
        int n = 0;
        if (b.data.has(table)) {
            for (JsonElement row : b.data.getAsJsonArray(table)) {
                n += value.equals(row.getAsJsonObject().get(key)) ? 1 : 0;
            }
        }
        return n;
    }
}
