/*
 * Builds an order for the product whose name, image, price, id and purchase limits arrive in the
 * intent extras. The quantity buttons keep the count between min_buy and max_buy and recompute the
 * total each time. Traveller ids come back from OrderAddTour through onActivityResult. Submitting
 * checks the contact fields and posts the order to /order/create; on status "0" pay hands the
 * reply to PayTask and the activity finishes.
 */
package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单：数量、联系人、出游人，提交后调起支付
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so that the price and product id can be read again when the total changes and when
     * submitting.
     */
    private Bundle bundle;
    private TextView number, rmb_all, submit_tour_number;
    private EditText order_name, order_phone;
    /**
     * productNmber starts at min_buy, and the buttons only ever step it by one within [min_buy,
     * max_buy].
     */
    private int productNmber, min_buy, max_buy;
    /**
     * Ids of the travellers picked in OrderAddTour; empty until one is returned.
     */
    private ArrayList<String> tourArr = new ArrayList<String>();
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order);
        bundle = getIntent().getExtras();
        min_buy = bundle.getInt("min_buy");
        max_buy = bundle.getInt("max_buy");
        productNmber = min_buy;
        ((TextView) findViewById(R.id.head_content)).setText("提交订单");
        ((TextView) findViewById(R.id.order_details)).setText(bundle.getString("product_name"));
        ((TextView) findViewById(R.id.order_rmb)).setText("￥" + Util.subZeroAndDot(bundle.getString("sale_price")));
        ImageLoader.getInstance().displayImage(bundle.getString("product_image"), (ImageView) findViewById(R.id.order_image));
        number = (TextView) findViewById(R.id.number);
        rmb_all = (TextView) findViewById(R.id.rmb_all);
        submit_tour_number = (TextView) findViewById(R.id.submit_tour_number);
        order_name = (EditText) findViewById(R.id.order_name);
        order_phone = (EditText) findViewById(R.id.order_phone);
        // Pre-filled with the stored phone number; the user can edit it.
        order_phone.setText(GlobalConstants.phone_number);
        findViewById(R.id.head_left_img).setOnClickListener(this);
        findViewById(R.id.number_subtract).setOnClickListener(this);
        findViewById(R.id.number_add).setOnClickListener(this);
        findViewById(R.id.add_tour).setOnClickListener(this);
        findViewById(R.id.submit_order_next).setOnClickListener(this);
        // Shows the starting quantity and total before any button is pressed.
        showNumber();
    }

    private void showNumber() {
        number.setText(productNmber + "");
        // BigDecimal keeps the total exact: "99.90" times 3 gives 299.70. A non-numeric sale_price
        // throws NumberFormatException here.
        rmb_all.setText("总价:￥" + Util.subZeroAndDot(new BigDecimal(bundle.getString("sale_price")).multiply(new BigDecimal(productNmber)).toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                finish();
                break;
            case R.id.number_subtract:
                // With min_buy 2, pressing minus at 2 only shows the toast.
                if (productNmber > min_buy) {
                    productNmber--;
                    showNumber();
                } else {
                    Toast.makeText(this, "最少购买" + min_buy + "份", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.number_add:
                if (productNmber < max_buy) {
                    productNmber++;
                    showNumber();
                } else {
                    Toast.makeText(this, "最多购买" + max_buy + "份", Toast.LENGTH_LONG).show();
                }
                break;
            // 选择出游人
            case R.id.add_tour:
                // The current selection and quantity go along so the picker can show them; request
                // code 1.
                Intent intent = new Intent(this, OrderAddTour.class);
                intent.putStringArrayListExtra("TourArr", tourArr);
                intent.putExtra("productNmber", productNmber);
                startActivityForResult(intent, 1);
                break;
            case R.id.submit_order_next:
                String name = order_name.getText().toString().trim();
                String phone = order_phone.getText().toString().trim();
                // The phone check counts characters only, so any 11 characters pass.
                if (name.equals("")) {
                    Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_LONG).show();
                } else if (phone.length() != 11) {
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG).show();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GlobalConstants.TOKEN);
                    params.put("product_id", bundle.getString("product_id"));
                    params.put("sale_quantity", productNmber + "");
                    params.put("contact_name", name);
                    params.put("contact_mobile", phone);
                    // Selected ids are comma-joined, e.g. ["7","9"] becomes "7,9"; with no
                    // travellers the value is "".
                    params.put("partner_ids", TextUtils.join(",", tourArr));
                    submitOrder(params);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 replaces the list; a cancelled picker returns RESULT_CANCELED (0) and
        // keeps the previous selection.
        if (resultCode == 1) {
            tourArr = data.getStringArrayListExtra("TourArr");
            submit_tour_number.setText("已选" + tourArr.size() + "人");
        }
    }

    /** 支付宝支付，未完成支付的订单在"我的订单"中等待支付 */
    static void pay(Activity activity, JSONObject order) {
        // The pay string holds the order_id and total_amount from the create reply; optString
        // yields "" for a missing key.
        String result = new PayTask(activity).pay("out_trade_no=" + order.optString("order_id")
                + "&total_fee=" + order.optString("total_amount"));
        // Only a result containing resultStatus={9000} counts as paid; any other result shows the
        // unpaid message.
        Toast.makeText(activity, result.contains("resultStatus={9000}") ? "支付成功" : "订单已提交，尚未支付", Toast.LENGTH_LONG).show();
    }

    private void submitOrder(Map<String, String> params) {
        // A new dialog per submission, dismissed on both success and network error.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.show();
        NormalPostRequest postRequest = new NormalPostRequest(URL + "/order/create", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // status "0" runs payment first and closes this screen only after pay returns.
                if (response.optString("status").equals("0")) {
                    pay(SubmitOrderActivity.this, response);
                    finish();
                } else {
                    // Any other status shows the server's info message and keeps the form, so the
                    // user can retry.
                    Toast.makeText(SubmitOrderActivity.this, response.optString("info"), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SubmitOrderActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        }, params);
        // params are sent with the POST through NormalPostRequest.
        mainapplication.addToRequestQueue(postRequest);
    }
}
