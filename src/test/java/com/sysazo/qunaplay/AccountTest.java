/*
 * These Robolectric tests drive the account screens against a backend whose JSON state (accounts,
 * verifycodes) they read and whose routes they replace to force failures. Each test types into and
 * clicks real views, then checks toasts, which activity starts or finishes, the login globals in
 * GlobalConstants and the backend data. The flows covered are log in, register, log out, password
 * recovery and change, phone binding, third-party sign-in and the Mine page. Helpers defined here
 * wrap backend lookups and multi-step screen sequences; the rest are inherited from Screens.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sysazo.qunaplay.activity.BundlePhoneActivity;
import com.sysazo.qunaplay.activity.EditPassWord;
import com.sysazo.qunaplay.activity.ExtloginReturn;
import com.sysazo.qunaplay.activity.FindPassWord;
import com.sysazo.qunaplay.activity.FindPassWordCode;
import com.sysazo.qunaplay.activity.FindPassWordPassword;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.activity.MineIndent;
import com.sysazo.qunaplay.activity.MineLikes;
import com.sysazo.qunaplay.activity.MineNotice;
import com.sysazo.qunaplay.activity.MineRegist;
import com.sysazo.qunaplay.activity.MineSettingActivity;
import com.sysazo.qunaplay.activity.MineTicket;
import com.sysazo.qunaplay.activity.MineTour;
import com.sysazo.qunaplay.activity.Mine_Page;
import com.sysazo.qunaplay.activity.TuiJianActivity;
import com.sysazo.qunaplay.activity.UserEdit;
import com.sysazo.qunaplay.activity.UserXieyi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class AccountTest extends Screens {

    /** The code the stand-in SMS last sent to a mobile. */
    private String code(String mobile) {
        // Gson's get returns null for a mobile with no code, so calling this before a code was
        // requested throws a NullPointerException.
        return backend.data.getAsJsonObject("verifycodes").get(mobile).getAsString();
    }

    private String account(int index, String key) {
        // Index 0 is the 13800000001 account and index 1 is the 13800000002 account, as bindAPhone
        // and recoveryChecksPhoneCodeAndPasswords rely on.
        return backend.data.getAsJsonArray("accounts").get(index).getAsJsonObject().get(key).getAsString();
    }

    private Activity logIn(String phone, String password) {
        return logIn(start(LoginAcitivity.class), phone, password);
    }

    private Activity logIn(Activity login, String phone, String password) {
        // Guards against an earlier step having opened some other screen. Without it, the view
        // lookups below would fail with a less clear error.
        assertTrue(login instanceof LoginAcitivity);
        type(login, R.id.login_phone_num, phone);
        type(login, R.id.login_password, password);
        // Returns the login screen itself, not what it opens, so callers check isFinishing to see
        // whether the login succeeded.
        click(login, R.id.login_backgroud);
        return login;
    }

    private Activity mineTab(MainActivity main) {
        main.findViewById(R.id.radio_button2).performClick();
        Activity mine = tab(main);
        // The page text begins with 编辑 while the profile fields ahead of that label are still
        // empty, so this waits for the profile to load.
        waitFor(() -> !texts(mine).startsWith("编辑"));
        return mine;
    }

    @Test
    public void mineLoggedOutOpensTheLoginScreenThenShowsThatUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button2).performClick();
        // A logged-out tap on the Mine tab must leave the home tab selected and open the login
        // screen instead.
        assertEquals("home", main.getTabHost().getCurrentTabTag());
        assertTrue(GlobalConstants.radio_button0.isChecked());
        Activity login = logIn(next(main), "13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals("1", GlobalConstants.UID);
        assertEquals("13800000001", GlobalConstants.phone_number);
        assertEquals("小明", GlobalConstants.NICK_NAME);
        String token = GlobalConstants.TOKEN;

        Activity mine = mineTab(main);
        assertTrue(texts(mine).startsWith("小明\n"));
        settle();
        // Once the Mine page settles, the token from login has been replaced by a different
        // 32-character one.
        assertNotEquals(token, GlobalConstants.TOKEN);
        assertEquals(32, GlobalConstants.TOKEN.length());
    }

    @Test
    public void logInRefusesWrongOrMissingInput() {
        Activity login = logIn("13800000001", "000000");
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        // A refused login must not leave a token behind. The two checks after this show the
        // password being checked and the phone number on its own.
        assertEquals("", GlobalConstants.TOKEN);
        type(login, R.id.login_password, "");
        click(login, R.id.login_backgroud);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_phone_num, "");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_backgroud);
        assertEquals("请输入手机号", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithACodeThenLogIn() {
        Activity login = start(LoginAcitivity.class);
        click(login, R.id.reight_tag);
        Activity regist = next(login);
        click(regist, R.id.xieyi);
        Activity xieyi = next(regist);
        assertTrue(xieyi instanceof UserXieyi);
        assertTrue(texts(xieyi).contains("用户协议"));

        type(regist, R.id.regist_phone, "13900000003");
        click(regist, R.id.huoqu);
        assertEquals("发送成功", toast());
        type(regist, R.id.regist_code, code("13900000003"));
        type(regist, R.id.regist_password, "abc123");
        type(regist, R.id.regist_repassword, "abc123");
        click(regist, R.id.regist_user);
        assertEquals("注册成功", toast());
        assertTrue(regist.isFinishing());

        assertTrue(logIn("13900000003", "abc123").isFinishing());
        // The backend starts with two accounts, so the newly registered one gets UID 3.
        assertEquals("3", GlobalConstants.UID);
    }

    @Test
    public void registrationChecksItsInput() {
        Activity regist = start(MineRegist.class);
        // Ten digits, one short, so the code request is refused before it reaches the backend.
        type(regist, R.id.regist_phone, "1390000000");
        click(regist, R.id.huoqu);
        assertEquals("手机号格式不正确", toast());
        type(regist, R.id.regist_phone, "13900000003");
        click(regist, R.id.regist_user);
        assertEquals("请输入验证码", toast());
        type(regist, R.id.regist_code, "1");
        type(regist, R.id.regist_password, "abc123");
        type(regist, R.id.regist_repassword, "abc124");
        click(regist, R.id.regist_user);
        assertEquals("两次输入的密码不一致", toast());
        type(regist, R.id.regist_repassword, "abc123");
        click(regist, R.id.regist_user);
        // Only once the passwords match is the code checked, which shows the order in which the
        // checks run.
        assertEquals("验证码错误", toast());

        type(regist, R.id.regist_phone, "13800000001");
        click(regist, R.id.huoqu);
        type(regist, R.id.regist_code, code("13800000001"));
        click(regist, R.id.regist_user);
        assertEquals("该手机号已注册", toast());
        assertFalse(regist.isFinishing());
        // Every failed attempt, including the duplicate number, leaves the backend at its two
        // original accounts.
        assertEquals(2, backend.data.getAsJsonArray("accounts").size());
    }

    @Test
    public void logOutReturnsHomeAndMineShowsTheNextUser() {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity mine = mineTab(main);
        click(mine, R.id.mine_setting);
        Activity setting = next(mine);
        assertTrue(setting instanceof MineSettingActivity);
        click(setting, R.id.out_login);
        // Logging out must clear all four login globals, not just the token.
        assertEquals("", GlobalConstants.TOKEN);
        assertEquals("", GlobalConstants.UID);
        assertEquals("", GlobalConstants.phone_number);
        assertEquals("", GlobalConstants.NICK_NAME);
        assertEquals("home", main.getTabHost().getCurrentTabTag());
        assertTrue(setting.isFinishing());

        main.findViewById(R.id.radio_button2).performClick();
        // Logs in as the second account through the login screen that the tab click opened.
        logIn(next(main), "13800000002", "654321");
        main.findViewById(R.id.radio_button2).performClick();
        new Instrumentation().callActivityOnResume(mine); // the tab host's Mine page comes back
        waitFor(() -> texts(mine).startsWith("小红\n"));
    }

    private Activity codePage(Activity find, String mobile) {
        // Shared first step of both recovery tests. It returns once the code page shows that the
        // SMS was sent.
        type(find, R.id.regist_bundle_phone, mobile);
        click(find, R.id.find_next);
        Activity codePage = next(find);
        waitFor(() -> texts(codePage).contains("短信已发送至"));
        return codePage;
    }

    @Test
    public void recoverAForgottenPassword() {
        Activity login = start(LoginAcitivity.class);
        click(login, R.id.lose_password);
        Activity codePage = codePage(next(login), "13800000002");
        // The middle four digits of 13800000002 are masked in what the page shows.
        assertTrue(texts(codePage).contains("短信已发送至: 138****0002"));
        type(codePage, R.id.yanzheng_code, code("13800000002"));
        click(codePage, R.id.code_next);
        assertEquals("验证成功", toast());
        Activity password = next(codePage);
        assertTrue(password instanceof FindPassWordPassword);
        type(password, R.id.password, "newpass");
        type(password, R.id.re_password, "newpass");
        click(password, R.id.pass_next);
        assertTrue(password.isFinishing());
        // A successful reset closes both the password page and the code page behind it.
        assertTrue(codePage.isFinishing());

        assertTrue(logIn("13800000002", "newpass").isFinishing());
        assertEquals("2", GlobalConstants.UID);
    }

    @Test
    public void recoveryChecksPhoneCodeAndPasswords() {
        Activity find = start(FindPassWord.class);
        type(find, R.id.regist_bundle_phone, "138000000");
        click(find, R.id.find_next);
        assertEquals("你输入的手机号格式错误", toast());
        Activity codePage = codePage(find, "13800000002");
        click(codePage, R.id.code_next);
        assertEquals("请输入验证码", toast());
        type(codePage, R.id.yanzheng_code, "1");
        click(codePage, R.id.code_next);
        assertEquals("验证码错误", toast());
        // A wrong code must not start the next screen.
        assertNull(shadowOf(codePage).getNextStartedActivity());

        type(codePage, R.id.yanzheng_code, code("13800000002"));
        click(codePage, R.id.code_next);
        Activity password = next(codePage);
        type(password, R.id.password, "newpass");
        type(password, R.id.re_password, "newpas");
        click(password, R.id.pass_next);
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(password.isFinishing());
        // The mismatch never reached the backend: account 1 still has its original password.
        assertEquals("654321", account(1, "password"));
    }

    @Test
    public void aCodeThatFailedToGoOutCanBeAskedForAgain() {
        // The failure toast is built by appending the backend's info to a fixed prefix. The button
        // staying enabled after a second click shows that a failed send starts no countdown.
        backend.route("push/send_verifycode", c -> backend.status("1", "，请稍后再试"));
        Intent intent = new Intent().putExtra("phonenum", "13800000002");
        Activity codePage = start(FindPassWordCode.class, intent);
        assertEquals("发送失败，请稍后再试", toast());
        assertTrue(codePage.findViewById(R.id.huoqu).isEnabled());
        click(codePage, R.id.huoqu);
        assertTrue(codePage.findViewById(R.id.huoqu).isEnabled());

        // Nothing listens on port 1 of the local host, so every request fails at the connection.
        GlobalConstants.CONFIG_URL = "http://127.0.0.1:1/api/";
        Activity offline = start(FindPassWordCode.class, intent);
        assertEquals("网络连接错误", toast());
        assertTrue(offline.findViewById(R.id.huoqu).isEnabled());
        type(offline, R.id.yanzheng_code, "123456");
        int shown = ShadowToast.shownToastCount();
        click(offline, R.id.code_next);
        // Exactly one more toast: an offline submit reports the network error once.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("网络连接错误", toast());
    }

    @Test
    public void changeThePassword() {
        login("13800000001", "123456");
        Activity edit = start(EditPassWord.class);
        click(edit, R.id.load_upload);
        assertEquals("旧密码不能为空", toast());
        type(edit, R.id.old_password, "123456");
        type(edit, R.id.new_password, "abcdef");
        type(edit, R.id.re_new_password, "abcdeg");
        click(edit, R.id.load_upload);
        assertEquals("两次输入的密码不一致", toast());
        type(edit, R.id.new_password, "123456");
        type(edit, R.id.re_new_password, "123456");
        click(edit, R.id.load_upload);
        // Same-as-old is refused locally. A wrong old password is only caught by the backend,
        // whose answer comes back as the toast that follows.
        assertEquals("新密码和旧密码不能一样", toast());
        type(edit, R.id.old_password, "111111");
        type(edit, R.id.new_password, "abcdef");
        type(edit, R.id.re_new_password, "abcdef");
        click(edit, R.id.load_upload);
        assertEquals("修改失败，旧密码不正确", toast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.old_password, "123456");
        click(edit, R.id.load_upload);
        assertEquals("修改成功", toast());
        // Logging in again with abcdef shows that the backend stored the new password.
        assertTrue(edit.isFinishing());
        assertTrue(logIn("13800000001", "abcdef").isFinishing());
    }

    @Test
    public void passwordsGoInTheRequestBody() {
        login("13800000001", "123456");
        // A one-element array lets the route lambda hand the body back, since the lambda can only
        // capture effectively final locals.
        String[] body = new String[1];
        backend.route("membership/upadte/passwd", c -> {
            body[0] = new String(c.body, StandardCharsets.UTF_8);
            return backend.status("0", "");
        });
        Activity edit = start(EditPassWord.class);
        type(edit, R.id.old_password, "123456");
        type(edit, R.id.new_password, "abcdef");
        type(edit, R.id.re_new_password, "abcdef");
        click(edit, R.id.load_upload);
        // Both passwords and the token must be form fields in the request body. The message
        // argument prints the body if the check fails.
        assertTrue(body[0], body[0].contains("old_passwd=123456") && body[0].contains("new_passwd=abcdef"));
        assertTrue(body[0], body[0].contains("token=" + GlobalConstants.TOKEN));
    }

    @Test
    public void bindAPhone() {
        login("13800000001", "123456");
        Activity bind = start(BundlePhoneActivity.class, new Intent().putExtras(new android.os.Bundle()));
        type(bind, R.id.bundle_phone, "13900000009");
        click(bind, R.id.huoqu);
        assertEquals("验证码发送成功", toast());
        // A successful send disables the button. A failed send elsewhere in these tests leaves it
        // enabled.
        assertFalse(bind.findViewById(R.id.huoqu).isEnabled()); // until the countdown ends
        type(bind, R.id.bundle_code, "1");
        click(bind, R.id.bundle_over);
        assertEquals("验证码错误验证码不正确", toast());
        type(bind, R.id.bundle_code, code("13900000009"));
        click(bind, R.id.bundle_over);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        // Binding replaces the mobile on the logged-in account, which is index 0.
        assertEquals("13900000009", account(0, "account_mobile"));
    }

    @Test
    public void thirdPartySignInReturnsToBindAndHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button2).performClick();
        Activity login = next(main);
        click(login, R.id.login_qq);
        assertTrue(login.isFinishing());
        assertEquals(32, GlobalConstants.TOKEN.length());
        // With two existing accounts, the QQ sign-in creates a third.
        assertEquals("3", GlobalConstants.UID);
        Activity ext = next(login);
        assertTrue(ext instanceof ExtloginReturn);
        assertTrue(texts(ext).contains("QQ用户"));
        // Waits until the avatar from backend.url + img/qq.png has been fetched and set.
        waitFor(() -> ((ImageView) ext.findViewById(R.id.bundle_headr)).getDrawable() instanceof BitmapDrawable);
        assertEquals("QQ用户", GlobalConstants.NICK_NAME);
        assertEquals(backend.url + "img/qq.png", GlobalConstants.headimgurl);
        // The nickname is also saved to the userInfo preferences, not only to the globals.
        assertEquals("QQ用户", ext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userName", ""));

        type(ext, R.id.bundle_phone, "1390000");
        click(ext, R.id.get_bundle_code);
        assertEquals("手机号为空或手机号格式不正确", toast());
        type(ext, R.id.bundle_phone, "13900000009");
        click(ext, R.id.get_bundle_code);
        assertEquals("发送成功", toast());
        assertEquals(6, code("13900000009").length());
        backend.route("push/send_verifycode", c -> backend.status("1", "发送太频繁"));
        click(ext, R.id.get_bundle_code);
        // Unlike FindPassWordCode, this screen shows only the fixed failure text and drops the
        // backend's info.
        assertEquals("发送失败", toast());

        click(ext, R.id.bundle_content);
        // Skipping the binding returns to the home tab, and the user stays logged in.
        assertEquals("home", main.getTabHost().getCurrentTabTag());
        assertTrue(ext.isFinishing());
        assertTrue(texts(mineTab(main)).startsWith("QQ用户\n"));
    }

    @Test
    public void minePageShowsTheProfileAndOpensItsEntries() {
        login("13800000002", "654321");
        Activity mine = start(Mine_Page.class);
        waitFor(() -> texts(mine).startsWith("小红"));
        // The age shown is the current year minus 1995.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1995;
        assertTrue(texts(mine).startsWith("小红\n♀\n" + age + "岁\n上海 上海 徐汇\n编辑"));
        // ids and screens are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.user_edit, R.id.mine_indent_item, R.id.mine_likes, R.id.mine_tour, R.id.mine_ticket,
                R.id.mine_notice, R.id.mine_tuijian, R.id.mine_setting};
        Class<?>[] screens = {UserEdit.class, MineIndent.class, MineLikes.class, MineTour.class, MineTicket.class,
                MineNotice.class, TuiJianActivity.class, MineSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent from its own click.
            Intent intent = shadowOf(mine).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        mine.findViewById(R.id.mine_ticket).performClick();
        // The ticket entry marks the screen it opens with the tag mine.
        assertEquals("mine", shadowOf(mine).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void minePageLoggedOutSaysSo() {
        start(Mine_Page.class);
        // Without a login, opening the Mine page shows an error toast.
        assertEquals("登陆错误", toast());
    }
}
