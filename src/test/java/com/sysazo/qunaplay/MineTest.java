/*
 * Robolectric tests of the account area's screens: orders with refunds and comments, favourites,
 * consultations, travel companions, coupons and the prize draw. The backend's JSON tables, reached
 * as backend.data, are changed before a screen loads, or a route is rewired, and the tests then
 * check both the screen and the table rows. Most tests log account 1 in and reach a screen through
 * fromMine, which taps one entry of Mine_Page. The private list helpers go through the
 * HeaderViewListAdapter an XListView wraps its adapter in, so their positions are data positions.
 * performItemClick positions count the header as 0, so position 2 is the second data row.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.qunaplay.activity.CheckOrderActivity;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.MineLikes;
import com.sysazo.qunaplay.activity.Mine_Page;
import com.sysazo.qunaplay.activity.PrizeActivity;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.Ticket_speck;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MineTest extends Screens {

    /** Logs account 1 in and opens the entry of the Mine page with the given id. */
    private Activity fromMine(int entry) {
        login("13800000001", "123456");
        Activity mine = start(Mine_Page.class);
        // The tapped entry has to start a screen, since its result is what the test goes on with.
        mine.findViewById(entry).performClick();
        return next(mine);
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Data rows of an XListView (its header and footer left out). */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // No convertView is passed, so each call builds a new row from the adapter's current data
        // rather than reusing an older view.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static int background(View view, int id) {
        // Compares by the drawable resource Robolectric recorded when the background was created,
        // so assertions can name R.drawable constants directly.
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void loadMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The wrapper's last position is the load-more footer. settle() runs before the caller
        // counts rows, so the page's reply is already in the list.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        settle();
    }

    /** Taps the refresh header, which a pull reaches also while the list has no adapter. */
    private void refresh(ListView list) {
        // mHeader is a private XListView field, read by reflection because the header need not be
        // reachable through any adapter yet.
        ReflectionHelpers.<View>getField(list, "mHeader").performClick();
        settle();
    }

    /** A list whose first load found no rows, then refreshed after rows came (the table is emptied meanwhile). */
    private ListView refreshedAfterAnEmptyLoad(String table, int entry, int listId) {
        // The table is swapped for an empty array so the first load finds nothing, and the saved
        // rows are added back under the same key before the refresh.
        JsonArray rows = backend.data.remove(table).getAsJsonArray();
        backend.data.add(table, new JsonArray());
        ListView list = list(fromMine(entry), listId);
        backend.data.add(table, rows);
        refresh(list);
        return list;
    }

    /** The screen comes back to the front (the one it opened has finished). */
    private void back(Activity activity) {
        // Pausing and then resuming replays what a caller goes through when the screen it opened
        // finishes, so whatever the screen does on resume runs again before settle.
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
        settle();
    }

    private JsonObject row(String table, String key, String value) {
        // Returns the first row whose key matches as a string, or null; the null is how a deletion
        // is proven. Every row of the table needs the key, or getAsString fails on a missing
        // value.
        for (JsonElement row : backend.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void ordersListTheirStatusesLoadMoreAndOpenTheDetails() {
        Activity orders = fromMine(R.id.mine_indent_item);
        ListView list = list(orders, R.id.indent_listview);
        // As the assertions below show, the first page holds 10 orders and one load-more brings
        // the remaining 2, so a second load-more finds nothing.
        assertEquals(10, rows(list));
        View first = row(list, 0);
        assertEquals("故宫一日游", text(first, R.id.indent_title));
        assertEquals("订单编号: 1", text(first, R.id.indent_number));
        assertEquals("￥ 110", text(first, R.id.indent_money));
        // Orders 1 to 8 each have their own status drawable, in this order, so index i checks
        // order i + 1 in data row i.
        int[] statuses = {R.drawable.deal_over, R.drawable.pay_succ, R.drawable.wait_pay, R.drawable.order_cancel,
            R.drawable.apply_refund, R.drawable.refund_succ, R.drawable.refund_defeat, R.drawable.wait_validation_list};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals("order " + (i + 1), statuses[i], background(row(list, i), R.id.indent_status_image));
        }
        assertEquals("电子码:QN0002", text(row(list, 1), R.id.indent_code));
        // Row 1's view is passed as convertView for row 2 to exercise recycling. The adapter has
        // to blank the code field it filled for the paid order 2 when it shows the unpaid order 3.
        View reused = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, row(list, 1), list);
        assertEquals("", text(reused, R.id.indent_code));// an unpaid order in a paid one's row
        assertEquals("秒杀价:", text(row(list, 9), R.id.all_rmb));

        loadMore(list);
        assertEquals(12, rows(list));
        assertEquals("订单编号: 12", text(row(list, 11), R.id.indent_number));
        loadMore(list);
        assertEquals("没有更多了", toast());
        assertEquals(12, rows(list));

        // Position 2, with the header at 0, is data row 1, which is order 2.
        list.performItemClick(null, 2, 0);
        Activity detail = next(orders);
        String screen = texts(detail);
        assertTrue(screen, screen.contains("长城徒步\n"));
        assertTrue(screen, screen.contains("订单编号: 2\n"));
        assertTrue(screen, screen.contains("出游人: 王小明"));
        assertTrue(screen, screen.contains("电子码:QN0002\n"));
        assertTrue(screen, screen.contains("申请退款\n"));
        // Paid order 2 offers a refund but no comment button; the comment test uses finished order
        // 1 instead.
        assertFalse(screen, screen.contains("评价\n"));
        assertEquals(R.drawable.pay_succ, background(detail.getWindow().getDecorView(), R.id.validation_image));
    }

    @Test
    public void ordersAndCompanionsRefreshAfterAnEmptyFirstLoad() {
        ListView orders = refreshedAfterAnEmptyLoad("orders", R.id.mine_indent_item, R.id.indent_listview);
        assertEquals(10, rows(orders));
        // After the refresh the order list route answers status "0", so load-more reports no data
        // and the 10 rows stay.
        backend.route("membership/orderlist", c -> backend.status("0", null));
        loadMore(orders);
        assertEquals("没有数据", toast());
        assertEquals(10, rows(orders));

        // The same empty-then-refresh path for companions, where account 1 has 2.
        assertEquals(2, rows(refreshedAfterAnEmptyLoad("travel_partners", R.id.mine_tour, R.id.tour_pre_listview)));
    }

    private Activity order(String id) {
        login("13800000001", "123456");
        // The order id is passed as a string extra, and the screen opens directly without going
        // through the list.
        return start(CheckOrderActivity.class, new Intent().putExtra("order_id", id));
    }

    @Test
    public void anotherAccountsOrderIsNotShown() {
        // Order 13 is not account 1's, so the detail screen treats it as missing.
        order("13");
        assertEquals("订单不存在", toast());
    }

    @Test
    public void refundWithAReasonMarksTheOrderRefundApplied() {
        Activity detail = order("2");
        click(detail, R.id.check_order_next);
        Activity refund = next(detail);
        // Submitting before a reason is chosen fails and leaves refund_status at 0 in the table.
        click(refund, R.id.reight_tag);
        assertEquals("操作失败", toast());
        assertEquals(0, row("orders", "order_id", "2").get("refund_status").getAsInt());

        // After the option with id troumequan is picked, the same submit succeeds, closes the
        // refund screen and stores refund_type "2".
        click(refund, R.id.troumequan);
        click(refund, R.id.reight_tag);
        assertEquals("操作成功", toast());
        assertTrue(refund.isFinishing());
        assertEquals("2", row("orders", "order_id", "2").get("refund_type").getAsString());
        // Back on the detail screen, the order shows the refund-applied image and the refund
        // button is gone.
        back(detail);
        assertEquals(R.drawable.apply_refund, background(detail.getWindow().getDecorView(), R.id.validation_image));
        assertEquals(View.GONE, detail.findViewById(R.id.check_order_next).getVisibility());

        // A new order list shows the same status in data row 1, which is order 2.
        Activity orders = fromMine(R.id.mine_indent_item);
        assertEquals(R.drawable.apply_refund, background(row(list(orders, R.id.indent_listview), 1), R.id.indent_status_image));
    }

    @Test
    public void commentOnAFinishedOrderLandsInTheProductsComments() {
        Activity detail = order("1");
        click(detail, R.id.order_commment);
        Activity comment = next(detail);
        // The comment count is taken first, so the empty submit and the repeat post can be shown
        // to add nothing.
        int comments = backend.data.getAsJsonArray("comments").size();
        click(comment, R.id.reight_tag);
        assertEquals("请输入评价内容", toast());
        assertEquals(comments, backend.data.getAsJsonArray("comments").size());

        type(comment, R.id.order_edit, "导游讲得很好");
        click(comment, R.id.reight_tag);
        assertEquals("评价成功", toast());
        assertTrue(comment.isFinishing());
        // Order 1 is for product 101. The comment carries account 1's id and nickname from the
        // login, not from anything typed.
        JsonObject posted = row("comments", "product_id", "101");
        assertEquals("导游讲得很好", posted.get("content").getAsString());
        assertEquals("1", posted.get("account_id").getAsString());
        assertEquals("小明", posted.get("nick_name").getAsString());
        back(detail);
        assertEquals(View.GONE, detail.findViewById(R.id.order_commment).getVisibility());

        // The finishing comment screen still handles clicks; a second post for the same order is
        // refused, so the table grows by exactly one.
        click(comment, R.id.reight_tag);
        assertEquals("评价失败", toast());
        assertEquals(comments + 1, backend.data.getAsJsonArray("comments").size());
    }

    @Test
    public void favouritesLoadMoreWithoutDoublesAndRemoveOne() {
        Activity likes = fromMine(R.id.mine_likes);
        ListView list = list(likes, R.id.likes_listview);
        // Favourites load 5 at first and 2 more on load-more.
        assertEquals(5, rows(list));
        View first = row(list, 0);
        assertEquals("故宫一日游", text(first, R.id.likes_name_text));
        assertEquals("快乐旅行社", text(first, R.id.likes_name_id));
        assertEquals("￥ 60", text(first, R.id.likes_rmb_text));
        loadMore(list);
        assertEquals(7, rows(list));
        // Refresh starts again from the first page. The following load-more must end at the same 7
        // rows, each listed once, in the order of the favorites table (products 101 to 107).
        refresh(list);
        loadMore(list);
        assertEquals(7, rows(list));
        for (int i = 0; i < 7; i++) {
            assertEquals("product " + i, row("favorites", "product_id", String.valueOf(101 + i)).get("product_name").getAsString(),
                    text(row(list, i), R.id.likes_name_text));
        }

        // The notlike button on data row 1 (product 102) asks first. Confirming removes the row
        // from the table and the list drops to 6.
        row(list, 1).findViewById(R.id.notlike).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(6, rows(list));
        assertNull(row("favorites", "product_id", "102"));
        // With 102 gone, position 2 (data row 1) is product 103, and its id goes out under the
        // extra key proudect_id.
        list.performItemClick(null, 2, 0);
        assertEquals("103", shadowOf(likes).getNextStartedActivity().getStringExtra("proudect_id"));
    }

    @Test
    public void favouritesShowAfterAnEmptyOrFailedFirstLoad() {
        // The account starts with no favourites. They are put back while the screen is open, and
        // coming back to the front has to show the list with all 5 without a pull.
        JsonArray favorites = backend.data.remove("favorites").getAsJsonArray();
        backend.data.add("favorites", new JsonArray());
        Activity likes = fromMine(R.id.mine_likes);
        ListView list = list(likes, R.id.likes_listview);
        backend.data.add("favorites", favorites); // liked on a product's page meanwhile
        back(likes);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, rows(list));

        // The one-element array lets the lambda read a flag the test flips later. While it is
        // true, the route answers status "1" with an empty message; afterwards it serves the
        // account's rows.
        boolean[] down = {true};
        backend.route("membership/product/get_fav",
                c -> down[0] ? backend.status("1", "") : backend.list(backend.where("favorites", c, "account_id"), c));
        ListView failed = list(start(MineLikes.class), R.id.likes_listview);
        down[0] = false;
        // A refresh after the failed first load brings the 5 rows.
        refresh(failed);
        assertEquals(5, rows(failed));
    }

    @Test
    public void consultationsStopLoadingWhenTheNetworkFails() {
        // Ten copies of account 1's first consultation are added to the two it already has.
        for (int i = 0; i < 10; i++) {
            backend.data.getAsJsonArray("consults").add(row("consults", "account_id", "1").deepCopy());
        }
        ListView list = list(fromMine(R.id.mine_notice), R.id.consult_listview);
        // With the backend stopped, refresh and load-more both fail. Adapter position 0 is the
        // header and the last one is the footer, and both must be back at their idle labels.
        backend.stop();
        refresh(list);
        loadMore(list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        String header = ((TextView) adapter.getView(0, null, list)).getText().toString();
        assertTrue(header, header.startsWith("点击刷新"));
        assertEquals("查看更多", ((TextView) adapter.getView(adapter.getCount() - 1, null, list)).getText().toString());
    }

    @Test
    public void consultationsShowTheirAnswersAndOpenTheProduct() {
        Activity notice = fromMine(R.id.mine_notice);
        ListView list = list(notice, R.id.consult_listview);
        assertEquals(2, rows(list));
        // Row 0 has a reply, shown after a prefix; row 1 has none and shows the waiting text
        // instead.
        assertEquals("老人有优惠吗？", text(row(list, 0), R.id.consult_qustion_context));
        assertEquals("回复:  60岁以上半价", text(row(list, 0), R.id.consult_answer_context));
        assertEquals("请耐心等待,工作人员会尽快给你回复", text(row(list, 1), R.id.consult_answer_context));
        // Position 2 is data row 1, whose product 102 is passed to ProductDetails.
        list.performItemClick(null, 2, 0);
        Intent product = shadowOf(notice).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("102", product.getStringExtra("proudect_id"));
    }

    @Test
    public void companionsAreListedAddedEditedAndDeleted() {
        Activity tours = fromMine(R.id.mine_tour);
        ListView list = list(tours, R.id.tour_pre_listview);
        assertEquals(2, rows(list));
        // Data row 1 has no mobile and a passport without a number, so the placeholder and an
        // empty label show.
        assertEquals("王大明", text(row(list, 1), R.id.partner_name));
        assertEquals("未填写", text(row(list, 1), R.id.partner_mobile));
        assertEquals("护照:   ", text(row(list, 1), R.id.id_card));

        // The add screen checks in order: empty fields, a 10-digit phone, a malformed ID. None of
        // them writes a row; the table stays at 3, with account 1 seeing 2 of them.
        click(tours, R.id.reight_tag);
        Activity add = next(tours);
        click(add, R.id.reight_tag);
        assertEquals("请输入出游人信息", toast());
        type(add, R.id.add_tour_name, "赵六");
        type(add, R.id.add_tour_phone, "1390000000");
        click(add, R.id.reight_tag);
        assertEquals("手机号格式错误", toast());
        type(add, R.id.add_tour_phone, "13900000000");
        type(add, R.id.add_id_card, "12345");
        click(add, R.id.reight_tag);
        assertEquals("您输入的身份证号不正确", toast());
        assertEquals(3, backend.data.getAsJsonArray("travel_partners").size());
        // An 18-character ID ending in X passes, and the new companion is data row 2.
        type(add, R.id.add_id_card, "11010119900101123X");
        click(add, R.id.reight_tag);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        back(tours);
        assertEquals(3, rows(list));
        assertEquals("赵六", text(row(list, 2), R.id.partner_name));
        assertEquals("11010119900101123X", text(row(list, 2), R.id.paper_code));

        // Position 3 is data row 2, the new companion; the edit screen opens with its phone
        // already filled in.
        list.performItemClick(null, 3, 0);
        Activity edit = next(tours);
        assertEquals("13900000000", ((EditText) edit.findViewById(R.id.add_tour_phone)).getText().toString());
        type(edit, R.id.add_tour_name, "赵七");
        click(edit, R.id.reight_tag);
        assertEquals("保存成功", toast());
        back(tours);
        assertEquals("赵七", text(row(list, 2), R.id.partner_name));

        // Opening the same row again offers deletion, which takes the list back to 2.
        list.performItemClick(null, 3, 0);
        Activity delete = next(tours);
        click(delete, R.id.delete_tour);
        assertEquals("删除成功", toast());
        back(tours);
        assertEquals(2, rows(list));
    }

    @Test
    public void aPassportNumberIsEditedToo() {
        Activity tours = fromMine(R.id.mine_tour);
        // Position 2 is partner 2, whose ID type is a passport; the letters-and-digits number is
        // stored unchanged in paper_code.
        list(tours, R.id.tour_pre_listview).performItemClick(null, 2, 0);
        Activity edit = next(tours);
        assertEquals("护照", text(edit, R.id.id_number_text));
        type(edit, R.id.add_id_card, "E87654321");
        click(edit, R.id.reight_tag);
        assertEquals("保存成功", toast());
        assertEquals("E87654321", row("travel_partners", "partner_id", "2").get("paper_code").getAsString());
    }

    @Test
    public void companionsLoadMoreWithoutDoubles() {
        JsonObject partner = row("travel_partners", "partner_id", "2");
        // Ten copies of partner 2 with ids 10 to 19 give account 1 twelve companions: a first page
        // of 10, then 2 more ending with the copy named for 19.
        for (int i = 10; i < 20; i++) {
            JsonObject copy = partner.deepCopy();
            copy.addProperty("partner_id", String.valueOf(i));
            copy.addProperty("partner_name", "同伴" + i);
            backend.data.getAsJsonArray("travel_partners").add(copy);
        }
        Activity tours = fromMine(R.id.mine_tour);
        ListView list = list(tours, R.id.tour_pre_listview);
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(12, rows(list));
        assertEquals("同伴19", text(row(list, 11), R.id.partner_name));
    }

    @Test
    public void couponsCurrentAndUsedOrExpiredAndTheirRules() {
        Activity tickets = fromMine(R.id.mine_ticket);
        ListView current = list(tickets, R.id.mine_ticket_xlist);
        ListView old = list(tickets, R.id.mine_ticket_old_xlist);
        // These lists are counted through getAdapter() directly, not through the XListView
        // helpers.
        assertEquals(2, current.getAdapter().getCount());
        View first = current.getAdapter().getView(0, null, current);
        assertEquals("全场通用券", text(first, R.id.ticket_name));
        assertEquals("20", text(first, R.id.rmb_number));
        assertEquals(2, old.getAdapter().getCount());
        assertEquals("春节券", text(old.getAdapter().getView(1, null, old), R.id.ticket_name));

        click(tickets, R.id.ticket_speck);
        Activity rules = next(tickets);
        assertTrue(rules instanceof Ticket_speck);
        assertTrue(texts(rules).contains("1、什么是优惠券?"));
    }

    @Test
    public void prizeDrawOnceThenSendTheDeliveryDetails() {
        // Setting the first advert's type to 6 makes a tap on the first home gallery item open the
        // prize draw.
        JsonObject advert = backend.data.getAsJsonArray("adverts").get(0).getAsJsonObject();
        advert.addProperty("type", "6");
        login("13800000001", "123456");
        Activity home = launch();
        ((AdapterView<?>) home.findViewById(R.id.image_wall_gallery)).performItemClick(null, 0, 0);
        Activity prize = next(home);
        String screen = texts(prize);
        assertTrue(screen, screen.contains("本期奖品：故宫门票两张、旅行背包\n"));
        // Each prize's name, count and unit come out as separate texts: 1 of the first prize, 5 of
        // the backpack.
        assertTrue(screen, screen.contains("故宫门票两张\n1\n份\n旅行背包\n5\n"));
        assertTrue(screen, screen.contains("每位用户限刮一次"));

        // The first scratch wins the first prize and shows the delivery form; a second scratch is
        // refused.
        click(prize, R.id.guaguaka);
        assertTrue(texts(prize).contains("恭喜您获得: 故宫门票两张"));
        assertEquals(View.VISIBLE, prize.findViewById(R.id.prize_rel_commit).getVisibility());
        click(prize, R.id.guaguaka);
        assertEquals("您已经抽过奖了", toast());

        // A name alone is rejected. Name, phone and address together are stored in account 1's
        // draw_results row with the prize name, and the form hides.
        type(prize, R.id.award_name, "王小明");
        click(prize, R.id.prize_OK);
        assertEquals("请填写完整的收货信息", toast());
        type(prize, R.id.award_phone, "13800000001");
        type(prize, R.id.award_address, "北京市朝阳区1号");
        click(prize, R.id.prize_OK);
        assertEquals("提交成功", toast());
        assertEquals(View.GONE, prize.findViewById(R.id.prize_rel_commit).getVisibility());
        JsonObject result = row("draw_results", "account_id", "1");
        assertEquals("北京市朝阳区1号", result.get("award_address").getAsString());
        assertEquals("故宫门票两张", result.get("prize_name").getAsString());

        // With the token cleared, a scratch opens the login screen instead of drawing.
        GlobalConstants.TOKEN = "";
        click(prize, R.id.guaguaka);
        assertEquals(LoginAcitivity.class.getName(), shadowOf(prize).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPrizeLeftDrawsNothing() {
        // Every prize of the first draw is set to 0 left, so account 2's scratch wins nothing and
        // no delivery form appears.
        for (JsonElement prize : backend.data.getAsJsonArray("draws").get(0).getAsJsonObject().getAsJsonArray("prizes")) {
            prize.getAsJsonObject().addProperty("prize_number", 0);
        }
        login("13800000002", "654321");
        Activity prize = start(PrizeActivity.class);
        click(prize, R.id.guaguaka);
        assertTrue(texts(prize).contains("很遗憾, 没有中奖"));
        assertEquals(View.GONE, prize.findViewById(R.id.prize_rel_commit).getVisibility());
    }
}
