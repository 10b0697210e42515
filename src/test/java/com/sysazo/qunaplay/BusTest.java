/*
 * Robolectric tests cover the bus tour screens: the tour list with its date strip and load-more,
 * the tour leader grid with type filters, the map of departure points with route planning, and the
 * team custom request form. A fixture clears the simulated location and the coordinates held in
 * GlobalConstants around every test, so distances and routes appear only where a test sets a
 * position. The row helpers join visible text fields with spaces, so hidden tags drop out of
 * expected strings. Asynchronous results are applied through settle or tap before assertions read
 * them.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.sysazo.qunaplay.activity.BusActivity;
import com.sysazo.qunaplay.activity.BusLeaderPoper;
import com.sysazo.qunaplay.activity.BusMapActivity;
import com.sysazo.qunaplay.activity.BusProductActivity;
import com.sysazo.qunaplay.activity.JoinTeamActivity;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.RouteActivity;
import com.sysazo.qunaplay.activity.TeamCustom;
import com.sysazo.qunaplay.activity.testBusFragment;
import com.sysazo.qunaplay.bean.BusLeaderBean;
import com.sysazo.qunaplay.bean.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusTest extends Screens {

    /**
     * Runs before and after each test because the location and the GlobalConstants coordinates are
     * static and would otherwise carry over from one test to the next.
     */
    @Before
    @After
    public void noPosition() {
        LocationManagerProxy.setLocation(null);
        GlobalConstants.MYLATITUDE = GlobalConstants.MYLONGITUDE = 0;
        GlobalConstants.north_latitude = GlobalConstants.east_longitude = 0;
    }

    /** BusActivity as the Home entry 线路玩法 opens it. */
    private Activity bus() {
        // Opens Home, taps the home_bus entry and returns the activity that tap started.
        Activity home = launch();
        home.findViewById(R.id.home_bus).performClick();
        return next(home);
    }

    private static String row(ListView list, int i) {
        // Builds the row at position i with no view to recycle and flattens its visible text.
        return row(list.getAdapter().getView(i, null, list));
    }

    private static String row(View row) {
        StringBuilder out = new StringBuilder();
        // Fields are read in a fixed order: name, price, the three tags, bus_yishou, then
        // distance. A field that is not VISIBLE is skipped, so a tour with one tag gives a string
        // such as "十渡漂流一日游 ￥168.5 漂流 西直门集合 5.5km".
        for (int id : new int[]{R.id.bus_name_text, R.id.bus_rmb, R.id.tag_red, R.id.tag_green, R.id.tag_blue, R.id.bus_yishou, R.id.juli}) {
            TextView text = (TextView) row.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) {
                out.append(text.getText()).append(' ');
            }
        }
        return out.toString().trim();
    }

    private void tap(View view) {
        // settle after the click lets the request the click started finish before the caller
        // asserts.
        view.performClick();
        settle();
    }

    private static boolean pull(Activity activity, int id) {
        // Starts a load-more from the end. The boolean is whatever pull reports; tests expect true
        // once no load is still pending.
        return ((PullToRefreshBase<?>) activity.findViewById(id)).pull(Mode.PULL_FROM_END);
    }

    @Test
    public void busToursListWithPriceTagsMeetingPointAndDistance() {
        // where the device locates the user when the app starts
        LocationManagerProxy.setLocation(new AMapLocation(39.9054, 116.4015));
        // The position matches the first tour's meeting point, so that tour shows 0.0km.
        Activity bus = bus();
        assertTrue(bus instanceof BusActivity);
        ListView list = (ListView) bus.findViewById(R.id.buspro);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("八达岭长城一日游 ￥198 纯玩 无购物 含午餐 天安门集合 0.0km", row(list, 0));
        assertEquals("十渡漂流一日游 ￥168.5 漂流 西直门集合 5.5km", row(list, 2));
        // Row 2 drawn into the recycled view of row 0 must read exactly like a fresh row 2, so
        // every field, including hidden tags, is reset when a view is reused.
        assertEquals("十渡漂流一日游 ￥168.5 漂流 西直门集合 5.5km", row(list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list)));

        // Load-more adds 2 tours, 10 to 12. The next pull returns true and toasts that there is
        // nothing more.
        pull(bus, R.id.bus_scroll);
        settle();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("承德避暑山庄两日游 ￥568 皇家园林 纯玩 望京集合 12.2km", row(list, 11));
        assertTrue(pull(bus, R.id.bus_scroll));
        assertEquals("没有更多了", toast());

        // Position 11 opens ProductDetails with the product id, seller uid and category as string
        // extras named proudect_id, sales_uid and cat_id.
        list.performItemClick(null, 11, 11);
        Intent details = shadowOf(bus).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("312", details.getStringExtra("proudect_id"));
        assertEquals("1002", details.getStringExtra("sales_uid"));
        assertEquals("29", details.getStringExtra("cat_id"));

        bus.findViewById(R.id.bus_producet).performClick();
        assertTrue(next(bus) instanceof BusProductActivity);
    }

    @Test
    public void pickedDateShowsItsToursAndLoadingMoreStaysOnIt() {
        Activity bus = bus();
        LinearLayout strip = (LinearLayout) bus.findViewById(R.id.bus_showTime);
        // The strip shows 5 days. Children 2 and 4 hold day and weekday text views, and the month
        // label reads "5".
        assertEquals(5, strip.getChildCount());
        assertEquals("5", ((TextView) bus.findViewById(R.id.bus_month)).getText().toString());
        assertEquals("6", ((TextView) strip.getChildAt(3)).getText().toString());
        assertEquals("周六", ((TextView) strip.getChildAt(4).findViewById(R.id.weeks)).getText().toString());
        assertEquals("8", ((TextView) strip.getChildAt(2).findViewById(R.id.day)).getText().toString());
        ListView list = (ListView) bus.findViewById(R.id.buspro);

        // Tapping day 2 swaps the list to that date's 3 tours.
        tap(strip.getChildAt(2).findViewById(R.id.rel_backg));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("密云水库环湖", ((Product) list.getAdapter().getItem(2)).getProduct_name());

        // Back on day 1 there are 10 tours. Load-more adds 1, and an item click still uses that
        // date's list, as the id 312 at position 10 shows.
        tap(strip.getChildAt(1).findViewById(R.id.rel_backg));
        assertEquals(10, list.getAdapter().getCount());
        pull(bus, R.id.bus_scroll);
        settle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("承德避暑山庄两日游", ((Product) list.getAdapter().getItem(10)).getProduct_name());
        assertTrue(pull(bus, R.id.bus_scroll));
        assertEquals("没有更多了", toast());
        assertEquals(11, list.getAdapter().getCount());
        list.performItemClick(null, 10, 10);
        assertEquals("312", shadowOf(bus).getNextStartedActivity().getStringExtra("proudect_id"));
    }

    @Test
    public void loadingMoreWithoutAListOrWithoutTheNetworkEndsThePull() {
        Activity bus = bus();
        ListView list = (ListView) bus.findViewById(R.id.buspro);
        // A product/list response with status "0" and no list ends the load with the no-more toast
        // and keeps the 10 rows.
        backend.route("product/list", call -> backend.status("0", null));
        pull(bus, R.id.bus_scroll);
        settle();
        assertEquals("没有更多了", toast());
        assertEquals(10, list.getAdapter().getCount());

        // With the network stopped, the load fails with 网络连接错误. The pull that follows returns
        // true, so the failed load ended.
        backend.stop();
        pull(bus, R.id.bus_scroll);
        settle();
        assertEquals("网络连接错误", toast());
        assertTrue(pull(bus, R.id.bus_scroll));
    }

    @Test
    public void dateWithoutToursEmptiesTheList() {
        Activity bus = bus();
        LinearLayout strip = (LinearLayout) bus.findViewById(R.id.bus_showTime);
        ListView list = (ListView) bus.findViewById(R.id.buspro);
        tap(strip.getChildAt(2).findViewById(R.id.rel_backg));
        assertEquals(3, list.getCount());

        // A failed date query toasts 暂无数据！ and empties the list instead of leaving the previous
        // date's tours.
        backend.route("product/bustour/get_by_date", call -> backend.status("1", "查询失败"));
        tap(strip.getChildAt(1).findViewById(R.id.rel_backg));
        assertEquals("暂无数据！", toast());
        assertEquals(0, list.getCount());

        // Status "0" without data also empties the list, and pulls on the empty list keep
        // returning true.
        backend.route("product/bustour/get_by_date", call -> backend.status("0", null));
        tap(strip.getChildAt(4).findViewById(R.id.rel_backg));
        assertEquals(0, list.getCount());
        assertTrue(pull(bus, R.id.bus_scroll));
        assertTrue(pull(bus, R.id.bus_scroll));
    }

    private static String leaders(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Joins the uname of each leader bean in grid order, separated by spaces.
            out.append(((BusLeaderBean) grid.getAdapter().getItem(i)).getUname()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void tourLeadersAllOrByTypeWithLoadMoreProfileAndJoin() {
        Activity bus = bus();
        bus.findViewById(R.id.bus_tab_one).performClick();
        Activity leaders = next(bus);
        assertTrue(leaders instanceof BusLeaderPoper);
        assertEquals(View.VISIBLE, leaders.findViewById(R.id.head_left_img).getVisibility());
        // The grid sits inside a PullToRefreshBase, so the real GridView comes from
        // getRefreshableView.
        GridView grid = (GridView) ((PullToRefreshBase<?>) leaders.findViewById(R.id.leader_grid)).getRefreshableView();
        assertEquals("老王 阿杰 小雨 大鹏 芳芳 老李 晓峰 青青 山哥 阿光", leaders(grid));
        View first = grid.getAdapter().getView(0, null, grid);
        int products = 0;// the leader's products, other areas' among them
        for (JsonElement product : backend.data.getAsJsonArray("products")) {
            // Counts every product whose sales_uid is "1002". The first leader's line label must
            // match that total, e.g. "线路: 4" if four products have that seller.
            products += product.getAsJsonObject().get("sales_uid").getAsString().equals("1002") ? 1 : 0;
        }
        assertEquals("线路: " + products, ((TextView) first.findViewById(R.id.bus_pro_line)).getText().toString());
        // Leader 3 drawn into leader 0's recycled view must end with no avatar drawable, so a
        // reused view does not keep the first leader's image.
        assertNull(((ImageView) grid.getAdapter().getView(3, first, grid).findViewById(R.id.leader_herder_image)).getDrawable());
        pull(leaders, R.id.leader_grid);
        settle();
        assertEquals(11, grid.getAdapter().getCount());

        // The type bar has 3 children. Tapping child 1 (户外向导) filters the grid to that type's six
        // leaders, and the AllBusLeader tab brings back all 11.
        LinearLayout types = (LinearLayout) leaders.findViewById(R.id.show_type);
        assertEquals(3, types.getChildCount());
        assertEquals("户外向导", ((TextView) types.getChildAt(1).findViewById(R.id.type_name)).getText().toString());
        tap(types.getChildAt(1));
        assertEquals("阿杰 大鹏 老李 晓峰 山哥 老周", leaders(grid));
        tap(leaders.findViewById(R.id.AllBusLeader));
        assertEquals(11, grid.getAdapter().getCount());

        // Position 1 opens LookMerchants with Account_type "2", and the profile shows that leader.
        grid.performItemClick(null, 1, 0);
        Activity profile = next(leaders);
        assertTrue(profile instanceof LookMerchants);
        assertEquals("2", profile.getIntent().getStringExtra("Account_type"));
        assertTrue(texts(profile).contains("阿杰"));

        // The header button opens JoinTeamActivity, whose WebView is loaded through
        // loadDataWithBaseURL with the join text.
        leaders.findViewById(R.id.reight_linear).performClick();
        Activity join = next(leaders);
        assertTrue(join instanceof JoinTeamActivity);
        assertTrue(texts(join).startsWith("返回\n申请领队"));
        WebView web = (WebView) join.findViewById(R.id.rout_web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("成为去哪玩领队"));
    }

    @Test
    public void leadersAfterAFailedFirstListCanBePulledAndPickedByType() {
        // The first leader list fails. A pull then only toasts no-more, and a type filter still
        // loads its leaders.
        backend.route("product/bustour/guide/list", call -> backend.status("1", "查询失败"));
        Activity leaders = start(BusLeaderPoper.class);
        pull(leaders, R.id.leader_grid);
        assertEquals("没有更多了", toast());
        LinearLayout types = (LinearLayout) leaders.findViewById(R.id.show_type);
        tap(types.getChildAt(1));
        GridView grid = (GridView) ((PullToRefreshBase<?>) leaders.findViewById(R.id.leader_grid)).getRefreshableView();
        assertEquals("阿杰 大鹏 老李 晓峰 山哥 老周", leaders(grid));
    }

    @Test
    public void allLeadersTabWithoutTheTypes() {
        // The type list fails, yet the All tab still loads all 11 leaders.
        backend.route("product/bustour/leader_type", call -> backend.status("1", "查询失败"));
        Activity leaders = start(BusLeaderPoper.class);
        tap(leaders.findViewById(R.id.AllBusLeader));
        GridView grid = (GridView) ((PullToRefreshBase<?>) leaders.findViewById(R.id.leader_grid)).getRefreshableView();
        assertEquals(11, grid.getAdapter().getCount());
    }

    private Activity map() {
        // Opens the bus screen and follows its busMap button to the map activity.
        Activity bus = bus();
        bus.findViewById(R.id.busMap).performClick();
        return next(bus);
    }

    /** Taps the marker of the departure point at that latitude. */
    private void tapMarker(Activity map, double latitude) {
        // Latitude is compared with ==, so the argument must equal a marker's stored double
        // exactly. A marker with that latitude is clicked, then settled.
        AMap aMap = ((MapView) map.findViewById(R.id.product_map)).getMap();
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.getPosition().latitude == latitude) {
                aMap.clickMarker(marker);
                settle();
            }
        }
    }

    @Test
    public void departurePointsOnTheMapWithTheirToursAndDistance() {
        LocationManagerProxy.setLocation(new AMapLocation(39.9054, 116.4015));
        Activity map = map();
        assertTrue(map instanceof BusMapActivity);
        // Three departure points give three markers. The tapped point opens the bottom panel,
        // whose title pads the name with spaces before the distance.
        assertEquals(3, ((MapView) map.findViewById(R.id.product_map)).getMap().getMapScreenMarkers().size());
        tapMarker(map, 39.9402);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_bottom_pro).getVisibility());
        assertEquals("西直门          5.5km", ((TextView) map.findViewById(R.id.bus_title)).getText().toString());
        assertEquals("4", ((TextView) map.findViewById(R.id.bus_line)).getText().toString());
        // The pager holds the point's 2 tours, with 2 indicator children. Page 1's button opens
        // ProductDetails for product 310.
        ViewPager pager = (ViewPager) map.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) map.findViewById(R.id.show_item_data)).getChildCount());
        View page = pager.getChildAt(1);
        assertEquals("灵山赏花", ((TextView) page.findViewById(R.id.classify_item_context_two)).getText().toString());
        assertEquals("￥148", ((TextView) page.findViewById(R.id.classify_item_rmb_two)).getText().toString());
        page.findViewById(R.id.item_buttom).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("310", details.getStringExtra("proudect_id"));
    }

    @Test
    public void anotherMarkerShowsItsPointAndItsInfoWindow() {
        Activity map = map();
        // Tapping a second marker replaces the bottom panel's point and shows that marker's info
        // window.
        tapMarker(map, 39.9402);
        tapMarker(map, 39.9963);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_bottom_pro).getVisibility());
        assertTrue(text(map, R.id.bus_title).startsWith("望京 "));
        View info = ((MapView) map.findViewById(R.id.product_map)).getMap().getShownInfoWindow();
        assertEquals("望京", text(info, R.id.info_title));
    }

    private static String dialogTexts(Dialog dialog) {
        // Joins each TextView in the dialog's route_detail_liner, each followed by a newline, so a
        // one-step route reads " 步行12169米 \n".
        LinearLayout lines = (LinearLayout) dialog.findViewById(R.id.route_detail_liner);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            out.append(((TextView) lines.getChildAt(i)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void routeToTheChosenPointByBusCarOrOnFootWithItsSteps() {
        LocationManagerProxy.setLocation(new AMapLocation(39.9054, 116.4015));
        Activity map = map();
        tapMarker(map, 39.9963);
        // A transit plan from the user's position fills the step list. The walk tab then shows
        // that single step in a dialog, and after a driving plan the same tab shows the driving
        // step.
        map.findViewById(R.id.imagebtn_roadsearch_tab_transit).performClick();
        settle();
        map.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        assertEquals(" 步行12169米 \n", dialogTexts(ShadowDialog.getLatestDialog()));
        map.findViewById(R.id.imagebtn_roadsearch_tab_driving).performClick();
        settle();
        map.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        assertEquals(" 行驶12169米到达终点\n", dialogTexts(ShadowDialog.getLatestDialog()));

        // The route screen shows the total as 12169 m rounded to one decimal in km, 12.2km,
        // followed by the walking step. Its driving tab switches to the driving step.
        map.findViewById(R.id.mapIntent).performClick();
        Activity route = next(map);
        assertTrue(route instanceof RouteActivity);
        assertEquals("返回\n路线规划\n公交\n驾车\n步行\n全程约12.2km\n步行12169米\n", texts(route));
        route.findViewById(R.id.imagebtn_roadsearch_tab_driving).performClick();
        settle();
        assertTrue(texts(route).endsWith("全程约12.2km\n行驶12169米到达终点\n"));
    }

    @Test
    public void planningAgainShowsEachStepOnce() {
        LocationManagerProxy.setLocation(new AMapLocation(39.9054, 116.4015));
        Activity map = map();
        tapMarker(map, 39.9963);
        // Planning twice must not append the steps again: the dialog still holds a single line.
        click(map, R.id.imagebtn_roadsearch_tab_transit);
        click(map, R.id.imagebtn_roadsearch_tab_transit);
        map.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        assertEquals(" 步行12169米 \n", dialogTexts(ShadowDialog.getLatestDialog()));
        click(map, R.id.imagebtn_roadsearch_tab_driving);
        click(map, R.id.imagebtn_roadsearch_tab_driving);
        map.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        assertEquals(" 行驶12169米到达终点\n", dialogTexts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void tappingTheRoutesStartMarkerKeepsTheChosenPoint() {
        LocationManagerProxy.setLocation(new AMapLocation(39.9054, 116.4015));
        Activity map = map();
        tapMarker(map, 39.9963);
        click(map, R.id.imagebtn_roadsearch_tab_transit);
        // the start marker that the route overlay puts at the user's position
        AMap aMap = ((MapView) map.findViewById(R.id.product_map)).getMap();
        aMap.clickMarker(aMap.addMarker(new MarkerOptions().position(new LatLng(39.9054, 116.4015)).title("起点")));
        settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_bottom_pro).getVisibility());
        assertTrue(text(map, R.id.bus_title).startsWith("望京 "));
    }

    @Test
    public void tourPageOfTheMapComesBackWhenTheSystemRecreatesIt() {
        Activity map = map();
        Product product = new Gson().fromJson(backend.data.getAsJsonArray("products").get(0), Product.class);
        // The fragment sits in a plain FragmentActivity. recreate destroys and rebuilds that host,
        // so the fragment manager must rebuild the fragment from saved state and find it under the
        // tag "page" again.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new testBusFragment(map, product, null), "page").commit();
        settle();
        assertEquals(product.getProduct_name(), text(host.get(), R.id.classify_item_context_one));
        host.recreate();
        settle();
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("page") instanceof testBusFragment);
    }

    @Test
    public void routeWithoutAPositionFailsToLocate() {
        Activity map = map();
        tapMarker(map, 39.9963);
        // With no position, transit planning only toasts 定位失败.
        map.findViewById(R.id.imagebtn_roadsearch_tab_transit).performClick();
        assertEquals("定位失败", toast());
        // Clears the toast so the next read shows only the route screen's own 定位失败, and that
        // screen lists no steps.
        ShadowToast.reset();
        map.findViewById(R.id.mapIntent).performClick();
        Activity route = next(map);
        assertEquals("定位失败", toast());
        assertEquals(0, ((ViewGroup) route.findViewById(R.id.route_detail_liner)).getChildCount());
    }

    private Activity teamCustom() {
        Activity home = launch();
        // Opens Home and follows its home_team entry to the team custom form.
        home.findViewById(R.id.home_team).performClick();
        return next(home);
    }

    @Test
    public void teamCustomRequestNeedsLoginAndFullInfoThenIsSent() {
        Activity team = teamCustom();
        assertTrue(team instanceof TeamCustom);
        // Logged out, submitting opens the login screen instead of sending.
        team.findViewById(R.id.team_commit).performClick();
        assertEquals(LoginAcitivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        type(team, R.id.chufachengshi, "北京");
        type(team, R.id.mudidi, "三亚");
        type(team, R.id.name, "王小明");
        // With only city, destination and name filled in, the form refuses with 信息填写不完全.
        team.findViewById(R.id.team_commit).performClick();
        assertEquals("信息填写不完全", toast());

        type(team, R.id.phone, "13800000001");
        type(team, R.id.Custom_context, "海边酒店");
        team.findViewById(R.id.travel_Date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is sent as 5, and the day and month are not
        // zero-padded.
        date.updateDate(2026, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // One tap on each plus button gives the sent values 16 people and a budget of 150.
        team.findViewById(R.id.chuyourenshu_jia).performClick();
        team.findViewById(R.id.renjunyusuan_jia).performClick();
        tap(team.findViewById(R.id.team_commit));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的团队定制需求提交成功,请耐心等待客服联系。", shadowOf(done).getMessage().toString());
        JsonObject sent = backend.data.getAsJsonArray("group_orders").get(0).getAsJsonObject();
        assertEquals("1", sent.get("account_id").getAsString());
        assertEquals("三亚", sent.get("destination").getAsString());
        assertEquals("2026-5-1", sent.get("start_time").getAsString());
        assertEquals("16", sent.get("people_num").getAsString());
        assertEquals("150", sent.get("per_budget").getAsString());
        // The success dialog's positive button closes the form.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(team.isFinishing());
    }

    @Test
    public void teamCustomRequestWithAStaleLoginIsRefused() {
        // A token that the backend does not accept makes the submission fail with 请先登录, and no
        // group order is stored.
        GlobalConstants.TOKEN = "stale";
        Activity team = teamCustom();
        type(team, R.id.chufachengshi, "北京");
        type(team, R.id.mudidi, "三亚");
        type(team, R.id.name, "王小明");
        type(team, R.id.phone, "13800000001");
        tap(team.findViewById(R.id.team_commit));
        assertEquals("请先登录", toast());
        assertEquals(0, backend.data.getAsJsonArray("group_orders").size());
    }
}
