// Part of the backend stand-in: the endpoints of the broadcast feed, replies, praise and reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class BroadcastRoutes {

    static void install(Backend b) {
        JsonArray broadcasts = b.data.getAsJsonArray("broadcasts");
        JsonArray replies = b.data.getAsJsonArray("broadcast_replies");
        // the site's broadcasts that passed review, newest first
        b.route("broadcast/list", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject row : newest(b.where("broadcasts", c, "site_id"))) {
                if (!row.has("audit") || s(row, "audit").equals("1")) {
                    rows.add(row);
                }
            }
            return b.list(rows, c);
        });
        b.route("broadcast/detail", c -> {
            JsonObject row = find(broadcasts, "broadcast_id", c.get("broadcast_id"));
            if (row == null) {
                return b.status("1", "此广播不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", row);
            return b.ok(answer);
        });
        b.route("broadcast/reply/list", c -> b.list(b.where("broadcast_replies", c, "broadcast_id"), c));
        b.route("broadcast/reply/pub", c -> {
            JsonObject me = b.account(c);
            JsonObject row = find(broadcasts, "broadcast_id", c.get("broadcast_id"));
            if (me == null || row == null || c.get("content") == null || c.get("content").isEmpty()) {
                return b.status("1", me == null ? "请先登录" : row == null ? "此广播不存在" : "请输入回复内容");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_id", b.nextId("broadcast_replies", "reply_id"));
            reply.add("broadcast_id", row.get("broadcast_id"));
            for (String key : new String[]{"account_id", "nick_name", "avatar"}) {
                reply.add(key, me.get(key));
            }
            reply.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
            for (String key : new String[]{"reply_to_account_id", "reply_to_nickname", "content"}) {
                reply.addProperty(key, c.get(key));
            }
            reply.addProperty("read_status", "0");
            replies.add(reply);
            recount(replies, row);
            return b.status("0", "回复成功");
        });
        b.route("broadcast/reply/del", c -> {
            JsonObject me = b.account(c);
            JsonObject reply = find(replies, "reply_id", c.get("reply_id"));
            if (me == null || reply == null || !s(reply, "account_id").equals(s(me, "account_id"))) {
                return b.status("1", me == null ? "请先登录" : "只能删除自己的评论");
            }
            replies.remove(reply);
            recount(replies, find(broadcasts, "broadcast_id", s(reply, "broadcast_id")));
            return b.status("0", "删除成功");
        });
        b.route("broadcast/praise", c -> {
            JsonObject me = b.account(c);
            JsonObject row = find(broadcasts, "broadcast_id", c.get("broadcast_id"));
            if (me == null || row == null) {
                return b.status("1", me == null ? "请先登录" : "此广播不存在");
            }
            c.p.put("account_id", s(me, "account_id"));
            if (b.where("broadcast_praises", c, "broadcast_id", "account_id").size() > 0) {
                return b.status("1", "您已经赞过了");
            }
            JsonObject praise = new JsonObject();
            praise.add("broadcast_id", row.get("broadcast_id"));
            praise.add("account_id", me.get("account_id"));
            b.data.getAsJsonArray("broadcast_praises").add(praise);
            row.addProperty("praise_count", row.get("praise_count").getAsInt() + 1);
            return b.status("0", "点赞成功");
        });
        b.route("broadcast/del", c -> {
            JsonObject me = b.account(c);
            JsonObject row = find(broadcasts, "broadcast_id", c.get("broadcast_id"));
            if (me == null || row == null || !s(row, "account_id").equals(s(me, "account_id"))) {
                return b.status("1", me == null ? "请先登录" : "只能删除自己的广播");
            }
            broadcasts.remove(row);
            return b.status("0", "删除成功");
        });
        b.route("broadcast/report", c -> {
            if (find(broadcasts, "broadcast_id", c.get("broadcast_id")) == null) {
                return b.status("1", "此广播不存在");
            }
            JsonObject report = new JsonObject();
            for (String key : new String[]{"broadcast_id", "report_type", "other_reasion"}) {
                report.addProperty(key, c.get(key));
            }
            b.data.getAsJsonArray("broadcast_reports").add(report);
            return b.status("0", "succ");
        });
        // products a new broadcast can link: the common product rows
        b.route("broadcast/relate/product", c -> b.account(c) == null ? b.status("1", "请先登录")
                : b.list(b.data.getAsJsonArray("products"), c));
        b.route("broadcast/pub", c -> {
            JsonObject me = b.account(c);
            if (me == null || c.get("content") == null || c.get("content").isEmpty()) {
                return b.status("1", me == null ? "请先登录" : "请输入广播内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("broadcast_id", b.nextId("broadcasts", "broadcast_id"));
            row.addProperty("site_id", c.get("site_id"));
            row.addProperty("uid", "0");
            row.add("account_id", me.get("account_id"));
            row.addProperty("account_type", "0");
            row.add("nickname", me.get("nick_name"));
            row.add("avatar", me.get("avatar"));
            row.addProperty("content", c.get("content"));
            row.addProperty("pub_time", String.valueOf(System.currentTimeMillis() / 1000));
            row.addProperty("praise_count", 0);
            row.addProperty("reply_count", "0");
            JsonArray products = new JsonArray();
            for (String id : c.get("product_id").split(",")) {
                if (!id.isEmpty()) {
                    products.add(find(b.data.getAsJsonArray("products"), "product_id", id));
                }
            }
            row.addProperty("product_count", products.size());
            row.add("product_content", products);
            row.add("images_all", new JsonArray());
            row.addProperty("audit", "0");
            broadcasts.add(row);
            return b.status("0", "发送成功");
        });
        // unread: replies about the account, and its broadcasts whose review came out
        b.route("broadcast/notice", c -> {
            JsonObject me = b.account(c);
            if (me == null) {
                return b.status("1", "请先登录");
            }
            int reply = 0, status = 0;
            for (JsonElement e : aboutMe(broadcasts, replies, me)) {
                reply += s(e, "read_status").equals("0") ? 1 : 0;
            }
            for (JsonElement row : broadcasts) {
                status += s(row, "account_id").equals(s(me, "account_id")) && s(row, "status_read").equals("0") ? 1 : 0;
            }
            JsonObject notice = new JsonObject();
            notice.add("account_id", me.get("account_id"));
            notice.addProperty("broadcast_reply_notice", String.valueOf(reply));
            notice.addProperty("broadcast_status_notice", String.valueOf(status));
            notice.addProperty("total_notice", String.valueOf(reply + status));
            return b.ok(notice);
        });
        b.route("broadcast/aboutme/reply", c -> {
            JsonObject me = b.account(c);
            if (me == null) {
                return b.status("1", "请先登录");
            }
            JsonArray rows = aboutMe(broadcasts, replies, me);
            JsonObject answer = b.list(rows, c);
            for (JsonElement e : rows) {
                e.getAsJsonObject().addProperty("read_status", "1");
            }
            return answer;
        });
        b.route("broadcast/sent", c -> {
            JsonObject me = b.account(c);
            if (me == null) {
                return b.status("1", "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : newest(broadcasts)) {
                if (s(row, "account_id").equals(s(me, "account_id"))) {
                    JsonObject sent = row.deepCopy();
                    JsonArray images = row.getAsJsonArray("images_all");
                    sent.addProperty("img_1_small", images.size() == 0 ? "" : s(images.get(0), "small_img"));
                    rows.add(sent);
                    row.addProperty("status_read", "1");
                }
            }
            return b.list(rows, c);
        });
        b.route("broadcast/reply/clear", c -> {
            JsonObject me = b.account(c);
            if (me == null) {
                return b.status("1", "请先登录");
            }
            me.addProperty("reply_clear", Long.parseLong(b.nextId("broadcast_replies", "reply_id")) - 1);
            return b.status("0", "删除成功");
        });
    }

    /** Replies by others to the account's broadcasts or to the account, newest first, with their broadcast's picture. */
    private static JsonArray aboutMe(JsonArray broadcasts, JsonArray replies, JsonObject me) {
        String id = s(me, "account_id");
        int cleared = me.has("reply_clear") ? me.get("reply_clear").getAsInt() : 0;
        JsonArray rows = new JsonArray();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject reply = replies.get(i).getAsJsonObject();
            JsonObject row = find(broadcasts, "broadcast_id", s(reply, "broadcast_id"));
            if (row != null && !s(reply, "account_id").equals(id) && Integer.parseInt(s(reply, "reply_id")) > cleared
                    && (s(reply, "reply_to_account_id").equals(id) || s(row, "account_id").equals(id))) {
                JsonArray images = row.getAsJsonArray("images_all");
                reply.addProperty("broadcast_img", images.size() == 0 ? "" : s(images.get(0), "small_img"));
                rows.add(reply);
            }
        }
        return rows;
    }

    private static List<JsonObject> newest(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        list.sort((x, y) -> s(y, "pub_time").compareTo(s(x, "pub_time")));
        return list;
    }

    private static void recount(JsonArray replies, JsonObject row) {
        int n = 0;
        for (JsonElement e : replies) {
            n += s(e, "broadcast_id").equals(s(row, "broadcast_id")) ? 1 : 0;
        }
        row.addProperty("reply_count", String.valueOf(n));
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (s(e, key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
