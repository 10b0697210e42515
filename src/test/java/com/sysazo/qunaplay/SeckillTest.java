/*
 * Exercises the flash-sale screens against the test backend. These are the sale list, the product
 * page it opens for a logged-in user, the buyer dialog that places an order, and the help and
 * consulting pages. Rows are built by calling the list adapter directly, then idling the main
 * looper so each row's countdown has ticked. Countdowns are read back by summing eight digit views
 * into seconds. Orders and stock are checked in the backend's orders and seckills arrays, which
 * tests also change to force a refusal. product() logs in by itself.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysazo.qunaplay.activity.ConsultActivity;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.MineIndent;
import com.sysazo.qunaplay.activity.SeckConsultingActivity;
import com.sysazo.qunaplay.activity.SeckProductDetails;
import com.sysazo.qunaplay.activity.SeckillingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SeckillTest extends Screens {

    /**
     * Digit views from tens of days down to units of seconds, in the same order as the weights in
     * seconds().
     */
    private static final int[] DIGITS = {R.id.tv_days_decade, R.id.tv_days_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
            R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};

    /** A row of the flash-sale list as its adapter builds it, after its countdown has ticked. */
    private static View row(Activity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.seckilling_laytou);
        // A null convertView makes the adapter inflate and bind a fresh row, untouched by the
        // list's own recycling.
        View row = view.getAdapter().getView(position, null, view);
        // Runs what the row posted to the main looper, so its countdown digits are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The seconds a countdown shows (the sales start and end counted from the stand-in's start). */
    private static long seconds(View view) {
        // Weights of each digit in seconds: tens of days down to single seconds. For example,
        // digits 0,0,0,2,0,0,0,0 give 2 × 3600 = 7200. A digit view that is not a number makes
        // parseLong throw.
        long[] unit = {864000, 86400, 36000, 3600, 600, 60, 10, 1};
        long seconds = 0;
        for (int i = 0; i < DIGITS.length; i++) {
            seconds += unit[i] * Long.parseLong(text(view, DIGITS[i]));
        }
        return seconds;
    }

    private Activity tap(Activity list, int position) {
        ((ListView) list.findViewById(R.id.seckilling_laytou)).performItemClick(null, position, 0);
        return list;
    }

    /** The product page of a flash sale, opened from the list by a logged-in user. */
    private Activity product(int position) {
        login("13800000001", "123456");
        // tap() returns the list, so next() starts the activity the tap asked for; the position
        // picks which sale opens.
        return next(tap(start(SeckillingActivity.class), position));
    }

    /** Fills the buyer dialog and confirms it. */
    private Dialog buyer(Activity page, String name, String phone) {
        page.findViewById(R.id.seck_user_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.seck_user)).setText(name);
        ((EditText) dialog.findViewById(R.id.seck_phone)).setText(phone);
        // current_ok confirms the dialog, and settle() waits for the order request it sends. The
        // dialog is returned so a caller can check it stayed open after a refusal.
        dialog.findViewById(R.id.current_ok).performClick();
        settle();
        return dialog;
    }

    @Test
    public void listShowsTheSiteSalesWithCountdownsAndOpensTheProductOnlyWhenLoggedIn() {
        Activity list = start(SeckillingActivity.class);
        // The default site set before each test has three sales: one running, one coming and one
        // sold out.
        assertEquals(3, ((ListView) list.findViewById(R.id.seckilling_laytou)).getAdapter().getCount());
        View running = row(list, 0);
        assertEquals("欢乐谷夜场票", text(running, R.id.seckilling_name_text));
        assertEquals("秒杀价:￥9.9", text(running, R.id.seckilling_rmb));
        assertEquals(" 原价:￥  150 ", text(running, R.id.seckilling_rmb_lose));
        assertEquals("共10份", text(running, R.id.seckilling_all));
        assertEquals("快乐旅行社", text(running, R.id.seckilling_name_id));
        assertEquals(View.VISIBLE, running.findViewById(R.id.seckilling_begin).getVisibility());
        assertEquals(View.GONE, running.findViewById(R.id.seck_sell_out).getVisibility());
        View coming = row(list, 1);
        assertEquals("温泉酒店一晚", text(coming, R.id.seckilling_name_text));
        assertEquals(View.GONE, coming.findViewById(R.id.seckilling_begin).getVisibility());
        long left = seconds(coming);
        // The coming sale starts 7200 s after the backend starts. The lower bound leaves up to two
        // minutes for the test to reach this line.
        assertTrue(left + "", left > 7080 && left <= 7200);
        assertTrue(text(coming, R.id.start_time).endsWith("开抢!"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.seck_sell_out).getVisibility());

        // TOKEN is empty after setup, so the tap is refused with a toast and the login screen is
        // requested.
        tap(list, 0);
        assertEquals("只有登陆用户才可参与秒杀", toast());
        assertEquals(LoginAcitivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        Intent product = shadowOf(tap(list, 0)).getNextStartedActivity();
        assertEquals(SeckProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("591", product.getStringExtra("proudect_id"));
        assertEquals("1", product.getStringExtra("seckill_id"));
    }

    @Test
    public void anotherSiteListsItsOwnSalesOrSaysThereAreNone() {
        // Site 39 has one sale, so the empty notice stays hidden; site 1 has none, so it shows.
        GlobalConstants.GLOBAL_SITE_ID = "39";
        Activity list = start(SeckillingActivity.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.seckilling_laytou)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.seck_none).getVisibility());
        GlobalConstants.GLOBAL_SITE_ID = "1";
        list = start(SeckillingActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.seck_none).getVisibility());
    }

    @Test
    public void productShowsItsSaleAndABuyCreatesAnUnpaidOrderAndLowersTheStock() {
        Activity page = product(0);
        String texts = texts(page);
        for (String shown : new String[]{"欢乐谷夜场票\n秒杀价:￥9.9\n 原价:￥150 \n距结束", "剩余2份/共10份\n限时秒杀，先到先得", "快乐旅行社", "夜场18:00开园"}) {
            assertTrue(shown, texts.contains(shown));
        }
        long left = seconds(page.findViewById(R.id.timerView));
        // The running sale ends 86400 s after the backend starts, with the same two-minute
        // allowance.
        assertTrue(left + "", left > 86280 && left <= 86400);
        click(page, R.id.know_btn);
        assertTrue(texts(page).contains("有效期30天，可使用1次\n费用说明\n夜场门票\n餐饮\n温馨提示\n凭短信验证码入园\n地铁7号线欢乐谷景区站"));
        click(page, R.id.seck_consulting);
        Intent consult = shadowOf(page).getNextStartedActivity();
        assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("591", consult.getStringExtra("product_id"));

        JsonArray orders = backend.data.getAsJsonArray("orders");
        int before = orders.size();
        // A name of one space counts as empty, and the dialog stays open after the refusal.
        Dialog dialog = buyer(page, " ", "13800000001");
        assertEquals("请输入姓名", toast());
        assertTrue(dialog.isShowing());
        buyer(page, "王小明", "");
        assertEquals("请输入手机号码", toast());
        // Neither refused attempt reached the backend.
        assertEquals(before, orders.size());

        buyer(page, "王小明", "13912345678");
        assertEquals("订单已提交，尚未支付", toast());
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(before).getAsJsonObject();
        // The price 9.9 is stored as the amount "9.90", unpaid (pay_status 0).
        assertEquals("9.90", order.get("total_amount").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals("13912345678", order.get("contact_mobile").getAsString());
        assertTrue(texts(page).contains("王小明\n13912345678"));
        // The page shows the new buyer and the lowered stock (2 to 1) without being reopened.
        assertTrue(texts(page).contains("剩余1份/共10份"));

        Activity mine = start(MineIndent.class);
        ListView indents = (ListView) mine.findViewById(R.id.indent_listview);
        // The order list is wrapped in a HeaderViewListAdapter, so row 0 is built from the wrapped
        // adapter; it must be the order just placed.
        View row = ((HeaderViewListAdapter) indents.getAdapter()).getWrappedAdapter().getView(0, null, indents);
        assertEquals("订单编号: " + order.get("order_id").getAsString(), text(row, R.id.indent_number));
        assertEquals("秒杀价:", text(row, R.id.all_rmb));
    }

    @Test
    public void consultingOpensWhenTheSaleFailedToLoad() {
        // The detail request is refused, yet consulting must still open with the product id from
        // the page's intent.
        backend.route("product/seckill/detail", c -> backend.status("1", "秒杀不存在"));
        Activity page = product(0);
        assertEquals("秒杀不存在", toast());
        Activity consult = next(click(page, R.id.seck_consulting));
        assertEquals("591", consult.getIntent().getStringExtra("product_id"));
        consult.findViewById(R.id.head_right_img2).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void soldOutAndComingSalesRefuseToSell() {
        // Sale 2 has none of its 3 left: the page shows the sold-out view and hides the buyer
        // button.
        Activity soldOut = product(2);
        assertTrue(texts(soldOut).contains("剩余0份/共3份"));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.seckilling_product_none).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.seck_user_add).getVisibility());

        JsonArray orders = backend.data.getAsJsonArray("orders");
        int before = orders.size();
        Activity page = product(0);
        // Stock is zeroed after the page loaded, so the page still offers buying and the backend's
        // refusal arrives as a toast.
        backend.data.getAsJsonArray("seckills").get(0).getAsJsonObject().addProperty("left_stock", 0);
        buyer(page, "王小明", "13912345678");
        assertEquals("已抢光", toast());

        Activity coming = product(1);
        assertTrue(texts(coming).contains("距开抢"));
        buyer(coming, "王小明", "13912345678");
        assertEquals("秒杀尚未开始", toast());
        assertEquals(before, orders.size());
        // No order was created, and the coming sale's stock of 5 is untouched.
        assertEquals(5, backend.data.getAsJsonArray("seckills").get(1).getAsJsonObject().get("left_stock").getAsInt());
    }

    @Test
    public void helpPageOpensFromTheList() {
        // seck_specking on the list opens the help page.
        Activity help = next(click(start(SeckillingActivity.class), R.id.seck_specking));
        assertTrue(help instanceof SeckConsultingActivity);
        String texts = texts(help);
        assertTrue(texts, texts.startsWith("返回\n秒杀说明\n1、什么是秒杀？"));
    }
}
