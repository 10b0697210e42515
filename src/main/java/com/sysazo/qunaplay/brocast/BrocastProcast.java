/*
 * Lets the user pick up to two related products for a broadcast from a server list, then returns
 * the picks to the calling activity. onCreate wires the views, then initData restores any earlier
 * picks from the intent extras and requests the product list. The Volley reply goes to GsonJson,
 * which either fills a new adapter (refresh) or hands the rows to it (load more). Item taps add or
 * remove a product in two parallel lists: arr holds product ids and beanlistdata holds the
 * matching beans. The header's counter button packs both into the result with code 5.
 */
package com.sysazo.qunaplay.brocast;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.BroProAdapter;
import com.sysazo.qunaplay.bean.BrocastLineProcast;
import com.sysazo.qunaplay.bean.BrocastLineProcastList;
import com.sysazo.qunaplay.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrocastProcast extends BaseActivity implements
        AdapterView.OnItemClickListener{

    /**
     * Rows currently shown, replaced on each successful refresh; onItemClick indexes into it, so
     * it must be filled before any tap.
     */
    private ArrayList<BrocastLineProcast> beanlist;
    private BroProAdapter adapter;
    /**
     * Chosen beans, kept at the same indices as the ids in arr, so one index removes the pair from
     * both lists.
     */
    private ArrayList<BrocastLineProcast> beanlistdata;
    private ArrayList<BrocastLineProcast> beanlistdataload;
    private XListView xlistview;
    private TextView no_pro;
    private String localurl;
    private String token;
    private TextView reight_tag;
    /**
     * Chosen product ids. After initData finds extras, this is the same list object as arrload, so
     * selections made here also change arrload.
     */
    ArrayList<String> arr = new ArrayList<String>();
    ArrayList<String> arrload = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brocast_procast);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        /**
         * 返回按钮
         */
        findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head_content = (TextView) findViewById(R.id.head_content);
        no_pro = (TextView) findViewById(R.id.no_pro);
        head_content.setText("");
        reight_tag = (TextView) findViewById(R.id.reight_tag);
        reight_tag.setBackgroundResource(0);
        reight_tag.setText("完成(0/2)");
        reight_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty selection the result carries the id list, the bean list and the
                // flag yesProduct; with none it carries only noProduct. Either way the result code
                // is 5.
                Intent intent = new Intent();
                if (arr != null ){
                    if (arr.size() > 0){
                        intent.putExtra("imageUrl",arr);
                        intent.putExtra("beanlistdata",beanlistdata);
                        intent.putExtra("product","yesProduct");
                        Log.e("chenLOG","arr="+arr.size());
                    }else {
                        intent.putExtra("product","noProduct");
                    }
                }
                setResult(5,intent);
                finish();
            }
        });
        xlistview = (XListView) findViewById(R.id.brocast_pro_listview);
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(xListViewListener);
        xlistview.setOnItemClickListener(this);
    }

    private void initData() {
        beanlistdata= new ArrayList<BrocastLineProcast>();
        /**
         * 获取传入的已选数据
         */
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Restores picks from an earlier visit, so the counter starts from them; one passed id
            // shows 完成(1/2).
            arrload = bundle.getStringArrayList("imageUrl");
            arr = arrload;
            beanlistdataload = (ArrayList<BrocastLineProcast>) getIntent().getExtras().getSerializable("beanlistdata");
            beanlistdata = beanlistdataload;
            reight_tag.setText("完成(" + arrload.size()+ "/2)");
        }
        /**
         * 请求数据
         */
        localurl = URL + "/broadcast/relate/product";
        token = GlobalConstants.TOKEN;
        String url = localurl + "?token=" + token;
        Log.e("chenLOG", localurl);
        getData(url, 1);
    }

    // type: 1 刷新, 2 加载更多
    private void getData(String url, final int type) {
        // Queues a GET on the application's request queue. A success is parsed by GsonJson with
        // the same type, and any Volley error shows the empty-state text.
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("chenLOG", "----" + response.toString());
                        GsonJson(type, response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                no_pro.setVisibility(View.VISIBLE);
                Log.e("chenLOG", e.getMessage() + "数据没取到", e);
            }
        });
        mainapplication.addToRequestQueue(request);
    }

    private void GsonJson(int type, String jsonstr) {
        switch (type) {
            case 1:
                if (beanlist != null && beanlist.size() > 0) {
                    beanlist.clear();
                }
                final BrocastLineProcastList datalist = gson.fromJson(jsonstr,
                        BrocastLineProcastList.class);


                // Only status "0" counts as success; any other status, or an empty data list,
                // shows the toast and the empty-state text.
                if (datalist.getStatus().equals("0")) {
                    no_pro.setVisibility(View.GONE);
                    beanlist = datalist.getData();
                    if (null != beanlist && beanlist.size() > 0) {
                        xlistview.stopRefresh();
                        adapter = new BroProAdapter(this, beanlist);
                        xlistview.setAdapter(adapter);
                        // Marks ids passed in through the intent, so they appear selected in the
                        // fresh list.
                        if (null != arrload && arrload.size() > 0) {
                            adapter.setlineArrData(arrload);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
                        no_pro.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
                    no_pro.setVisibility(View.VISIBLE);
                }
                break;
            case 2:

                final BrocastLineProcastList loaddatalist = gson.fromJson(jsonstr,
                        BrocastLineProcastList.class);


                if (loaddatalist.getStatus().equals("0")) {
                    ArrayList<BrocastLineProcast> loadbeanlist = loaddatalist.getData();
                    // Load more has no paging, so a reply with the same row count as the current
                    // list is read as nothing new. With 10 rows shown, a 10-row reply shows the
                    // no-more toast, while a 12-row reply goes to adapter.setData.
                    if (beanlist != null && beanlist.size() > 0 && loadbeanlist != null && loadbeanlist.size() > 0 && loadbeanlist.size() == beanlist.size()) {
                        Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
                        xlistview.stopLoadMore();
                    } else if (loadbeanlist != null && loadbeanlist.size() > 0) {
                        xlistview.stopLoadMore();
                        adapter.setData(loadbeanlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * Pull to refresh and pull to load more both re-request the list, differing only in the type
     * passed to getData.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            String url = localurl + "?token=" + token;
            Log.e("chenLOG", localurl);
            getData(url, 1);
        }

        @Override
        public void onLoadMore() {
            String url = localurl + "?token=" + token;
            Log.e("chenLOG", localurl);
            getData(url, 2);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImageView bro_pro_image =  (ImageView) view.findViewById(R.id.bro_pro_img);

        // A tap toggles the row, and the position minus one gives the beanlist index, so position
        // 1 maps to beanlist.get(0). If that product's id is already in arr, it is removed with
        // its bean and the image is reset. Otherwise it is added, unless two are already chosen.
        // With arr holding ids a and b, tapping a removes index 0 and shows 完成(1/2); tapping a
        // third product only shows the limit toast.
        if (arr.size() > 0) {
            for (int ii = 0; ii < arr.size(); ii++) {
                if (arr.get(ii).equals(beanlist.get(i - 1).getProduct_id())) {

                    bro_pro_image.setBackgroundResource(R.drawable.photokong);
                    // Removing at the same index in both lists keeps ids and beans paired.
                    arr.remove(ii);
                    beanlistdata.remove(ii);
                    reight_tag.setText("完成(" + arr.size() + "/2)");
                    return;
                }
            }
            if (arr.size() == 2) {
                Toast.makeText(this,"最多关联两个产品",Toast.LENGTH_LONG).show();
                return;
            }
            arr.add(beanlist.get(i-1).getProduct_id());
            beanlistdata.add(beanlist.get(i-1));
            bro_pro_image.setBackgroundResource(R.drawable.photoshow);
            reight_tag.setText("完成(" + arr.size() + "/2)");

        }else {
            // An empty selection needs no duplicate or limit check, so the product is added
            // directly.
            arr.add(beanlist.get(i - 1).getProduct_id());
            beanlistdata.add(beanlist.get(i - 1));
            bro_pro_image.setBackgroundResource(R.drawable.photoshow);
            reight_tag.setText("完成(" + arr.size() + "/2)");
        }
    }
}
