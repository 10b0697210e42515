/*
 * Flash-sale product screen. It loads the details for the seckill_id and proudect_id extras,
 * renders them, runs a countdown to the sale's start or end, and lets the user enter a buyer name
 * and phone to create an order. getData is the single refresh path: it runs at start, when a
 * countdown finishes, and after a successful order. Each run goes through showProduct, which
 * rebuilds both tabs and replaces any running timer. The buyer dialog is built once and reused.
 * Confirming it posts to /order/seckill/create, and a "0" status hands the response to
 * SubmitOrderActivity.pay and then reloads.
 */
package com.sysazo.qunaplay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.ProductContentSeck;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.RushBuyCountDownTimerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 秒杀产品详情：倒计时、库存，填写抢购人后下单
 */
public class SeckProductDetails extends BaseActivity implements View.OnClickListener {

    private String proudect_id;
    private String seckill_id;
    private ProductContentSeck productContent;
    /**
     * At most one timer runs at a time: showProduct cancels the previous one before starting
     * another, and onDestroy cancels the last so its onFinish cannot trigger a reload after the
     * screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on first use and then kept, so text typed into it survives closing and reopening the
     * dialog.
     */
    private Dialog userDialog;
    /**
     * submitOrder reassigns this field, so it always holds the dialog shown most recently.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seckilling_pro_content);
        // getExtras() must be non-null and carry both ids, which go into the detail query exactly
        // as received.
        proudect_id = getIntent().getExtras().getString("proudect_id");
        seckill_id = getIntent().getExtras().getString("seckill_id");
        ((TextView) findViewById(R.id.head_content)).setText("秒杀详情");
        findViewById(R.id.head_left_img).setOnClickListener(this);
        findViewById(R.id.content_btn).setOnClickListener(this);
        findViewById(R.id.know_btn).setOnClickListener(this);
        findViewById(R.id.seck_consulting).setOnClickListener(this);
        findViewById(R.id.seck_user_add).setOnClickListener(this);
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.show();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void getData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL + "/product/seckill/detail?seckill_id=" + seckill_id
                + "&product_id=" + proudect_id, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the dialog closes whether or not the status is "0".
                progressDialog.dismiss();
                if (!response.optString("status").equals("0")) {
                    Toast.makeText(SeckProductDetails.this, response.optString("info"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the "data" object is parsed into ProductContentSeck; status and info are
                // read from the raw JSON above.
                productContent = gson.fromJson(response.optJSONObject("data").toString(), ProductContentSeck.class);
                showProduct();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SeckProductDetails.this, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        });
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    private void showProduct() {
        ImageLoader.getInstance().displayImage(productContent.getProduct_image(), (ImageView) findViewById(R.id.image_content));
        ImageLoader.getInstance().displayImage(productContent.getService_avatar(), (ImageView) findViewById(R.id.service_avatar));
        ((TextView) findViewById(R.id.product_name)).setText(productContent.getProduct_name());
        ((TextView) findViewById(R.id.sales_promotion_intro)).setText(productContent.getSales_promotion_intro());
        ((TextView) findViewById(R.id.sales_uname)).setText(productContent.getSales_uname());
        ((TextView) findViewById(R.id.sale_price)).setText("秒杀价:￥" + Util.subZeroAndDot(productContent.getSeckill_price()));
        TextView sale_price_lose = (TextView) findViewById(R.id.sale_price_lose);
        sale_price_lose.setText(" 原价:￥" + Util.subZeroAndDot(productContent.getSale_price()) + " ");
        // setFlags replaces the paint's existing flags, so anti-aliasing is combined with the
        // strike-through to keep both.
        sale_price_lose.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) findViewById(R.id.seckilling_all)).setText("剩余" + productContent.getLeft_stock() + "份/共" + productContent.getTotal_stock() + "份");
        // Zero or negative left stock hides the add-buyer button and shows the sold-out view.
        if (productContent.getLeft_stock() <= 0) { //已抢光
            findViewById(R.id.seck_user_add).setVisibility(View.GONE);
            findViewById(R.id.seckilling_product_none).setVisibility(View.VISIBLE);
        }
        // 秒杀状态 0：距开抢，1：距结束，2：已结束
        String status = productContent.getStatus();
        ((TextView) findViewById(R.id.start_time)).setText(status.equals("0") ? "距开抢" : status.equals("1") ? "距结束" : "已结束");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status "1" counts down to end_time and status "0" to start_time. The gap from getTime()
        // is multiplied by 1000, so these values are treated as seconds; a gap of 90 gives a 90000
        // ms timer ticking every second.
        if (!status.equals("2")) {
            final RushBuyCountDownTimerView timerView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);
            long end = status.equals("1") ? productContent.getEnd_time() : productContent.getStart_time();
            countDownTimer = new CountDownTimer((end - productContent.getTime()) * 1000, 1000) {
                @Override
                public void onTick(long mss) {
                    // Splits the remaining milliseconds into days, hours, minutes and seconds. For
                    // example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                    timerView.setTime(mss / 86400000, mss % 86400000 / 3600000, mss % 3600000 / 60000, mss % 60000 / 1000);
                }

                @Override
                public void onFinish() {
                    // Reloading when the timer expires picks up the next phase; for example, a "0"
                    // status can come back as "1" with end_time as the new target.
                    getData();
                }
            }.start();
        }

        TextView route = new TextView(this);
        // The product detail is rendered as HTML in a fresh TextView, which replaces whatever the
        // tab held before.
        route.setText(Html.fromHtml(productContent.getProduct_detail()));
        LinearLayout content_tab = (LinearLayout) findViewById(R.id.content_tab);
        // Both tabs are emptied first because showProduct runs again on every reload; without
        // this, repeated content would stack up.
        content_tab.removeAllViews();
        content_tab.addView(route);
        LinearLayout notice_tab = (LinearLayout) findViewById(R.id.notice_tab);
        notice_tab.removeAllViews();
        // Passing notice_tab as the root attaches the layout and returns notice_tab itself, so the
        // lookups below search inside the tab.
        View notice = getLayoutInflater().inflate(R.layout.seck_details_tab, notice_tab);
        ((TextView) notice.findViewById(R.id.seck_usering)).setText("有效期" + productContent.getIndate() + "天，可使用" + productContent.getUse_number() + "次");
        ((TextView) notice.findViewById(R.id.cost_explain)).setText(lines(productContent.getCost_inclusive()) + "\n" + lines(productContent.getCost_exclusive()));
        ((TextView) notice.findViewById(R.id.reminder_explain)).setText(lines(productContent.getPrompt()));
        ((TextView) notice.findViewById(R.id.jiaotong)).setText(lines(productContent.getSight_bus()));
    }

    /**
     * Joins the entries with newlines; a null array becomes an empty string, so a missing field
     * shows as blank.
     */
    private static String lines(String[] arr) {
        return arr == null ? "" : TextUtils.join("\n", arr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                finish();
                break;
            case R.id.content_btn:
                findViewById(R.id.content_tab).setVisibility(View.VISIBLE);
                findViewById(R.id.notice_tab).setVisibility(View.GONE);
                break;
            case R.id.know_btn:
                findViewById(R.id.content_tab).setVisibility(View.GONE);
                findViewById(R.id.notice_tab).setVisibility(View.VISIBLE);
                break;
            case R.id.seck_consulting:
                Intent intent = new Intent(this, ConsultActivity.class);
                intent.putExtra("product_id", proudect_id);
                // The details may not have arrived yet, in which case an empty number is passed.
                intent.putExtra("consNum", productContent == null ? "" : productContent.getService_mobile());
                startActivity(intent);
                break;
            // 填写抢购人
            case R.id.seck_user_add:
                if (userDialog == null) {
                    userDialog = new Dialog(this);
                    userDialog.setTitle("抢购人信息");
                    userDialog.setContentView(R.layout.seck_usering);
                    ((EditText) userDialog.findViewById(R.id.seck_phone)).setText(GlobalConstants.phone_number);
                    userDialog.findViewById(R.id.current_ok).setOnClickListener(this);
                    userDialog.findViewById(R.id.current_cancel).setOnClickListener(this);
                }
                userDialog.show();
                break;
            case R.id.current_cancel:
                userDialog.dismiss();
                break;
            case R.id.current_ok:
                // Both values are trimmed, so input made only of whitespace counts as empty.
                String name = ((EditText) userDialog.findViewById(R.id.seck_user)).getText().toString().trim();
                String phone = ((EditText) userDialog.findViewById(R.id.seck_phone)).getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
                } else if (phone.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                } else {
                    // The entered buyer is shown on the page before the order request is sent, so
                    // it stays visible whatever the response.
                    userDialog.dismiss();
                    ((TextView) findViewById(R.id.seckuser_name)).setText(name);
                    ((TextView) findViewById(R.id.seckuser_phone)).setText(phone);
                    findViewById(R.id.seckilling_userinfo).setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GlobalConstants.TOKEN);
                    params.put("seckill_id", seckill_id);
                    params.put("contact_name", name);
                    params.put("contact_mobile", phone);
                    submitOrder(params);
                }
                break;
        }
    }

    private void submitOrder(Map<String, String> params) {
        // Each order gets a new dialog stored in the shared field; the response handlers dismiss
        // whichever dialog the field holds when they run.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.show();
        NormalPostRequest postRequest = new NormalPostRequest(URL + "/order/seckill/create", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if (response.optString("status").equals("0")) {
                    SubmitOrderActivity.pay(SeckProductDetails.this, response);
                    // Reloads the details so the left stock and status reflect the new order.
                    getData();
                } else {
                    Toast.makeText(SeckProductDetails.this, response.optString("info"), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SeckProductDetails.this, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        }, params);
        mainapplication.addToRequestQueue(postRequest);
    }
}
