/*
 * Lists the user's product consultations in a pull-to-refresh XListView and lets them dial a
 * public phone number from the header. Requests are sent by getData with mode 1 (first load and
 * refresh) or mode 3 (load-more). GsonJson then rebuilds or extends the NoticeAdpter according to
 * that mode. consultArr and total from the latest mode-1 response drive paging: load-more sends
 * consultArr's size as the offset until it reaches total. Item clicks open ProductDetails with the
 * chosen consultation's product id.
 */
package com.sysazo.qunaplay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.NoticeAdpter;
import com.sysazo.qunaplay.bean.ConsultBean;
import com.sysazo.qunaplay.bean.ConsultBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineNotice extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private XListView xlistview;
    private NoticeAdpter adapter;
    /**
     * Total count reported by the server, set only by a successful mode-1 response and compared
     * with consultArr's size in onLoadMore.
     */
    private int total;
    /**
     * Items from the latest mode-1 response; onItemClick and onLoadMore both read it.
     */
    private List<ConsultBean> consultArr;
    private TextView none_consult, none_more_consult;
    private String product_id;
    private ImageButton load_defeated;
    private CustomProgressDialog progressDialog = null;

    /**
     * The dialog is created lazily and dropped on stop, so each start after a stop builds a new
     * one.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_notice);
        initView();
        // The list loads only here and from the retry button, after initView has bound the views
        // GsonJson needs.
        initData();
        // Keeps the soft keyboard hidden when the activity opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 数据请求
    private void initData() {
        // size is declared further down, but field initializers run before onCreate, so here it is
        // already 10.
        String url = URL + "/membership/consultlist" + "?token=" + GlobalConstants.TOKEN
                + "&size=" + size;
        Log.e("chenLOG", URL + "/membership/consultlist");
        startProgressDialog();
        getData(url, 1);
    }

    /**
     * index is passed through unchanged to GsonJson. Any failure ends both list indicators,
     * dismisses the dialog and shows the retry button.
     */
    private void getData(String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("chenLOG", "----" + response.toString());
                        load_defeated.setVisibility(View.GONE);
                        GsonJson(index, response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MineNotice.this, "网络连接错误", Toast.LENGTH_LONG).show();
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        stopProgressDialog();
                        load_defeated.setVisibility(View.VISIBLE);
                        Log.e("chenLOG", error.getMessage() + "数据没取到", error);
                    }
                });
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends a POST carrying the params map through NormalPostRequest and reuses the GsonJson
     * dispatch with mode x. On error it only dismisses the dialog and logs.
     */
    private void getDatapsotshow(String url, final int x, Map<String, String> params) {
        final Request<JSONObject> request = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("chenLOG", "response -> " + response.toString());
                        GsonJson(x, response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                        Log.e("chenLOG", error.getMessage(), error);
                    }
                }, params);
        mainapplication.addToRequestQueue(request);
    }

    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            case 1:
                // Mode 1 serves both the first load and pull-refresh, so the old items are cleared
                // and the refresh indicator is ended before parsing.
                if (consultArr != null && consultArr.size() > 0) {
                    consultArr.clear();
                }
                xlistview.setRefreshTime(TimeUtils.getTimeNow());
                xlistview.stopRefresh();
                xlistview.setOnItemClickListener(this);

                ConsultBeanList consultBeanList = gson.fromJson(response, ConsultBeanList.class);
                // Only status "0" counts as success; anything else shows the no-consultation label
                // and toast.
                if (consultBeanList.getStatus().equals("0")) {
                    total = consultBeanList.getTotal();
                    consultArr = consultBeanList.getData();
                    if (consultArr.size() > 0) {
                        none_consult.setVisibility(View.GONE);
                        adapter = new NoticeAdpter(this, consultArr);
                        xlistview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Ten matches the page size: a first page with fewer than 10 items, for
                        // example 7, is the last one, so the no-more label is shown.
                        if (consultArr.size() < 10) {
                            none_more_consult.setVisibility(View.VISIBLE);
                        } else {
                            none_more_consult.setVisibility(View.GONE);
                        }
                    } else {
                        none_consult.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "暂无咨询", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "暂无咨询", Toast.LENGTH_LONG).show();
                    none_consult.setVisibility(View.VISIBLE);
                }
                stopProgressDialog();
                break;
            case 3:
                ConsultBeanList consultBeanListload = gson
                        .fromJson(response, ConsultBeanList.class);
                if (consultBeanListload.getStatus().equals("0")) {
                    List<ConsultBean> consultArrload = consultBeanListload.getData();
                    if (consultArrload != null && consultArrload.size() > 0) {
                        none_more_consult.setVisibility(View.GONE);
                        // Only the newly fetched page is handed to setData.
                        adapter.setData(consultArrload);
                        adapter.notifyDataSetChanged();
                    } else {
                        none_more_consult.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
                    }
                } else {
                    none_more_consult.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
                }
                // The load-more indicator is ended on every mode-3 path, whether or not data came
                // back.
                xlistview.stopLoadMore();
                break;
        }

    }

    private void initView() {
        load_defeated = (ImageButton) findViewById(R.id.load_defeated);
        // The retry button reruns the first load with a new progress dialog.
        findViewById(R.id.load_defeated).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        findViewById(R.id.head_right_img).setVisibility(View.GONE);

        // The second right-hand header image becomes the phone icon, and its clicks go to onClick.
        ImageView head_right_img2 = ((ImageView) findViewById(R.id.head_right_img2));
        head_right_img2.setBackgroundResource(R.drawable.phone);
        head_right_img2.setOnClickListener(this);

        findViewById(R.id.head_left_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_content)).setText("我的咨询");
        none_more_consult = (TextView) findViewById(R.id.none_more_consult);
        none_consult = (TextView) findViewById(R.id.none_consult);
        xlistview = (XListView) findViewById(R.id.consult_listview);
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(xListViewListener);
        xlistview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle budle = new Bundle();
        // The click position is shifted down by one before indexing consultArr, so position 1
        // opens the first consultation's product.
        budle.putString("proudect_id", consultArr.get(position - 1).getProduct_id());
        Intent intent = new Intent();
        intent.putExtras(budle);
        intent.setClass(this, ProductDetails.class);
        startActivity(intent);
    }

    /**
     * Page size for every consultlist request; the same number is used as the threshold for the
     * no-more label.
     */
    private int size = 10;
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            String url = URL + "/membership/consultlist" + "?token=" + GlobalConstants.TOKEN
                    + "&size=" + size;
            // A refresh is a full mode-1 reload; the success toast is shown as soon as the request
            // is queued, before any response.
            getData(url, 1);
            Toast.makeText(MineNotice.this, "刷新成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoadMore() {// 上滑更新数据
            // Does nothing when no items have been loaded.
            if (consultArr != null && consultArr.size() > 0) {
                if (consultArr.size() >= total) {
                    Toast.makeText(MineNotice.this, "没有更多了", Toast.LENGTH_LONG).show();
                    xlistview.stopLoadMore();
                } else {
                    // The offset equals the loaded count, e.g. 10 loaded of a total of 25 sends
                    // size=10&offset=10.
                    int offset = consultArr.size();
                    String url = URL + "/membership/consultlist" + "?token=" + GlobalConstants.TOKEN
                            + "&size=" + size + "&offset=" + offset;
                    getData(url, 3);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                finish();
                break;
            case R.id.head_right_img2:// 拨打电话
                bodaPhone();
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void bodaPhone() {

        // The confirmation can't be dismissed by back or by touching outside, so the user must
        // pick a button. ACTION_DIAL only opens the dialer with the number filled in and does not
        // place the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("拨打该商户电话:" + GlobalConstants.PUBLICPHONE)
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GlobalConstants.PUBLICPHONE));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        })

                .show();
    }
}
