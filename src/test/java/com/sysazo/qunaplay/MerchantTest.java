/*
 * Robolectric tests of the merchant page LookMerchants and the user page LookUser. Each page is
 * started with extras packed in a Bundle, against backend JSON data that tests extend before
 * starting a screen. Expected counts come from count over that same data. Rows are compared
 * through the text that row gathers from each adapter view, and the row to tap is located by find.
 * click on bro_wr or lv_wr switches tabs, pull loads the next page, and started intents are read
 * from the activity shadow. Reviews are written through SendLookMerPingLun, whose validation and
 * token handling are also checked.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.SendLookMerPingLun;
import com.sysazo.qunaplay.brocast.BrocastDetial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

public class MerchantTest extends Screens {

    /** The intent the app's starters build: BusLeaderPoper and the broadcast screens send Account_type, the product lists do not. */
    private static Intent merchant(String salesUid, String accountType) {
        Bundle bundle = new Bundle();
        bundle.putString("sales_uid", salesUid);
        // When accountType is null the key is left out of the bundle entirely, rather than stored
        // with a null value.
        if (accountType != null) {
            bundle.putString("Account_type", accountType);
        }
        return new Intent().putExtras(bundle);
    }

    /**
     * Returns the item count of the adapter behind the AdapterView with that id. Any other view
     * type under that id throws ClassCastException.
     */
    private static int rows(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount();
    }

    /** The texts of a list's row, as its adapter draws it. */
    private static String row(Activity activity, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        StringBuilder out = new StringBuilder();
        // The row is built with no view to reuse, so the adapter inflates a fresh one and the text
        // comes from this position alone.
        collect(list.getAdapter().getView(position, null, list), out);
        return out.toString();
    }

    /**
     * Walks the view tree depth first, in child order, and appends each TextView's text followed
     * by a newline. This is why expected row texts look like "1. 老王靠谱\n小红\n". Non-text leaves such
     * as ImageView and RatingBar add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The position of the row that shows a text. */
    private static int find(Activity activity, int id, String text) {
        // Rebuilds each row's text in order and returns the first position whose text contains the
        // search text.
        for (int i = 0; i < rows(activity, id); i++) {
            if (row(activity, id, i).contains(text)) {
                return i;
            }
        }
        // Throwing fails the test with the missing text in the message, instead of returning an
        // index that would tap the wrong row.
        throw new AssertionError(text + " is not listed");
    }

    /** The rows of a table that the stand-in shows for a key (broadcasts only once passed). */
    private int count(String table, String key, String value) {
        int n = 0;
        for (JsonElement row : backend.data.getAsJsonArray(table)) {
            JsonObject o = row.getAsJsonObject();
            // A row counts when it has the key, its value equals the given value as a string, and
            // it either has no audit field or its audit is "1". For example, an added broadcast
            // with audit '1' counts, while one with audit '0' does not.
            if (o.has(key) && o.get(key).getAsString().equals(value) && (!o.has("audit") || o.get("audit").getAsString().equals("1"))) {
                n++;
            }
        }
        return n;
    }

    private void tap(Activity activity, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // The item click listener receives a null view and id 0, so the screen must act on the
        // position alone.
        list.performItemClick(null, position, 0);
    }

    private void pull(Activity activity, int id) {
        ((PullToRefreshBase<?>) activity.findViewById(id)).pull(PullToRefreshBase.Mode.PULL_FROM_END);
        // Pulling from the end is the gesture that asks for the next page; settle runs before any
        // count is read.
        settle();
    }

    private void add(String table, int n, String json) {
        for (int i = 0; i < n; i++) {
            // Every # in the template becomes 600 + i, so ids, texts and times differ per row;
            // with n = 13 they run from 600 to 612. JsonParser.parseString reads leniently, which
            // is why the single-quoted templates with bare keys parse.
            backend.data.getAsJsonArray(table).add(com.google.gson.JsonParser.parseString(json.replace("#", "" + (600 + i))));
        }
    }

    @Test
    public void leaderPageShowsProfileReviewsProductsAndBroadcasts() {
        // Account_type 2 and sales_uid 1002 open the page for the leader with one five-star
        // review.
        Activity page = start(LookMerchants.class, merchant("1002", "2"));
        String texts = texts(page);
        assertTrue(texts, texts.contains("老王\n"));
        assertTrue(texts, texts.contains("带你走遍长城"));
        // The expected age is the current year minus 1976, so the check holds in any year.
        assertTrue(texts, texts.contains("♂ " + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1976) + "岁  北京 北京 延庆区"));
        assertEquals("(1)", text(page, R.id.PL_number));
        assertEquals("5.0", text(page, R.id.pingLun_btnStart));
        assertTrue(row(page, R.id.pinglun_listview, 0).contains("1. 老王靠谱\n小红\n"));

        // The product count is taken from the data for sales_uid 1002, and it must match both the
        // grid and the number in lvyou_number.
        click(page, R.id.lv_wr);
        int products = count("products", "sales_uid", "1002");
        assertEquals(products, rows(page, R.id.mer_gridview));
        assertEquals("(" + products + ")", text(page, R.id.lvyou_number));
        // The row is located by its drawn text, not a fixed position, so product order does not
        // matter. The tap must pass the product id under the extra name proudect_id.
        tap(page, R.id.mer_gridview, find(page, R.id.mer_gridview, "慕田峪长城一日游\n   ￥260.5\n4份"));
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("503", product.getStringExtra("proudect_id"));

        click(page, R.id.bro_wr);
        // Only audited broadcasts for uid 1002 are counted. Tapping one must pass its id as
        // Broadcast_id.
        assertEquals(count("broadcasts", "uid", "1002"), rows(page, R.id.mer_listview));
        tap(page, R.id.mer_listview, find(page, R.id.mer_listview, "本周六长城徒步，还有5个名额\n7\n0\n1\n"));
        Intent broadcast = shadowOf(page).getNextStartedActivity();
        assertEquals(BrocastDetial.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("502", broadcast.getStringExtra("Broadcast_id"));
    }

    @Test
    public void productListsStartTheMerchantPageWithoutAccountType() {
        // Without Account_type the page still loads the merchant profile and its broadcasts for
        // sales_uid 1001.
        Activity page = start(LookMerchants.class, merchant("1001", null));
        assertEquals("快乐旅行社", text(page, R.id.chants_mer_text1));
        assertEquals("北京 北京 东城区", text(page, R.id.text2));
        click(page, R.id.bro_wr);
        find(page, R.id.mer_listview, "胡同三轮车游新线路开通");
    }

    @Test
    public void pullUpLoadsMoreInEachTab() {
        // Extra rows for merchant 1001 go on top of the default data, so every tab has more rows
        // than its first page holds.
        add("captain_comments", 25, "{uid:'1001',nick_name:'小明',star_level:3,comment_title:'第#条',comment_content:'好',add_time:'1700000#'}");
        add("broadcasts", 45, "{broadcast_id:'#',uid:'1001',account_id:'1001',content:'广播#',pub_time:'1700000#',audit:'1'}");
        add("products", 45, "{product_id:'#',sales_uid:'1001',product_name:'产品#',product_image:'',sale_price:'10'}");
        Activity page = start(LookMerchants.class, merchant("1001", "1"));
        // Reviews load ten at a time: 10 rows at first and 20 after one pull.
        assertEquals(10, rows(page, R.id.pinglun_listview));
        pull(page, R.id.look_mer_scroll);
        assertEquals(20, rows(page, R.id.pinglun_listview));

        click(page, R.id.bro_wr);
        // The broadcast tab starts at 30 rows and grows by 10 per pull.
        assertEquals(30, rows(page, R.id.mer_listview));
        pull(page, R.id.look_mer_scroll);
        assertEquals(40, rows(page, R.id.mer_listview));

        click(page, R.id.lv_wr);
        assertEquals(40, rows(page, R.id.mer_gridview));
        pull(page, R.id.look_mer_scroll);
        // After the pull the product grid stops at 44, short of the next step of ten.
        assertEquals(44, rows(page, R.id.mer_gridview));
    }

    @Test
    public void pullingUpAfterAFailedFirstLoadLoadsEachTab() {
        add("captain_comments", 25, "{uid:'1001',nick_name:'小明',star_level:3,comment_title:'第#条',comment_content:'好',add_time:'1700000#'}");
        // A one-element array lets the test flip the flag after passing it to failWhile; the three
        // list paths are tied to down[0].
        boolean[] down = {true};
        for (String path : new String[]{"cms/captain/comment_list", "broadcast/get_merchant_passed", "merchant/get_product"}) {
            failWhile(down, path);
        }
        ActivityController<LookMerchants> controller = merchantPage();
        LookMerchants page = controller.get();
        // The first load ran while the paths were down. Clearing the flag and then pulling up must
        // load the first page of reviews.
        down[0] = false;
        pull(page, R.id.look_mer_scroll);
        assertEquals(10, rows(page, R.id.pinglun_listview));
        // After a full restart the count is still 10, so reloading replaces the review list rather
        // than appending to it.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(10, rows(page, R.id.pinglun_listview));

        // Each tab is opened while its path is down. The flag is then cleared, and a single pull
        // must load all of that tab's rows.
        down[0] = true;
        click(page, R.id.bro_wr);
        down[0] = false;
        pull(page, R.id.look_mer_scroll);
        assertEquals(count("broadcasts", "uid", "1001"), rows(page, R.id.mer_listview));

        down[0] = true;
        click(page, R.id.lv_wr);
        down[0] = false;
        pull(page, R.id.look_mer_scroll);
        assertEquals(count("products", "sales_uid", "1001"), rows(page, R.id.mer_gridview));
    }

    /**
     * Builds the page for merchant 1001 with Account_type 1 and returns the controller, so a test
     * can drive its lifecycle later.
     */
    private ActivityController<LookMerchants> merchantPage() {
        ActivityController<LookMerchants> controller = Robolectric.buildActivity(LookMerchants.class, merchant("1001", "1")).setup();
        settle();
        return controller;
    }

    @Test
    public void aReviewIsPostedAndShowsInTheReviews() {
        // Logging in before btn_send is pressed makes it open the review form instead of the login
        // screen.
        login("13800000001", "123456");
        ActivityController<LookMerchants> controller = merchantPage();
        LookMerchants page = controller.get();
        page.findViewById(R.id.btn_send).performClick();
        Activity send = next(page);
        assertTrue(send instanceof SendLookMerPingLun);

        ((RatingBar) send.findViewById(R.id.ratingBar1)).setRating(2);
        ((EditText) send.findViewById(R.id.pinglun_title)).setText("  一般般 ");
        ((EditText) send.findViewById(R.id.pinglun_context)).setText("车有点旧");
        // The send action must show the success toast and finish the form.
        click(send, R.id.show_head_right_TextView);
        assertEquals("发送成功。", toast());
        assertTrue(send.isFinishing());

        // After a restart the page reloads its reviews. The new review must come first, numbered
        // 1, with its title trimmed of the spaces typed around it and its rating of 2.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(2, rows(page, R.id.pinglun_listview));
        assertTrue(row(page, R.id.pinglun_listview, 0).contains("1. 一般般\n小明\n"));
        assertTrue(row(page, R.id.pinglun_listview, 0).contains("车有点旧"));
        assertEquals(2f, ((RatingBar) ((ListView) page.findViewById(R.id.pinglun_listview)).getAdapter()
                .getView(0, null, null).findViewById(R.id.ratingBar1)).getRating(), 0);

        // A freshly started page reads the summary again and must show two reviews.
        Activity again = start(LookMerchants.class, merchant("1001", "1"));
        assertEquals("(2)", text(again, R.id.PL_number));
        assertEquals("3.0", text(again, R.id.pingLun_btnStart));
    }

    @Test
    public void aReviewNeedsStarsTitleAndTextAndALogin() {
        Activity page = merchantPage().get();
        page.findViewById(R.id.btn_send).performClick();
        // Without a login, btn_send starts LoginAcitivity instead of the form.
        assertEquals(LoginAcitivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        page.findViewById(R.id.btn_send).performClick();
        Activity send = next(page);
        RatingBar stars = (RatingBar) send.findViewById(R.id.ratingBar1);
        EditText title = (EditText) send.findViewById(R.id.pinglun_title);
        int reviews = backend.data.getAsJsonArray("captain_comments").size();
        // Each case holds stars, title, text and the expected toast. Zero stars is refused, a
        // title of spaces is refused, and so is text of one space, so blank input counts as empty.
        String[][] cases = {{"0", "标题", "内容", "请评星"}, {"3", "   ", "内容", "标题不能为空"}, {"3", "标题", " ", "评论不能为空"}};
        for (String[] c : cases) {
            stars.setRating(Float.parseFloat(c[0]));
            title.setText(c[1]);
            ((EditText) send.findViewById(R.id.pinglun_context)).setText(c[2]);
            click(send, R.id.show_head_right_TextView);
            assertEquals(c[3], toast());
        }
        // None of the three cases reached the backend: the review table has the same size, and the
        // form stays open.
        assertEquals(reviews, backend.data.getAsJsonArray("captain_comments").size());
        assertFalse(send.isFinishing());
    }

    @Test
    public void theStandInRefusesAReviewWithoutAValidToken() {
        login("13800000001", "123456");
        Activity page = merchantPage().get();
        page.findViewById(R.id.btn_send).performClick();
        // The token is replaced after the form opens, so the send goes out with a token the
        // backend refuses. The form shows 网络异常 and stays open.
        GlobalConstants.TOKEN = "expired";
        Activity send = next(page);
        ((RatingBar) send.findViewById(R.id.ratingBar1)).setRating(5);
        ((EditText) send.findViewById(R.id.pinglun_title)).setText("好");
        ((EditText) send.findViewById(R.id.pinglun_context)).setText("好");
        click(send, R.id.show_head_right_TextView);
        assertEquals("网络异常", toast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void callDialogDialsTheServiceNumber() {
        Activity page = start(LookMerchants.class, merchant("1001", "1"));
        page.findViewById(R.id.head_right_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拨打该商户电话:4000000000", shadowOf(dialog).getMessage().toString());
        // The positive button must start ACTION_DIAL with a tel: URI built from the number shown
        // in the message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * LookUser is started with only account_id in its extras.
     */
    private static Intent user(String accountId) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        return new Intent().putExtras(bundle);
    }

    @Test
    public void userPageShowsProfileAndBroadcasts() {
        Activity page = start(LookUser.class, user("2"));
        assertEquals("小红", text(page, R.id.mer_text1));
        assertEquals("♀ " + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1995) + "岁  上海 上海 徐汇", text(page, R.id.text2));
        // The user page shows at most ten broadcasts at first, so the expected count is capped
        // with Math.min.
        assertEquals(Math.min(10, count("broadcasts", "account_id", "2")), rows(page, R.id.mer_listview));
        tap(page, R.id.mer_listview, find(page, R.id.mer_listview, "跟老王爬了长城，风景真好\n1\n0\n0\n"));
        Intent broadcast = shadowOf(page).getNextStartedActivity();
        assertEquals(BrocastDetial.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("504", broadcast.getStringExtra("Broadcast_id"));
    }

    @Test
    public void userPagePullsUpForMoreUntilNoneAreLeft() {
        // Account 9 has no broadcasts yet, so its page must show the empty text.
        JsonObject account = new JsonObject();
        account.addProperty("account_id", "9");
        account.addProperty("nick_name", "小刚");
        backend.data.getAsJsonArray("accounts").add(account);
        Activity empty = start(LookUser.class, user("9"));
        assertTrue(texts(empty).contains("暂无广播"));

        // These 13 broadcasts get ids 600 to 612. Row 0 showing 广播612 means the largest pub_time,
        // 1700000612, comes first. One pull adds the last three, and a second pull adds none and
        // shows the toast.
        add("broadcasts", 13, "{broadcast_id:'#',uid:'9',account_id:'9',content:'广播#',pub_time:'1700000#',audit:'1'}");
        Activity page = start(LookUser.class, user("9"));
        assertEquals(10, rows(page, R.id.mer_listview));
        assertTrue(row(page, R.id.mer_listview, 0).contains("广播612"));
        pull(page, R.id.mer_scroll);
        assertEquals(13, rows(page, R.id.mer_listview));
        pull(page, R.id.mer_scroll);
        assertEquals(13, rows(page, R.id.mer_listview));
        assertEquals("没有更多", toast());
    }

    /** A broadcast row drawn into the view of another row, as a list recycles it. */
    private static View draw(Activity page, int position, View recycled) {
        ListView list = (ListView) page.findViewById(R.id.mer_listview);
        return list.getAdapter().getView(position, recycled, list);
    }

    /** The day a row shows above it, or null when it shows none. */
    private static String day(View row) {
        // Returns null when look_days is not VISIBLE, and look_user_days is only read when it is.
        return row.findViewById(R.id.look_days).getVisibility() == View.VISIBLE ? text(row, R.id.look_user_days) : null;
    }

    @Test
    public void broadcastRowsShowTheirOwnDayAndPicture() {
        Calendar time = Calendar.getInstance();
        // Worked example: 14:50 becomes 00:20 on the same day.
        time.set(Calendar.MINUTE, (time.get(Calendar.MINUTE) + 30) % 60);
        time.set(Calendar.HOUR_OF_DAY, 0);// today, at another minute of the hour than now
        // getTimeInMillis() / 1000 yields seconds, the unit these pub_time values use. This is the
        // only one of the four rows that has a picture.
        add("broadcasts", 1, "{broadcast_id:'701',uid:'1001',account_id:'9',content:'今天的广播',pub_time:'" + time.getTimeInMillis() / 1000
                + "',audit:'1',images_all:[{small_img:'" + backend.url + "img/b1_1.png'}]}");
        // Calendar.set with year, month, day, hour and minute leaves seconds and milliseconds as
        // they were; only the named fields change.
        time.set(2020, Calendar.MAY, 2, 10, 0);
        add("broadcasts", 1, "{broadcast_id:'702',uid:'1001',account_id:'9',content:'五月二日上午',pub_time:'" + time.getTimeInMillis() / 1000 + "',audit:'1'}");
        time.set(2020, Calendar.MAY, 2, 9, 0);
        add("broadcasts", 1, "{broadcast_id:'703',uid:'1001',account_id:'9',content:'五月二日早上',pub_time:'" + time.getTimeInMillis() / 1000 + "',audit:'1'}");
        time.set(2020, Calendar.MAY, 1, 10, 0);
        add("broadcasts", 1, "{broadcast_id:'704',uid:'1001',account_id:'9',content:'五月一日',pub_time:'" + time.getTimeInMillis() / 1000 + "',audit:'1'}");
        // Account 9 is added so LookUser can load a profile for the author of these broadcasts.
        JsonObject account = new JsonObject();
        account.addProperty("account_id", "9");
        account.addProperty("nick_name", "小刚");
        backend.data.getAsJsonArray("accounts").add(account);
        Activity merchant = start(LookMerchants.class, merchant("1001", "1"));
        click(merchant, R.id.bro_wr);
        // The same checks run on the merchant's broadcast tab and on user 9's page, since both
        // lists use mer_listview.
        for (Activity page : new Activity[] {merchant, start(LookUser.class, user("9"))}) {
            int second = find(page, R.id.mer_listview, "五月二日上午");
            // The today row is drawn fresh and must show 今天 and its picture. Redrawing the May 2
            // 10:00 row into that same view must clear the picture rather than keep the recycled
            // one.
            View row = draw(page, find(page, R.id.mer_listview, "今天的广播"), null);
            assertEquals("今天", day(row));
            assertNotNull(((ImageView) row.findViewById(R.id.user_image)).getDrawable());
            row = draw(page, second, row);
            assertNull(((ImageView) row.findViewById(R.id.user_image)).getDrawable());
            // The row two below second is drawn first, so the view is left from another row.
            // second + 1 must then show no day, while redrawing second shows 2020-05-02, so each
            // row's day header depends on its own data, not on the view's last use.
            draw(page, second + 2, row);
            assertNull(day(draw(page, second + 1, row)));
            assertEquals("2020-05-02", day(draw(page, second, row)));
        }
    }
}
