/*
 * Shows the signed-in user's favourite products in a pull-to-refresh XListView, loaded as JSON
 * over Volley from the get_fav endpoint. Every request goes through getData, which tags it with a
 * mode number: 1 for the first load, 2 for pull-refresh and 3 for load-more. GsonJson switches on
 * that number once the response arrives. The fields indentArr, adapter and total carry state
 * between modes: a first load sets them, a refresh replaces the adapter's items, and load-more
 * uses the list size as offset and total as its stop point. initData runs on every onResume, so
 * each return to the screen reloads from the first page.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.LikesAdpter;
import com.sysazo.qunaplay.bean.MineLikeBean;
import com.sysazo.qunaplay.bean.MinelikeBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MineLikes extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private XListView xlistview;
    public LikesAdpter adapter;
    /**
     * Items from the latest successful first load; onItemClick indexes into it and onLoadMore
     * takes its size as the paging offset.
     */
    ArrayList<MineLikeBean> indentArr;
    public TextView load_defeat;
    private ImageButton load_defeated;
    /**
     * Server-reported number of favourites, set only by a successful mode-1 response; onLoadMore
     * stops once indentArr holds this many, e.g. 5 loaded of a total of 5 gives the no-more toast.
     */
    private int total = 0;
    /**
     * size is the page size sent on every request. localurl and token are filled by initData and
     * reused by the refresh and load-more listeners, so those listeners depend on initData having
     * run first; onResume makes sure it has.
     */
    private String localurl, token, size = "5";
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_likes);
        initUI();
        initView();
    }

    /**
     * The dialog is built lazily, and stopProgressDialog nulls the field, so each start after a
     * stop creates a fresh dialog.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void initUI() {
        load_defeat = (TextView) findViewById(R.id.load_defeat);
        load_defeated = (ImageButton) findViewById(R.id.load_defeated);
        // The retry button reruns the whole first load, not the last failed request.
        findViewById(R.id.load_defeated).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        findViewById(R.id.head_left_img).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onResume runs after onCreate has bound every view, so the views getData and GsonJson
        // touch already exist.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 数据请求
    private void initData() {
        localurl = URL + "membership/product/get_fav";
        token = GlobalConstants.TOKEN;
        // URL comes from BaseActivity; with size "5" the first page asks for five items and sends
        // no offset.
        String Url = localurl + "?token=" + token + "&size=" + size;

        startProgressDialog();
        // 来请求第一次加载数据
        getData(Url, 1);
    }

    private void initView() {

        ((TextView) findViewById(R.id.head_content)).setText("我喜欢的");
        findViewById(R.id.reight_tag).setVisibility(View.GONE);

        xlistview = (XListView) findViewById(R.id.likes_listview);
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(xListViewListener);
        xlistview.setOnItemClickListener(this);

    }

    /**
     * index is passed through unchanged to GsonJson. The error path is the same for every mode: it
     * ends both list indicators, dismisses the dialog and shows the retry button.
     */
    private void getData(String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("chenLOG", "----" + response.toString());
                        //网络请求成功则“重试”logo消失
                        load_defeated.setVisibility(View.GONE);
                        // The JSONObject is turned back into a string so gson can map it onto
                        // MinelikeBeanList.
                        GsonJson(index, response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MineLikes.this, "网络连接错误", Toast.LENGTH_LONG).show();
                        load_defeated.setVisibility(View.VISIBLE);
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        stopProgressDialog();
                        Log.e("chenLOG", error.getMessage() + "数据没取到", error);
                    }
                });
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            case 1:
                MinelikeBeanList likeBeanList = gson.fromJson(response, MinelikeBeanList.class);
                // Only status "0" counts as success; any other status shows the no-data label and
                // toast.
                if (likeBeanList.getStatus().equals("0")) {
                    total = likeBeanList.getTotal();
                    indentArr = likeBeanList.getData();
                    if (indentArr != null && indentArr.size() > 0) {
                        load_defeat.setVisibility(View.GONE);
                        xlistview.setVisibility(View.VISIBLE);
                        // Each first load builds a new adapter around indentArr and replaces any
                        // earlier one on the list.
                        adapter = new LikesAdpter(this, indentArr, mainapplication, gson);
                        xlistview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
                        load_defeat.setVisibility(View.VISIBLE);
                        xlistview.setVisibility(View.INVISIBLE);
                    }
                } else {
                    load_defeat.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
                }
                stopProgressDialog();
                break;
            case 2:
                xlistview.setRefreshTime(TimeUtils.getTimeNow());
                xlistview.stopRefresh();
                // A refresh that arrives before any adapter exists is handled as a first load,
                // which creates the adapter.
                if (adapter == null) {
                    GsonJson(1, response);
                    break;
                }
                MinelikeBeanList likeBeanList1 = gson.fromJson(response, MinelikeBeanList.class);
                if (likeBeanList1.getStatus().equals("0")) {
                    if (indentArr != null && indentArr.size() > 0) {
                        // Empties indentArr when it has items, then the adapter's own items,
                        // before the fresh page is given to setData.
                        indentArr.clear();
                    }
                    adapter.clearItems();
                    ArrayList<MineLikeBean> keyArr = likeBeanList1.getData();
                    if (keyArr != null) {
                        adapter.setData(keyArr);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MineLikes.this, "刷新成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MineLikes.this, "没有数据", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MineLikes.this, "没有数据", Toast.LENGTH_LONG).show();
                }

                stopProgressDialog();
                break;
            case 3:
                // Load-more ends the footer indicator first, so every branch below leaves the list
                // ready for another pull.
                xlistview.stopLoadMore();
                MinelikeBeanList likeBeanList2 = gson.fromJson(response, MinelikeBeanList.class);
                if (likeBeanList2.getStatus().equals("0")) {
                    ArrayList<MineLikeBean> keyArr = likeBeanList2.getData();
                    if (keyArr != null) {
                        // An empty page ends the case here with the no-more toast.
                        if (keyArr.size() == 0) {
                            Toast.makeText(MineLikes.this, "没有更多了", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // Only the newly fetched page is handed to setData.
                        adapter.setData(keyArr);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MineLikes.this, "加载完毕", Toast.LENGTH_LONG).show();
                        xlistview.stopLoadMore();
                    } else {
                        Toast.makeText(MineLikes.this, "没有更多了", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MineLikes.this, "没有更多了", Toast.LENGTH_LONG).show();
                }

                stopProgressDialog();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing indentArr, so position 1 maps
        // to the first bean.
        String proudect_id = indentArr.get(position - 1).getProduct_id();
        // A null or empty product id opens nothing.
        if (proudect_id != null && !proudect_id.equals("")) {
            Bundle budle = new Bundle();
            budle.putString("proudect_id", proudect_id);
            Intent intent = new Intent();
            intent.putExtras(budle);
            intent.setClass(this, ProductDetails.class);
            startActivity(intent);
        }
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // A refresh requests the first page again with no offset.
            String url = localurl + "?token=" + token + "&size=" + size;
            getData(url, 2);
        }

        @Override
        public void onLoadMore() {
            if (indentArr != null) {
                if (indentArr.size() >= total) {
                    Toast.makeText(MineLikes.this, "没有更多了", Toast.LENGTH_LONG).show();
                    xlistview.stopLoadMore();
                } else {
                    // The offset is the number already loaded; for example, with 5 loaded and a
                    // total of 12 the request carries size=5&offset=5.
                    int offset = indentArr.size();

                    String url = localurl + "?token=" + token + "&size=" + size + "&offset="
                            + offset;
                    getData(url, 3);
                }
            } else {
                // A null indentArr means no first load has succeeded yet.
                Toast.makeText(MineLikes.this, "暂无喜欢的产品", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                finish();
                break;

            default:
                break;
        }

    }

}
