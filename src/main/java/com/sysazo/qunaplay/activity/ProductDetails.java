/*
 * Shows one product's detail page. onCreate requests the detail endpoint, and GsonJson routes each
 * response by the index that getData was given. Only a detail reply with status "0" fills the
 * views through showProduct and starts the three follow-up requests: comments, related broadcasts
 * and the seller's other products. The last of these needs the seller id taken from the parsed
 * detail. showProduct also schedules an ImageTimerTask that posts to autoGalleryHandler every 3
 * seconds to advance the image gallery, while changePointView keeps the row of dots in step;
 * onDestroy cancels the Timer.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.CommmentAdpter;
import com.sysazo.qunaplay.adapter.ProNoticeAdpter;
import com.sysazo.qunaplay.adapter.ProductGridAdpter;
import com.sysazo.qunaplay.bean.CommentBeanList;
import com.sysazo.qunaplay.bean.ProMoveBeanList;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ProductContent;
import com.sysazo.qunaplay.bean.ProductContentChildren;
import com.sysazo.qunaplay.bean.ProductMerList;
import com.sysazo.qunaplay.gallery.ContentGuideGallery;
import com.sysazo.qunaplay.gallery.ContentImageAdapter;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProductDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Public flag that ImageTimerTask.run watches; when it finds it false, that tick sets
     * timeCondition back to true and restores this flag to true.
     */
    public boolean timeFlag = true;
    /**
     * Task last scheduled by showProduct; its timeCondition decides whether a tick advances the
     * gallery.
     */
    public ImageTimerTask timeTaks = null;
    /**
     * One Timer per activity; after onDestroy cancels it, nothing more can be scheduled on it.
     */
    private Timer autoGallery = new Timer();
    /**
     * Index of the dot currently drawn blue in tab_move; starts at 0 to match the first dot that
     * showProduct highlights.
     */
    private int positon = 0;
    private ContentGuideGallery images_ga;
    /**
     * Taken from the extra "proudect_id"; used in every request URL and to drop this product from
     * the seller's product list.
     */
    private String proudect_id;
    /**
     * Stays null until the detail response parses; the click handlers that read it are registered
     * only in showProduct, after it is set.
     */
    private ProductContent productContent;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productcontent);
        // getExtras() returns null when the intent has no extras, so every caller must pass
        // "proudect_id", as the seller grid below does.
        proudect_id = getIntent().getExtras().getString("proudect_id");
        images_ga = (ContentGuideGallery) findViewById(R.id.image_content_gallery);
        // Hands this activity to the gallery before any adapter exists; showProduct sets the
        // adapter later.
        images_ga.setImageProducActivity(this);
        findViewById(R.id.head_left_img).setOnClickListener(this);
        progressDialog = CustomProgressDialog.createDialog(this);
        // The dialog closes on the detail reply (case 1) or on any request's network error.
        progressDialog.show();
        // Index 1 selects the detail branch of GsonJson.
        getData(URL + "/product/detail?product_id=" + proudect_id, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoGallery.cancel();
    }

    /**
     * With a null body, JsonObjectRequest sends a GET. Success passes the JSON text and index to
     * GsonJson; failure closes the dialog and shows a toast. index is final so the anonymous
     * listener can capture it.
     */
    private void getData(String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                GsonJson(index, response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ProductDetails.this, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        });
        // Requests 2 to 4 go out together, so their replies may arrive in any order; each branch
        // writes only its own views.
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Jsonresponse is the index given to getData: 1 is the detail, 2 comments, 3 related
     * broadcasts, 4 the seller's products.
     */
    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            case 1:// 产品详情
                // Dismissed before parsing so that a non-zero status or a parse error still closes
                // the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "0" shows the server's info text and skips showProduct
                    // and all follow-up requests.
                    if (!jsonObject.getString("status").equals("0")) {
                        Toast.makeText(this, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Only the "data" object is mapped onto ProductContent.
                    productContent = gson.fromJson(jsonObject.getJSONObject("data").toString(), ProductContent.class);
                } catch (JSONException e) {
                    // A missing status, info or data key lands here and skips rendering and the
                    // follow-ups without a message.
                    break;
                }
                showProduct();
                getData(URL + "/cms/product/comment_list?product_id=" + proudect_id + "&size=10", 2);
                getData(URL + "/broadcast/get_product_passed?product_id=" + proudect_id + "&size=10", 3);
                // This request runs only after productContent is set, because it needs the
                // seller's sales_uid.
                getData(URL + "merchant/get_product?sales_uid=" + productContent.getSales_uid() + "&size=10", 4);
                break;
            case 2:// 用户点评
                CommentBeanList commentList = gson.fromJson(response, CommentBeanList.class);
                // A non-"0" status leaves the comment header and list as laid out.
                if (commentList.getStatus().equals("0")) {
                    ((TextView) findViewById(R.id.total)).setText("用户点评(" + commentList.getTotal() + ")");
                    ((ListView) findViewById(R.id.pinglun_listview)).setAdapter(new CommmentAdpter(this, commentList.getData()));
                }
                break;
            case 3:// 相关动态
                ProMoveBeanList moveList = gson.fromJson(response, ProMoveBeanList.class);
                if (moveList.getStatus().equals("0")) {
                    ProNoticeAdpter noticeAdpter = new ProNoticeAdpter(this);
                    noticeAdpter.setData(moveList.getData());
                    ((GridView) findViewById(R.id.gridview)).setAdapter(noticeAdpter);
                }
                break;
            case 4:// 商家的其他产品
                ProductMerList productList = gson.fromJson(response, ProductMerList.class);
                if (productList.getStatus().equals("0")) {
                    // Example: the seller returns A, B and C while this page shows B, so the grid
                    // shows A and C. Click positions index into others, not the server list, so
                    // each click opens the product it shows.
                    ArrayList<Product> others = new ArrayList<Product>();
                    for (Product product : productList.getData()) {
                        if (!product.getProduct_id().equals(proudect_id)) {
                            others.add(product);
                        }
                    }
                    GridView merGridview = (GridView) findViewById(R.id.mer_gridview);
                    merGridview.setAdapter(new ProductGridAdpter(this, others));
                    merGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens a new ProductDetails for the clicked product on top of this
                            // one, with its own Timer.
                            Intent intent = new Intent();
                            intent.putExtra("proudect_id", others.get(position).getProduct_id());
                            intent.setClass(ProductDetails.this, ProductDetails.class);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    private void showProduct() {
        ((TextView) findViewById(R.id.product_name)).setText(productContent.getProduct_name());
        ((TextView) findViewById(R.id.chanpin_tiitle)).setText(productContent.getSales_promotion_intro());
        ((TextView) findViewById(R.id.sale_price)).setText("￥" + Util.subZeroAndDot(productContent.getSale_price()));
        ((TextView) findViewById(R.id.yishou)).setText("已售" + (productContent.getReal_sales_count() + productContent.getVirtual_sales_count()));
        ((TextView) findViewById(R.id.fav_num)).setText(productContent.getFav_num() + "人收藏");
        ((TextView) findViewById(R.id.cost_clusive)).setText(lines(productContent.getCost_inclusive()));
        ((TextView) findViewById(R.id.cost_state)).setText(lines(productContent.getCost_exclusive()));
        ((TextView) findViewById(R.id.tuikuanxuzhi)).setText(lines(productContent.getPrompt()));
        ((TextView) findViewById(R.id.route)).setText(Html.fromHtml(productContent.getProduct_detail()));
        ((TextView) findViewById(R.id.sales_uname)).setText(productContent.getSales_uname());
        ImageLoader.getInstance().displayImage(productContent.getService_avatar(), (ImageView) findViewById(R.id.service_avatar));
        // 副券
        if (productContent.getChildren() != null) {
            LinearLayout addview = (LinearLayout) findViewById(R.id.addview);
            for (ProductContentChildren child : productContent.getChildren()) {
                TextView childView = new TextView(this);
                childView.setText(child.getProduct_name() + "  ￥" + Util.subZeroAndDot(child.getSale_price()));
                addview.addView(childView);
            }
        }
        // 轮播图
        ArrayList<String> imgArr = new ArrayList<String>();
        // The three gallery slots; empty strings are skipped, so "a.jpg", "", "c.jpg" yields two
        // images.
        for (String img : new String[]{productContent.getProduct_img_1(), productContent.getProduct_img_2(), productContent.getProduct_img_3()}) {
            if (!img.equals("")) {
                imgArr.add(img);
            }
        }
        // When all three slots are empty, the main product_image is used, so the gallery always
        // has at least one entry.
        if (imgArr.size() == 0) {
            imgArr.add(productContent.getProduct_image());
        }
        LinearLayout pointLinear = (LinearLayout) findViewById(R.id.tab_move);
        // One dot per image with the first one blue, matching positon = 0.
        for (int i = 0; i < imgArr.size(); i++) {
            ImageView pointView = new ImageView(this);
            pointView.setBackgroundResource(i == 0 ? R.drawable.circle_bule : R.drawable.circle_white);
            pointLinear.addView(pointView);
        }
        ContentImageAdapter imageAdapter = new ContentImageAdapter(this, mQueue);
        imageAdapter.setImageUrl(imgArr);
        images_ga.setAdapter(imageAdapter);
        timeTaks = new ImageTimerTask();
        // First tick after 3 s and then every 3 s. The task runs on the Timer thread, so it posts
        // to the handler instead of touching views.
        autoGallery.scheduleAtFixedRate(timeTaks, 3000, 3000);

        // Registered only now because these handlers read productContent.
        findViewById(R.id.service_Sinfobean).setOnClickListener(this);
        findViewById(R.id.consulting).setOnClickListener(this);
        findViewById(R.id.now_book).setOnClickListener(this);
    }

    /**
     * Joins the entries with "\n"; a null array gives "".
     */
    private static String lines(String[] arr) {
        return arr == null ? "" : TextUtils.join("\n", arr);
    }

    /**
     * 修改滑动点的位置
     */
    public void changePointView(int cur) {
        // Moves the blue dot from positon to cur. If either index has no child, nothing changes
        // and positon keeps its value. Example: with 3 dots, positon 0 and cur 2, dot 0 turns
        // white, dot 2 turns blue and positon becomes 2.
        LinearLayout pointLinear = (LinearLayout) findViewById(R.id.tab_move);
        View view = pointLinear.getChildAt(positon);
        View curView = pointLinear.getChildAt(cur);
        if (view != null && curView != null) {
            view.setBackgroundResource(R.drawable.circle_white);
            curView.setBackgroundResource(R.drawable.circle_bule);
            positon = cur;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Registered in onCreate, so back works even before the detail loads.
            case R.id.head_left_img:
                finish();
                break;
            // 商家主页
            case R.id.service_Sinfobean:
                intent = new Intent(this, LookMerchants.class);
                // The seller id and account type from the detail go to the merchant page.
                intent.putExtra("sales_uid", productContent.getSales_uid());
                intent.putExtra("Account_type", productContent.getAccount_type());
                startActivity(intent);
                break;
            // 咨询
            case R.id.consulting:
                intent = new Intent(this, ConsultActivity.class);
                intent.putExtra("product_id", proudect_id);
                intent.putExtra("consNum", productContent.getService_mobile());
                startActivity(intent);
                break;
            // 立即预订
            case R.id.now_book:
                // An empty TOKEN counts as logged out, so the login screen opens instead of
                // booking.
                if (GlobalConstants.TOKEN.equals("")) {
                    startActivity(new Intent(this, LoginAcitivity.class));
                    break;
                }
                // The price and the min_buy/max_buy limits from the detail go to Current_Limiting
                // along with the product id, name and image.
                Bundle bundle = new Bundle();
                bundle.putString("product_id", proudect_id);
                bundle.putString("product_name", productContent.getProduct_name());
                bundle.putString("product_image", productContent.getProduct_image());
                bundle.putString("sale_price", productContent.getSale_price());
                bundle.putInt("min_buy", productContent.getMin_buy());
                bundle.putInt("max_buy", productContent.getMax_buy());
                intent = new Intent(this, Current_Limiting.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 自动轮播；手指滑动后暂停，3秒后恢复
     */
    public class ImageTimerTask extends TimerTask {
        /**
         * volatile so that a write from another thread is seen by the Timer thread.
         */
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
            // A cleared timeFlag re-enables ticking and restores the flag in the same tick, so
            // that tick advances too.
            if (!timeFlag) {
                timeCondition = true;
                timeFlag = true;
            }
            // While timeCondition is false and timeFlag stays true, ticks do nothing.
            if (timeCondition) {
                autoGalleryHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage may touch views.
     */
    final Handler autoGalleryHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any message advances the gallery by exactly one position; the message contents are
            // ignored.
            images_ga.setSelection(images_ga.getSelectedItemPosition() + 1);
        }
    };
}
