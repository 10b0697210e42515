/*
 * Robolectric tests of the home screen and the main tabs. Each test edits the backend's JSON data
 * and then launches, so the launch sees those edits. The checks cover the site name and advert
 * dots, which entry rows are visible, the retry view shown when the backend is down, the screen
 * each advert or entry tap starts, the update prompt, switching sites, and stopping the carousel's
 * timer task and thread. Most checks read views, or the next started intent recorded by the
 * activity's shadow, after launch returns.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysazo.qunaplay.activity.BusActivity;
import com.sysazo.qunaplay.activity.ClassifyActivity;
import com.sysazo.qunaplay.activity.Explore_Page;
import com.sysazo.qunaplay.activity.Home_Page;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.activity.PrizeActivity;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.SeckillingActivity;
import com.sysazo.qunaplay.activity.Search_Activity;
import com.sysazo.qunaplay.activity.StationActivity;
import com.sysazo.qunaplay.activity.SubjectDetilActivity;
import com.sysazo.qunaplay.activity.TeamCustom;
import com.sysazo.qunaplay.gallery.GuideGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

public class HomeTest extends Screens {

    /**
     * Counts the children of the gallery's point row, which these tests treat as the number of
     * adverts shown: 3 for the default site, 1 after switching to 上海, 0 after a failed load.
     */
    private static int dots(Activity home) {
        return ((LinearLayout) home.findViewById(R.id.gallery_point_linear)).getChildCount();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(Activity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsTheDefaultSitesHomeWithItsAdverts() {
        Activity home = launch();
        assertTrue(home instanceof Home_Page);
        assertEquals("北京", ((TextView) home.findViewById(R.id.site_city)).getText().toString());
        assertEquals(3, dots(home));
    }

    @Test
    public void entryRowsFollowModuleShow() {
        Activity home = launch();
        // getGlobalVisibleRect returns false for a view that is hidden or has no visible area, so
        // each of these six rows must be both visible and laid out.
        for (int id : new int[]{R.id.home_samcity, R.id.home_teamoneself, R.id.home_bus, R.id.home_car, R.id.home_child, R.id.home_chu}) {
            assertTrue(home.findViewById(id).getGlobalVisibleRect(new Rect())); // shown, with a non-zero area on the screen
        }
        // These two rows exist in the layout, but with the default data they are not VISIBLE.
        assertTrue(!shown(home, R.id.home_ertong));
        assertTrue(!shown(home, R.id.home_team));
    }

    @Test
    public void unreachableBackendShowsRetryThatLoadsAgain() throws Exception {
        // The backend is stopped before launch so the first load fails; the failure view appears
        // and no advert dots are built.
        backend.stop();
        Activity home = launch();
        waitFor(() -> shown(home, R.id.load_defeated));
        assertEquals(0, dots(home));

        // The new server listens on the port parsed from the old URL, so the app reaches it at the
        // address it already uses; clicking the failure view then reloads, and the view must
        // disappear.
        backend = new backend.Backend(new java.net.URL(backend.url).getPort());
        home.findViewById(R.id.load_defeated).performClick();
        waitFor(() -> !shown(home, R.id.load_defeated));
    }

    /**
     * Taps the advert at a position and returns the intent it started, or null if it started none.
     * getNextStartedActivity removes that intent from the shadow's queue, so one tap's intent
     * never leaks into the next call.
     */
    private Intent tapAdvert(Activity home, int position) {
        GuideGallery gallery = (GuideGallery) home.findViewById(R.id.image_wall_gallery);
        gallery.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void advertTapOpensItsTargetByType() {
        // deepCopy keeps the first advert unchanged while the copy is edited. The copy with type 6
        // lands at position 3, and the copy with type 1 and item_id 0 lands at position 4, after
        // the three default adverts.
        JsonObject prize = backend.data.getAsJsonArray("adverts").get(0).getAsJsonObject().deepCopy();
        prize.addProperty("type", "6");
        backend.data.getAsJsonArray("adverts").add(prize);
        // This copy is taken from prize after its type was set and then has both fields
        // overwritten, so it differs from prize only in type and item_id.
        JsonObject noProduct = prize.deepCopy();
        noProduct.addProperty("type", "1");
        noProduct.addProperty("item_id", "0");
        backend.data.getAsJsonArray("adverts").add(noProduct);
        Activity home = launch();

        Intent product = tapAdvert(home, 0);
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("proudect_id"));
        Intent subject = tapAdvert(home, 1);
        assertEquals(SubjectDetilActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("1", subject.getStringExtra("id"));
        assertEquals("亲子专题", subject.getStringExtra("name"));
        assertEquals(SeckillingActivity.class.getName(), tapAdvert(home, 2).getComponent().getClassName());
        assertEquals(PrizeActivity.class.getName(), tapAdvert(home, 3).getComponent().getClassName());
        // An advert with type 1 and item_id 0 starts no activity; it shows a toast instead.
        assertNull(tapAdvert(home, 4));
        assertEquals("产品不存在", toast());
    }

    @Test
    public void entriesStartTheirScreens() {
        Activity home = launch();
        // Each row holds the view id, the screen it must start, and the expected cat_id and
        // cat_name extras. A null entry expects the extra to be absent, because getStringExtra
        // returns null then. home_ertong and home_team are clicked even though they are hidden,
        // since performClick does not check visibility.
        Object[][] entries = {{R.id.home_samcity, ClassifyActivity.class, "35", "同城汇"},
            {R.id.home_teamoneself, ClassifyActivity.class, "24", "跟队自驾"}, {R.id.home_car, ClassifyActivity.class, "25", "自驾游"},
            {R.id.home_child, ClassifyActivity.class, "20", "亲子游"}, {R.id.home_ertong, ClassifyActivity.class, "34", "儿童乐园"},
            {R.id.home_chu, ClassifyActivity.class, "1", "打折门票"}, {R.id.home_bus, BusActivity.class, "29", "线路玩法"},
            {R.id.home_team, TeamCustom.class, null, null}, {R.id.seach, Search_Activity.class, null, null},
            {R.id.home_city, StationActivity.class, null, null}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // Reading the started intent right after each click pairs every intent with its own
            // entry.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("cat_id"));
            assertEquals(entry[3], intent.getStringExtra("cat_name"));
        }
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        launch();
        // The default version data raises no dialog. Raising versioncode to 2 makes the second
        // launch show the update message.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        backend.data.getAsJsonObject("version").addProperty("versioncode", 2);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新。", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void choosingASiteRestartsOnThatSitesHome() {
        Activity home = launch();
        home.findViewById(R.id.home_city).performClick();
        Activity station = next(home);
        GridView grid = (GridView) station.findViewById(R.id.station_grid);
        // The default data lists three sites. The row at position 0 is drawn in the colour
        // 0xff00aacf.
        assertEquals(3, grid.getAdapter().getCount());
        View current = grid.getAdapter().getView(0, null, grid);
        assertEquals(0xff00aacf, ((TextView) current.findViewById(R.id.beijing_text)).getCurrentTextColor());
        // Tapping position 1 starts MainActivity and finishes the station screen. The following
        // launch then shows 上海 with a single advert dot.
        grid.performItemClick(null, 1, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(station).getNextStartedActivity().getComponent().getClassName());
        assertTrue(station.isFinishing());

        Activity shanghai = launch();
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.site_city)).getText().toString());
        assertEquals(1, dots(shanghai));
    }

    @Test
    public void aSiteChangeOnResumeOrADestroyStopsTheCarouselThatRan() {
        // The controller is kept so this same instance can be paused, resumed and destroyed later;
        // setup runs create, start and resume.
        ActivityController<Home_Page> controller = Robolectric.buildActivity(Home_Page.class).setup();
        Home_Page home = controller.get();
        settle();
        // The first carousel's task and thread are saved to check later that they stop once
        // replaced. timeThread is read by reflection because this class does not reach it
        // directly.
        Home_Page.ImageTimerTask task = home.timeTaks;
        Thread thread = ReflectionHelpers.getField(home, "timeThread");
        // The global site is changed between pause and resume, so the resume has a different site
        // to load. Afterwards the dots drop to 1 and the task is a new object.
        GlobalConstants.GLOBAL_SITE_ID = "39";
        GlobalConstants.GLOBAL_SITE_NAME = "上海";
        controller.pause().resume();
        settle();
        assertEquals(1, dots(home));
        assertNotSame(task, home.timeTaks);
        assertFalse(task.cancel()); // cancelled already
        // The old thread must end on its own, so the test waits until it is no longer alive.
        waitFor(() -> !thread.isAlive());

        Home_Page.ImageTimerTask running = home.timeTaks;
        Thread current = ReflectionHelpers.getField(home, "timeThread");
        // Destroying the activity must cancel the running task, let its thread end, and cancel the
        // autoGallery Timer. Timer.schedule throws IllegalStateException once its Timer is
        // cancelled, and the final assertion relies on that.
        controller.pause().stop().destroy();
        assertFalse(running.cancel());
        waitFor(() -> !current.isAlive());
        Timer timer = ReflectionHelpers.getField(home, "autoGallery");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0)); // cancelled
    }

    @Test
    public void exploreTabShowsTheExplorePage() {
        // radio_button3 is the tab that must bring up Explore_Page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button3).performClick();
        assertTrue(tab(main) instanceof Explore_Page);
    }
}
