/*
 * Robolectric tests of the product page and the booking path from it. They cover the product's
 * data and gallery, comments and broadcasts, the merchant's other products, consultations with
 * questions and the phone dialog, and the arithmetic check before booking. They also cover the
 * companion picker and order submission, checked both in the backend's tables and in the order
 * list. product() builds the intent a category row sends, and the row helper unwraps an
 * XListView's HeaderViewListAdapter when there is one, so its positions are data positions.
 * Booking runs from the product page to Current_Limiting, then SubmitOrderActivity, then
 * OrderAddTour, and the test hands the picker's result back to the order screen itself.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.qunaplay.activity.ConsultActivity;
import com.sysazo.qunaplay.activity.Current_Limiting;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.activity.MineIndent;
import com.sysazo.qunaplay.activity.OrderAddTour;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.activity.SubmitOrderActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductTest extends Screens {

    /** The product page as a category list's row opens it (ClassifyAdpter's extras). */
    private ProductDetails product(String id) {
        Intent intent = new Intent();
        intent.putExtra("cat_id", "35");
        intent.putExtra("proudect_id", id);
        // Seller 1001 is the merchant whose other products fill the page's merchant grid.
        intent.putExtra("sales_uid", "1001");
        return start(ProductDetails.class, intent);
    }

    /** A row of a list as its adapter builds it (an XListView's header and footer left out). */
    private static View row(Activity activity, int list, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        // Wrapped lists are unwrapped so 0 is the first data row; unwrapped adapter views such as
        // the grids are used as they are.
        Adapter adapter = view.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter() : view.getAdapter();
        return adapter.getView(position, null, view);
    }

    private static int rows(Activity activity, int list) {
        // Unlike row(), this needs the wrapper; a list without header and footer would fail the
        // cast.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static Activity loadMore(Activity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        // The last wrapper position is the footer. There is no settle here, so callers settle when
        // they need the reply.
        view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
        return activity;
    }

    /** An XListView's refresh header or load-more footer, which a pull reaches before the list has rows. */
    private static TextView edge(Activity activity, int list, String name) {
        // Reads the private mHeader or mFooter field by name; the generic return type is taken
        // from the call site.
        return ReflectionHelpers.getField(activity.findViewById(list), name);
    }

    /** The answer to the arithmetic check. */
    private static int answer(Activity limiting) {
        // The question is two integers joined by + or *, and the split drops the operator. The
        // code treats it as a sum when either operand is 10 or more, else as a product: "12+3"
        // gives 15, "4*6" gives 24.
        String[] question = ((TextView) limiting.findViewById(R.id.arithmetic)).getText().toString().split("[+*]");
        int a = Integer.parseInt(question[0]), b = Integer.parseInt(question[1]);
        return a >= 10 || b >= 10 ? a + b : a * b;
    }

    private Activity answered(Activity limiting, int answer) {
        ((EditText) limiting.findViewById(R.id.result)).setText(String.valueOf(answer));
        // Returns what click returns, which callers pass to next to reach the order screen.
        return click(limiting, R.id.current_ok);
    }

    @Test
    public void productPageShowsItsDataGalleryCommentsAndBroadcastsAndOpensTheMerchant() {
        ProductDetails page = product("151");
        String texts = texts(page);
        // Several expected strings span more than one text, so they also pin the order in which
        // those texts appear on screen.
        for (String shown : new String[]{"慕田峪长城一日游\n含往返大巴，登长城看红叶\n￥120\n已售130\n12人收藏", "慕田峪长城一日游(儿童票)  ￥60",
                "快乐旅行社", "往返大巴\n长城门票", "午餐\n缆车", "请携带身份证\n7:00在天安门集合", "早上出发，下午返回北京", "用户点评(2)"}) {
            assertTrue(shown, texts.contains(shown));
        }
        // The gallery adapter reports Integer.MAX_VALUE items rather than the number of pictures.
        assertEquals(Integer.MAX_VALUE, ((AdapterView<?>) page.findViewById(R.id.image_content_gallery)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.tab_move)).getChildCount());
        assertEquals("行程安排合理", text(row(page, R.id.pinglun_listview, 0), R.id.comment_content));
        assertEquals("风景很美，导游很负责", text(row(page, R.id.pinglun_listview, 1), R.id.comment_content));
        assertEquals("长城红叶正当时", text(row(page, R.id.gridview, 0), R.id.move_content));
        // the merchant's first page of products (size 10), other areas' among them, without this one
        java.util.List<String> others = new java.util.ArrayList<>();
        int listed = 0;
        for (JsonElement row : backend.data.getAsJsonArray("products")) {
            JsonObject product = row.getAsJsonObject();
            // listed counts every seller-1001 product in table order, this one included, so the
            // expected names are those among the first 10 that are not 151. Because of the &&
            // order, listed only grows once the seller matches.
            if (product.get("sales_uid").getAsString().equals("1001") && listed++ < 10 && !product.get("product_id").getAsString().equals("151")) {
                others.add(product.get("product_name").getAsString());
            }
        }
        assertEquals(others.size(), ((AdapterView<?>) page.findViewById(R.id.mer_gridview)).getAdapter().getCount());
        assertEquals(others.get(0), text(row(page, R.id.mer_gridview, 0), R.id.look_mer_text1));

        page.findViewById(R.id.service_Sinfobean).performClick();
        Intent merchant = shadowOf(page).getNextStartedActivity();
        assertEquals(LookMerchants.class.getName(), merchant.getComponent().getClassName());
        assertEquals("1001", merchant.getStringExtra("sales_uid"));
        assertEquals("1", merchant.getStringExtra("Account_type"));

        ((AdapterView<?>) page.findViewById(R.id.mer_gridview)).performItemClick(null, 0, 0);
        assertEquals(others.get(0), text(next(page), R.id.product_name));
    }

    @Test
    public void aUsersAvatarAmongTheProductsBroadcastsOpensTheUsersPage() {
        ProductDetails page = product("101");
        // The avatar in product 101's first broadcast opens LookUser for its poster, shown as 小明.
        row(page, R.id.gridview, 0).findViewById(R.id.notice_heard).performClick();
        Activity user = next(page);
        assertTrue(user instanceof LookUser);
        assertTrue(texts(user).contains("小明"));
    }

    @Test
    public void anUnknownProductSaysSo() {
        product("150");
        assertEquals("该产品不存在", toast());
    }

    @Test
    public void consultationsShowRepliesAndLoadMore() {
        ProductDetails page = product("151");
        Activity consult = next(click(page, R.id.consulting));
        assertTrue(consult instanceof ConsultActivity);
        // Product 151 has 12 consultations: 10 on the first page, 2 after load-more, then none.
        assertEquals(10, rows(consult, R.id.consult_listview));
        assertEquals("要爬多久？", text(row(consult, R.id.consult_listview, 0), R.id.consult_qustion_context));
        assertEquals("回复:  请买儿童票", text(row(consult, R.id.consult_listview, 9), R.id.consult_answer_context));
        assertEquals("", text(row(consult, R.id.consult_listview, 9), R.id.kefu));

        loadMore(consult, R.id.consult_listview);
        settle();
        assertEquals(12, rows(consult, R.id.consult_listview));
        assertEquals("回复:  早上7点", text(row(consult, R.id.consult_listview, 11), R.id.consult_answer_context));
        loadMore(consult, R.id.consult_listview);
        assertEquals("没有更多了", toast());
    }

    @Test
    public void askingNeedsALoginAndFiveCharactersThenShowsTheQuestion() {
        ProductDetails page = product("151");
        Activity consult = next(click(page, R.id.consulting));
        EditText question = (EditText) consult.findViewById(R.id.consult_edittext);
        question.setText("老人有优惠吗？");
        // Without a login, sending opens the login screen instead of posting.
        click(consult, R.id.consult_fasong);
        assertEquals(LoginAcitivity.class.getName(), shadowOf(consult).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        // Once logged in, a 3-character question is refused. A 7-character one is sent, the box is
        // cleared, and it heads the list with the asker's nickname.
        question.setText("几点？");
        click(consult, R.id.consult_fasong);
        assertEquals("请输入不低于5个字的咨询", toast());
        question.setText("可以带小孩吗？");
        click(consult, R.id.consult_fasong);
        assertEquals("发送成功", toast());
        assertEquals("", question.getText().toString());
        View asked = row(consult, R.id.consult_listview, 0);
        assertEquals("可以带小孩吗？", text(asked, R.id.consult_qustion_context));
        assertEquals("小明", text(asked, R.id.consult_qustion_name));
    }

    @Test
    public void consultationsPhoneDialsTheMerchantsNumber() {
        Activity consult = next(click(product("151"), R.id.consulting));
        consult.findViewById(R.id.head_right_img2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the merchant's number, and confirming starts an intent whose data is
        // the tel: URI of that number.
        assertEquals("拨打该商户电话:01066668888", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("tel:01066668888", shadowOf(consult).getNextStartedActivity().getDataString());
    }

    @Test
    public void consultationsThatFailToLoadStopLoading() {
        Activity consult = next(click(product("151"), R.id.consulting));
        // Header and footer are fetched before the backend stops, and after each failed request
        // their labels must be back at the idle text.
        TextView header = edge(consult, R.id.consult_listview, "mHeader");
        TextView footer = edge(consult, R.id.consult_listview, "mFooter");
        backend.stop();
        footer.performClick();
        settle();
        assertEquals("查看更多", footer.getText().toString());
        header.performClick();
        settle();
        assertTrue(header.getText().toString().startsWith("点击刷新"));
    }

    @Test
    public void bookingNeedsALoginAndTheRightAnswer() {
        ProductDetails page = product("101");
        // Booking without a login opens the login screen.
        click(page, R.id.now_book);
        assertEquals(LoginAcitivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        Activity limiting = next(click(page, R.id.now_book));
        assertTrue(limiting instanceof Current_Limiting);
        click(limiting, R.id.current_ok);
        assertEquals("请输入答案", toast());
        // A wrong answer (the right one plus 1) is toasted, and the screen stays open without
        // starting another.
        answered(limiting, answer(limiting) + 1);
        assertTrue(toast().endsWith("运算错误"));
        assertTrue(!limiting.isFinishing());
        assertNull(shadowOf(limiting).getNextStartedActivity());

        // The right answer closes the check and starts the order screen with product 101 and a
        // max_buy of 5.
        answered(limiting, answer(limiting));
        assertTrue(limiting.isFinishing());
        Intent order = shadowOf(limiting).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("product_id"));
        assertEquals(5, order.getIntExtra("max_buy", 0));
    }

    /** The companions screen as the order screen starts it. */
    private Activity companions(int number, String... chosen) {
        // TourArr carries the ids already chosen and productNmber the quantity, which caps how
        // many can be picked.
        Intent intent = new Intent().putStringArrayListExtra("TourArr", new ArrayList<>(Arrays.asList(chosen)));
        return start(OrderAddTour.class, intent.putExtra("productNmber", number));
    }

    @Test
    public void companionsThatFailedToLoadLoadOnRefresh() {
        login("13800000001", "123456");
        boolean[] down = {true};
        // down is shared with failWhile, so flipping the flag later lets the travel_partner route
        // answer again.
        failWhile(down, "membership/travel_partner");
        Activity tour = companions(2);
        // After the failed first load the footer reports nothing more. Once the flag is flipped,
        // tapping the header loads account 1's 2 companions.
        edge(tour, R.id.order_tour_listview, "mFooter").performClick();
        assertEquals("没有更多了", toast());
        down[0] = false;
        edge(tour, R.id.order_tour_listview, "mHeader").performClick();
        settle();
        assertEquals(2, rows(tour, R.id.order_tour_listview));
    }

    @Test
    public void retryAfterANetworkErrorKeepsTheChosenCompanionsOnce() throws Exception {
        login("13800000001", "123456");
        // The backend is stopped before the screen opens, so the failed-load view shows. A new
        // Backend on the same port needs a new login before retrying.
        backend.stop();
        Activity tour = companions(2, "1");
        assertEquals(View.VISIBLE, tour.findViewById(R.id.load_defeated).getVisibility());
        backend = new backend.Backend(new java.net.URL(backend.url).getPort());
        login("13800000001", "123456");
        click(tour, R.id.load_defeated);
        ListView partners = (ListView) tour.findViewById(R.id.order_tour_listview);
        // Position 2 is companion 2. With companion 1 already chosen through TourArr, the result
        // lists each id once, 1 then 2.
        partners.performItemClick(partners.getAdapter().getView(2, null, partners), 2, 0);
        click(tour, R.id.reight_tag);
        assertEquals(Arrays.asList("1", "2"), shadowOf(tour).getResultIntent().getStringArrayListExtra("TourArr"));
    }

    @Test
    public void anOrderWithCompanionsIsCreatedUnpaidAndShowsInMyOrders() {
        login("13800000001", "123456");
        // A copy of the first companion with id 99 gives three to pick from, one more than the
        // quantity will allow.
        JsonObject third = backend.data.getAsJsonArray("travel_partners").get(0).getAsJsonObject().deepCopy();
        third.addProperty("partner_id", "99");
        backend.data.getAsJsonArray("travel_partners").add(third);
        Activity limiting = next(click(product("151"), R.id.now_book));
        Activity submit = next(answered(limiting, answer(limiting)));
        assertTrue(texts(submit).contains("慕田峪长城一日游\n￥120\n数量\n－\n1\n＋"));
        // The quantity is bounded 1 to 3. It starts at 1 and subtracting is refused; three adds
        // reach 3 with the last refused; one subtract leaves 2, so the total is 2 × 120 = 240.
        click(submit, R.id.number_subtract);
        assertEquals("最少购买1份", toast());
        click(click(click(submit, R.id.number_add), R.id.number_add), R.id.number_add);
        assertEquals("最多购买3份", toast());
        click(submit, R.id.number_subtract);
        assertTrue(texts(submit).contains("总价:￥240"));

        Activity tour = next(click(submit, R.id.add_tour));
        assertTrue(tour instanceof OrderAddTour);
        ListView partners = (ListView) tour.findViewById(R.id.order_tour_listview);
        // Positions 1 to 3 try three companions with a quantity of 2, and the third is refused.
        for (int i = 1; i <= 3; i++) {
            partners.performItemClick(partners.getAdapter().getView(i, null, partners), i, 0);
        }
        assertEquals("只能选择2位出游人", toast());
        click(tour, R.id.reight_tag);
        // The picker's result is delivered to the order screen with receiveResult, using the
        // picker's own start intent as the request.
        shadowOf(submit).receiveResult(tour.getIntent(), shadowOf(tour).getResultCode(), shadowOf(tour).getResultIntent());
        assertTrue(texts(submit).contains("已选2人"));

        click(submit, R.id.submit_order_next);
        assertEquals("请输入联系人姓名", toast());
        ((EditText) submit.findViewById(R.id.order_name)).setText("王小明");
        ((EditText) submit.findViewById(R.id.order_phone)).setText("1380000000");
        click(submit, R.id.submit_order_next);
        assertEquals("手机号格式错误", toast());
        ((EditText) submit.findViewById(R.id.order_phone)).setText("13800000001");
        JsonArray orders = backend.data.getAsJsonArray("orders");
        int before = orders.size();
        // Dropping to 1 with 2 companions chosen is refused before any order row is written. Back
        // at 2, the order is created unpaid at 240.00 with both companions.
        click(click(submit, R.id.number_subtract), R.id.submit_order_next);
        assertEquals("出游人不能多于购买数量", toast());
        assertEquals(before, orders.size());

        click(click(submit, R.id.number_add), R.id.submit_order_next);
        assertEquals("订单已提交，尚未支付", toast());
        assertTrue(submit.isFinishing());
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("240.00", order.get("total_amount").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals(2, order.getAsJsonArray("travel_partners").size());

        // The new order heads the order list, with quantity 2 and the wait-pay image.
        Activity mine = start(MineIndent.class);
        View row = row(mine, R.id.indent_listview, 0);
        assertEquals("订单编号: " + order.get("order_id").getAsString(), text(row, R.id.indent_number));
        assertEquals("数量: 2", text(row, R.id.indent_count));
        assertEquals(R.drawable.wait_pay, shadowOf(row.findViewById(R.id.indent_status_image).getBackground()).getCreatedFromResId());
    }
}
