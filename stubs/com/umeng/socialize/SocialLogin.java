// Stand-in for the third-party sign-in (QQ, WeChat, Weibo through Umeng social): it signs in at once and answers
// with that platform's user; the avatar is a picture of the backend stand-in.
package com.umeng.socialize;

import android.os.Bundle;

import com.sysazo.qunaplay.GlobalConstants;

public class SocialLogin {

    public interface Listener {
        void onComplete(Bundle user);
    }

    public static void login(String platform, Listener listener) {
        Bundle user = new Bundle();
        user.putString("userName", platform + "用户");
        user.putString("headimgurl", GlobalConstants.CONFIG_URL + "img/" + platform.toLowerCase() + ".png");
        user.putString("location", "北京");
        user.putString("user_id", platform.toLowerCase() + "10001");
        listener.onComplete(user);
    }
}
