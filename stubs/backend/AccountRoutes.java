// Part of the backend stand-in: the endpoints of the account: registration, verification codes, passwords, phone binding,
// third-party sign-in.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountRoutes {

    static void install(Backend b) {
        // the stand-in SMS: the last code sent to each mobile
        JsonObject codes = new JsonObject();
        b.data.add("verifycodes", codes);
        b.route("push/send_verifycode", c -> {
            if (c.get("mobile") == null || !c.get("mobile").matches("\\d{11}")) {
                return b.status("1", "手机号格式不正确");
            }
            // The code only goes into this in-memory map and is never delivered to the phone, as a
            // real SMS service would do. A test can read it back from data under "verifycodes". A
            // new request for the same mobile replaces the code held before.
            codes.addProperty(c.get("mobile"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return b.status("0", "验证码");
        });
        b.route("push/check_verifycode", c -> codeSent(codes, c) ? b.status("0", "验证成功") : b.status("1", "验证码错误"));
        b.route("membership/regist", c -> {
            if (!codeSent(codes, c)) {
                return b.status("1", "验证码错误");
            }
            if (mobile(b, c.get("mobile")) != null) {
                return b.status("1", "该手机号已注册");
            }
            JsonObject account = new JsonObject();
            account.addProperty("account_id", b.nextId("accounts", "account_id"));
            account.addProperty("account_mobile", c.get("mobile"));
            account.addProperty("password", c.get("password"));
            account.addProperty("nick_name", c.get("mobile"));
            b.data.getAsJsonArray("accounts").add(account);
            codes.remove(c.get("mobile"));
            return b.status("0", "注册成功");
        });
        b.route("membership/find/password", c -> {
            JsonObject account = mobile(b, c.get("mobile"));
            if (account == null || !codeSent(codes, c)) {
                return b.status("1", account == null ? "该手机号未注册" : "验证码错误");
            }
            account.addProperty("password", c.get("password"));
            codes.remove(c.get("mobile"));
            return b.status("0", "密码已重置");
        });
        b.route("membership/get_info", c -> {
            for (JsonElement row : b.where("accounts", c, "account_id")) {
                JsonObject answer = b.status("0", null);
                JsonObject data = row.getAsJsonObject().deepCopy();
                data.remove("password");
                answer.add("data", data);
                return answer;
            }
            return b.status("1", "用户不存在");
        });
        b.route("account/get_token", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "请先登录");
            }
            return b.signIn(account);
        });
        // third-party sign-in: the account that holds the platform's user, made at its first sign-in
        b.route("membership/extlogin", c -> {
            if (c.get("platform") == null || c.get("user_id") == null) {
                return b.status("1", "登录失败");
            }
            for (JsonElement row : b.where("accounts", c, "platform", "user_id")) {
                return b.signIn(row.getAsJsonObject());
            }
            JsonObject account = new JsonObject();
            account.addProperty("account_id", b.nextId("accounts", "account_id"));
            account.addProperty("account_mobile", "");
            account.addProperty("password", "");
            for (String key : new String[]{"platform", "user_id", "nick_name", "avatar"}) {
                account.addProperty(key, c.get(key));
            }
            b.data.getAsJsonArray("accounts").add(account);
            return b.signIn(account);
        });
        b.route("membership/upadte/passwd", c -> {
            JsonObject account = b.account(c);
            if (account == null) {
                return b.status("1", "，请先登录");
            }
            if (!account.get("password").getAsString().equals(c.get("old_passwd"))) {
                return b.status("1", "，旧密码不正确");
            }
            account.addProperty("password", c.get("new_passwd"));
            return b.status("0", "");
        });
        b.route("membership/update/mobile", c -> {
            JsonObject account = b.account(c);
            if (account == null || mobile(b, c.get("mobile")) != null) {
                return b.status("1", account == null ? "请先登录，" : "该手机号已被使用，");
            }
            account.addProperty("account_mobile", c.get("mobile"));
            return b.status("0", "");
        });
    }

    private static boolean codeSent(JsonObject codes, Backend.Call c) {
        return c.get("mobile") != null && codes.has(c.get("mobile")) && codes.get(c.get("mobile")).getAsString().equals(c.get("code"));
    }

    private static JsonObject mobile(Backend b, String mobile) {
        for (JsonElement row : b.data.getAsJsonArray("accounts")) {
            if (row.getAsJsonObject().get("account_mobile").getAsString().equals(mobile)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
