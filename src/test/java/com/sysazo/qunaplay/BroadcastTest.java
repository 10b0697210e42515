/*
 * Robolectric tests drive the broadcast feed, a broadcast's detail and replies, the image viewer,
 * reporting, the my-broadcasts screen and the composer against a fake backend. Tests edit the
 * backend's JSON data before building a screen, and read it back afterwards to check what the app
 * sent. The local helpers build list rows straight from adapters, count data rows without headers
 * or footers, press the load-more footer and wait on asynchronous loads through waitFor. Order
 * matters throughout: data changes and login must come before the screen that should see them is
 * created, because screens fetch while they start.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.activity.Broadcast_Page;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.brocast.BrocastMine;
import com.sysazo.qunaplay.brocast.BrocastProcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BroadcastTest extends Screens {

    /**
     * Builds MainActivity through its whole lifecycle and switches to the radio_button1 tab. It
     * then takes that tab's activity and waits until the broadcast list has an adapter, which is
     * when the first page has loaded. Any change to backend data must be made before this call,
     * since the fetch happens here.
     */
    private Activity feed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button1).performClick();
        Activity page = tab(main);
        waitFor(() -> ((ListView) page.findViewById(R.id.broadcast_listview)).getAdapter() != null);
        return page;
    }

    /**
     * Asks the adapter for a new view at position i with no view to recycle, so the row reflects
     * the adapter's current state. Positions are adapter positions, so they include header views;
     * that is why the first broadcast is read at position 1.
     */
    private static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        // Counts only data rows. For example, an adapter count of 12 with one header and one
        // footer gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void more(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        // The last adapter position is the load-more footer. Building it and clicking it asks for
        // the next page, so this only works while that footer is the last item.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private static int columns(View row) {
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        // Measures the grid with at most 1000 px of width and an unspecified height (a spec of 0).
        // This lets the grid settle its column count before it is read. The tests expect 2 columns
        // in one row and 3 in another, so the count follows each row's data.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), 0);
        return grid.getNumColumns();
    }

    private void toast(String text) {
        // Unlike toast(), which reads the latest toast once, this keeps waiting until the toast
        // text matches. It is used where the toast follows an asynchronous request.
        waitFor(() -> text.equals(toast()));
    }

    /** BrocastDetial as a feed row, a search hit or my lists open it. */
    private Activity detail(String id) {
        // The detail screen reads the broadcast id as the string extra "Broadcast_id", so ids are
        // passed as strings such as "1".
        Intent intent = new Intent();
        intent.putExtra("Broadcast_id", id);
        return loaded(start(BrocastDetial.class, intent));
    }

    private Activity loaded(Activity detail) {
        // The screen counts as loaded only when the reply list has an adapter and the title is
        // non-empty. Checking just one of them could let assertions run on a half-filled screen.
        waitFor(() -> ((ListView) detail.findViewById(R.id.brocast_reply_listview)).getAdapter() != null
                && text(detail.getWindow().getDecorView(), R.id.detial_tv_title).length() > 0);
        return detail;
    }

    private static String started(Activity from, String extra) {
        // getNextStartedActivity removes the intent it returns, so a second call reads the next
        // start. The result looks like ".brocast.BrocastDetial 4" when an extra name is given, and
        // is only the short class name when extra is null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + (extra == null ? "" : " " + intent.getStringExtra(extra));
    }

    private static void confirm(String message) {
        // Checks the message of the most recent alert dialog, then presses its positive button. In
        // these tests that press is what actually deletes or clears.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static TextView popup(int id) {
        // Reads a view from the last popup window the application showed. The same id reads "删除"
        // on one's own broadcast and "举报" on someone else's.
        return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void reply(Activity detail, String content) {
        ((EditText) detail.findViewById(R.id.detial_consult_edittext)).setText(content);
        detail.findViewById(R.id.detial_consult_fasong).performClick();
    }

    @Test
    public void feedTabListsTheSitesBroadcastsAndLoadsMore() {
        // The feed's first page holds 10 broadcasts. Row 1 shows its praise, reply and link counts
        // as numbers, and its picture grid holds one image.
        Activity page = feed();
        assertTrue(page instanceof Broadcast_Page);
        assertEquals(10, rows(page, R.id.broadcast_listview));
        View mine = row(page, R.id.broadcast_listview, 1);
        assertEquals("小明", text(mine, R.id.tv_title));
        assertEquals("今天去了故宫，人好多！", text(mine, R.id.tv_content));
        assertEquals("2", text(mine, R.id.bro_zan_number));
        assertEquals("2", text(mine, R.id.bro_comment_number));
        assertEquals("1", text(mine, R.id.bro_line_number));
        assertFalse(text(mine, R.id.brocast_time).isEmpty());
        assertEquals(1, ((GridView) mine.findViewById(R.id.gridview)).getAdapter().getCount());

        View long_ = row(page, R.id.broadcast_listview, 2);
        // Long content is cut short and ends with the 显示更多 marker. A click on the text shows all
        // of it, ending with 收回.
        assertTrue(text(long_, R.id.tv_content).endsWith("...[显示更多]"));
        long_.findViewById(R.id.tv_content).performClick();
        assertTrue(text(long_, R.id.tv_content).endsWith("推荐大家一定要去！ [收回]"));
        assertEquals(2, columns(long_));
        // Tapping the link icon reveals this row's product panel, with the product name and a
        // price formatted as ￥268.5.
        long_.findViewById(R.id.bro_img_line).performClick();
        assertEquals(View.VISIBLE, long_.findViewById(R.id.line_produce).getVisibility());
        assertEquals("故宫一日游", text(long_, R.id.product_one_img_details));
        assertEquals("￥268.5", text(long_, R.id.product_two_rmb));

        View merchant = row(page, R.id.broadcast_listview, 3);
        assertEquals(3, columns(merchant));
        // This row shows the labels 回复 and 无链接 in place of numbers, and row 5 shows 点赞 in place of
        // its praise count.
        assertEquals("回复", text(merchant, R.id.bro_comment_number));
        assertEquals("无链接", text(merchant, R.id.bro_line_number));
        assertEquals("点赞", text(row(page, R.id.broadcast_listview, 5), R.id.bro_zan_number));

        // The first load-more adds 2 rows, from 10 to 12. The second finds nothing more, so the
        // nomore view is shown.
        more(page, R.id.broadcast_listview);
        waitFor(() -> rows(page, R.id.broadcast_listview) == 12);
        more(page, R.id.broadcast_listview);
        waitFor(() -> page.findViewById(R.id.nomore).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBroadcastAMonthOldShowsItsDate() {
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // Times are stored as seconds since the epoch, as strings (milliseconds / 1000). Data
        // entry 4 appears as feed row 1, and a month-old time shows as a yyyy-MM-dd date rather
        // than a relative time.
        backend.data.getAsJsonArray("broadcasts").get(4).getAsJsonObject().addProperty("pub_time", "" + monthAgo.getTimeInMillis() / 1000);
        Activity page = feed();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(monthAgo.getTime()), text(row(page, R.id.broadcast_listview, 1), R.id.brocast_time));
    }

    @Test
    public void aReplyAMonthOldShowsItsDate() {
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // Same check for replies: reply 0 belongs to broadcast 1, and its month-old reply_time
        // must show as yyyy-MM-dd.
        backend.data.getAsJsonArray("broadcast_replies").get(0).getAsJsonObject().addProperty("reply_time", "" + monthAgo.getTimeInMillis() / 1000);
        Activity detail = detail("1");
        assertEquals("看起来很棒！", text(row(detail, R.id.brocast_reply_listview, 0), R.id.bro_reply_content));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(monthAgo.getTime()), text(row(detail, R.id.brocast_reply_listview, 0), R.id.bro_item_time));
    }

    @Test
    public void eachRowUnfoldsAndShowsItsProductsByItself() {
        // Repeating a 3-character text 40 times gives 120 characters, long enough to be folded.
        // The clicks go to the second row first and then the first, so the asserts show that
        // unfolding or opening products in one row does not undo the other row.
        backend.data.getAsJsonArray("broadcasts").get(0).getAsJsonObject().addProperty("content", "人好多".repeat(40));
        Activity page = feed();
        View first = row(page, R.id.broadcast_listview, 1), second = row(page, R.id.broadcast_listview, 2);
        second.findViewById(R.id.tv_content).performClick();
        first.findViewById(R.id.tv_content).performClick();
        assertTrue(text(first, R.id.tv_content).endsWith("[收回]"));
        second.findViewById(R.id.bro_img_line).performClick();
        first.findViewById(R.id.bro_img_line).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.line_produce).getVisibility());
    }

    @Test
    public void aRowDrawnAgainShowsItsOwnTimeAndProducts() {
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -20);
        // The time is only 20 minutes old; the expectation below shows that such a recent time
        // ends in HH:mm.
        backend.data.getAsJsonArray("broadcasts").get(0).getAsJsonObject().addProperty("pub_time", "" + earlier.getTimeInMillis() / 1000);
        Activity page = feed();
        ListView list = (ListView) page.findViewById(R.id.broadcast_listview);
        View view = row(page, R.id.broadcast_listview, 2);
        view.findViewById(R.id.bro_img_line).performClick();
        // The view built for position 2, after it has opened its products, is handed back as
        // convertView to draw position 1. It must then hide product_two and show position 1's own
        // time, so nothing carries over from the recycled row.
        list.getAdapter().getView(1, view, list).findViewById(R.id.bro_img_line).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.product_two).getVisibility());
        assertTrue(text(view, R.id.brocast_time).endsWith(new SimpleDateFormat("HH:mm").format(earlier.getTime())));
    }

    @Test
    public void broadcastShowsItsRepliesAndMoreOnPullUp() {
        Activity page = feed();
        // Opens the row-2 broadcast through its reply icon. The detail then shows a comment count
        // of 32 but only the first 30 replies.
        row(page, R.id.broadcast_listview, 2).findViewById(R.id.bro_img_reply).performClick();
        Activity detail = loaded(next(page));
        assertTrue(detail instanceof BrocastDetial);
        assertEquals("小红", text(detail.getWindow().getDecorView(), R.id.detial_tv_title));
        assertEquals("32", text(detail.getWindow().getDecorView(), R.id.detial_bro_comment_number));
        assertEquals(30, rows(detail, R.id.brocast_reply_listview));
        assertEquals("第1楼", text(row(detail, R.id.brocast_reply_listview, 0), R.id.bro_reply_content));
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.brode_scroll);
        // Pulling from the end loads the remaining 2 replies, 30 to 32. A further pull has nothing
        // to fetch and toasts 没有更多了.
        scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 32);
        scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END);
        toast("没有更多了");
    }

    @Test
    public void aDetailThatFailedToLoadOrToLoadMoreStaysUsable() {
        // The detail route returns status "1", so the broadcast never loads. Even so, the menu,
        // avatar and praise taps must start no activity.
        backend.route("broadcast/detail", c -> backend.status("1", "此广播不存在"));
        login("13800000001", "123456");
        Intent intent = new Intent();
        intent.putExtra("Broadcast_id", "2");
        Activity detail = start(BrocastDetial.class, intent);
        detail.findViewById(R.id.reight_linear).performClick();
        detail.findViewById(R.id.detial_iv_avatar).performClick();
        detail.findViewById(R.id.detial_bro_img_zan).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.brode_scroll);
        // With the backend stopped, the load-more pull fails. waitFor repeats the pull until it
        // returns true, so the test passes only if the failed pull ends.
        backend.stop();
        scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END));
    }

    @Test
    public void replyToTheBroadcastOrToAReply() {
        Activity out = detail("1");
        // Logged out, the input box is hidden and the login prompt opens LoginAcitivity.
        assertEquals(View.GONE, out.findViewById(R.id.shuru_kuang).getVisibility());
        out.findViewById(R.id.qing_login).performClick();
        assertEquals(".activity.LoginAcitivity", started(out, null));

        login("13800000001", "123456");
        Activity detail = detail("1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shuru_kuang).getVisibility());
        // An empty reply only produces a prompt toast. A real reply is added as the third row and
        // has no reply-to name, because it answers the broadcast itself.
        reply(detail, "");
        assertEquals("请输入回复内容", toast());
        reply(detail, "一起去");
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 3);
        assertEquals("回复成功", toast());
        View plain = row(detail, R.id.brocast_reply_listview, 2);
        assertEquals("小明", text(plain, R.id.bro_name));
        assertEquals("", text(plain, R.id.bro_reply_name));
        assertEquals("一起去", text(plain, R.id.bro_reply_content));

        ((ListView) detail.findViewById(R.id.brocast_reply_listview)).performItemClick(null, 0, 0);
        // Clicking reply 0 sets the input hint to address that reply's author. The next reply is
        // then sent as an answer to it.
        assertEquals("回复:小红", ((EditText) detail.findViewById(R.id.detial_consult_edittext)).getHint().toString());
        reply(detail, "好的");
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 4);
        View answer = row(detail, R.id.brocast_reply_listview, 3);
        // The answer shows a "回复<name>:" prefix and the floor label "4#" for the fourth reply.
        assertEquals("回复小红:", text(answer, R.id.bro_reply_name));
        assertEquals("4#", text(answer, R.id.bro_item_loucheng));
    }

    @Test
    public void aReplyShowsAfterBothPagesOfReplies() {
        login("13800000001", "123456");
        Activity detail = detail("2");
        ((PullToRefreshScrollView) detail.findViewById(R.id.brode_scroll)).pull(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 32);
        reply(detail, "第33楼");
        toast("回复成功");
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 33);
        assertEquals("第33楼", text(row(detail, R.id.brocast_reply_listview, 32), R.id.bro_reply_content));
    }

    @Test
    public void praiseCountsOnceFromTheFeedTheDetailOrTheViewer() {
        Activity out = feed();
        // Logged out, tapping praise opens the login screen rather than praising.
        row(out, R.id.broadcast_listview, 5).findViewById(R.id.bro_img_zan).performClick();
        assertEquals(".activity.LoginAcitivity", started(out, null));

        login("13800000001", "123456");
        Activity page = feed();
        // drawnBefore is built before the praise, so the later click on it checks that an
        // out-of-date row cannot praise a second time. The detail for id 5 still shows a count of
        // 1 after that click.
        View drawnBefore = row(page, R.id.broadcast_listview, 5);
        View row = row(page, R.id.broadcast_listview, 5);
        row.findViewById(R.id.bro_img_zan).performClick();
        // A successful praise sets the count to 1, disables the button and switches the icon to
        // the brozan_bule drawable. A freshly drawn row and the detail screen for id 5 also show
        // it disabled.
        waitFor(() -> text(row, R.id.bro_zan_number).equals("1"));
        assertFalse(row.findViewById(R.id.bro_img_zan).isEnabled());
        assertEquals(R.drawable.brozan_bule, shadowOf(row.findViewById(R.id.brozan).getBackground()).getCreatedFromResId());
        assertFalse(row(page, R.id.broadcast_listview, 5).findViewById(R.id.bro_img_zan).isEnabled());
        assertFalse(detail("5").findViewById(R.id.detial_bro_img_zan).isEnabled());
        drawnBefore.findViewById(R.id.bro_img_zan).performClick();
        assertFalse(drawnBefore.findViewById(R.id.bro_img_zan).isEnabled());
        assertEquals("1", text(detail("5").getWindow().getDecorView(), R.id.detial_bro_zan_number));

        Activity detail = detail("6");
        // Praise works from the detail screen too: broadcast 6 goes to 1 and its button is
        // disabled.
        detail.findViewById(R.id.detial_bro_img_zan).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.detial_bro_zan_number).equals("1"));
        assertFalse(detail.findViewById(R.id.detial_bro_img_zan).isEnabled());

        ((GridView) row(page, R.id.broadcast_listview, 3).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Opens the image viewer from row 3's first image. Praise there raises the count to 6, a
        // second tap only toasts 已赞过, and the backend's praise_count stays at 6.
        Activity viewer = next(page);
        viewer.findViewById(R.id.bigimg_zan).performClick();
        waitFor(() -> text(viewer.getWindow().getDecorView(), R.id.big_zan_number).equals("6"));
        viewer.findViewById(R.id.bigimg_zan).performClick();
        assertEquals("已赞过", toast());
        assertEquals(6, backend.data.getAsJsonArray("broadcasts").get(2).getAsJsonObject().get("praise_count").getAsInt());
    }

    @Test
    public void deleteOwnReplyAndOwnBroadcast() {
        login("13800000001", "123456");
        Activity page = feed();
        row(page, R.id.broadcast_listview, 1).findViewById(R.id.bro_img_reply).performClick();
        Activity detail = loaded(next(page));
        // The row-1 broadcast belongs to the logged-in user and has 2 replies. A long press on
        // reply 0, written by someone else, is refused with a toast. A long press on reply 1 asks
        // for confirmation and then removes it.
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 2);
        ListView replies = (ListView) detail.findViewById(R.id.brocast_reply_listview);
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 0, 0);
        assertEquals("删除失败,只能删除自己的评论", toast());
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 1, 1);
        confirm("你确定要删除这条评论吗?");
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 1);

        // On one's own broadcast the menu item is 删除. Confirming it deletes the broadcast, closes
        // the detail screen and shows 删除成功.
        detail.findViewById(R.id.reight_linear).performClick();
        assertEquals("删除", popup(R.id.id_text_save).getText().toString());
        popup(R.id.id_text_save).performClick();
        confirm("确定删除此条广播?");
        waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        // Resuming the feed makes it reload: the deleted broadcast is gone from row 1, and the
        // list is filled back up to 10 rows.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
        waitFor(() -> text(row(page, R.id.broadcast_listview, 1), R.id.tv_title).equals("小红"));
        assertEquals(10, rows(page, R.id.broadcast_listview));
    }

    @Test
    public void reportNeedsAReason() {
        Activity detail = detail("2");
        detail.findViewById(R.id.reight_linear).performClick();
        assertEquals("举报", popup(R.id.id_text_save).getText().toString());
        popup(R.id.id_text_save).performClick();
        Activity report = next(detail);
        // Confirming with no complaint type picked only toasts. Picking the qita option together
        // with its text sends report_type "4" and the text as other_reasion for broadcast 2.
        report.findViewById(R.id.reight_tag).performClick();
        assertEquals("请选择一种投诉方式", toast());
        report.findViewById(R.id.qita).performClick();
        ((EditText) report.findViewById(R.id.qita_edit)).setText("广告");
        report.findViewById(R.id.reight_tag).performClick();
        waitFor(report::isFinishing);
        assertEquals("操作成功", toast());
        JsonObject sent = backend.data.getAsJsonArray("broadcast_reports").get(0).getAsJsonObject();
        assertEquals("2 4 广告", sent.get("broadcast_id").getAsString() + " " + sent.get("report_type").getAsString()
                + " " + sent.get("other_reasion").getAsString());
    }

    @Test
    public void imagesFullScreenWithIndicatorCountsAndSave() {
        Activity page = feed();
        ((GridView) row(page, R.id.broadcast_listview, 2).findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        Activity viewer = next(page);
        View screen = viewer.getWindow().getDecorView();
        assertEquals("2/3", text(screen, R.id.indicator));
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.indicator));
        // The viewer shows the broadcast's counts, with zero praise shown as "0", and its link
        // icon reveals both product prices.
        assertEquals("0 32 2", text(screen, R.id.big_zan_number) + " " + text(screen, R.id.big_comment_number)
                + " " + text(screen, R.id.big_line_number));
        viewer.findViewById(R.id.bigimg_line).performClick();
        assertEquals("￥199 ￥268.5", text(screen, R.id.product_one_rmb) + " " + text(screen, R.id.product_two_rmb));

        // In this menu id_text reads 举报 and id_text_save saves the image. The save writes exactly
        // one non-empty file named IMG_ plus 14 digits plus .jpg into DCIM/camera on external
        // storage.
        viewer.findViewById(R.id.reight_tag).performClick();
        assertEquals("举报", popup(R.id.id_text).getText().toString());
        popup(R.id.id_text_save).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/camera");
        toast("保存成功");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{14}\\.jpg") && saved[0].length() > 0);
    }

    @Test
    public void myBroadcastsListRepliesAboutMeAndWhatISent() {
        // A second user answers a reply on broadcast 4, which creates a notice for the first user.
        // Login then switches back to the first user.
        login("13800000002", "654321");
        Activity other = detail("4");
        ((ListView) other.findViewById(R.id.brocast_reply_listview)).performItemClick(null, 0, 0);
        reply(other, "我也去");
        toast("回复成功");

        login("13800000001", "123456");
        Activity page = feed();
        // The feed badge shows 3. The my-broadcasts screen splits that into 2 comment notices and
        // 1 sent notice.
        waitFor(() -> page.findViewById(R.id.message_notice).getVisibility() == View.VISIBLE);
        assertEquals("3", text(page.getWindow().getDecorView(), R.id.message_notice));
        page.findViewById(R.id.broadcast_send).performClick();
        Activity mine = next(page);
        View screen = mine.getWindow().getDecorView();
        assertEquals("2 1", text(screen, R.id.message_notice_comment) + " " + text(screen, R.id.message_notice_fasong));
        waitFor(() -> rows(mine, R.id.brocast_mine_comment) == 2);
        // Row 1 of the about-me list is the answer just sent. Clicking it opens broadcast 4's
        // detail.
        View about = row(mine, R.id.brocast_mine_comment, 1);
        assertEquals("小红 我也去", text(about, R.id.bro_comment_name) + " " + text(about, R.id.bro_comment_content));
        ((ListView) mine.findViewById(R.id.brocast_mine_comment)).performItemClick(null, 1, 1);
        assertEquals(".brocast.BrocastDetial 4", started(mine, "Broadcast_id"));
        clearRepliesThenOpenSent(mine);
        ListView sent = (ListView) mine.findViewById(R.id.brocast_mine_fasong);
        // In the sent list, row 1 is under review and row 2 failed review; both only show a
        // dialog. Row 3 opens broadcast 1's detail.
        sent.performItemClick(null, 1, 1);
        assertEquals("此条广播正在审核,请耐心等待!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        sent.performItemClick(null, 2, 2);
        assertEquals("很抱歉,此条广播未通过审核!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        sent.performItemClick(null, 3, 3);
        assertEquals(".brocast.BrocastDetial 1", started(mine, "Broadcast_id"));
    }

    /** Clears the replies about me, then opens the sent tab and waits for its four broadcasts. */
    private void clearRepliesThenOpenSent(Activity mine) {
        // The header button clears every reply about the user after confirmation. The about-me
        // list must be empty afterwards, even when its first load failed.
        mine.findViewById(R.id.head_right_img).performClick();
        confirm("你确定要清空这些评论吗?");
        toast("删除成功");
        assertEquals(0, rows(mine, R.id.brocast_mine_comment));

        mine.findViewById(R.id.brocast_mine_fasong_father).performClick();
        waitFor(() -> rows(mine, R.id.brocast_mine_fasong) == 4);
    }

    @Test
    public void clearRepliesThatFailedToLoadAndDateWhatISentOnceADay() {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.MONTH, -1);
        // The time is set to 12:00, so stepping back one hour stays on the same calendar day.
        when.set(Calendar.HOUR_OF_DAY, 12);
        String monthAgo = new SimpleDateFormat("yyyy-MM-dd").format(when.getTime());
        JsonArray all = backend.data.getAsJsonArray("broadcasts");
        for (int i : new int[]{12, 13, 0, 15}) { // sent 14, 15, 1, 17: a day apart, but 15 and 1 an hour apart
            all.get(i).getAsJsonObject().addProperty("pub_time", "" + when.getTimeInMillis() / 1000);
            when.add(i == 13 ? Calendar.HOUR_OF_DAY : Calendar.DATE, -1);
        }
        // The about-me reply list fails to load, but clearing and the sent tab must still work.
        backend.route("broadcast/aboutme/reply", c -> backend.status("1", "网络繁忙"));
        login("13800000001", "123456");
        Activity mine = start(BrocastMine.class);
        clearRepliesThenOpenSent(mine);
        // Sent row 1 shows the month-old date as yyyy-MM-dd.
        assertEquals(monthAgo, text(row(mine, R.id.brocast_mine_fasong, 1), R.id.fasong_pub_time));
        // Row 4 is drawn first, so rows 3 and 2 are drawn after a later row. Row 3 shares its day
        // with row 2 and hides its date, while row 2 shows its own.
        row(mine, R.id.brocast_mine_fasong, 4);
        assertEquals(View.GONE, row(mine, R.id.brocast_mine_fasong, 3).findViewById(R.id.fasong_pub_time).getVisibility());
        assertEquals(View.VISIBLE, row(mine, R.id.brocast_mine_fasong, 2).findViewById(R.id.fasong_pub_time).getVisibility());
    }

    @Test
    public void postABroadcastLinkingAtMostTwoProducts() {
        // Seeds three products for the picker. Their sale_price strings are reformatted when
        // shown, as the ￥268.5 price elsewhere shows.
        backend.data.add("products", JsonParser.parseString("[{product_id:'101',product_name:'故宫一日游',sale_price:'199.00'},"
                + "{product_id:'102',product_name:'长城一日游',sale_price:'268.50'},{product_id:'103',product_name:'颐和园',sale_price:'60'}]"));
        Activity out = feed();
        // Logged out, the add button opens the login screen instead of the composer.
        out.findViewById(R.id.broadcast_add).performClick();
        assertEquals(".activity.LoginAcitivity", started(out, null));

        login("13800000001", "123456");
        Activity page = feed();
        page.findViewById(R.id.broadcast_add).performClick();
        Activity composer = next(page);
        // Sending with no content only toasts a prompt.
        composer.findViewById(R.id.activity_selectimg_send).performClick();
        assertEquals("请输入广播内容", toast());
        composer.findViewById(R.id.add_pro_line).performClick();
        // The product picker is started for a result. The test builds it directly from that intent
        // and later hands the result back with receiveResult, because the shadow does not deliver
        // it by itself.
        ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        Activity products = start(BrocastProcast.class, pick.intent);
        waitFor(() -> rows(products, R.id.brocast_pro_listview) == 3);
        ListView list = (ListView) products.findViewById(R.id.brocast_pro_listview);
        // Positions 1 to 3 are the three products after the header. The third pick is refused with
        // 最多关联两个产品, and the title shows the cap as 完成(2/2).
        for (int i = 1; i <= 3; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        assertEquals("最多关联两个产品", toast());
        assertEquals("完成(2/2)", text(products.getWindow().getDecorView(), R.id.reight_tag));
        // A volume key press must not close the picker. Only the reight_tag button finishes it
        // with a result.
        products.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(products.isFinishing());
        products.findViewById(R.id.reight_tag).performClick();
        shadowOf(composer).receiveResult(pick.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        // The composer shows both picked product names separated by a space. Sending then closes
        // it with 发送成功,等待审核.
        assertEquals("故宫一日游 长城一日游", text(composer.getWindow().getDecorView(), R.id.add_line));
        ((EditText) composer.findViewById(R.id.brocast_content)).setText("周末去哪玩？");
        composer.findViewById(R.id.activity_selectimg_send).performClick();
        waitFor(composer::isFinishing);
        assertEquals("发送成功,等待审核", toast());

        page.findViewById(R.id.broadcast_send).performClick();
        Activity mine = next(page);
        mine.findViewById(R.id.brocast_mine_fasong_father).performClick();
        // The new broadcast is the first of 5 sent rows and is still under review.
        waitFor(() -> rows(mine, R.id.brocast_mine_fasong) == 5);
        assertEquals("周末去哪玩？", text(row(mine, R.id.brocast_mine_fasong, 1), R.id.fasong_content));
        ((ListView) mine.findViewById(R.id.brocast_mine_fasong)).performItemClick(null, 1, 1);
        assertEquals("此条广播正在审核,请耐心等待!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
