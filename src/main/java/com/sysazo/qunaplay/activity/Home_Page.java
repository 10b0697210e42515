/*
 * Shows the app's home screen: it loads an advert carousel, module visibility flags and a version
 * check from the server, and sends taps on tiles, carousel images and header buttons to other
 * screens. initData fires two Volley requests whose JSON replies reach GsonJson on the main
 * thread, told apart by an integer index, and the carousel reply then starts the version request.
 * The carousel advances through a Timer task that posts positions to a Handler, while onPause,
 * onResume and a one-second watcher thread pause and wake that task through the shared
 * timeCondition and timeFlag fields. Coming back with a different site id clears the cached lists
 * and reloads everything.
 */
package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.HomeHotProAdpter;
import com.sysazo.qunaplay.bean.HomeImage;
import com.sysazo.qunaplay.bean.HomeImageList;
import com.sysazo.qunaplay.bean.IsShowBean;
import com.sysazo.qunaplay.bean.IsShowListBean;
import com.sysazo.qunaplay.bean.PorHotBean;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ResultVersion;
import com.sysazo.qunaplay.bean.XinGeResultBean;
import com.sysazo.qunaplay.gallery.GuideGallery;
import com.sysazo.qunaplay.gallery.ImageAdapter;
import com.sysazo.qunaplay.util.CustomProgressDialogHome;
import com.sysazo.qunaplay.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Home_Page extends Activity {

    private int ImageSize;
    private String Url;
    private LinearLayout pointLinear;
    /**
     * Index of the indicator dot currently drawn highlighted; changePointView reads it to know
     * which dot to reset, and it starts at 0 to match the first dot built in GsonJson.
     */
    private int positon = 0;
    private Thread timeThread = null;
    /**
     * Set to false by onResume; the watcher thread in initGalley sees false within about a second,
     * wakes the paused carousel task, then sets it back to true.
     */
    public boolean timeFlag = true;
    /**
     * Becomes true only in onDestroy, which ends the watcher thread loop in initGalley.
     */
    private boolean isExit = false;
    private LinearLayout Home_line1, Home_line2;


    private ImageView load_defeated;


    private Intent intent;

    public GuideGallery images_ga;
    public List<String> urls;
    private RelativeLayout gallery_panter;//轮播所在的容器

    public ImageTimerTask timeTaks = null;

    /**
     * Next gallery position computed on the Timer thread by ImageTimerTask and passed to the
     * Handler inside the message bundle.
     */
    int gallerypisition = 0;
    /**
     * Single timer shared by every carousel task; initGalley schedules a fresh task on it after
     * each successful advert load, and onDestroy cancels the whole timer.
     */
    Timer autoGallery = new Timer();

    private TextView site_city;
    private RequestQueue mQueue;
    private WindowManager WM;
    MainApplication mainapplication;
    private Context context;


    private long mExitTime;


    private ArrayList<Product> outdoors_productList;
    private ArrayList<Product> son_productList;
    private ArrayList<Product> hotel_productList;


    private ArrayList<String> imgArr;

    private ArrayList<PorHotBean> price_productList;

    private ArrayList<PorHotBean> hotArr;

    private HomeHotProAdpter hotAdapter;

    /**
     * Default is replaced in onCreate from GlobalConstants.APP_IP before any request is built, so
     * the advert query uses that value.
     */
    private int channel_id = 35;
    private CustomProgressDialogHome progressDialog = null;

    /**
     * Builds the dialog lazily on first use as a full-screen, non-cancelable window; because
     * stopProgressDialog nulls the field, each later call after a stop builds a new dialog.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialogHome.createDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }

    /**
     * Null-guarded, so it is harmless when called twice, as happens when both initial requests
     * fail and each error callback calls it.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        WM = getWindowManager();
        mainapplication = MainApplication.getInstance();
        mQueue = mainapplication.getRequestQueue();
        context = this;
        Url = GlobalConstants.CONFIG_URL;
        // Taken from the global site id here, so the first onResume finds the two equal and does
        // not reload a second time.
        SITE_ID = GlobalConstants.GLOBAL_SITE_ID;
        channel_id = GlobalConstants.APP_IP;
        // Push payload handling runs only when custom content is non-empty, and the
        // isCustomContsent flag is cleared right after, so recreating this activity does not open
        // the same target again.
        if (GlobalConstants.CustomContent != null && !GlobalConstants.CustomContent.equals("")) {

            // 处理推送传来的自定义内容，只处理一次
            if (GlobalConstants.isCustomContsent) {
                getZhuan();
                GlobalConstants.isCustomContsent = false;
            }
        }


        // initUI must run before initData because the response callbacks write into views and the
        // image adapter that initUI looks up and creates.
        initUI();
        initData();
    }

    /**
     * Opens product details only for a non-empty id; an empty id does nothing and gives no
     * message.
     */
    private void TargetActivity(String proudect_id, String salesId) {
        if (!proudect_id.equals("")) {
            Bundle budle = new Bundle();
            budle.putString("proudect_id", proudect_id);
            budle.putString("sales_uid", salesId);
            intent = new Intent();
            intent.putExtras(budle);
            intent.setClass(context, ProductDetails.class);
            startActivity(intent);
        }


    }

    /**
     * 获取高度
     *
     * @return
     */
    private int getHeight(int imgWidth, int imgHeight) {
        // Scales the image to half the screen width; with integer division of the width, a 1080 px
        // screen gives 540, so a 400x300 image gives ratio 400/540 = 0.74 and a height of about
        // 405.
        double bili = (double) imgWidth / (WM.getDefaultDisplay().getWidth() / 2);
        double height = imgHeight / bili;
        return (int) height;
    }

    private ImageView home_bus;
    private ImageView home_car;
    private ImageView home_child, home_ertong;
    private ImageView home_teamc, home_chu, home_samcity, home_teamoneself;
    private RelativeLayout home_city;

    /*
         * 初始化界面
         */
    private void initUI() {

        site_city = (TextView) findViewById(R.id.site_city);
        if (!GlobalConstants.GLOBAL_SITE_NAME.equals("")) {
            site_city.setText(GlobalConstants.GLOBAL_SITE_NAME);
        }

        load_defeated = (ImageView) findViewById(R.id.load_defeated);
        // The failure image doubles as a retry button: tapping it reruns both initial requests.
        findViewById(R.id.load_defeated).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initData();

            }
        });


        images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
        gallery_panter = (RelativeLayout) findViewById(R.id.gallery_panter);
        // Hands the gallery a reference back to this activity before the adapter is attached.
        images_ga.setImageHomeActivity(Home_Page.this);
        // The adapter starts with no URLs; GsonJson fills it once the advert reply arrives.
        imageAdapter = new ImageAdapter(this, mQueue);

        images_ga.setAdapter(imageAdapter);

        home_bus = (ImageView) findViewById(R.id.home_bus);
        home_car = (ImageView) findViewById(R.id.home_car);
        home_teamc = (ImageView) findViewById(R.id.home_team);
        home_chu = (ImageView) findViewById(R.id.home_chu);
        home_ertong = (ImageView) findViewById(R.id.home_ertong);
        home_child = (ImageView) findViewById(R.id.home_child);
        home_samcity = (ImageView) findViewById(R.id.home_samcity);
        home_teamoneself = (ImageView) findViewById(R.id.home_teamoneself);

        // All eight tiles share one listener that branches on the view id.
        home_child.setOnClickListener(home_click);
        home_bus.setOnClickListener(home_click);
        home_car.setOnClickListener(home_click);
        home_teamc.setOnClickListener(home_click);
        home_chu.setOnClickListener(home_click);
        home_ertong.setOnClickListener(home_click);
        home_samcity.setOnClickListener(home_click);
        home_teamoneself.setOnClickListener(home_click);

        /**
         * 搜索
         */
        ImageView seach = (ImageView) findViewById(R.id.seach);
        seach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                intent = new Intent();
                intent.setClass(context, Search_Activity.class);
                startActivity(intent);
            }
        });
        /**
         * 选择城市
         */
        home_city = (RelativeLayout) findViewById(R.id.home_city);
        home_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                intent = new Intent();
                intent.setClass(context, StationActivity.class);
                startActivity(intent);

            }

        });


        Home_line1 = (LinearLayout) findViewById(R.id.Home_line1);
        Home_line2 = (LinearLayout) findViewById(R.id.Home_line2);
    }

    /**
     * Each category tile passes a category id and display name to the target screen as strings;
     * home_bus opens BusActivity, home_team opens TeamCustom with no extras, and the rest open
     * ClassifyActivity.
     */
    private View.OnClickListener home_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = null;
            switch (v.getId()) {
                case R.id.home_samcity:// 同城汇
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "35");
                    bundle.putString("cat_name", "同城汇");
                    intent.setClass(Home_Page.this, ClassifyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case R.id.home_teamoneself://跟队自驾
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "24");
                    bundle.putString("cat_name", "跟队自驾");
                    intent.setClass(Home_Page.this, ClassifyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case R.id.home_bus:// 线路玩法
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "29");
                    bundle.putString("cat_name", "线路玩法");
                    intent.setClass(Home_Page.this, BusActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case R.id.home_car://自驾游
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "25");
                    bundle.putString("cat_name", "自驾游");
                    intent.setClass(Home_Page.this, ClassifyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case R.id.home_child:// 亲子游
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "20");
                    bundle.putString("cat_name", "亲子游");
                    intent.setClass(Home_Page.this, ClassifyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.home_ertong:// 儿童乐园
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "34");
                    bundle.putString("cat_name", "儿童乐园");
                    intent.setClass(Home_Page.this, ClassifyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.home_team:

                    intent = new Intent();
                    intent.setClass(Home_Page.this, TeamCustom.class);
                    startActivity(intent);
                    break;
                case R.id.home_chu:
                    Intent intent2 = new Intent();
                    bundle = new Bundle();
                    bundle.putString("cat_id", "1");
                    bundle.putString("cat_name", "打折门票");
                    intent2.setClass(Home_Page.this, ClassifyActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    break;


                default:
                    break;
            }

        }
    };
    /**
     * 轮播图Adapter
     */

    private ImageAdapter imageAdapter;

    /**
     * 初始化网络数据
     */
    private void initData() {
        // Two requests go out in parallel here; the advert reply (index 1) closes the progress
        // dialog and chains the version request (index 2), while the module reply (index 4) only
        // toggles views.
        startProgressDialog();
        getData(Url + "advert?display_position=" + "7" + "&site_id=" + SITE_ID + "&channel_id=" + channel_id, 1);
        Log.i("aaa", Url + "module/show?site_id=" + SITE_ID);
        getData(Url + "module/show?site_id=" + SITE_ID, 4);
    }


    /**
     * Volley delivers both callbacks on the main thread, so GsonJson and the view updates run
     * there; any successful reply hides the retry image, and any failure shows it and closes the
     * dialog.
     */
    public void getData(String url, final int index) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("chenLOG", response.toString());
                GsonJson(index, response.toString());
                Log.e("chenLOG", "chenURL-------" + url);
                findViewById(R.id.load_defeated).setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                findViewById(R.id.load_defeated).setVisibility(View.VISIBLE);
                stopProgressDialog();
            }
        });


        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Cancels and wakes any earlier task first, so after a reload only the newest task keeps
     * advancing the gallery.
     */
    private void initGalley() {
        stopGalley();
        timeTaks = new ImageTimerTask();
        // 每秒检查一次，恢复被暂停的轮播任务
        timeThread = new Thread() {

            @Override
            public void run() {

                while (!isExit && timeThread == this) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Locks on whichever task timeTaks refers to at this moment, the same monitor
                    // that the task waits on in its run method.
                    synchronized (timeTaks) {
                        if (!timeFlag) {
                            timeTaks.timeCondition = true;
                            timeTaks.notifyAll();
                        }
                    }
                    timeFlag = true;
                }
            }
        };
        timeThread.start();
        // First tick runs at once and then every 3000 ms; the first tick is handled specially by
        // the Handler through the select flag.
        autoGallery.scheduleAtFixedRate(timeTaks, 0, 3000);

        images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                System.out.println(
                        position + "arg2");

                // The gallery position can run past the list length, so it is reduced modulo the
                // image count; with 5 images, position 12 maps to advert 2.
                String proudect_id = adverts.get(position % imgArr.size()).getItem_id();
                String type = adverts.get(position % imgArr.size()).getType();

                Intent intent = new Intent();
                Bundle budle = new Bundle();
                // Advert type decides the target: "7" and "6" open fixed screens, "4" opens a
                // subject page by item id and title, and any other type opens product details
                // unless the item id is "0".
                if (type.equals("7")) {
                    intent = new Intent();
                    intent.setClass(Home_Page.this, SeckillingActivity.class);
                    startActivity(intent);

                } else if (type.equals("6")) {
                    startActivity(new Intent(Home_Page.this, PrizeActivity.class));

                } else if (type.equals("4")) {
                    String id = adverts.get(position % imgArr.size()).getItem_id();
                    String name = adverts.get(position % imgArr.size()).getTitle();
                    if (!id.equals("")) {
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("name", name);
                        intent.setClass(Home_Page.this, SubjectDetilActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Home_Page.this, "产品不存在", Toast.LENGTH_LONG).show();
                    }


                } else {
                    if (proudect_id.equals("0")) {
                        Toast.makeText(Home_Page.this, "产品不存在", Toast.LENGTH_LONG).show();
                    } else {
                        budle.putString("proudect_id", proudect_id);
                        intent.putExtras(budle);
                        intent.setClass(context, ProductDetails.class);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * 停止上一次的轮播任务，并唤醒暂停中的任务使其结束
     */
    private void stopGalley() {
        // Cancelling stops future runs, but a run already blocked in wait() would stay stuck, so
        // the task is also unpaused and notified here.
        if (timeTaks != null) {
            timeTaks.cancel();
            synchronized (timeTaks) {
                timeTaks.timeCondition = true;
                timeTaks.notifyAll();
            }
        }
    }

    /**
     * 修改滑动点的位置
     *
     * @param cur
     */
    public void changePointView(int cur) {
        // Moves the highlight from the dot at positon to the dot at cur; if either index has no
        // child view, nothing changes and positon keeps its old value.
        LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
        View view = pointLinear.getChildAt(positon);
        View curView = pointLinear.getChildAt(cur);
        if (view != null && curView != null) {
            ImageView pointView = (ImageView) view;
            ImageView curPointView = (ImageView) curView;
            pointView.setBackgroundResource(R.drawable.circle_white);
            curPointView.setBackgroundResource(R.drawable.circle_bule);
            positon = cur;
        }
    }


    /**
     * Advert records from the last carousel reply, index-aligned with imgArr, which holds their
     * image URLs.
     */
    private ArrayList<HomeImage> adverts;

    /**
     * Reads the push payload as JSON: module "1" opens product details and module "2" opens a
     * subject page, each only when the detail field is present.
     */
    private void getZhuan() {
        Gson gson = MainApplication.getGson();

        XinGeResultBean xinGe = gson.fromJson(GlobalConstants.CustomContent, XinGeResultBean.class);

        if (xinGe.getModule().equals("1") && xinGe.getDetail() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("proudect_id", xinGe.getDetail());
            intent.setClass(this, ProductDetails.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (xinGe.getModule().equals("2") && xinGe.getDetail() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("id", xinGe.getDetail());
            bundle.putString("name", "专题列表");
            intent.setClass(this, SubjectDetilActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 自动轮播
     *
     */
    public class ImageTimerTask extends TimerTask {
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
            synchronized (this) {
                // While paused by onPause the task blocks here, holding up the Timer thread, until
                // the watcher thread or stopGalley sets timeCondition and calls notifyAll.
                while (!timeCondition) {
                    try {
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException e) {
                        // Clears the interrupt status and loops again, so an interrupt alone does
                        // not unpause the task.
                        Thread.interrupted();
                    }
                }
            }
            try {
                // Advances by one from the current selection; with the item at 5 selected this
                // posts 6.
                gallerypisition = images_ga.getSelectedItemPosition() + 1;
                System.out.println(gallerypisition + "");
                Message msg = new Message();

                Bundle date = new Bundle();
                date.putInt("pos", gallerypisition);
                msg.setData(date);
                msg.what = 1;
                autoGalleryHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private String SITE_ID = "26";

    /**
     * Created in a field initializer while the activity is being built on the main thread, so
     * messages are handled on the UI thread.
     */
    final Handler autoGalleryHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // On the first tick after this activity is created, the gallery jumps to the
                    // position equal to the image count, which the click handler maps to the first
                    // advert, and every later tick uses the posted position.
                    if (select) {
                        if (imgArr.size() > 0) {

                            images_ga.setSelection(imgArr.size());
                        } else {
                            images_ga.setSelection(1);
                        }
                        select = false;
                    } else {
                        images_ga.setSelection(msg.getData().getInt("pos"));

                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set to false after the first tick and never reset, so a later reload does not repeat the
     * initial jump.
     */
    boolean select = true;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Signals the watcher thread to wake a carousel paused by onPause, which happens within
        // about one second.
        timeFlag = false;
        // A site change made elsewhere while this screen was hidden is detected here; the header
        // text is updated, the cached lists are emptied and both initial requests are sent again.
        if (!SITE_ID.equals(GlobalConstants.GLOBAL_SITE_ID)) {
            SITE_ID = GlobalConstants.GLOBAL_SITE_ID;
            GlobalConstants.BROCASTDEL = true;
            site_city.setText(GlobalConstants.GLOBAL_SITE_NAME);

            if (imgArr != null) {
                imgArr.clear();
            }
            if (price_productList != null) {
                price_productList.clear();
            }
            if (hotel_productList != null) {
                hotel_productList.clear();
            }
            if (son_productList != null) {
                son_productList.clear();
            }
            if (outdoors_productList != null) {
                outdoors_productList.clear();
            }
            initData();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (timeTaks != null) {
            // Makes the next timer run block instead of scrolling while the screen is not visible.
            timeTaks.timeCondition = false;
        }

    }

    /**
     * 解析接口返回的数据
     */
    private void GsonJson(int Jsonresponse, String response) {
        Gson gson = MainApplication.getGson();

        switch (Jsonresponse) {
            case 1:// 获取轮播图图片
                // pointLinear is set only after a reply that contained images, so it serves as a
                // marker that old adverts, URLs and dots exist and must be cleared before
                // rebuilding.
                if (pointLinear != null) {
                    adverts.clear();
                    imgArr.clear();
                    pointLinear.removeAllViews();
                }
                HomeImageList result1 = gson.fromJson(response, HomeImageList.class);
                adverts = result1.getData();
                imgArr = new ArrayList<String>();
                if (adverts != null) {
                    for (int i = 0; i < adverts.size(); i++) {
                        imgArr.add(adverts.get(i).getAdvert_img());
                    }
                    if (imgArr.size() > 0) {
                        gallery_panter.setVisibility(View.VISIBLE);
                        images_ga.setVisibility(View.VISIBLE);
                        // Dots are rebuilt from scratch to match the new count, with dot 0
                        // highlighted to agree with positon starting at 0.
                        imageAdapter.setImageUrl(imgArr);
                        ImageSize = imgArr.size();
                        pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
                        for (int i = 0; i < ImageSize; i++) {
                            ImageView pointView = new ImageView(this);
                            if (i == 0)
                                pointView.setBackgroundResource(R.drawable.circle_bule);
                            else
                                pointView.setBackgroundResource(R.drawable.circle_white);
                            pointLinear.addView(pointView);
                        }
                        initGalley();
                    } else {
                        images_ga.setVisibility(View.GONE);
                        gallery_panter.setVisibility(View.GONE);
                    }
                }
                // Reached even when the advert list is null, so the dialog always closes and the
                // version check always follows a successful advert reply.
                stopProgressDialog();
                getData(Url + "/version", 2);
                break;


            case 2:
                // 更新版本.
                ResultVersion resultVersion = gson.fromJson(response, ResultVersion.class);

                // A dialog appears only when the status is "0" and the server version code is
                // greater than the installed one; an equal or lower code does nothing.
                if (resultVersion.getStatus().equals("0")) {
                    int version_code = resultVersion.getVersioncode();
                    int localCode = Util.getVersionCode(context);

                    if (localCode < version_code) {//有新版本
                        AlertDialog.Builder ad = new AlertDialog.Builder(this);
                        ad.setMessage("发现新版本，是否更新。");
                        ad.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        ad.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the link with ACTION_VIEW, leaving the download to
                                // whatever app handles the URL.
                                String str_url = "https://cdn.downloads.example/android/latest.apk";
                                Uri uri = Uri.parse(str_url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
                        ad.create().show();
                    }

                }

                break;
            case 4:
                /**
                 * 是否显示
                 */
                IsShowListBean resultIsShow = gson.fromJson(response, IsShowListBean.class);

                // Only turns views on: for each module id 1 to 6 in the reply the matching row or
                // tile is made visible, other ids are ignored, and views not named keep their
                // current visibility.
                if (resultIsShow.getStatus().equals("0")) {
                    ArrayList<IsShowBean> isShowData = resultIsShow.getData();

                    if (isShowData != null && isShowData.size() > 0) {

                        for (int i = 0; i < isShowData.size(); i++) {
                            if (isShowData.get(i).getModule_id() == 1) {
                                Home_line1.setVisibility(View.VISIBLE);
                            } else if (isShowData.get(i).getModule_id() == 2) {
                                Home_line2.setVisibility(View.VISIBLE);
                            } else if (isShowData.get(i).getModule_id() == 3) {
                                home_child.setVisibility(View.VISIBLE);
                            } else if (isShowData.get(i).getModule_id() == 4) {
                                home_ertong.setVisibility(View.VISIBLE);
                            } else if (isShowData.get(i).getModule_id() == 5) {
                                home_teamc.setVisibility(View.VISIBLE);
                            } else if (isShowData.get(i).getModule_id() == 6) {
                                home_chu.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Order matters: isExit stops the watcher loop, stopGalley frees a task stuck in wait(),
        // then the timer is cancelled and queued requests are dropped so no callbacks reach
        // destroyed views.
        isExit = true;
        stopGalley();
        autoGallery.cancel();
        mainapplication.cancelPendingRequests(mQueue);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first back press always shows the hint; a second press
            // within 2000 ms finishes the activity and ends the process.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(Home_Page.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consumes every back press so the default back handling never runs on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
