package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.activity.Broadcast_Page;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.brocast.BrocastDetial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BroadcastTest extends Screens {

    private Activity feed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button1).performClick();
        Activity page = tab(main);
        waitFor(() -> ((ListView) page.findViewById(R.id.broadcast_listview)).getAdapter() != null);
        return page;
    }

    private static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int rows(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void more(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private static int columns(View row) {
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), 0);
        return grid.getNumColumns();
    }

    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedTabListsTheSitesBroadcastsAndLoadsMore() {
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
        assertTrue(text(long_, R.id.tv_content).endsWith("...[显示更多]"));
        long_.findViewById(R.id.tv_content).performClick();
        assertTrue(text(long_, R.id.tv_content).endsWith("推荐大家一定要去！ [收回]"));
        assertEquals(2, columns(long_));
        long_.findViewById(R.id.bro_img_line).performClick();
        assertEquals(View.VISIBLE, long_.findViewById(R.id.line_produce).getVisibility());
        assertEquals("故宫一日游", text(long_, R.id.product_one_img_details));
        assertEquals("￥268.5", text(long_, R.id.product_two_rmb));

        View merchant = row(page, R.id.broadcast_listview, 3);
        assertEquals(3, columns(merchant));
        assertEquals("回复", text(merchant, R.id.bro_comment_number));
        assertEquals("无链接", text(merchant, R.id.bro_line_number));
        assertEquals("点赞", text(row(page, R.id.broadcast_listview, 5), R.id.bro_zan_number));

        more(page, R.id.broadcast_listview);
        waitFor(() -> rows(page, R.id.broadcast_listview) == 12);
        more(page, R.id.broadcast_listview);
        waitFor(() -> page.findViewById(R.id.nomore).getVisibility() == View.VISIBLE);
    }

    @Test
    public void broadcastShowsItsRepliesAndMoreOnPullUp() {
        Activity page = feed();
        row(page, R.id.broadcast_listview, 2).findViewById(R.id.bro_img_reply).performClick();
        Activity detail = next(page);
        assertTrue(detail instanceof BrocastDetial);
        assertEquals("小红", text(detail.getWindow().getDecorView(), R.id.detial_tv_title));
        assertEquals("32", text(detail.getWindow().getDecorView(), R.id.detial_bro_comment_number));
        assertEquals(30, rows(detail, R.id.brocast_reply_listview));
        assertEquals("第1楼", text(row(detail, R.id.brocast_reply_listview, 0), R.id.bro_reply_content));
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.brode_scroll);
        scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(detail, R.id.brocast_reply_listview) == 32);
        scroll.pull(PullToRefreshBase.Mode.PULL_FROM_END);
        toast("没有更多了");
    }
}
