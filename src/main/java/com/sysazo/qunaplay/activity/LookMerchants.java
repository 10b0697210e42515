/*
 * Shows the profile page of a seller, either a merchant or, when Account_type is "2", a leader,
 * with three tabs underneath: a product grid, a broadcast list and a comment list. Every network
 * call goes through getData, which tags the request with an index; the response comes back to
 * GsonJson, and its switch on that index decides which bean is parsed and which view is filled.
 * choseButton records the active tab and steers what a pull-up at the bottom of the scroll view
 * loads next. A touch listener and a polling Handler follow the scroll offset so onScroll can show
 * the fixed title bar once the nickname has scrolled away.
 */
package com.sysazo.qunaplay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.LookMerBroAdpter;
import com.sysazo.qunaplay.adapter.LookPingLunAdpter;
import com.sysazo.qunaplay.adapter.MerchantsAdpter;
import com.sysazo.qunaplay.bean.LookMerChants_dianpingList;
import com.sysazo.qunaplay.bean.LookMerChants_dinapingBea;
import com.sysazo.qunaplay.bean.LookUserBean;
import com.sysazo.qunaplay.bean.LookUserList;
import com.sysazo.qunaplay.bean.MerUerInfo;
import com.sysazo.qunaplay.bean.MerUerInfoBean;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ProductMerList;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.BrocastReplyListview;
import com.sysazo.qunaplay.view.MyGridView;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Listens both to plain clicks (tabs, header buttons, send) and to item clicks from the product
 * grid and the broadcast list, and tells them apart by view id.
 */
public class LookMerchants extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private MerchantsAdpter adapter;
    private LookMerBroAdpter adapterbro;
    private MyGridView gridview;
    private ListView mer_listview;
    private String Account_type;
    /**
     * Page size for products and broadcasts. It starts at 30 and each pull-up grows it, by 4 for
     * products or 10 for broadcasts, and then the whole list is asked for again at the new size
     * rather than by offset. The value is shared, so pulls on one tab also enlarge the next
     * request on the other.
     */
    private int size = 30;
    private ImageButton load_defeated;
    private TextView chants_mer_text1;
    /**
     * Totals reported by the server: total comes from product responses and is shown by case 1,
     * totalbro comes from broadcast responses and is shown by case 4.
     */
    private int total = 0, totalbro = 0;
    private TextView look_mer_title, text2,PL_number;
    private RelativeLayout blue_titlebar, lv_wr, bro_wr, pingLun_wr;
    private ImageView show_head_left_img, hind_head_left_img;
    /**
     * Last scroll offset read; the Handler compares it with the current one to tell whether the
     * view is still moving after the finger lifts.
     */
    private int lastScrollY;
    private LinearLayout btn_send,pingLun_Linear;
    private ScrollView scrollView;
    private BrocastReplyListview pinglun_listview;
    private LookPingLunAdpter lookAdapter;
    private SelectableRoundedImageView mer_heard;
    private TextView load_defeat,pingLun_btnStart,dianping;
    private TextView load_defeat_bro;
    private TextView lvyou_number, look_lvyou, bro_number, look_broducast,load_defeat_pinglun;
    private DisplayImageOptions optionsround;
    private ArrayList<Product> merList = new ArrayList<Product>();
    private ArrayList<LookUserBean> userList = new ArrayList<LookUserBean>();
    private TextView mer_text3;
    private String mobile;
    private String sales_uid;
    private ArrayList<LookMerChants_dinapingBea> dianPingData = new ArrayList<LookMerChants_dinapingBea>();
    private CustomProgressDialog progressDialog = null;
    private PullToRefreshScrollView look_mer_scroll;
    /**
     * Offset for comment paging. Each pull-up in the comment tab adds 10 before the request, so
     * the first load-more asks for offset=10 and the next for offset=20; case 8 resets it to 0.
     */
    private int pinglunNumber=0;
    /**
     * Follows the scroll position after the finger lifts: each message reads scrollY, and if it
     * differs from the last reading it stores it and posts itself again 5 ms later. Polling
     * therefore continues while a fling moves the view and stops at the first pair of equal
     * readings. onScroll runs on every message, so the title bar ends up matching the final
     * resting position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = scrollView.getScrollY();
            // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            onScroll(scrollY);
        }
    };
    /**
     * Nickname from the profile response (case 3), used as the title bar text and passed as
     * "uname" to the comment screen; stays empty until the profile has loaded.
     */
    private String niceName = "";
    /**
     * Scroll threshold in pixels, taken from the bottom of the nickname view once the window has
     * focus; 0 until then.
     */
    private int searchLayoutTop;
    /**
     * Active tab: 1 products, 2 broadcasts, 3 comments. It starts at 3 because initData opens the
     * comment panel, and onRefresh reads it to choose which list to extend.
     */
    private int choseButton = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initUI because initUI attaches its touch listener to the
        // scrollView that initView takes from the pull-to-refresh wrapper. initData needs views
        // from both, so it comes last.
        setContentView(R.layout.look_merchants);
        initView();
        initUI();
        initData();


        // Built after the requests are queued, which is in time because the avatar is only shown
        // inside a response callback, and Volley delivers those later on the main thread.
        optionsround = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweiheand)
                .showImageOnFail(R.drawable.zhanweiheand).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // On every resume the first 10 comments are requested with index 8, which replaces the
        // shown list and resets the paging offset, so a comment just written on the send screen
        // appears on return. On the first start this runs right after initData's own comment
        // request for the same URL.
        String pingLunUrl = URL + "/cms/captain/comment_list?" + "uid="
                + sales_uid + "&size=" +10;
        startProgressDialog();
        getData(pingLunUrl, 8);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Creates the dialog lazily and reuses it while it exists. Because stopProgressDialog discards
     * it, the next call after a dismiss builds a new one. When several requests are in flight, the
     * first callback that stops the dialog hides it for all of them.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }

    /**
     * The null check makes repeated calls do nothing, which matters because many response branches
     * call this even when no dialog was started.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Reads the seller id and account type from the launch extras, with type "1" when absent. It
     * then asks for the profile (index 3) and the first 10 comments (index 6). With no extras at
     * all, nothing is requested and the page stays empty. The retry button calls this again, so a
     * retry always repeats both requests, whichever one failed.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            startProgressDialog();
            sales_uid = bundle.getString("sales_uid");
            Account_type = bundle.getString("Account_type", "1");
            // Type "2" uses the leader profile endpoint, and any other value uses the merchant
            // one. Both answers are parsed the same way by case 3.
            if (Account_type.equals("2")) {
                String uerUrl = URL + "/cleader/show?" + "sales_uid="
                        + sales_uid;
                getData(uerUrl, 3);
            } else {
                String uerUrl = URL + "merchant/show?" + "sales_uid="
                        + sales_uid;
                getData(uerUrl, 3);
            }

            // The comment panel is shown here because choseButton starts on the comment tab.
            pingLun_Linear.setVisibility(View.VISIBLE);
            pinglun_listview.setFocusable(false);
            show_head_left_img.setFocusable(true);
            String pingLunUrl = URL + "/cms/captain/comment_list?" + "uid="
                    + sales_uid + "&size=" +10;
            startProgressDialog();
            getData(pingLunUrl, 6);
        }

    }

    private void initView() {
        // PULL_FROM_END means only a pull-up at the bottom fires onRefresh, so the widget serves
        // as "load more", never as a top refresh.
        look_mer_scroll = (PullToRefreshScrollView) findViewById(R.id.look_mer_scroll);
        scrollView = look_mer_scroll.getRefreshableView();
        look_mer_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        look_mer_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {

                // Product tab: for example, 30 becomes 34, and index 2 replaces the whole grid
                // with the larger page.
                if (choseButton == 1) {
                    size = size + 4;
                    String url = URL + "merchant/get_product?" + "sales_uid="
                            + sales_uid + "&size=" + size;
                    getData(url, 2);
                }
                // Broadcast tab: the size grows by 10, and index 5 replaces the list. The endpoint
                // again follows the account type, as on the first load.
                if (choseButton == 2) {
                    size = size + 10;
                    if (Account_type.equals("2")) {
                        String url = URL
                                + "/broadcast/get_leader_passed?"
                                + "sales_uid=" + sales_uid + "&size="
                                + size;
                        getData(url, 5);
                    } else {
                        String url = URL
                                + "/broadcast/get_merchant_passed?"
                                + "sales_uid=" + sales_uid + "&size="
                                + size;
                        getData(url, 5);
                    }
                }
                // Comment tab: the page size stays 10 and the offset moves on by 10. Index 7
                // appends the new page to the existing comments.
                if (choseButton == 3) {
                    pinglunNumber=pinglunNumber+10;
                    String pingLunUrl = URL + "/cms/captain/comment_list?"
                            + "uid=" + sales_uid + "&size=" +10+"&offset="+pinglunNumber;
                    getData(pingLunUrl, 7);
                }
            }
        });

        gridview = (MyGridView) findViewById(R.id.mer_gridview);
        mer_listview = (ListView) findViewById(R.id.mer_listview);
        mer_listview.setOnItemClickListener(this);
        // Both adapters start empty; their data arrives through setData in the product and
        // broadcast cases of GsonJson.
        adapterbro = new LookMerBroAdpter(LookMerchants.this);
        mer_listview.setAdapter(adapterbro);
        gridview.setOnItemClickListener(this);
        adapter = new MerchantsAdpter(LookMerchants.this);
        gridview.setAdapter(adapter);
        gridview.setFocusable(false);
        pinglun_listview = (BrocastReplyListview) findViewById(R.id.pinglun_listview);
        // This first adapter wraps the initially empty dianPingData; case 6 later replaces both
        // the list and the adapter.
        lookAdapter = new LookPingLunAdpter(LookMerchants.this, dianPingData);
        pinglun_listview.setAdapter(lookAdapter);
        PL_number=(TextView) findViewById(R.id.PL_number);
        pingLun_Linear=(LinearLayout) findViewById(R.id.pingLun_Linear);
        pingLun_btnStart=(TextView) findViewById(R.id.pingLun_btnStart);
        dianping=(TextView) findViewById(R.id.dianping);
    }


    /**
     * Sends a request with no body and returns the reply to GsonJson as a string, together with
     * the caller's index. Indexes: 1 first products, 2 more products, 3 profile, 4 first
     * broadcasts, 5 more broadcasts, 6 first comments, 7 more comments, 8 comment refresh on
     * resume. On any failure the dialog closes, the retry button appears and a toast reports a
     * network error; a success hides the retry button again.
     */
    private void getData(final String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("mainLOG", "----" + response.toString());
                        GsonJson(index, response.toString());
                        load_defeated.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                load_defeated.setVisibility(View.VISIBLE);
                Toast.makeText(LookMerchants.this, "网络异常", Toast.LENGTH_LONG).show();
                Log.e("mainLOG", error.getMessage() + "数据没取到", error);
            }
        });

        // Volley delivers both callbacks on the main thread, which is why they update views
        // directly.
        mainapplication.addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Each case parses the reply into its bean, where status "0" means success. A non-zero status
     * usually shows a no-data toast and, for the lists, their failure text. Most branches also end
     * the pull-to-refresh animation and close the progress dialog.
     */
    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            // First product page: fills the grid and shows the server total. A null or empty list
            // shows the load_defeat text instead.
            case 1:
                ProductMerList mer = gson.fromJson(response,
                        ProductMerList.class);
                String status = mer.getStatus();
                if (status.equals("0")) {
                    merList = new ArrayList<Product>();
                    merList = mer.getData();
                    total = mer.getTotal();
                    if (merList != null && merList.size() > 0) {
                        load_defeat.setVisibility(View.GONE);
                        lvyou_number.setText("(" + total + ")");
                        adapter.setData(merList);
                        adapter.notifyDataSetChanged();
                        Util.setGridViewHeightBasedOnChildren(gridview);
                    } else {
                        load_defeat.setVisibility(View.VISIBLE);
                        Toast.makeText(LookMerchants.this, "没有数据", Toast.LENGTH_LONG).show();
                    }
                } else {
                    load_defeat.setVisibility(View.VISIBLE);
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                }
                stopProgressDialog();
                break;
            // More products: the server returns the whole enlarged list, so the old items are
            // cleared from both the list and the adapter before the new list is set.
            case 2:
                ProductMerList mers = gson.fromJson(response,
                        ProductMerList.class);
                String statusload = mers.getStatus();
                if (statusload.equals("0")) {
                    look_mer_scroll.onRefreshComplete();
                    merList.clear();
                    adapter.clearItems();
                    merList = new ArrayList<Product>();
                    merList = mers.getData();
                    total = mers.getTotal();

                    if (merList.size() > 0) {
                        adapter.setData(merList);
                        adapter.notifyDataSetChanged();
                        show_head_left_img.setFocusable(true);
                        Util.setGridViewHeightBasedOnChildren(gridview);
                    } else {
                        Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                        look_mer_scroll.onRefreshComplete();
                    }
                    stopProgressDialog();
                } else {
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                break;
            // Profile: fills the nickname, signature, counts, age, gender, location, avatar,
            // comment count and star count.
            case 3:
                MerUerInfoBean uerinfo = gson.fromJson(response,
                        MerUerInfoBean.class);
                String user = uerinfo.getStatus();
                if (user.equals("0")) {
                    MerUerInfo infobean = uerinfo.getData();
                    if (infobean != null) {
                        niceName = infobean.getNickname();
                        if (infobean.getNickname().equals("")) {
                            chants_mer_text1.setText("");
                        } else {
                            chants_mer_text1.setText(infobean.getNickname());
                        }

                        if (!infobean.getSignature().equals("")) {
                            mer_text3.setText(infobean.getSignature());
                        } else {
                            mer_text3.setText("");
                        }
                        String product_sum = infobean.getProduct_sum();

                        String broadcast_sum = infobean.getBroadcast_sum();


                        SimpleDateFormat formatter;
                        Date curDate;
                        // Pattern "y" gives the current year as digits. A birth year 30 years
                        // before it yields "30岁", and a birth year of 0 leaves the age out.
                        formatter = new SimpleDateFormat("y");
                        curDate = new Date(System.currentTimeMillis());
                        String str = formatter.format(curDate);
                        String newYear = "";
                        if (infobean.getB_year() != 0) {
                            int year = infobean.getB_year();
                            newYear = Integer.parseInt(str) - year + "岁";
                        }
                        // Stored, but the dial dialog uses GlobalConstants.PUBLICPHONE instead of
                        // this value.
                        mobile = infobean.getMobile();
                        // An empty count or "0" shows no bracket at all; for example, "12" shows
                        // "(12)".
                        if (product_sum.equals("") || product_sum.equals("0")) {
                            lvyou_number.setText("");
                        } else {
                            lvyou_number.setText("(" + product_sum + ")");
                        }
                        if (broadcast_sum.equals("") || broadcast_sum.equals("0")) {
                            bro_number.setText("");
                        } else {
                            bro_number.setText("(" + broadcast_sum + ")");
                        }
                        String city = infobean.getProvince() + " "
                                + infobean.getCity() + " "
                                + infobean.getDistrict();

                        String gender = infobean.getSex();

                        // "1" puts ♂ in front and "2" puts ♀ in front, and the span colours only
                        // character 0 to 1, the symbol. Any other value shows the location alone,
                        // with no age.
                        if (gender.equals("1")) {
                            SpannableStringBuilder style = new SpannableStringBuilder(
                                    "♂ " + newYear + "  " + city);
                            style.setSpan(
                                    new ForegroundColorSpan(0xFF00AACF), 0, 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text2.setText(style);
                        } else if (gender.equals("2")) {
                            SpannableStringBuilder style = new SpannableStringBuilder(
                                    "♀ " + newYear + "  " + city);
                            style.setSpan(
                                    new ForegroundColorSpan(0xFFE686DA), 0, 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text2.setText(style);
                        } else {
                            text2.setText(city);
                        }

                        // The image is only requested for a non-empty URL, so the placeholder from
                        // optionsround stays otherwise.
                        if (infobean.getAvatar() != null
                                && !infobean.getAvatar().equals("")) {
                            ImageLoader.getInstance().displayImage(
                                    infobean.getAvatar(), mer_heard,
                                    optionsround);
                        }
                        PL_number.setText("("+infobean.getComment_sum()+")");
                        pingLun_btnStart.setText(""+infobean.getStar_count());
                    }
                } else {

                    chants_mer_text1.setText("");
                    mer_text3.setText("");

                }
                stopProgressDialog();
                break;
            // First broadcast page: shows totalbro and fills the list, or shows load_defeat_bro
            // when the list is empty.
            case 4:
                LookUserList userbro = gson.fromJson(response,
                        LookUserList.class);
                String statusbro = userbro.getStatus();
                if (statusbro.equals("0")) {
                    userList = new ArrayList<LookUserBean>();
                    userList = userbro.getData();
                    totalbro = userbro.getTotal();
                    if (userList.size() > 0) {
                        bro_number.setText("(" + totalbro + ")");
                        load_defeat_bro.setVisibility(View.GONE);
                        look_mer_scroll.onRefreshComplete();
                        adapterbro.setData(userList);
                        adapterbro.notifyDataSetChanged();
                        Util.setListViewHeightBasedOnChildren(mer_listview);
                        mer_listview.setFocusable(false);
                        show_head_left_img.setFocusable(true);
                    } else {
                        load_defeat_bro.setVisibility(View.VISIBLE);
                        Toast.makeText(LookMerchants.this, "没有数据", Toast.LENGTH_LONG).show();
                        look_mer_scroll.onRefreshComplete();
                    }
                } else {
                    load_defeat_bro.setVisibility(View.VISIBLE);
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                stopProgressDialog();
                break;
            // More broadcasts: the reply holds the whole enlarged list, so userList is cleared and
            // refilled in place rather than appended to. This keeps the list that onItemClick
            // indexes in step with the adapter.
            case 5:
                LookUserList userbroload = gson.fromJson(response,
                        LookUserList.class);
                String statusbrolaod = userbroload.getStatus();
                if (statusbrolaod.equals("0")) {
                    ArrayList<LookUserBean> userListload = userbroload
                            .getData();

                    // An empty reply leaves the current items as they are and only reports that
                    // there is nothing more.
                    if (userListload.size() > 0) {
                        look_mer_scroll.onRefreshComplete();
                        if (userList != null && userList.size() > 0) {

                            userList.clear();
                            adapterbro.clearItems();
                        }
                        userList.addAll(userListload);
                        adapterbro.setData(userList);
                        adapterbro.notifyDataSetChanged();
                        Util.setListViewHeightBasedOnChildren(mer_listview);
                    } else {
                        Toast.makeText(LookMerchants.this, "没有更多", Toast.LENGTH_LONG).show();
                        look_mer_scroll.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                stopProgressDialog();
                break;
            // First comment page: replaces dianPingData and builds a fresh adapter around it. It
            // does not check the size, so an empty page simply gives an empty list.
            case 6:
                LookMerChants_dianpingList dianpingList = gson.fromJson(
                        response, LookMerChants_dianpingList.class);
                String statusdian = dianpingList.getStatus();
                if (statusdian.equals("0")) {
                    look_mer_scroll.onRefreshComplete();
                    dianPingData = dianpingList.getData();
                    lookAdapter = new LookPingLunAdpter(LookMerchants.this,
                            dianPingData);
                    pinglun_listview.setAdapter(lookAdapter);
                    Util.setListViewClass(pinglun_listview);
                } else {
                    load_defeat_pinglun.setVisibility(View.VISIBLE);
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                stopProgressDialog();
                break;
            // More comments: appends to dianPingData. For example, 10 shown plus a page of 10
            // gives 20, and the same list is handed back to the adapter.
            case 7:
                LookMerChants_dianpingList dianpingLastList = gson.fromJson(
                        response, LookMerChants_dianpingList.class);
                String statusdianLast = dianpingLastList.getStatus();
                if (statusdianLast.equals("0")) {
                    look_mer_scroll.onRefreshComplete();
                    ArrayList<LookMerChants_dinapingBea> dianPingLastData = dianpingLastList
                            .getData();
                    if (dianPingLastData.size() > 0) {
                        dianPingData.addAll(dianPingLastData);
                        lookAdapter.setData(dianPingData);
                        lookAdapter.notifyDataSetChanged();
                        Util.setListViewClass(pinglun_listview);
                    } else {
                        Toast.makeText(LookMerchants.this, "没有更多", Toast.LENGTH_LONG).show();
                        look_mer_scroll.onRefreshComplete();
                    }
                } else {
                    load_defeat_pinglun.setVisibility(View.VISIBLE);
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                stopProgressDialog();
                break;
            // Refresh on resume: replaces the comments with the newest page and resets the offset,
            // so the next pull-up asks for offset=10 again. An empty reply keeps both the old list
            // and the old offset.
            case 8:
                LookMerChants_dianpingList dianpingNewList = gson.fromJson(
                        response, LookMerChants_dianpingList.class);
                String statusdianNew = dianpingNewList.getStatus();
                if (statusdianNew.equals("0")) {
                    look_mer_scroll.onRefreshComplete();
                    ArrayList<LookMerChants_dinapingBea> dianPingLastData = dianpingNewList
                            .getData();
                    if (dianPingLastData.size() > 0) {
                        dianPingData=dianPingLastData;
                        pinglunNumber=0;
                        lookAdapter.clearItems();
                        lookAdapter.setData(dianPingData);
                        lookAdapter.notifyDataSetChanged();
                        Util.setListViewClass(pinglun_listview);
                    } else {
                        Toast.makeText(LookMerchants.this, "没有更多", Toast.LENGTH_LONG).show();
                        look_mer_scroll.onRefreshComplete();
                    }
                } else {
                    load_defeat_pinglun.setVisibility(View.VISIBLE);
                    Toast.makeText(LookMerchants.this, "暂无数据 ", Toast.LENGTH_LONG).show();
                    look_mer_scroll.onRefreshComplete();
                }
                stopProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Layout has finished by the time the window gains focus, so getBottom returns the real
     * position here. Before this the threshold is 0, and onScroll would then show the title bar at
     * every offset.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchLayoutTop = chants_mer_text1.getBottom();
        }
    }

    private void initUI() {
        load_defeat = (TextView) findViewById(R.id.load_defeat);
        load_defeat_bro = (TextView) findViewById(R.id.load_defeat_bro);
        load_defeated = (ImageButton) findViewById(R.id.load_defeated);
        btn_send = (LinearLayout) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        // Retrying reruns initData, so both the profile and the first comment page are fetched
        // again.
        findViewById(R.id.load_defeated).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        initData();
                    }

                });

        blue_titlebar = (RelativeLayout) findViewById(R.id.blue_titlebar);
        show_head_left_img = (ImageView) findViewById(R.id.show_head_left_img);
        hind_head_left_img = (ImageView) findViewById(R.id.hind_head_left_img);
        hind_head_left_img.setOnClickListener(this);
        mer_heard = (SelectableRoundedImageView) findViewById(R.id.mer_heard);
        mer_heard.setOval(true);
        mer_heard.setScaleType(ImageView.ScaleType.CENTER_CROP);
        chants_mer_text1 = (TextView) findViewById(R.id.chants_mer_text1);
        look_mer_title = (TextView) findViewById(R.id.look_mer_title);
        mer_text3 = (TextView) findViewById(R.id.mer_text3);
        text2 = (TextView) findViewById(R.id.text2);
        // Every touch event updates the stored offset and the title bar. On ACTION_UP, polling
        // starts 20 ms later to follow any fling. Returning false leaves the touch to the
        // ScrollView, so scrolling itself is not affected.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                lastScrollY = scrollView.getScrollY();
                onScroll(lastScrollY);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;

                }
                return false;
            }
        });
        lv_wr = (RelativeLayout) findViewById(R.id.lv_wr);
        bro_wr = (RelativeLayout) findViewById(R.id.bro_wr);
        pingLun_wr=(RelativeLayout)  findViewById(R.id.pingLun_wr);

        look_lvyou = (TextView) findViewById(R.id.look_lvyou);
        lvyou_number = (TextView) findViewById(R.id.lvyou_number);
        look_broducast = (TextView) findViewById(R.id.look_broducast);
        bro_number = (TextView) findViewById(R.id.bro_number);
        load_defeat_pinglun = (TextView) findViewById(R.id.load_defeat_pinglun);

        findViewById(R.id.bro_wr).setOnClickListener(this);
        findViewById(R.id.lv_wr).setOnClickListener(this);
        findViewById(R.id.show_head_left_img).setOnClickListener(this);
        findViewById(R.id.head_right_img).setOnClickListener(this);
        findViewById(R.id.show_head_right_img).setOnClickListener(this);
        findViewById(R.id.pingLun_wr).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The three tab cases share one pattern: set choseButton, show only that tab's view, and
        // restyle all three headers. The chosen tab gets background 0xFF00AACF with white text,
        // and the other two get white backgrounds with 0xFF00AACF text. Each tab fetches only when
        // its list is empty, so switching back reuses the loaded data.
        switch (v.getId()) {
            case R.id.head_right_img:
                bodaPhone();
                break;
            case R.id.hind_head_left_img:
                this.finish();
                break;
            case R.id.show_head_right_img:
                bodaPhone();
                break;
            case R.id.show_head_left_img:
                this.finish();
                break;
            case R.id.pingLun_wr:
                choseButton=3;
                gridview.setVisibility(View.GONE);
                mer_listview.setVisibility(View.GONE);
                pingLun_Linear.setVisibility(View.VISIBLE);
                load_defeat_pinglun.setVisibility(View.GONE);
                pingLun_wr.setBackgroundColor(0xFF00AACF);
                dianping.setTextColor(0xFFFFFFFF);
                PL_number.setTextColor(0xFFFFFFFF);
                bro_wr.setBackgroundColor(0xFFFFFFFF);
                look_broducast.setTextColor(0xFF00AACF);
                bro_number.setTextColor(0xFF00AACF);
                look_lvyou.setTextColor(0xFF00AACF);
                lv_wr.setBackgroundColor(0xFFFFFFFF);
                lvyou_number.setTextColor(0xFF00AACF);
                pinglun_listview.setFocusable(false);
                show_head_left_img.setFocusable(true);

                // When comments are already loaded, the method returns here, so switching tabs
                // does not lose the pages added by pull-ups.
                if(dianPingData!=null&&dianPingData.size()>0){
                    return;
                }
                String pingLunUrl = URL + "/cms/captain/comment_list?" + "uid="
                        + sales_uid + "&size=" +10;
                startProgressDialog();
                getData(pingLunUrl, 6);
                break;

            case R.id.bro_wr:
                choseButton = 2;
                gridview.setVisibility(View.GONE);
                mer_listview.setVisibility(View.VISIBLE);
                load_defeat.setVisibility(View.GONE);
                pingLun_Linear.setVisibility(View.GONE);
                lv_wr.setBackgroundColor(0xFFFFFFFF);
                look_lvyou.setTextColor(0xFF00AACF);
                lvyou_number.setTextColor(0xFF00AACF);
                bro_wr.setBackgroundColor(0xFF00AACF);
                look_broducast.setTextColor(0xFFFFFFFF);
                bro_number.setTextColor(0xFFFFFFFF);
                pingLun_wr.setBackgroundColor(0xFFFFFFFF);
                dianping.setTextColor(0xFF00AACF);
                PL_number.setTextColor(0xFF00AACF);
                mer_listview.setFocusable(false);
                show_head_left_img.setFocusable(true);
                // A filled list is kept, and the first request otherwise uses the current size,
                // which earlier product pulls may already have grown.
                if (userList != null && userList.size() > 0) {
                    return;
                }
                if (Account_type.equals("2")) {
                    String broinfourl = URL
                            + "/broadcast/get_leader_passed?" + "sales_uid="
                            + sales_uid + "&size=" + size;
                    startProgressDialog();
                    getData(broinfourl, 4);
                } else {
                    String broinfourl = URL
                            + "/broadcast/get_merchant_passed?"
                            + "sales_uid=" + sales_uid + "&size=" + size;

                    startProgressDialog();
                    getData(broinfourl, 4);
                }
                break;
            case R.id.lv_wr:
                choseButton = 1;
                gridview.setVisibility(View.VISIBLE);
                mer_listview.setVisibility(View.GONE);
                load_defeat_bro.setVisibility(View.GONE);
                pingLun_Linear.setVisibility(View.GONE);
                bro_wr.setBackgroundColor(0xFFFFFFFF);
                look_broducast.setTextColor(0xFF00AACF);
                bro_number.setTextColor(0xFF00AACF);
                look_lvyou.setTextColor(0xFFFFFFFF);
                lv_wr.setBackgroundColor(0xFF00AACF);
                lvyou_number.setTextColor(0xFFFFFFFF);
                pingLun_wr.setBackgroundColor(0xFFFFFFFF);
                dianping.setTextColor(0xFF00AACF);
                PL_number.setTextColor(0xFF00AACF);
                // The first product request starts no progress dialog, while case 1 still calls
                // stopProgressDialog, which does nothing when no dialog exists.
                if (merList != null && merList.size() > 0) {
                    return;
                }
                String url = URL + "merchant/get_product?" + "sales_uid="
                        + sales_uid + "&size=" + size;
                getData(url, 1);
                break;
            case R.id.btn_send:
                // With an empty token the user goes to login first; otherwise the comment screen
                // opens with the seller id and the nickname loaded by case 3.
                if(GlobalConstants.TOKEN.equals("")){
                    startActivity(new Intent(LookMerchants.this,LoginAcitivity.class));
                }else{
                    Intent in = new Intent();
                    in.setClass(LookMerchants.this, SendLookMerPingLun.class);
                    in.putExtra("uid", sales_uid);
                    in.putExtra("uname", niceName);
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before opening the dialer with GlobalConstants.PUBLICPHONE.
     * ACTION_DIAL only pre-fills the number, and the user still starts the call. Because the
     * dialog is not cancelable, only its two buttons close it.
     */
    private void bodaPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                LookMerchants.this);
        builder.setMessage("拨打该商户电话:" + GlobalConstants.PUBLICPHONE)
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + GlobalConstants.PUBLICPHONE));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions index merList for the grid and userList for the broadcast list; the response
        // cases keep these lists in step with what the adapters show.
        switch (parent.getId()) {
            case R.id.mer_gridview:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("proudect_id", merList.get(position)
                        .getProduct_id());
                intent.putExtras(bundle);
                intent.setClass(LookMerchants.this, ProductDetails.class);
                startActivity(intent);
                break;
            case R.id.mer_listview:
                Log.e("mainLOG", "pos-----------------" + position);
                // A broadcast with an empty id shows a toast and does not open the detail screen.
                if (userList.get(position).getBroadcast_id().equals("")) {
                    Toast.makeText(LookMerchants.this, "ID为空", Toast.LENGTH_LONG).show();
                } else {
                    Intent detailIntent = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Broadcast_id", userList.get(position)
                            .getBroadcast_id());
                    detailIntent.putExtras(bundle1);
                    detailIntent.setClass(LookMerchants.this,
                            BrocastDetial.class);
                    startActivity(detailIntent);
                }
                break;
        }

    }

    /**
     * Shows the title bar with the nickname once the scroll reaches the bottom edge of the
     * nickname view, and hides it above that. With a threshold of 300, offset 299 hides the bar
     * and offset 300 shows it.
     */
    public void onScroll(int scrollY) {

        if (scrollY >= searchLayoutTop) {
            blue_titlebar.setVisibility(View.VISIBLE);
            look_mer_title.setText(niceName);
        } else {
            blue_titlebar.setVisibility(View.GONE);
        }
    }

}
