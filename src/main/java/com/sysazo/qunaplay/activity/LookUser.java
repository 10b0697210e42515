/*
 * Shows another user's profile header and a paged list of that user's broadcasts, keyed by the
 * "account_id" extra. initData fires two GETs at once, and GsonJson routes each response by its
 * index: 1 fills the header from /membership/get_info, and 2 appends a page of broadcasts. Pulling
 * up at the end asks for the next page, whose offset is the number of items already held in
 * userList. A failed request shows a retry button, which restarts from an empty list through
 * initData. Tapping a row opens BrocastDetial with that row's broadcast id.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.UserAdpter;
import com.sysazo.qunaplay.bean.LookUserBean;
import com.sysazo.qunaplay.bean.LookUserList;
import com.sysazo.qunaplay.bean.UserInfoDetails;
import com.sysazo.qunaplay.bean.UserInfoList;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class LookUser extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private UserAdpter adapter;
    private ListView mer_listview;
    private PullToRefreshScrollView mer_scroll;
    private SelectableRoundedImageView mer_heard;
    private TextView mer_text1, text2, mer_text3, load_defeat_bro;
    private ImageButton load_defeated;
    /**
     * Every broadcast received so far, across all pages; its size is the next request's offset,
     * and its order is what onItemClick indexes by position.
     */
    private ArrayList<LookUserBean> userList = new ArrayList<LookUserBean>();
    private String account_id;
    private DisplayImageOptions optionsround;
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_user);
        optionsround = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweiheand)
                .showImageOnFail(R.drawable.zhanweiheand).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        account_id = getIntent().getStringExtra("account_id");
        initView();
        initData();
    }

    private void initView() {
        mer_scroll = (PullToRefreshScrollView) findViewById(R.id.mer_scroll);
        // PULL_FROM_END means only pulling up at the bottom triggers the listener, which is used
        // here to load more rather than to reload.
        mer_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mer_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(broUrl(), 2);
            }
        });
        mer_listview = (ListView) findViewById(R.id.mer_listview);
        adapter = new UserAdpter(LookUser.this);
        mer_listview.setAdapter(adapter);
        mer_listview.setOnItemClickListener(this);
        mer_heard = (SelectableRoundedImageView) findViewById(R.id.mer_heard);
        mer_heard.setOval(true);
        mer_heard.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mer_text1 = (TextView) findViewById(R.id.mer_text1);
        text2 = (TextView) findViewById(R.id.text2);
        mer_text3 = (TextView) findViewById(R.id.mer_text3);
        load_defeat_bro = (TextView) findViewById(R.id.load_defeat_bro);
        load_defeated = (ImageButton) findViewById(R.id.load_defeated);
        load_defeated.setOnClickListener(this);
        findViewById(R.id.show_head_left_img).setOnClickListener(this);
    }

    private void initData() {
        // Clearing both the list and the adapter resets the offset to 0, so a retry starts again
        // at the first page instead of appending onto old items.
        userList.clear();
        adapter.clearItems();
        // The dialog is dismissed only by the profile response (case 1) or by an error, never by a
        // broadcast page.
        startProgressDialog();
        getData(URL + "/membership/get_info?" + "account_id=" + account_id, 1);
        getData(broUrl(), 2);
    }

    private String broUrl() {
        // The page size is fixed at 10; for example, with 20 items already loaded the query ends
        // "&size=10&offset=20".
        return URL + "/broadcast/get_user_passed?" + "account_id=" + account_id
                + "&size=" + 10 + "&offset=" + userList.size();
    }

    private void startProgressDialog() {
        // The dialog is created lazily, and stopProgressDialog nulls it, so each start after a
        // stop builds a fresh one.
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

    /**
     * index tells GsonJson how to parse the body, 1 for the profile and 2 for a broadcast page;
     * the same callbacks serve both.
     */
    private void getData(final String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("mainLOG", "----" + response.toString());
                        GsonJson(index, response.toString());
                        // Any successful HTTP response hides the retry button, even when its
                        // status field reports failure.
                        load_defeated.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both requests share this handler, so a single failing call ends the pull
                // refresh, closes the dialog and shows the retry button.
                stopProgressDialog();
                mer_scroll.onRefreshComplete();
                load_defeated.setVisibility(View.VISIBLE);
                Toast.makeText(LookUser.this, "网络异常", Toast.LENGTH_LONG).show();
                Log.e("mainLOG", error.getMessage() + "数据没取到", error);
            }
        });
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            case 1:
                UserInfoList user = gson.fromJson(response, UserInfoList.class);
                UserInfoDetails info = user.getData();
                if (user.getStatus().equals("0") && info != null) {
                    mer_text1.setText(info.getNick_name());
                    mer_text3.setText(info.getSignature());
                    String newYear = "";
                    // A birth year of 0 leaves the age out. Otherwise the age is the current year
                    // minus b_year, so a b_year 25 below the current year gives "25岁".
                    if (info.getB_year() != 0) {
                        int year = Integer.parseInt(new SimpleDateFormat("y").format(new Date()));
                        newYear = year - info.getB_year() + "岁";
                    }
                    String city = info.getProvince() + " " + info.getCity() + " "
                            + info.getDistrict();
                    // Sex "1" and "2" put a symbol before the age and place; any other value shows
                    // only the place and drops the age as well.
                    if (info.getSex().equals("1")) {
                        text2.setText("♂ " + newYear + "  " + city);
                    } else if (info.getSex().equals("2")) {
                        text2.setText("♀ " + newYear + "  " + city);
                    } else {
                        text2.setText(city);
                    }
                    ImageLoader.getInstance().displayImage(info.getAvatar(),
                            mer_heard, optionsround);
                } else {
                    Toast.makeText(LookUser.this, "用户不存在", Toast.LENGTH_LONG).show();
                }
                stopProgressDialog();
                break;
            case 2:
                LookUserList bro = gson.fromJson(response, LookUserList.class);
                // The pull indicator is reset before the status is checked, so it stops even when
                // no page is added.
                mer_scroll.onRefreshComplete();
                // Only a "0" status with at least one item appends. Otherwise the empty-state text
                // appears if nothing has loaded yet, and a "no more" toast appears if earlier
                // pages exist.
                if (bro.getStatus().equals("0") && bro.getData().size() > 0) {
                    userList.addAll(bro.getData());
                    // setData is given only this page, while userList keeps every page.
                    adapter.setData(bro.getData());
                    adapter.notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(mer_listview);
                } else if (userList.size() == 0) {
                    load_defeat_bro.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(LookUser.this, "没有更多", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_head_left_img:
                this.finish();
                break;
            case R.id.load_defeated:
                initData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(LookUser.this, BrocastDetial.class);
        Bundle bundle = new Bundle();
        // position indexes userList, so this relies on the adapter's rows being in the same order
        // as userList.
        bundle.putString("Broadcast_id", userList.get(position).getBroadcast_id());
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }
}
