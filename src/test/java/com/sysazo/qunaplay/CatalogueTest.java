package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.activity.ClassifyActivity;
import com.sysazo.qunaplay.activity.Explore_Page;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.Search_Activity;
import com.sysazo.qunaplay.activity.SubjectDetilActivity;
import com.sysazo.qunaplay.activity.SubjectMore;
import com.sysazo.qunaplay.activity.TuiJianActivity;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends Screens {

    /** The visible texts of an adapter's row, one a line. */
    private static String row(AdapterView<?> list, int i) {
        return row(list.getAdapter().getView(i, null, list));
    }

    private static String row(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Rows of an XListView, without its header and footer. */
    private static int rows(XListView list) {
        return list.getAdapter().getCount() - 2;
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ViewGroup popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ViewGroup) popup.getContentView();
    }

    /** Waits until the list shows that many rows (settle() may return before a request reaches the stand-in). */
    private void shows(AdapterView<?> list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
    }

    @After
    public void forgetPosition() {
        GlobalConstants.MYLONGITUDE = 0;
        GlobalConstants.MYLATITUDE = 0;
    }

    @Test
    public void categoryListsItsProductsLoadsMoreAndOpensOne() {
        GlobalConstants.MYLONGITUDE = 116.397;
        GlobalConstants.MYLATITUDE = 39.908;
        Activity home = launch();
        home.findViewById(R.id.home_samcity).performClick();
        Activity classify = next(home);
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        assertEquals("同城汇", ((TextView) classify.findViewById(R.id.head_content)).getText().toString());
        shows(list, 10);
        assertEquals("故宫一日游\n￥260\n月销售50笔\n古迹\n讲解\n含门票\n1.1 公里\n", row(list, 0));

        PullToRefreshScrollView scroll = (PullToRefreshScrollView) classify.findViewById(R.id.classify_scroll);
        scroll.pull(Mode.PULL_FROM_END);
        shows(list, 12);
        assertTrue(row(list, 11).startsWith("国家大剧院观演\n"));
        scroll.pull(Mode.PULL_FROM_END);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(1, null, list).performClick();
        Intent product = started(classify, ProductDetails.class);
        assertEquals("102", product.getStringExtra("proudect_id"));
        assertEquals("1001", product.getStringExtra("sales_uid"));
        assertEquals("35", product.getStringExtra("cat_id"));
    }

    @Test
    public void priceAndDistrictFiltersReloadTheList() {
        Intent intent = new Intent().putExtra("cat_id", "35").putExtra("cat_name", "同城汇");
        Activity classify = start(ClassifyActivity.class, intent);
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        shows(list, 10);

        classify.findViewById(R.id.btn_price).performClick();
        LinearLayout prices = (LinearLayout) popup().findViewById(R.id.showData);
        assertEquals("100-300元", ((TextView) prices.getChildAt(1)).getText().toString());
        prices.getChildAt(1).performClick();
        assertEquals("100-300元", ((TextView) classify.findViewById(R.id.showPrice)).getText().toString());
        shows(list, 6);

        classify.findViewById(R.id.btn_address).performClick();
        ViewGroup cities = popup();
        LinearLayout city = (LinearLayout) cities.findViewById(R.id.popup_linear_one);
        assertEquals("全部\n北京\n承德\n", row(city));
        city.getChildAt(1).performClick();
        LinearLayout districts = (LinearLayout) cities.findViewById(R.id.popup_linear_two);
        assertEquals("东城区\n朝阳区\n海淀区\n延庆区\n", row(districts));
        districts.getChildAt(0).performClick();
        assertEquals("东城区", ((TextView) classify.findViewById(R.id.showAddress)).getText().toString());
        shows(list, 2);
        assertTrue(row(list, 1).startsWith("什刹海夜游\n￥180\n"));

        classify.findViewById(R.id.btn_address).performClick();
        popup().findViewById(R.id.city_all).performClick();
        shows(list, 6);

        classify.findViewById(R.id.btn_price).performClick();
        ((LinearLayout) popup().findViewById(R.id.showData)).getChildAt(3).performClick();
        shows(list, 0);
        assertEquals("暂无产品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketsComeNearestFirst() {
        GlobalConstants.MYLONGITUDE = 115.97;
        GlobalConstants.MYLATITUDE = 40.46;
        Activity classify = start(ClassifyActivity.class, new Intent().putExtra("cat_id", "34").putExtra("cat_name", "儿童乐园"));
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        shows(list, 3);
        assertTrue(row(list, 0).startsWith("延庆冰雪乐园\n"));
        assertTrue(row(list, 0).endsWith("0.0 公里\n"));
        assertTrue(row(list, 2).startsWith("蓝色港湾儿童乐园\n"));
    }
}
