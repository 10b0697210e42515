/*
 * Robolectric tests that drive the catalogue screens against a backend whose JSON data the tests
 * read and extend. The screens covered are the category list with its price and district filters,
 * keyword and product search, broadcast search, subject pages, the explore tab and the
 * recommended-apps page. Each test opens a screen, either by clicking through from home or by
 * starting an activity with extras. It then waits with shows until an adapter holds an expected
 * row count and compares the row texts built by row and collect, the toasts, and the intents the
 * screen starts. Some tests stop the backend and rebuild it on the same port to check that the
 * screen recovers. The position fields in GlobalConstants are set by some tests and zeroed after
 * every test.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on Screens for launch, start, next, tab, click, login, waitFor, settle, toast and the
 * backend field used throughout.
 */
public class CatalogueTest extends Screens {

    /** The visible texts of an adapter's row, one a line. */
    private static String row(AdapterView<?> list, int i) {
        // Passes no convertView, so the adapter inflates a fresh row and the text reflects its
        // current data even for rows that are off screen.
        return row(list.getAdapter().getView(i, null, list));
    }

    private static String row(View view) {
        StringBuilder out = new StringBuilder();
        // Fills the builder depth-first, so the texts come out in layout order.
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only visible views count, and a hidden ViewGroup hides its whole subtree. TextView is
        // tested first, so a subclass such as EditText or Button adds its text and is not
        // descended into. Each text ends with a newline, so a row showing texts A and B yields
        // "A\nB\n".
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            // Children are visited in index order, which keeps the text order stable for the
            // equality checks.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the oldest recorded start, so consecutive calls check
        // consecutive intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ViewGroup popup() {
        // The price and address pickers open as popup windows. Call this right after the click
        // that opened one, since it returns the content of the latest popup the application shadow
        // recorded.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the list shows that many rows. */
    private void shows(AdapterView<?> list, int count) {
        // The null check is needed because some lists receive their adapter only after their first
        // response. The wait demands exactly count rows, so an overshoot keeps waiting rather than
        // passing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
    }

    /** What the stand-in's search finds for a keyword: the site's rows whose given fields hold it, in its order (other areas' rows among them). */
    private List<JsonObject> found(String table, String keyword, String... fields) {
        // Keeps the backend's table order, which the tests treat as the order the app receives
        // results in.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : backend.data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            for (String field : fields) {
                // Only rows with site_id "26" count. A row that lacks site_id or the field is
                // skipped rather than failing, and the break stops a row that matches in two
                // fields from being added twice.
                if (row.has("site_id") && row.get("site_id").getAsString().equals("26") && row.has(field) && row.get(field).getAsString().contains(keyword)) {
                    rows.add(row);
                    break;
                }
            }
        }
        return rows;
    }

    @After
    public void forgetPosition() {
        // GlobalConstants fields are static and outlive a test, so a position set by one test
        // would otherwise change the distances and ordering in later ones.
        GlobalConstants.MYLONGITUDE = 0;
        GlobalConstants.MYLATITUDE = 0;
    }

    @Test
    public void categoryListsItsProductsLoadsMoreAndOpensOne() {
        // A position is needed for the row to render a distance. With these values the first
        // product's row ends in "1.1 公里".
        GlobalConstants.MYLONGITUDE = 116.397;
        GlobalConstants.MYLATITUDE = 39.908;
        Activity home = launch();
        home.findViewById(R.id.home_samcity).performClick();
        Activity classify = next(home);
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        assertEquals("同城汇", ((TextView) classify.findViewById(R.id.head_content)).getText().toString());
        // The first page holds ten rows. The row text covers name, price, monthly sales, tags and
        // distance.
        shows(list, 10);
        assertEquals("故宫一日游\n￥260\n月销售50笔\n古迹\n讲解\n含门票\n1.1 公里\n", row(list, 0));

        PullToRefreshScrollView scroll = (PullToRefreshScrollView) classify.findViewById(R.id.classify_scroll);
        // Pulling from the end asks for the next page. The category has twelve products, so this
        // page adds two rows and the following pull only shows the end-of-list toast.
        scroll.pull(Mode.PULL_FROM_END);
        shows(list, 12);
        assertTrue(row(list, 11).startsWith("国家大剧院观演\n"));
        scroll.pull(Mode.PULL_FROM_END);
        assertEquals("没有更多了", toast());

        // Clicks the row view itself, so the listener set inside the adapter's view handles it.
        // The started ProductDetails must carry the product id under the key proudect_id, plus the
        // seller uid and the category id.
        list.getAdapter().getView(1, null, list).performClick();
        Intent product = started(classify, ProductDetails.class);
        assertEquals("102", product.getStringExtra("proudect_id"));
        assertEquals("1001", product.getStringExtra("sales_uid"));
        assertEquals("35", product.getStringExtra("cat_id"));
    }

    @Test
    public void priceAndDistrictFiltersReloadTheList() {
        // Starting ClassifyActivity directly needs both extras: cat_id selects the products and
        // cat_name becomes the header.
        Intent intent = new Intent().putExtra("cat_id", "35").putExtra("cat_name", "同城汇");
        Activity classify = start(ClassifyActivity.class, intent);
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        shows(list, 10);

        classify.findViewById(R.id.btn_price).performClick();
        // The price options are children of showData in the popup, and child 1 is the second
        // option.
        LinearLayout prices = (LinearLayout) popup().findViewById(R.id.showData);
        assertEquals("100-300元", ((TextView) prices.getChildAt(1)).getText().toString());
        // Picking an option copies its label into showPrice and reloads the list; here it narrows
        // to six rows.
        prices.getChildAt(1).performClick();
        assertEquals("100-300元", ((TextView) classify.findViewById(R.id.showPrice)).getText().toString());
        shows(list, 6);
        // The first product's row showed the tag 讲解, so its absence in this fifth row shows that
        // its tags come from its own product.
        assertTrue(row(list, 4).startsWith("北京欢乐谷\n￥230\n月销售50笔\n乐园\n") && !row(list, 4).contains("讲解"));

        classify.findViewById(R.id.btn_address).performClick();
        // The address popup has two columns. The first lists 全部 and the cities, and tapping a city
        // fills the second with that city's districts.
        ViewGroup cities = popup();
        LinearLayout city = (LinearLayout) cities.findViewById(R.id.popup_linear_one);
        assertEquals("全部\n北京\n承德\n", row(city));
        city.getChildAt(1).performClick();
        LinearLayout districts = (LinearLayout) cities.findViewById(R.id.popup_linear_two);
        assertEquals("东城区\n朝阳区\n海淀区\n延庆区\n", row(districts));
        // Picking a district labels showAddress and narrows the list to two rows while the price
        // filter still applies.
        districts.getChildAt(0).performClick();
        assertEquals("东城区", ((TextView) classify.findViewById(R.id.showAddress)).getText().toString());
        shows(list, 2);
        assertTrue(row(list, 1).startsWith("什刹海夜游\n￥180\n"));

        classify.findViewById(R.id.btn_address).performClick();
        // city_all drops the district filter while keeping the price filter, so the list returns
        // to the six price-filtered rows.
        popup().findViewById(R.id.city_all).performClick();
        shows(list, 6);

        // The fourth price option matches nothing, so the list empties and the no-products toast
        // appears.
        classify.findViewById(R.id.btn_price).performClick();
        ((LinearLayout) popup().findViewById(R.id.showData)).getChildAt(3).performClick();
        shows(list, 0);
        assertEquals("暂无产品", toast());
    }

    @Test
    public void aFilterOnAnEmptyCategorySaysItHasNoProducts() {
        // A site where category 24 has no products. The filter request then returns nothing even
        // though nothing was listed before it.
        GlobalConstants.GLOBAL_SITE_ID = "39";
        Activity classify = start(ClassifyActivity.class, new Intent().putExtra("cat_id", "24").putExtra("cat_name", "跟队自驾"));
        classify.findViewById(R.id.btn_price).performClick();
        ((LinearLayout) popup().findViewById(R.id.showData)).getChildAt(1).performClick();
        // settle lets the filter request finish before the toast is read.
        settle();
        assertEquals("暂无产品", toast());
    }

    /** Ten more tickets of the site, so that the ticket list has a second page. */
    private void moreTickets() {
        // Ten copies of the first product, ids 200 to 209, moved into category 34 with one shared
        // position.
        for (int id = 200; id < 210; id++) {
            // deepCopy keeps each edit from touching the source row or the other copies.
            JsonObject copy = backend.data.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("product_id", "" + id);
            copy.addProperty("cat_id", "34");
            copy.addProperty("east_longitude", "117.5");
            copy.addProperty("north_latitude", "40.5");
            backend.data.getAsJsonArray("products").add(copy);
        }
    }

    private void restartBackend() throws Exception {
        // Reuses the old URL's port so the app's configured address reaches the new instance. A
        // test that needs the extra tickets adds them again after this.
        backend = new backend.Backend(new java.net.URL(backend.url).getPort());
    }

    @Test
    public void aFailedLoadMoreEndsItsPullAndTheNextPullLoadsThatPage() throws Exception {
        moreTickets();
        Activity classify = start(ClassifyActivity.class, new Intent().putExtra("cat_id", "34").putExtra("cat_name", "儿童乐园"));
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        shows(list, 10);
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) classify.findViewById(R.id.classify_scroll);
        backend.stop();
        // With the backend stopped, the load-more request fails and must raise the network-error
        // toast.
        scroll.pull(Mode.PULL_FROM_END);
        waitFor(() -> "网络连接错误".equals(toast()));

        restartBackend();
        moreTickets();
        // pull must be accepted, which needs the failed pull to have finished refreshing.
        assertTrue(scroll.pull(Mode.PULL_FROM_END));
        // Thirteen rows means the failed page was asked for again: the category's three tickets
        // plus the ten copies.
        shows(list, 13);
    }

    @Test
    public void filtersWorkAfterTheFirstRequestsFailed() throws Exception {
        // Stopping the backend first makes the screen's opening requests fail, including those
        // that fill the filter popups.
        backend.stop();
        Activity classify = start(ClassifyActivity.class, new Intent().putExtra("cat_id", "35").putExtra("cat_name", "同城汇"));
        restartBackend();
        classify.findViewById(R.id.btn_price).performClick();
        // The failed load left no price options in the popup.
        assertEquals(0, ((LinearLayout) popup().findViewById(R.id.showData)).getChildCount());
        classify.findViewById(R.id.btn_address).performClick();
        // The city column holds only 全部 when no city data arrived.
        assertEquals("全部\n", row(popup().findViewById(R.id.popup_linear_one)));
        // Tapping 全部 still triggers a fresh load, which now succeeds with all twelve products.
        popup().findViewById(R.id.city_all).performClick();
        shows((ListView) classify.findViewById(R.id.classify_listview), 12);
    }

    @Test
    public void ticketsComeNearestFirst() {
        // The position matches the nearest ticket exactly, so its distance shows as "0.0 公里".
        GlobalConstants.MYLONGITUDE = 115.97;
        GlobalConstants.MYLATITUDE = 40.46;
        Activity classify = start(ClassifyActivity.class, new Intent().putExtra("cat_id", "34").putExtra("cat_name", "儿童乐园"));
        ListView list = (ListView) classify.findViewById(R.id.classify_listview);
        // The category has three tickets on this site. They are ordered nearest first, so the
        // farthest comes last.
        shows(list, 3);
        assertTrue(row(list, 0).startsWith("延庆冰雪乐园\n"));
        assertTrue(row(list, 0).endsWith("0.0 公里\n"));
        assertTrue(row(list, 2).startsWith("蓝色港湾儿童乐园\n"));
    }

    private Activity search() {
        Activity home = launch();
        home.findViewById(R.id.seach).performClick();
        return next(home);
    }

    private static void tapFooter(ListView list) {
        // XListView wraps the data with a header and a footer row, so the last adapter position is
        // the load-more footer. Clicking its view asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /**
     * Sets the keyword and presses search, the same path a user takes.
     */
    private static void type(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.seek_centent)).setText(keyword);
        search.findViewById(R.id.search).performClick();
    }

    @Test
    public void suggestedKeywordsLoadMoreAndATapSearchesIt() {
        Activity search = search();
        XListView keys = (XListView) search.findViewById(R.id.seach_keyword_listview);
        // Ten keywords plus the header and footer rows; position 1 is the first keyword.
        shows(keys, 10 + 2);
        assertEquals("故宫\n", row(keys, 1));
        // The footer loads the remaining two keywords, and a second tap only shows the end-of-list
        // toast.
        tapFooter(keys);
        shows(keys, 12 + 2);
        tapFooter(keys);
        assertEquals("没有更多了", toast());

        // Clicking keyword position 1 copies it into the search box and searches it. That yields
        // two products plus the header and footer.
        keys.performItemClick(null, 1, 0);
        XListView products = (XListView) search.findViewById(R.id.seach_product_list);
        shows(products, 2 + 2);
        assertEquals("故宫", ((EditText) search.findViewById(R.id.seek_centent)).getText().toString());
        assertTrue(row(products, 2).startsWith("故宫门票\n"));
    }

    @Test
    public void productSearchHighlightsTheKeywordLoadsMoreAndOpensOne() {
        Activity search = search();
        // The expected hits are computed from the backend data before searching, so the checks
        // follow that data rather than fixed counts.
        List<JsonObject> found = found("products", "游", "product_name", "product_detail");
        type(search, "游");
        XListView products = (XListView) search.findViewById(R.id.seach_product_list);
        shows(products, 10 + 2);
        String name = found.get(0).get("product_name").getAsString();
        // Adapter position 1 is the first hit, because position 0 is the header.
        TextView title = (TextView) products.getAdapter().getView(1, null, products).findViewById(R.id.search_title);
        assertEquals(name, title.getText().toString());
        // The title must carry exactly one colour span, starting where the keyword first occurs.
        // For a name like 故宫一日游 that start would be 4.
        ForegroundColorSpan[] marks = ((Spanned) title.getText()).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0xffc84646, marks[0].getForegroundColor());
        assertEquals(name.indexOf("游"), ((Spanned) title.getText()).getSpanStart(marks[0]));

        tapFooter(products);
        // After the footer tap the list holds every hit plus the header and footer.
        shows(products, found.size() + 2);
        tapFooter(products);
        assertEquals("没有更多了", toast());

        // Position 11 maps to hit index 10 because of the header, which makes it the first item of
        // the second page.
        products.performItemClick(null, 11, 0);
        Intent product = started(search, ProductDetails.class);
        assertEquals(found.get(10).get("product_id").getAsString(), product.getStringExtra("proudect_id"));
        assertEquals(found.get(10).get("sales_uid").getAsString(), product.getStringExtra("sales_uid"));
    }

    @Test
    public void keywordsRefreshAfterTheFirstLoadFailedAndTheProductTabWaitsForASearch() throws Exception {
        // The backend is down while the search screen opens, so its first keyword load fails.
        backend.stop();
        Activity search = start(Search_Activity.class);
        restartBackend();
        XListView keys = (XListView) search.findViewById(R.id.seach_keyword_listview);
        // After the restart, the keyword list's first adapter view is clicked, and the list then
        // fills with all twelve keywords plus the header and footer.
        keys.getAdapter().getView(0, null, keys).performClick();
        shows(keys, 12 + 2);
        assertEquals("故宫\n", row(keys, 1));

        // Switching to the product tab before any search must leave the product list without an
        // adapter.
        click(search, R.id.search_travel_product);
        assertNull(((XListView) search.findViewById(R.id.seach_product_list)).getAdapter());
    }

    @Test
    public void emptyKeywordIsRefusedAndAnUnknownOneFindsNothing() {
        Activity search = search();
        // An empty keyword is refused with a toast, and the product window stays GONE.
        type(search, "");
        assertEquals("请输入搜索内容", toast());
        assertEquals(View.GONE, search.findViewById(R.id.search_product_window).getVisibility());

        // A keyword with no hits shows the no_product view and a toast.
        type(search, "火星");
        waitFor(() -> search.findViewById(R.id.no_product).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", toast());
    }

    @Test
    public void broadcastTabFindsBroadcastsLoadsMoreAndOpensOne() {
        List<JsonObject> found = found("broadcasts", "故宫", "content");
        // Ten extra copies of the first hit, ids 210 to 219, push the results past one page.
        for (int id = 210; id < 220; id++) {
            JsonObject copy = found.get(0).deepCopy();
            copy.addProperty("broadcast_id", "" + id);
            if (id == 219) {// a hit without avatar or picture
                copy.addProperty("avatar", "");
                copy.add("images_all", new JsonArray());
            }
            backend.data.getAsJsonArray("broadcasts").add(copy);
            found.add(copy);
        }
        Activity search = search();
        type(search, "故宫");
        // Waiting for the product results first makes the broadcast tab open on a finished search.
        shows((XListView) search.findViewById(R.id.seach_product_list), 2 + 2);
        search.findViewById(R.id.search_broadcast).performClick();
        PullToRefreshGridView pull = (PullToRefreshGridView) search.findViewById(R.id.seach_broadcast);
        GridView grid = pull.getRefreshableView();
        shows(grid, 10);
        assertEquals(View.VISIBLE, pull.getVisibility());
        String first = row(grid, 0);
        JsonObject hit = found.get(0);
        // A row shows the content, then the nickname, and ends with the image count text.
        assertTrue(first, first.startsWith(hit.get("content").getAsString() + "\n" + hit.get("nickname").getAsString() + "\n"));
        assertTrue(first, first.endsWith("共" + hit.getAsJsonArray("images_all").size() + "图\n"));

        pull.pull(Mode.PULL_FROM_END);
        // Pulling from the end loads the rest of the hits, including the added copies.
        shows(grid, found.size());
        assertTrue(row(grid, 1).startsWith(found.get(1).get("content").getAsString()));
        // Reuses the first row's view as convertView for the bare hit, so the checks show that a
        // recycled row clears the avatar and picture rather than keeping the old ones.
        View bare = grid.getAdapter().getView(found.size() - 1, grid.getAdapter().getView(0, null, grid), grid);
        assertNull(((ImageView) bare.findViewById(R.id.notice_heard)).getDrawable());
        assertNull(((ImageView) bare.findViewById(R.id.move_image)).getDrawable());
        pull.pull(Mode.PULL_FROM_END);
        assertEquals("没有更多了", toast());

        // The grid has no header, so position 1 is found.get(1). Its id goes to BrocastDetial
        // under Broadcast_id.
        grid.performItemClick(null, 1, 0);
        assertEquals(found.get(1).get("broadcast_id").getAsString(), started(search, BrocastDetial.class).getStringExtra("Broadcast_id"));
    }

    @Test
    public void subjectDetailShowsBannerIntroAndProducts() {
        // Tapping gallery position 1 on home opens that subject's detail page.
        Activity home = launch();
        ((AdapterView<?>) home.findViewById(R.id.image_wall_gallery)).performItemClick(null, 1, 1);
        Activity subject = next(home);
        ListView list = (ListView) subject.findViewById(R.id.subjectdetil_listview);
        // The subject lists four products. Each row shows the product name, agency and price.
        shows(list, 4);
        assertEquals("亲子专题", ((TextView) subject.findViewById(R.id.head_content)).getText().toString());
        assertEquals("北京动物园亲子游\n快乐旅行社\n￥80\n", row(list, 0));
        TextView intro = (TextView) subject.findViewById(R.id.detil_context);
        assertTrue(intro.getText().toString().startsWith("周末带上孩子去哪玩？"));
        // The intro starts collapsed at two lines. down_up expands it to ten, and down_up_img
        // collapses it again.
        assertEquals(2, intro.getMaxLines());
        subject.findViewById(R.id.down_up).performClick();
        assertEquals(10, intro.getMaxLines());
        subject.findViewById(R.id.down_up_img).performClick();
        assertEquals(2, intro.getMaxLines());

        // Row position 3 opens product 110.
        list.performItemClick(null, 3, 0);
        assertEquals("110", started(subject, ProductDetails.class).getStringExtra("proudect_id"));
    }

    @Test
    public void subjectWithoutIntroHidesItAndAnUnknownOneHasNoData() {
        // Subject 3 has no intro, so the expand control is GONE.
        Activity subject = start(SubjectDetilActivity.class, new Intent().putExtra("id", "3").putExtra("name", "古都文化"));
        shows((ListView) subject.findViewById(R.id.subjectdetil_listview), 4);
        assertEquals(View.GONE, subject.findViewById(R.id.down_up).getVisibility());

        // An unknown subject id ends in the no-data toast.
        start(SubjectDetilActivity.class, new Intent().putExtra("id", "99").putExtra("name", "专题"));
        waitFor(() -> "暂无数据!".equals(toast()));
    }

    @Test
    public void exploreOpensTheSubjectListWhoseGalleryAndRowsOpenSubjects() {
        // setup runs the full lifecycle, so the tab host is ready before a tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button3).performClick();
        Activity explore = tab(main);
        assertTrue(explore instanceof Explore_Page);
        // The explore page's first content child is an entry whose only text is 专题, and its first
        // child opens SubjectMore.
        View entry = ((ViewGroup) explore.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("专题\n", row(entry));
        ((ViewGroup) entry).getChildAt(0).performClick();
        Activity more = next(explore);
        assertTrue(more instanceof SubjectMore);
        ListView list = (ListView) more.findViewById(R.id.subjectlist_list);
        shows(list, 2);
        // Waits until both rows are laid out with a height before clicking them.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).getHeight() > 0 && list.getChildAt(1).getHeight() > 0);
        AdapterView<?> gallery = (AdapterView<?>) more.findViewById(R.id.subject_wall_gallery);
        // Two indicator points are created for the gallery before it is used.
        waitFor(() -> ((LinearLayout) more.findViewById(R.id.subject_gallery_point_linear)).getChildCount() == 2);

        // Row 0 passes its subject's id and name to SubjectDetilActivity.
        list.performItemClick(null, 0, 0);
        Intent intent = started(more, SubjectDetilActivity.class);
        assertEquals("3", intent.getStringExtra("id"));
        assertEquals("古都文化", intent.getStringExtra("name"));
        // Gallery position 5 opens the subject whose header is 长城专题, with two products.
        gallery.performItemClick(null, 5, 5);
        Activity subject = next(more);
        assertEquals("长城专题", ((TextView) subject.findViewById(R.id.head_content)).getText().toString());
        shows((ListView) subject.findViewById(R.id.subjectdetil_listview), 2);
    }

    @Test
    public void leavingTheSubjectListStopsItsCarousel() {
        // settle lets the screen start its carousel before the activity is torn down.
        ActivityController<SubjectMore> controller = Robolectric.buildActivity(SubjectMore.class).setup();
        settle();
        controller.pause().stop().destroy();
        // autoGallery is private, so it is read by reflection. java.util.Timer throws
        // IllegalStateException from schedule once it has been cancelled, which the assertion
        // relies on.
        Timer timer = ReflectionHelpers.getField(controller.get(), "autoGallery");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0)); // cancelled
    }

    @Test
    public void minePageListsRecommendedAppsAndATapOpensItsLink() {
        // Logs in first, since the mine tab is only used here with a signed-in user.
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button2).performClick();
        Activity mine = tab(main);
        mine.findViewById(R.id.mine_tuijian).performClick();
        Activity apps = next(mine);
        assertTrue(apps instanceof TuiJianActivity);
        ListView list = (ListView) apps.findViewById(R.id.show_tuijian_data);
        // Two recommended apps are listed, each with a name and a description line.
        shows(list, 2);
        assertEquals("去哪玩商家版\n商家发布与管理产品\n", row(list, 0));
        // Tapping position 1 starts an ACTION_VIEW intent whose data is that app's link.
        list.performItemClick(null, 1, 1);
        Intent link = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/happytravel.apk", link.getDataString());
    }
}
