// Part of the backend stand-in: the endpoints of the user's profile edit and avatar upload.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class ProfileRoutes {

    private static final String[] FIELDS = {"account_mobile", "email", "real_name", "paper_type", "paper_id", "nick_name",
            "sex", "b_year", "b_month", "b_day", "signature", "province", "city", "district"};

    static void install(Backend b) {
        b.route("membership/update/info", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            for (String key : FIELDS) {
                String value = c.get(key);
                if (value != null && key.startsWith("b_")) {
                    account.addProperty(key, value.isEmpty() ? 0 : Integer.parseInt(value));
                } else if (value != null) {
                    account.addProperty(key, value);
                }
            }
            return b.status("0", "修改成功");
        });
        b.route("image/membership/avatar", c -> {
            JsonObject account = b.account(c);
            byte[] image = part(c.body, "uimg");
            if (account == null || image == null) {
                return b.status("1", account == null ? "请先登录" : "请选择图片");
            }
            String path = "img/avatar/" + account.get("account_id").getAsString() + "_" + b.images.size() + ".png";
            b.images.put(path, image);
            account.addProperty("avatar", b.url + path);
            return b.status("0", null);
        });
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(byte[] body, String name) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int header = s.indexOf("\"" + name + "\"");
        if (header < 0) {
            return null;
        }
        int start = s.indexOf("\r\n\r\n", header) + 4;
        return Arrays.copyOfRange(body, start, s.indexOf("\r\n" + s.substring(0, s.indexOf("\r\n")), start));
    }
}
