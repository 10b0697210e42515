// Part of the backend stand-in: the endpoints of categories, search, subjects and recommended apps.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CatalogueRoutes {

    static void install(Backend b) {
        b.route("product/list", c -> {
            JsonArray rows = b.where("products", c, "cat_id", "site_id", "district_id", "bts_id");
            if (c.get("price_range") != null) {
                JsonObject range = b.data.getAsJsonArray("price_ranges").get(Integer.parseInt(c.get("price_range"))).getAsJsonObject();
                JsonArray inRange = new JsonArray();
                for (JsonElement row : rows) {
                    double price = row.getAsJsonObject().get("sale_price").getAsDouble();
                    if (price >= range.get("min").getAsDouble() && price < range.get("max").getAsDouble()) {
                        inRange.add(row);
                    }
                }
                rows = inRange;
            }
            if (c.get("page") != null) {
                // nearest first, paged by page number
                double lng = Double.parseDouble(c.get("east_longitude")), lat = Double.parseDouble(c.get("north_latitude"));
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>(rows.asList());
                sorted.sort(java.util.Comparator.comparingDouble(r -> Math.hypot(
                        r.getAsJsonObject().get("east_longitude").getAsDouble() - lng, r.getAsJsonObject().get("north_latitude").getAsDouble() - lat)));
                rows = new JsonArray();
                sorted.forEach(rows::add);
                c.p.putIfAbsent("size", "10");
                c.p.put("offset", "" + (Integer.parseInt(c.get("page")) - 1) * Integer.parseInt(c.get("size")));
            }
            return b.list(rows, c);
        });
        b.route("product/get_screening_bar", c -> {
            JsonArray prices = new JsonArray();
            b.data.getAsJsonArray("price_ranges").forEach(r -> prices.add(r.getAsJsonObject().get("label")));
            JsonArray citys = b.where("cities", c, "site_id");
            JsonArray district = new JsonArray();
            for (JsonElement city : citys) {
                c.p.put("parent_id", city.getAsJsonObject().get("city_id").getAsString());
                district.addAll(b.where("districts", c, "parent_id"));
            }
            JsonObject destination = new JsonObject();
            destination.add("citys", citys);
            destination.add("district", district);
            JsonObject answer = new JsonObject();
            answer.add("price_range", prices);
            answer.add("destination", destination);
            return b.ok(answer);
        });
        b.route("search/suggest", c -> b.list(b.where("search_keywords", c, "site_id"), c));
        b.route("search/product", c -> b.list(containing(b.where("products", c, "site_id"), c.get("keyword"), "product_name", "product_detail"), c));
        b.route("search/broadcast", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : containing(b.where("broadcasts", c, "site_id"), c.get("keyword"), "content")) {
                JsonObject row = e.getAsJsonObject(), item = new JsonObject();
                JsonArray images = row.getAsJsonArray("images_all");
                for (String key : new String[]{"broadcast_id", "account_id", "uid", "status"}) {
                    item.add(key, row.get(key));
                }
                for (String key : new String[]{"pub_time", "avatar", "nickname", "content"}) {
                    item.add("broadcast_" + key, row.get(key));
                }
                item.addProperty("broadcast_img_count", "" + images.size());
                item.addProperty("broadcast_img_1_small", images.size() > 0 ? images.get(0).getAsJsonObject().get("small_img").getAsString() : "");
                found.add(item);
            }
            return b.list(found, c);
        });
        b.route("topic/list", c -> b.list(b.where("topics", c, "site_id", "display_place"), c));
        b.route("topic/detail", c -> {
            JsonArray topic = b.where("topics", c, "id");
            if (c.get("id") == null || topic.size() == 0) {
                return b.status("1", "专题不存在");
            }
            JsonObject data = topic.get(0).getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("product_ids")) {
                c.p.put("product_id", id.getAsString());
                JsonObject product = b.where("products", c, "product_id").get(0).getAsJsonObject(), item = new JsonObject();
                item.add("related_id", product.get("product_id"));
                item.add("name", product.get("product_name"));
                item.add("sales_uname", product.get("sales_uname"));
                item.add("price", product.get("sale_price"));
                item.add("list_img", product.get("product_image"));
                items.add(item);
            }
            data.add("topic_items", items);
            JsonObject answer = b.status("0", "");
            answer.add("data", data);
            return answer;
        });
        b.route("friendsapp/list", c -> b.list(b.data.getAsJsonArray("friendsapps"), c));
    }

    /** The rows whose given fields hold the keyword. */
    private static JsonArray containing(JsonArray rows, String keyword, String... fields) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            for (String field : fields) {
                JsonElement value = row.getAsJsonObject().get(field);
                if (value != null && value.getAsString().contains(keyword)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }
}
