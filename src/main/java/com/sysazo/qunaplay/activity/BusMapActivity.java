/*
 * Shows bus departure points from a server list as map markers, lists the products tied to a
 * tapped point in a two-per-page pager, and plans bus, driving or walking routes from the device
 * position to that point with the AMap route service. onCreate builds the map and views in init,
 * then initData fetches the points; getData hands every Volley response to GsonJson, whose tag
 * picks marker drawing (1) or product pages (2). Tapping a marker stores its coordinates in
 * GlobalConstants, which endSearchResult reads as the destination, while onLocationChanged stores
 * the device position that startSearchResult reads as the origin. Route callbacks draw an overlay
 * and fill the route or drive text lists that showDialog displays.
 */
package com.sysazo.qunaplay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BustourBean;
import com.sysazo.qunaplay.bean.BustourBeanList;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ProductList;
import com.sysazo.qunaplay.util.RouteSearchPoiDialog;
import com.sysazo.qunaplay.util.ToastUtil;
import com.sysazo.qunaplay.viewpageradapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班车地图：显示班车出发点、对应商品以及路线规划
 */
public class BusMapActivity extends BaseActivity implements
        AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener,
        View.OnClickListener, LocationSource, AMapLocationListener {
    /**
     * Map view whose lifecycle is forwarded from this activity's onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy.
     */
    private MapView mapView;
    /**
     * Obtained from mapView once in init; every marker, listener, camera move and overlay goes
     * through it.
     */
    private AMap aMap;
    /**
     * Created lazily by showProgressDialog and reused; each POI and route callback dismisses it.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条
    public ArrayAdapter<String> aAdapter;
    // 公交驾车模式初始默认公交模式搜索
    private int busMode = 0;// 公交默认模式
    private int drivingMode = 0;// 驾车默认模式
    private int walkMode = 0;// 出行步行模式
    /**
     * Read by searchRouteResult to pick the query type; busRoute, drivingRoute and walkRoute set
     * it before they start a search.
     */
    private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式

    /**
     * Origin and destination handed to searchRouteResult; startSearchResult and endSearchResult
     * rebuild them from GlobalConstants, and the POI pick dialogs can also replace them.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    /**
     * Keywords for the POI searches, overwritten with the title of the POI the user picks.
     */
    private String strStart;
    private String strEnd;

    /**
     * Kept so onPoiSearched can tell, by equals on the returned query, whether a result answers
     * the start or the end search.
     */
    private PoiSearch.Query startSearchQuery;
    private PoiSearch.Query endSearchQuery;

    /**
     * When true, onMapClick drops a start pin at the tapped spot; isClickTarget does the same for
     * a destination pin, and the start check wins if both are true.
     */
    private boolean isClickStart = false;// 判断是否是点击改变起点
    private boolean isClickTarget = false;// 判断是否是点击改变终点

    /**
     * Text lines of the last bus route, rebuilt by onBusRouteSearched; drive holds the last
     * driving steps from onDriveRouteSearched, and showDialog lists one of the two.
     */
    private ArrayList<String> route = new ArrayList<String>();
    private ArrayList<String> drive = new ArrayList<String>();

    /**
     * Set true by the bus tab and false by the driving tab; showDialog uses it to choose between
     * route and drive.
     */
    private boolean routechose = true;

    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    /**
     * showPosition appends each marker to both marKerList and marKerArr in the same order, so the
     * touch listener can loop over one list's size and index the other.
     */
    private List<Marker> marKerList = new ArrayList<Marker>();
    /**
     * Flag pair that makes the zoom-based icon swap run once per threshold crossing: bool allows
     * the switch to labelled icons, boolc the switch back to dot icons, and each branch clears its
     * own flag and sets the other.
     */
    Boolean bool = true;
    Boolean boolc = true;
    /**
     * Pages of showItemPager; the same list object is handed to ViewPagerAdapter in init, so
     * GsonJson clears and refills it and then notifies the adapter.
     */
    private List<View> listViews = null; // Tab页面列表

    Boolean idMyLocationButton = true;
    /**
     * Last page index seen by PageChangeListener; a scroll that reports the same position leaves
     * the indicators as they are.
     */
    int id = 0;

    ArrayList<Marker> marKerArr = new ArrayList<Marker>();
    /**
     * Maps each departure marker to the bean it was built from; getInfoWindow, onMarkerClick and
     * onMapClick look beans up here, and a marker absent from it is treated as not being a
     * departure point.
     */
    Map<Marker, BustourBean> marKerInfoArr = new HashMap<Marker, BustourBean>();
    private TextView bus_line, bus_title;
    private ViewPagerAdapter pagerAdapter; // 自定义适配器
    /**
     * Products of the currently selected point, replaced by each tag-2 response.
     */
    private ArrayList<Product> productData;
    private RadioGroup show_item_data;
    /**
     * Page indicator buttons, one per pager page, rebuilt whenever the pages are rebuilt.
     */
    private List<RadioButton> all_show_item_data;
    private WindowManager WM;
    private Button busButton;
    private Button drivingButton;
    private Button walkButton;
    private EditText startTextView;
    private EditText endTextView;
    private ViewPager showItemPager;
    /**
     * Bottom panel with the line number, name, distance and product pager; onMarkerClick and
     * onMapClick toggle its visibility.
     */
    private LinearLayout map_bottom_pro;
    private ImageView mapIntent;

    private String site_id = GlobalConstants.GLOBAL_SITE_ID;
    /**
     * Callback handed over by AMap in activate; onLocationChanged passes each fix to it so the
     * blue dot moves, and deactivate clears it.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created in activate on first use and torn down in deactivate, so an activate after a
     * deactivate builds a fresh one.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * 地球半径（米），用于计算两点间的球面距离
     */
    private static final double EARTH_RADIUS = 6.371229E06;

    private Marker marker;
    /**
     * Bean of the marker whose panel was last opened; onMarkerClick compares it by reference to
     * decide between hiding and refreshing the panel.
     */
    private BustourBean bean;
    private Marker startMk;
    private Marker targetMk;
    /**
     * Latest device position from onLocationChanged; it stays 0 until the first fix and feeds the
     * distance shown in the panel.
     */
    private double myLatitude;
    private double myLongitude;
    private double north_latitude;
    private double east_longitude;

    /**
     * Order matters: mapView.onCreate must run before init calls getMap, and init must give aMap a
     * value before initData's markers and the touch listener use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_mapview);
        mapView = (MapView) findViewById(R.id.product_map);// 获取地图控件引用
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        WM = getWindowManager();
        listViews = new ArrayList<View>();
        // Product images show the placeholder while loading and on failure, are cached in memory
        // and on disk, and decode as RGB_565, two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanwei2)
                .showImageOnFail(R.drawable.zhanwei2).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        init();
        initData();
        // On each touch the map's metres per pixel is compared with 120: at 120 or less, meaning
        // zoomed in, markers get labelled icons with number and name; at 120 or more they get the
        // plain dot bitmap. At exactly 120 the first branch is tried first.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent arg0) {
                // bool starts true, so the first touch at close zoom relabels every marker; later
                // touches at that zoom skip the loop until a zoom-out sets bool back to true.
                if (aMap.getScalePerPixel() <= 120f && bool) {
                    bool = false;
                    boolc = true;
                    for (int i = 0; i < marKerList.size(); i++) {
                        BustourBean bean = marKerInfoArr.get(marKerArr.get(i));
                        String product_num = bean.getProduct_num();
                        String starting_name = bean.getStarting_name();
                        // A new view is inflated per marker because fromView renders it into a
                        // fixed bitmap; the view itself is not kept.
                        View view = LayoutInflater.from(BusMapActivity.this)
                                .inflate(R.layout.layout_marker, null);
                        TextView marker_number = (TextView) view
                                .findViewById(R.id.marker_number);
                        TextView marker_name = (TextView) view
                                .findViewById(R.id.marker_name);
                        marker_number.setText(product_num);
                        marker_name.setText(starting_name);
                        marKerArr.get(i).setIcon(
                                BitmapDescriptorFactory.fromView(view));
                    }
                } else if (aMap.getScalePerPixel() >= 120f && boolc) {
                    bool = true;
                    boolc = false;
                    for (int i = 0; i < marKerList.size(); i++) {
                        marKerArr.get(i).setIcon(
                                BitmapDescriptorFactory.fromBitmap(getBitMapC()));
                    }
                }
            }
        });
    }

    /**
     * Requests the departure points of this site; tag 1 sends the response to GsonJson's marker
     * branch.
     */
    private void initData() {
        // 获取班车标点
        String busTagUrl = URL + "/product/bustour/starting/list" + "?"
                + "site_id=" + site_id;
        getData(busTagUrl, 1);
    }

    /**
     * Parses a server response with the shared gson instance; the tag passed to getData picks the
     * target type, 1 for departure points and 2 for the products of one point, and any other tag
     * does nothing.
     */
    private void GsonJson(int Jsonresponse, String response) {
        switch (Jsonresponse) {
            case 1:
                BustourBeanList bustourList = gson.fromJson(response,
                        BustourBeanList.class);
                String status = bustourList.getStatus();
                // Status "0" counts as success; any other status only shows a no-data toast and
                // draws nothing, and an empty list also draws nothing.
                if (status.equals("0")) {
                    ArrayList<BustourBean> busArr = bustourList.getData();
                    if (busArr.size() > 0) {
                        // Each point becomes a marker through showPosition, which also moves the
                        // camera, so the view ends centred on the last point of the list.
                        for (int i = 0; i < busArr.size(); i++) {
                            double north_latitude = busArr.get(i)
                                    .getNorth_latitude();
                            double east_longitude = busArr.get(i)
                                    .getEast_longitude();
                            String product_num = busArr.get(i).getProduct_num();
                            String starting_name = busArr.get(i)
                                    .getStarting_name();
                            String locationInformation = product_num + "   "
                                    + starting_name;
                            showPosition(north_latitude, east_longitude,
                                    busArr.get(i));
                        }
                    }
                } else {
                    Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                ProductList proList = gson.fromJson(response, ProductList.class);
                productData = proList.getData();
                // Page count is the product count halved and rounded up: 5 products give 5/2+1 = 3
                // pages, 4 give 2.
                int sum;
                if (productData.size() % 2 == 0) {
                    sum = productData.size() / 2;
                } else {
                    sum = (productData.size() / 2) + 1;
                }
                // Old indicators are dropped and replaced by one 20x10 pixel radio button per
                // page; the transparent button drawable leaves only the background drawable
                // visible, and the first button starts checked.
                show_item_data.removeAllViews();
                all_show_item_data = new ArrayList<RadioButton>();
                for (int i = 0; i < sum; i++) {
                    RadioButton rb = new RadioButton(this);
                    LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                            20, 10);
                    rb.setLayoutParams(parm);
                    rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rb.setBackgroundResource(R.drawable.readio_background);
                    if (i == 0)
                        rb.setChecked(true);
                    all_show_item_data.add(rb);
                    show_item_data.addView(rb);
                }
                // Pages are cleared before refilling; since the adapter holds this same list,
                // notifying after each add keeps its count in step.
                listViews.clear();
                for (int j = 0; j < sum; j++) {
                    View view = LayoutInflater.from(BusMapActivity.this)
                            .inflate(R.layout.bus_pro_item, null);
                    // 第一个内容
                    RelativeLayout item_top = (RelativeLayout) view
                            .findViewById(R.id.item_top);
                    ImageView classify_item_img_one = (ImageView) view
                            .findViewById(R.id.classify_item_img_one);
                    TextView classify_item_context_one = (TextView) view
                            .findViewById(R.id.classify_item_context_one);
                    TextView classify_item_rmb_one = (TextView) view
                            .findViewById(R.id.classify_item_rmb_one);
                    LinearLayout classify_item_label_red_Fone =(LinearLayout) view
                            .findViewById(R.id.classify_item_label_red_Fone);
                    LinearLayout classify_item_label_green_Fone = (LinearLayout) view
                            .findViewById(R.id.classify_item_label_green_Fone);
                    LinearLayout classify_item_label_blue_Fone = (LinearLayout) view
                            .findViewById(R.id.classify_item_label_blue_Fone);
                    TextView classify_item_label_red_one = (TextView) view
                            .findViewById(R.id.classify_item_label_red_one);
                    TextView classify_item_label_green_one = (TextView) view
                            .findViewById(R.id.classify_item_label_green_one);
                    TextView classify_item_label_blue_one = (TextView) view
                            .findViewById(R.id.classify_item_label_blue_one);
                    // Page j shows product 2j on top and, when it exists, product 2j+1 at the
                    // bottom: with 5 products page 1 holds indices 2 and 3.
                    Product pro_one = productData.get(j * 2);
                    classify_item_context_one.setText(pro_one.getProduct_name());
                    // Only the integer part of the price string is shown: "128.50" splits on the
                    // dot and becomes "￥128".
                    classify_item_rmb_one.setText("￥"
                            + pro_one.getSale_price().split("\\.")[0]);
                    String imageUri = pro_one.getProduct_image();
                    ImageLoader.getInstance().displayImage(imageUri,
                            classify_item_img_one, options);
                    String str = productData.get(j * 2).getBt_keywords();
                    Log.i("phpp", str);
                    // Keywords are separated by "|" and fill up to three label slots in the order
                    // red, green, blue; "a|b" shows red "a" and green "b", pieces past the third
                    // are ignored, and an empty string still yields one empty piece that makes the
                    // red label visible with no text.
                    String[] data = str.split("\\|");
                    for (int k = 0; k < data.length; k++) {
                        if (k == 0) {
                            classify_item_label_red_Fone.setVisibility(View.VISIBLE);
                            classify_item_label_red_one.setText(data[0]);
                        } else if (k == 1) {
                            classify_item_label_green_Fone.setVisibility(View.VISIBLE);
                            classify_item_label_green_one.setText(data[1]);
                        } else if (k == 2) {
                            classify_item_label_blue_Fone.setVisibility(View.VISIBLE);
                            classify_item_label_blue_one.setText(data[2]);
                        }
                    }
                    // The id is copied into a final local so the click listener can capture it;
                    // the detail screen receives it under the key proudect_id together with a
                    // fixed cat_id.
                    final String proudect_id = pro_one.getProduct_id();
                    item_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("proudect_id", proudect_id);
                            bundle.putString("cat_id", "29");
                            intent.setClass(BusMapActivity.this, ProductDetails.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    // The bottom slot is filled only when index 2j+1 exists, that is size-1 >=
                    // 2j+1; with 5 products page 2 tests 4 >= 5, fails, and shows one product.
                    if ((productData.size() - 1) >= (j * 2 + 1)) {
                        RelativeLayout item_buttom = (RelativeLayout) view
                                .findViewById(R.id.item_buttom);
                        item_buttom.setVisibility(View.VISIBLE);
                        TextView classify_item_rmb_two = (TextView) view
                                .findViewById(R.id.classify_item_rmb_two);
                        ImageView classify_item_img_two = (ImageView) view
                                .findViewById(R.id.classify_item_img_two);
                        TextView classify_item_context_two = (TextView) view
                                .findViewById(R.id.classify_item_context_two);
                        TextView classify_item_label_red_two = (TextView) view
                                .findViewById(R.id.classify_item_label_red_two);
                        TextView classify_item_label_green_two = (TextView) view
                                .findViewById(R.id.classify_item_label_green_two);
                        TextView classify_item_label_blue_two = (TextView) view
                                .findViewById(R.id.classify_item_label_blue_two);
                        LinearLayout classify_item_label_red_Ftwo = (LinearLayout) view
                                .findViewById(R.id.classify_item_label_red_Ftwo);
                        LinearLayout classify_item_label_green_Ftwo = (LinearLayout) view
                                .findViewById(R.id.classify_item_label_green_Ftwo);
                        LinearLayout classify_item_label_blue_Ftwo = (LinearLayout) view
                                .findViewById(R.id.classify_item_label_blue_Ftwo);
                        Product pro_two = productData.get(j * 2 + 1);
                        classify_item_context_two.setText(pro_two
                                .getProduct_name());
                        classify_item_rmb_two.setText("￥"
                                + pro_two.getSale_price().split("\\.")[0]);
                        ImageLoader.getInstance()
                                .displayImage(pro_two.getProduct_image(),
                                        classify_item_img_two, options);
                        String str2 = productData.get(j * 2 + 1)
                                .getBt_keywords();
                        String[] data2 = str2.split("\\|");
                        for (int k = 0; k < data2.length; k++) {
                            if (k == 0) {
                                classify_item_label_red_Ftwo.setVisibility(View.VISIBLE);
                                classify_item_label_red_two.setText(data2[0]);
                            } else if (k == 1) {
                                classify_item_label_green_Ftwo.setVisibility(View.VISIBLE);
                                classify_item_label_green_two.setText(data2[1]);
                            } else if (k == 2) {
                                classify_item_label_blue_Ftwo.setVisibility(View.VISIBLE);
                                classify_item_label_blue_two.setText(data2[2]);
                            }
                        }
                        final String proudect_id2 = pro_two.getProduct_id();
                        item_buttom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("proudect_id", proudect_id2);
                                bundle.putString("cat_id", "29");
                                intent.setClass(BusMapActivity.this, ProductDetails.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                    listViews.add(view);
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 执行网络数据获取
     *
     * @param Jsonresponse
     */
    private void getData(String url, final int Jsonresponse) {
        // 获取字符串
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    // A null request body makes Volley send a GET, and responses are delivered on
                    // the main thread, so GsonJson may touch views directly; the JSON object is
                    // turned back into a string because GsonJson parses with Gson.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("chenLOG", "----" + response.toString());
                        GsonJson(Jsonresponse, response.toString());
                    }
                }, new Response.ErrorListener() {
            // On failure the screen keeps whatever it already shows; the user only sees a toast
            // and the error is logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BusMapActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
                Log.e("chenLOG", error.getMessage() + "数据没取到", error);
            }
        });
        // 将请求加入队列
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds a bottom-aligned dialog listing the saved route text: the bus lines when routechose
     * is true, the driving steps otherwise, with empty entries skipped.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setTitle("路线详情");
        dialog.setContentView(R.layout.dialog_route);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);

        LinearLayout dialog_order_details = (LinearLayout) dialog
                .findViewById(R.id.route_detail_liner);
        if (routechose) {
            TextView pointView;
            for (int i = 0; i < route.size(); i++) {
                if (!route.get(i).equals("")) {
                    pointView = new TextView(this);
                    pointView.setTextSize(18);
                    pointView.setText(route.get(i));
                    dialog_order_details.addView(pointView);
                }
            }
        } else {
            TextView pointView;
            for (int i = 0; i < drive.size(); i++) {
                if (!drive.get(i).equals("")) {
                    pointView = new TextView(this);
                    pointView.setTextSize(18);
                    pointView.setText(drive.get(i));
                    dialog_order_details.addView(pointView);
                }
            }
        }
        // The offsets are applied relative to the BOTTOM gravity; the window spans the screen
        // width, fits its content height and is drawn at 0.9 opacity.
        lp.x = 100; // 新位置X坐标
        lp.y = 100; // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.FILL_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 0.9f; // 透明度

        // Edited attributes take effect only once written back to the window, which happens before
        // show.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The map is fetched and listeners registered only while aMap is null, so a repeated init
        // would not register them twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            registerListener();
        }
        // 商品展示
        showItemPager = (ViewPager) findViewById(R.id.viewpager);
        showItemPager.setOnPageChangeListener(new PageChangeListener());
        // 初始化适配器
        pagerAdapter = new ViewPagerAdapter(listViews);
        showItemPager.setAdapter(pagerAdapter);
        mapIntent = (ImageView) findViewById(R.id.mapIntent);
        // The route-entry icon opens RouteActivity; onMarkerClick makes it visible and onMapClick
        // hides it again.
        mapIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(BusMapActivity.this,
                        RouteActivity.class);
                startActivity(intent);
            }
        });
        show_item_data = (RadioGroup) findViewById(R.id.show_item_data);
        map_bottom_pro = (LinearLayout) findViewById(R.id.map_bottom_pro);
        // routeSearch has to exist before any tab click, because searchRouteResult uses it;
        // results come back to this activity's on*RouteSearched callbacks.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        busButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
        busButton.setOnClickListener(this);
        drivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
        drivingButton.setOnClickListener(this);
        walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
        walkButton.setOnClickListener(this);
        bus_title = (TextView) findViewById(R.id.bus_title);
        bus_line = (TextView) findViewById(R.id.bus_line);
        //获取MyLocationStyle对象
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //BitmapDescriptor 定义地图标标记图标, 此处用来自定义我的位置小蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        //设置小蓝点的边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 设置小蓝点的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        //设置小蓝点的边框线宽
        myLocationStyle.strokeWidth(0.1f);
        // 设置自己的定位样式
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);
        // 一开始进来的时候让定位按键被选定
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // Map rendering and the analytics session follow the activity's resume and pause.
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards what the superclass just stored, so the bundle carries
        // only what mapView writes next.
        if (outState != null) {
            outState.clear();
        }
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /*
     * 选择公共交通
     */
    private void busRoute() {
        // Selects the bus tab: routeType 1 and bus mode 0, the bus button filled with the accent
        // colour and white text while the other two get a white fill and accent text, then the
        // search starts.
        routeType = 1;
        busMode = 0;
        drivingButton.setBackgroundColor(0xffffffff);
        drivingButton.setTextColor(0xff00aacf);
        busButton.setBackgroundColor(0xff00aacf);
        busButton.setTextColor(0xffffffff);
        walkButton.setBackgroundColor(0xffffffff);
        walkButton.setTextColor(0xff00aacf);
        searchRoute();
    }

    /*
     * 选择自驾
     */
    private void drivingRoute() {
        // Selects driving with routeType 2 and the same colour swap; drivingMode keeps its current
        // value.
        routeType = 2;
        drivingButton.setBackgroundColor(0xff00aacf);
        drivingButton.setTextColor(0xffffffff);
        busButton.setBackgroundColor(0xffffffff);
        busButton.setTextColor(0xff00aacf);
        walkButton.setBackgroundColor(0xffffffff);
        walkButton.setTextColor(0xff00aacf);
        searchRoute();
    }

    /*
     * 选择步行
     */
    private void walkRoute() {
        // Selects walking with routeType 3 and walk mode 1, marking the buttons with on and off
        // drawables instead of colours before searching.
        routeType = 3;
        walkMode = 1;
        drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
        busButton.setBackgroundResource(R.drawable.mode_transit_off);
        walkButton.setBackgroundResource(R.drawable.mode_walk_on);
        searchRoute();
    }

    /**
     * Entry to the chain startSearchResult, endSearchResult, searchRouteResult; each mode method
     * sets routeType first, since searchRouteResult reads it at the end of the chain.
     */
    public void searchRoute() {
        // 开始路径搜索
        startSearchResult();
    }

    private RouteSearch routeSearch;

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any tapped marker is centred and zoomed to level 18 first; markers without a bean, such
        // as tap pins, stop right after that.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        if (!marKerInfoArr.containsKey(marker)) {
            return false;
        }
        // A second tap on the marker whose panel is open hides the panel and brings back the
        // location button; any other tap fills the panel for this point instead.
        if (map_bottom_pro.getVisibility() == View.VISIBLE && bean == marKerInfoArr.get(marker)) {// getVisibility() 0 显示
            map_bottom_pro.setVisibility(View.GONE); // setVisibility(View.GONE)设置不显示
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            map_bottom_pro.setVisibility(View.VISIBLE);
            mapIntent.setVisibility(View.VISIBLE);
            bean = marKerInfoArr.get(marker);
            // These coordinates become the route destination that endSearchResult reads, and the
            // products of this point are requested with tag 2.
            GlobalConstants.north_latitude = bean.getNorth_latitude();
            GlobalConstants.east_longitude = bean.getEast_longitude();
            bus_line.setText(bean.getProduct_num());
            // Distance in metres from the latest fix, turned into kilometres; calculateJWD takes
            // longitude before latitude. "######0.0" keeps one decimal, so 1234 m gives 1.234 and
            // shows "1.2km".
            double x = calculateJWD(myLongitude, myLatitude,
                    bean.getEast_longitude(), bean.getNorth_latitude()) / 1000;
            DecimalFormat df = new DecimalFormat("######0.0");
            String title = bean.getStarting_name() + "          " + df.format(x)
                    + "km";
            bus_title.setText(title);
            String bts_id = bean.getBts_id();
            String url = URL + "/product/list?" + "site_id=" + site_id
                    + "&bts_id=" + bts_id;
            getData(url, 2);
        }
        // The tapped marker switches to the dot icon in both branches; returning false leaves
        // AMap's default marker handling, such as the info window, in place.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dian_map));
        return false;
    }

    /**
     * 计算两点之间真实距离
     *
     * @return 米
     */

    private double calculateJWD(double lng_a, double lat_a, double lng_b,
                                double lat_b) {
        // Haversine great-circle distance: a is the latitude difference and b the longitude
        // difference in radians, and s is the central angle times EARTH_RADIUS. Two points 0.01
        // degrees of latitude apart give about 6371229 × 0.0001745 ≈ 1112 m.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)))
                * EARTH_RADIUS;
        // Math.round returns a long and 10000 is an int, so the division is integral: 1234.5678 m
        // becomes 12345678 / 10000 = 1234, a whole number of metres.
        s = Math.round(s * 10000) / 10000;
        return s;
    }

    @Override
    public void onMapClick(LatLng latng) {
        // Tapping the map closes the panel and its route-entry icon and re-enables the location
        // button.
        if (map_bottom_pro.getVisibility() == View.VISIBLE) {
            map_bottom_pro.setVisibility(View.GONE); // setVisibility(View.GONE)设置不显示
            mapIntent.setVisibility(View.GONE);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        // Only the first marker found with an open info window is handled: its window is hidden
        // and its labelled icon rebuilt, undoing the dot set by onMarkerClick, and the loop then
        // stops.
        for (int i = 0; i < marKerArr.size(); i++) {
            if (marKerArr.get(i).isInfoWindowShown()) {
                marKerArr.get(i).hideInfoWindow();
                BustourBean bean = marKerInfoArr.get(marKerArr.get(i));
                String product_num = bean.getProduct_num();
                String starting_name = bean.getStarting_name();
                String locationInformation = product_num + "   "
                        + starting_name;
                View view = LayoutInflater.from(this).inflate(
                        R.layout.layout_marker, null);
                TextView marker_number = (TextView) view
                        .findViewById(R.id.marker_number);
                TextView marker_name = (TextView) view
                        .findViewById(R.id.marker_name);
                marker_number.setText(product_num);
                marker_name.setText(starting_name);
                marKerArr.get(i).setIcon(
                        BitmapDescriptorFactory.fromView(view));
                break;
            }
        }
        // The pin is anchored by its bottom centre so its tip sits on the tapped point; it is not
        // added to marKerInfoArr, so tapping it later only recentres the map.
        if (isClickStart) {
            startMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.point)).position(latng)
                    .title("点击选择为起点"));
        } else if (isClickTarget) {
            targetMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.point)).position(latng)
                    .title("点击选择为目的地"));
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Dot bitmap used as the zoomed-out marker icon, decoded anew on each call.
     */
    public Bitmap getBitMapC() {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(
                R.drawable.dian_map).getBitmap();
        return bitmap;
    }

    /**
     * Inflates a new window on each call; markers with a bean show its starting name as title and
     * its starting address as body, and other markers get the bare layout.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Log.e("marker", marker.getObject() + "getInfoWindow: " + marker.getId());
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        BustourBean bean = marKerInfoArr.get(marker);
        if (bean != null) {
            TextView info_title = ((TextView) infoWindow.findViewById(R.id.info_title));
            TextView info_context = ((TextView) infoWindow.findViewById(R.id.info_context));
            info_title.setText(bean.getStarting_name());
            info_context.setText(bean.getStarting_addr());
        }
        return infoWindow;
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Routes map taps, marker taps, info-window taps and info-window views to this activity;
        // init calls it once when the map is obtained.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches; spinner style, back-button cancel and message are
        // reapplied before each show.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /*
     * 判断终点和起点是否存在，存在则进行搜索，否则进行另外的搜索
     */
    public void startSearchResult() {
        // A stored position of exactly 0,0 is taken as no fix yet, and the search stops with a
        // toast.
        if (GlobalConstants.MYLATITUDE == 0 && GlobalConstants.MYLONGITUDE == 0) {
            Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
            return;
        }
        // The origin is rebuilt from the latest stored fix, which overwrites any start picked
        // earlier from a POI dialog, and control moves on to endSearchResult.
        startPoint = new LatLonPoint(GlobalConstants.MYLATITUDE,
                GlobalConstants.MYLONGITUDE);
        if (startPoint != null) {
            endSearchResult();
        } else {
            showProgressDialog();
            startSearchQuery = new PoiSearch.Query(strStart, "", "010");
            startSearchQuery.setPageNum(0);
            startSearchQuery.setPageSize(20);
            PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    public void endSearchResult() {
        // The destination comes from the coordinates stored by the most recent onMarkerClick that
        // opened a panel.
        endPoint = new LatLonPoint(GlobalConstants.north_latitude, GlobalConstants.east_longitude);
        if (endPoint != null) {
            searchRouteResult(startPoint, endPoint);
        } else {
            showProgressDialog();
            endSearchQuery = new PoiSearch.Query(strEnd, "", "010");
            endSearchQuery.setPageNum(0);
            endSearchQuery.setPageSize(20);
            PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /*
     * 路径搜索
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Shows the spinner, which each route callback dismisses, then starts one asynchronous
        // query chosen by routeType.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (routeType == 1) {// 公交路径规划
            // Bus planning uses the fixed city name "北京" with night buses left out.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
                    fromAndTo, busMode, "北京", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    /*
     * poi返回的结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The spinner is dismissed first for every result code. rCode 0 is success, 27 shows the
        // error_network string, 32 the error_key string, and any other code is appended to
        // error_other.
        dissmissProgressDialog();// 隐藏对话框
        if (rCode == 0) {// 返回成功
            if (result != null && result.getQuery() != null
                    && result.getPois() != null && result.getPois().size() > 0) {// 搜索poi的结果
                // The returned query is matched against the saved start or end query; a pick in
                // the start dialog sets startPoint and moves on to endSearchResult, and a pick in
                // the end dialog runs the route search.
                if (result.getQuery().equals(startSearchQuery)) {
                    List<PoiItem> poiItems = result.getPois();// 取得poiitem数据
                    RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this,
                            poiItems);
                    dialog.setTitle("您要找的起点是:");
                    dialog.show();
                    dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog,
                                                    final PoiItem startpoiItem) {
                            startPoint = startpoiItem.getLatLonPoint();
                            strStart = startpoiItem.getTitle();
                            startTextView.setText(strStart);
                            endSearchResult();
                        }
                    });
                } else if (result.getQuery().equals(endSearchQuery)) {
                    List<PoiItem> poiItems = result.getPois();
                    RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this,
                            poiItems);
                    dialog.setTitle("您要找的终点是:");
                    dialog.show();
                    dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog,
                                                    final PoiItem endpoiItem) {
                            endPoint = endpoiItem.getLatLonPoint();
                            strEnd = endpoiItem.getTitle();
                            endTextView.setText(strEnd);
                            searchRouteResult(startPoint, endPoint);
                        }
                    });

                }
            } else {// 返回成功，但没有查询结果
                ToastUtil.show(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);// 网络异常
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    private BusRouteResult busRouteResult;// 公交模式查询结果
    private DriveRouteResult driveRouteResult;// 驾车模式查询结果
    private WalkRouteResult walkRouteResult;// 步行模式查询结果

    /*
     * 公交返回的结果
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // The route callbacks share one pattern: dismiss the spinner, use only the first path on
        // success, draw it, and report failures by the same rCode mapping as the POI search.
        dissmissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                busRouteResult = result;
                route.clear();
                BusPath busPath = busRouteResult.getPaths().get(0);

                String Assist = "";
                Log.e("chenLOG", busPath.getSteps().size() + "");
                // Per step, a walking part becomes one line of its instructions joined by spaces;
                // Assist keeps the assistant action of the last walking sub-step and is not reset
                // between steps, so it prefixes the next bus-line line. The entrance name,
                // prefixed with 从, appears only inside a line that also has a bus line, and an
                // exit adds a line ending in 出.
                for (int i = 0; i < busPath.getSteps().size(); i++) {
                    // Example: a step with walk instructions A and B, entrance X, line L and exit
                    // Y yields " A B ", then " " + B's assistant action + "从X换乘L", then " Y出".
                    if (busPath.getSteps().get(i).getWalk() != null) {
                        String road = "";
                        for (int j = 0; j < busPath.getSteps().get(i).getWalk()
                                .getSteps().size(); j++) {
                            road = road
                                    + busPath.getSteps().get(i).getWalk()
                                    .getSteps().get(j).getInstruction()
                                    + " ";
                            Assist = busPath.getSteps().get(i).getWalk()
                                    .getSteps().get(j).getAssistantAction();
                        }
                        route.add(" " + road);
                    }

                    String busstation = "";
                    if (busPath.getSteps().get(i).getEntrance() != null) {
                        busstation = "从"
                                + busPath.getSteps().get(i).getEntrance()
                                .getName();
                        Log.e("chenLOG", "bus=" + busstation);
                    }

                    if (busPath.getSteps().get(i).getBusLine() != null) {
                        String busLine = "换乘"
                                + busPath.getSteps().get(i).getBusLine()
                                .getBusLineName();
                        Log.e("chenLOG", "busLine=" + busLine);
                        route.add(" " + Assist + busstation + busLine);
                    }
                    if (busPath.getSteps().get(i).getExit() != null) {
                        String Exit = busPath.getSteps().get(i).getExit()
                                .getName();
                        Log.e("chenLOG", "Exit=" + Exit);
                        route.add(" " + Exit + "出");
                    }
                }
                // aMap.clear removes every overlay on the map, the departure markers included,
                // before the route overlay is added; addToMap draws the route and zoomToSpan
                // frames all of it.
                aMap.clear();
                BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
                        busPath, busRouteResult.getStartPos(),
                        busRouteResult.getTargetPos());
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            } else {
                ToastUtil.show(this, "对不起没有收索到相关数据,请选择自驾模式");
            }
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }

    }

    /*
     * 驾车返回的路线
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dissmissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Each step instruction of the first path becomes one line in drive, replacing the
                // previous driving text.
                driveRouteResult = result;
                drive.clear();
                DrivePath drivePath = driveRouteResult.getPaths().get(0);

                Log.e("chenLOG", drivePath.getSteps().size() + "");
                if (drivePath != null && drivePath.getSteps().size() > 0) {
                    for (int i = 0; i < drivePath.getSteps().size(); i++) {
                        String route = drivePath.getSteps().get(i)
                                .getInstruction();
                        drive.add(" " + route);
                        Log.e("chenLOG", "getInstruction-------"
                                + drivePath.getSteps().get(i).getInstruction());
                    }
                }

                // As with the bus route, the whole map is cleared before the driving overlay is
                // drawn and framed.
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath, driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.show(this, "对不起没有收索到相关数据,请选择公交模式");
            }
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    /*
     * 步行返回的结果
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dissmissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Walking results keep no text; only the overlay is drawn, so showDialog has
                // nothing new to list afterwards.
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                aMap.clear();
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
                        aMap, walkPath, walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The bus and driving tabs set routechose so showDialog later shows the matching text,
        // then search. The walk tab only restyles the buttons and opens the details dialog, and
        // with both lists empty it asks the user to pick a planning mode first.
        switch (v.getId()) {
            case R.id.imagebtn_roadsearch_tab_transit:// 公交路线
                routechose = true;
                busRoute();
                break;
            case R.id.imagebtn_roadsearch_tab_driving:// 驾车路线
                routechose = false;
                drivingRoute();
                break;
            case R.id.imagebtn_roadsearch_tab_walk:// 步行路线
                drivingButton.setBackgroundColor(0xffffffff);
                drivingButton.setTextColor(0xff00aacf);
                busButton.setBackgroundColor(0xffffffff);
                busButton.setTextColor(0xff00aacf);
                walkButton.setBackgroundColor(0xff00aacf);
                walkButton.setTextColor(0xffffffff);
                if (route.size() <= 0 && drive.size() <= 0) {
                    Toast.makeText(this, "请选择规划方式", Toast.LENGTH_LONG).show();
                } else {
                    showDialog();
                }
                break;
        }
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by AMap once the location layer is enabled; the listener is kept and updates
        // start only if no manager exists yet, from the lbs provider every 2000 ms or 10 m,
        // delivered to onLocationChanged(AMapLocation).
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            /*
             * 第一个参数是定位provider，第二个参数是定位间隔毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
             */
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Stops updates and destroys the manager, then clears the field so a later activate builds
        // a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * position 经纬度 locationInformation 信息
     */
    public void showPosition(double lat, double lng, BustourBean bustourBean) {
        // Adds one marker per call; its icon is the labelled layout rendered by fromView and
        // centred on the point by the 0.5/0.5 anchor.
        String product_num = bustourBean.getProduct_num();
        String starting_name = bustourBean.getStarting_name();
        String locationInformation = product_num + "   " + starting_name;
        LatLng pLatlng = new LatLng(lat, lng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker,
                null);
        TextView marker_number = (TextView) view
                .findViewById(R.id.marker_number);
        TextView marker_name = (TextView) view.findViewById(R.id.marker_name);
        marker_number.setText(product_num);
        marker_name.setText(starting_name);
        Marker marker = aMap.addMarker(new MarkerOptions()// 添加一个标记
                .position(pLatlng).title("终点在这里").anchor(0.5f, 0.5f)// 图片的坐标位置
                .icon(BitmapDescriptorFactory.fromView(view))// Icon图片
                .perspective(true).draggable(true));

        // The marker goes into both lists in the same order and is mapped to its bean, which the
        // touch listener, onMapClick and onMarkerClick rely on.
        marKerList.add(marker);
        marker.setPosition(pLatlng);// marker的新位置
        marKerArr.add(marker);
        marKerInfoArr.put(marker, bustourBean);
        // The camera moves to every new marker, so after a batch the last one is centred.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(pLatlng));
    }

    /**
     * Keeps the radio indicators in step with the product pager.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Acts only when the reported position differs from id: the button at that index is
            // checked and all others unchecked. While dragging forward from page 0 the reported
            // position stays 0, so the indicator changes once page 1 becomes the first visible
            // page.
            if (position != id) {
                id = position;
                for (int i = 0; i < all_show_item_data.size(); i++) {
                    if (i == position) {
                        all_show_item_data.get(i).setChecked(true);
                    } else {
                        all_show_item_data.get(i).setChecked(false);
                    }
                }
            }
        }

        public void onPageSelected(int position) {
        }
    }

    /**
     * The overload taking a platform Location does nothing; location handling happens in the
     * AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location aLocation) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Each fix updates both the shared GlobalConstants position read by startSearchResult and
        // the local copy used for panel distances, then is passed to AMap's listener so the blue
        // dot moves.
        if (aLocation != null) {
            GlobalConstants.MYLATITUDE = myLatitude = aLocation.getLatitude();
            GlobalConstants.MYLONGITUDE = myLongitude = aLocation.getLongitude();
            System.out.println("myLatitude is: " + myLatitude);
            System.out.println("myLongitude is: " + myLongitude);
            mListener.onLocationChanged(aLocation); // 显示系统小蓝点
        }
    }
}
