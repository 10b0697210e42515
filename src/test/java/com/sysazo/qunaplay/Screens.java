package com.sysazo.qunaplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.sysazo.qunaplay.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, starting screens as the app does, and reading them. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port; backend.url carries the port it picked, so
        // CONFIG_URL must be set after this line.
        backend = new Backend(0);
        // GlobalConstants are static and outlive a test, so each test resets them here; otherwise
        // one test's site or login would carry into the next.
        GlobalConstants.CONFIG_URL = backend.url;
        GlobalConstants.GLOBAL_SITE_ID = "26";
        GlobalConstants.GLOBAL_SITE_NAME = "北京";
        GlobalConstants.TOKEN = "";
        GlobalConstants.UID = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Logs an account in at the stand-in and keeps its token and id as the login screen does. */
    protected void login(String phone, String password) {
        com.google.gson.JsonObject answer = backend.login(phone, password);
        GlobalConstants.TOKEN = answer.get("token").getAsString();
        GlobalConstants.UID = answer.get("account_id").getAsString();
        GlobalConstants.phone_number = phone;
    }

    /** Makes a route of the stand-in answer a failing status while down[0] holds, and as before otherwise. */
    protected void failWhile(boolean[] down, String path) {
        // The route in place now is captured before it is replaced, so that the wrapper can fall
        // back to it. A path with no route yet gives null here.
        java.util.Map<String, java.util.function.Function<Backend.Call, Object>> routes = ReflectionHelpers.getField(backend, "routes");
        java.util.function.Function<Backend.Call, Object> route = routes.get(path);
        // down is an array so the test can flip it after this call, while the lambda keeps the
        // same reference.
        backend.route(path, c -> down[0] ? backend.status("1", "暂无数据") : route.apply(c));
    }

    /** Starts an activity from the intent the app built, and lets its requests finish. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that a started activity asked for, started from the intent it built. */
    @SuppressWarnings("unchecked")
    protected Activity next(Activity from) {
        // Robolectric hands out each started intent once; a second call returns the next one, or
        // null if none, and null fails here with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity as the launcher starts it, and the page its current tab shows. */
    protected Activity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return tab(main);
    }

    /** The page of the current tab, built from the intent the tab holds (a TabActivity's children do not start here). */
    @SuppressWarnings("unchecked")
    protected Activity tab(MainActivity main) {
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds or about five seconds pass. */
    protected void waitFor(BooleanSupplier condition) {
        // 250 rounds of 20 ms sleep come to about five seconds, plus the time the looper takes to
        // idle.
        for (int i = 0; i < 250; i++) {
            // Posted callbacks run before each check, so a condition met by a queued message is
            // seen without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not change in time");
    }

    /** Lets the requests on their way, and those their answers make, be answered and delivered. */
    protected void settle() {
        // This is the request queue's private set of unfinished requests. It is read by reflection
        // and locked while read, because the queue's own threads add and remove entries.
        Set<?> current = ReflectionHelpers.getField(MainApplication.getInstance().getRequestQueue(), "mCurrentRequests");
        waitFor(() -> {
            synchronized (current) {
                // All three must hold at once: a delivered answer can post another request, which
                // refills the set.
                return current.isEmpty() && backend.busy.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Clicks a view and lets what it asks for be answered. */
    protected Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // This is the latest toast of the whole test, not only of the last action. It is null when
        // none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews of a screen, one a line. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A zero width or height means the view was not laid out on screen, so its text is left
        // out, as are empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getWidth() > 0 && view.getHeight() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
