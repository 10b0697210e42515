/*
 * Shows one product category as a list with price and district filters and pull-up paging.
 * onCreate looks up the views in initView first; initData then sends two Volley requests, one for
 * the category list and one for the filter bar data. Each response goes through getData into
 * GsonJson with an integer code: 1 is the initial list, 2 the next page, 3 the filter data and 4 a
 * filtered list. The filter popups set select_price or select_address, reset page to 1 and call
 * makeUrl, which rebuilds the list URL from cat_id, site_id and those choices. Paging state is
 * shared in page, total and proArr: category "34" pages by page number with location parameters,
 * and the other categories page by item offset.
 */
package com.sysazo.qunaplay.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.ClassifyAdpter;
import com.sysazo.qunaplay.bean.CityAll;
import com.sysazo.qunaplay.bean.CityList;
import com.sysazo.qunaplay.bean.CitysBean;
import com.sysazo.qunaplay.bean.DistrictBean;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ProductList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ClassifyActivity extends BaseActivity implements OnClickListener {
	/**
	 * Category id read from the launching intent; it picks the header image and, for "34", the
	 * location-based URL form.
	 */
	private String cat_id;
	private String site_id = "";
	/**
	 * Page size, sent only with the first list request in initData; makeUrl does not add it.
	 */
	private int size = 10;
	/**
	 * One-based page number used in category "34" URLs. It is raised before a load-more request,
	 * lowered again if that request fails, and reset to 1 whenever a filter is chosen.
	 */
	private int page = 1;
	private ListView xlistview;
	private LinearLayout btn_address, btn_price;
	private View btn_address_line, btn_price_line;
	private TextView showAddress, showPrice;
	private PopupWindow popupPrice, popupAdress;
	private WindowManager WM;
	private ImageButton load_defeated;
	private ClassifyAdpter adper;
	RelativeLayout class_title;
	private ImageView class_title_img;
	private PullToRefreshScrollView classify_scroll;
	private ScrollView scrollView;
	/**
	 * Scroll offset last seen by the touch listener or the handler; the handler compares against
	 * it to tell when a fling has stopped.
	 */
	private int lastScrollY;
	/**
	 * Labels for the price popup, filled from the code-3 response; a label's position in this
	 * array is what becomes price_range.
	 */
	private String[] price_range;
	/** 城区 **/
	private CityAll AddressData = null;
	/**
	 * Items currently listed. Its size is compared with total to decide whether more pages exist,
	 * and it is sent as the offset for load-more.
	 */
	private ArrayList<Product> proArr = null;
	/**
	 * Created lazily and set back to null when dismissed, so each start after a stop builds a new
	 * dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_layout);
		site_id = GlobalConstants.GLOBAL_SITE_ID;
		WM = getWindowManager();
		// initView must run first, because initData uses scrollView, load_defeated and
		// classify_scroll, which initView looks up.
		initView();
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Reuses the dialog while one exists, so repeated calls show the same dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog
					.setMessage("正在加载中...");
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
	 * Also reached from the retry button, so a retry re-reads the extras, shows the dialog again
	 * and re-sends both requests.
	 */
	private void initData() {
		//解析从上一个类中传过来的bundle数据
		Bundle bundle = this.getIntent().getExtras();
		//获得分类ID
		cat_id = bundle.getString("cat_id");
		//获得分类名称
		String cat_name = bundle.getString("cat_name");
		//获得控件
		findViewById(R.id.head_right_img).setVisibility(View.GONE);
		findViewById(R.id.head_right_img2).setVisibility(View.GONE);
		//设置返回事件
		findViewById(R.id.head_left_img).setOnClickListener(this);

		TextView head_content = (TextView) findViewById(R.id.head_content);
		class_title_img = (ImageView) findViewById(R.id.class_title_img);
		head_content.setText(cat_name);
		// Only this branch looks up class_title and attaches the touch listener; onScroll, which
		// uses class_title, is reached only through that listener and the handler.
		if (cat_id.equals("25")) {// 自由行

			findViewById(R.id.car_title_img).setVisibility(View.VISIBLE);
			findViewById(R.id.car_title_line).setVisibility(View.GONE);
			class_title_img.setBackgroundResource(R.drawable.class_ziyou);
			class_title = (RelativeLayout) findViewById(R.id.class_title);
			// The floating title starts hidden because the list starts at the top; onScroll shows
			// it once the view is scrolled.
			class_title.setVisibility(View.GONE);
			findViewById(R.id.head_back).setOnClickListener(this);

			scrollView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					lastScrollY = scrollView.getScrollY();
					onScroll(lastScrollY);
					switch (ev.getAction()) {
					case MotionEvent.ACTION_UP:
						// After the finger lifts the view may still be flinging, so the handler is
						// asked to sample the position again after 20 ms.
						handler.sendMessageDelayed(handler.obtainMessage(), 20);
						break;
					}
					// Returning false leaves the event to the scroll view, so scrolling and
					// pull-to-refresh keep working.
					return false;
				}
			});

		}
		if (cat_id.equals("35")) {// 当地玩乐
			findViewById(R.id.car_title_img).setVisibility(View.VISIBLE);
			findViewById(R.id.car_title_line).setVisibility(View.GONE);
			class_title_img.setBackgroundResource(R.drawable.class_samecity);
		}
		if (cat_id.equals("24")) {
			findViewById(R.id.car_title_img).setVisibility(View.VISIBLE);
			findViewById(R.id.car_title_line).setVisibility(View.GONE);
			class_title_img.setBackgroundResource(R.drawable.zijia_title_img);
		}
		startProgressDialog();
		// Ticket category: the request also carries the device longitude, latitude and page
		// number.
		if (cat_id.equals("34")) {// 门票
			getData(URL + "/product/list?cat_id=" + cat_id + "&size=" + size
					+ "&site_id=" + site_id + "&east_longitude="
					+ GlobalConstants.MYLONGITUDE + "&north_latitude="
					+ GlobalConstants.MYLATITUDE + "&page=" + page, 1);

		} else {

			getData(URL + "/product/list?cat_id=" + cat_id + "&size=" + size
					+ "&site_id=" + site_id, 1);

		}
		// Price ranges and districts are fetched alongside the list; code 3 stores them for the
		// popups.
		getData(URL + "/product/get_screening_bar?site_id=" + site_id, 3);
	}

	/**
	 * index is handed back to GsonJson to choose how the JSON is parsed and applied; it must be
	 * one of the codes GsonJson handles.
	 */
	private void getData(String url, final int index) {
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
				(url, null, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----"+response.toString());
						// A successful response hides the retry button that an earlier failure may
						// have shown.
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ClassifyActivity.this, "网络连接错误", Toast.LENGTH_LONG)
								.show();
						load_defeated.setVisibility(View.VISIBLE);
						stopProgressDialog();
						classify_scroll.onRefreshComplete();
						if (index == 2) {
							// Undoes the page++ made in onRefresh before this load-more. For
							// example, if the request for page 2 fails, page goes back to 1 and
							// the next pull asks for page 2 again.
							page--;
						}
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});

		// The queue runs the request asynchronously; Volley delivers both callbacks later on the
		// main thread.
		mainapplication.addToRequestQueue(jsonObjectRequest);
		
	}

	/**
	 * Jsonresponse is the code passed to getData; the total read from list responses drives the
	 * load-more check in onRefresh.
	 */
	private void GsonJson(int Jsonresponse, String response) {

		switch (Jsonresponse) {
		// 总
		case 1:
			ProductList productList = gson.fromJson(response,
					ProductList.class);

			String status = productList.getStatus();
			total = productList.getTotal();
			if (proArr != null) {
				proArr.clear();
			}
			// Status "0" means success; any other status only shows a toast and keeps the current
			// adapter.
			if (status.equals("0")) {

				proArr = productList.getData();
				if (proArr != null) {
					// A new adapter is built on every first load, so any earlier list is replaced
					// rather than merged.
					adper = new ClassifyAdpter(ClassifyActivity.this, proArr,
							cat_id);
					xlistview.setAdapter(adper);
					adper.notifyDataSetChanged();
					Util.setListViewClass(xlistview);
				}
			} else {
				Toast.makeText(ClassifyActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
			}
			// 停止下载滚动条
			stopProgressDialog();
			break;
		// 上拉刷新
		case 2:
			ProductList productListload = gson.fromJson(response,
					ProductList.class);
			if (productListload.getStatus().equals("0")) {
				ArrayList<Product> addproArr = productListload.getData();
				// Hands the next page's items to the existing adapter, which code 1 or code 4
				// created.
				adper.setData(addproArr);
				adper.notifyDataSetChanged();
				Util.setListViewClass(xlistview);
			}

			// 上拉刷新滚动条停止
			classify_scroll.onRefreshComplete();

			break;
		// filter
		case 3:
			CityList cityList = gson.fromJson(response, CityList.class);
			// On failure the filter data stays null, so the popups open with no price rows and no
			// cities.
			if (cityList.getStatus().equals("0")) {
				price_range = cityList.getPrice_range();
				AddressData = cityList.getDestination();
			} else {
				Toast.makeText(ClassifyActivity.this,
						"" + cityList.getInfo(), 2000).show();
			}
			break;
		// 选择筛选, 获得新的get_product_list

		case 4:
			ProductList productList2 = gson.fromJson(response,
					ProductList.class);

			status = productList2.getStatus();
			total = productList2.getTotal();
			if (proArr != null) {
				proArr.clear();
			}
			if (status.equals("0")) {
				proArr = productList2.getData();
				// An empty filtered result still gets a new, empty adapter, so the previous items
				// disappear.
				if (proArr != null && proArr.size() > 0) {
					adper = new ClassifyAdpter(ClassifyActivity.this, proArr, cat_id);
					xlistview.setAdapter(adper);
					adper.notifyDataSetChanged();
					Util.setListViewClass(xlistview);
				} else {
					adper = new ClassifyAdpter(ClassifyActivity.this, new ArrayList<Product>(), cat_id);
					xlistview.setAdapter(adper);
					adper.notifyDataSetChanged();
					Toast.makeText(ClassifyActivity.this, "暂无产品", 2000).show();
				}
			} else {
				Toast.makeText(ClassifyActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
			}
			// 上拉刷新滚动条停止
			classify_scroll.onRefreshComplete();

			break;
		// 上拉刷新，筛选
		case 5:
			ProductList productListload2 = gson.fromJson(response,
					ProductList.class);
			if (productListload2.getStatus().equals("0")) {
				ArrayList<Product> addproArr = productListload2.getData();
				adper.setData(addproArr);
				adper.notifyDataSetChanged();
			}

			// 上拉刷新滚动条停止
			classify_scroll.onRefreshComplete();

			break;
		default:
			break;
		}
	}

	private void initView() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		findViewById(R.id.load_defeated).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The retry button reruns the whole initial load.
						initData();
					}
				});
		xlistview = (ListView) findViewById(R.id.classify_listview);

		btn_address = (LinearLayout) findViewById(R.id.btn_address);
		btn_price = (LinearLayout) findViewById(R.id.btn_price);
		btn_address_line = findViewById(R.id.btn_address_line);
		btn_price_line = findViewById(R.id.btn_price_line);
		showAddress = (TextView) findViewById(R.id.showAddress);
		showPrice = (TextView) findViewById(R.id.showPrice);

		btn_address_line.setBackgroundResource(R.drawable.popup_hui);
		btn_price_line.setBackgroundResource(R.drawable.popup_hui);

		classify_scroll = (PullToRefreshScrollView) findViewById(R.id.classify_scroll);
		scrollView = classify_scroll.getRefreshableView();
		// Only a pull up from the end of the scroll view triggers onRefresh, which loads more
		// items.
		classify_scroll.setMode(Mode.PULL_FROM_END);
		classify_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (proArr != null) {
							// Worked case: with total 25 and 10 items loaded, page goes from 1 to
							// 2 and a code-2 request is sent; once the loaded count reaches 25,
							// the pull just ends with a toast.
							if (proArr.size() >= total) {
								Toast.makeText(ClassifyActivity.this, "没有更多了",
										Toast.LENGTH_LONG).show();
								classify_scroll.onRefreshComplete();
							} else {
								page++;
								makeUrl(2);

							}
						} else {
							Toast.makeText(ClassifyActivity.this, "暂无数据！", Toast.LENGTH_LONG)
									.show();
						}
					}
				});

		btn_price.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The underline is highlighted while the popup is open; the popup's dismiss
				// listener turns it back to gray.
				btn_price_line.setBackgroundResource(R.drawable.popup_blue);
				showPopUp(v);
			}
		});

		btn_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_address_line.setBackgroundResource(R.drawable.popup_green);
				showCity(v);

			}
		});
	}

	/**
	 * After a release, samples the scroll position until it stops changing, and updates the title
	 * visibility on each sample.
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

			// onScroll runs on every sample, including the last one where the position no longer
			// changed, so the title matches where the fling settled.
			onScroll(scrollY);
		}
	};

	/**
	 * Shows the floating title whenever the view is scrolled away from the top; for example,
	 * scrollY 120 shows it and 0 hides it.
	 */
	public void onScroll(int scrollY) {
		if (scrollY != 0) {
			class_title.setVisibility(View.VISIBLE);
		} else {
			class_title.setVisibility(View.GONE);
		}
	}

	// 弹出popall 价格布局
	private void showPopUp(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.popup_prics, null);
		// 中间容器
		LinearLayout showData = (LinearLayout) view
				.findViewById(R.id.showData);
		// price_range is null until the filter response arrives, and then the popup has no rows.
		for (int i = 0; price_range != null && i < price_range.length; i++) {
			View itemView = layoutInflater.inflate(R.layout.popup_font, null);
			TextView popup_name = (TextView) itemView
					.findViewById(R.id.popup_name);

			popup_name.setText("" + price_range[i]);

			showData.addView(itemView);
			final int priceIndex = i;
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					select_price = "" + (priceIndex + 1);
					showPrice.setText("" + price_range[priceIndex]);
					// This second assignment is the one that stays, so the zero-based position is
					// sent: tapping the third range gives price_range=2.
					select_price = "" + priceIndex;
					// A new filter restarts paging; makeUrl(1) sends a code-4 request that
					// replaces the list.
					page = 1;

					makeUrl(1);
					popupPrice.dismiss();
				}
			});

		}
		popupPrice = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				WM.getDefaultDisplay().getHeight() / 2);
		popupPrice.setFocusable(true);
		popupPrice.setOutsideTouchable(true);
		// A background drawable, together with focusable and outside-touchable, lets a tap outside
		// the popup or the back key dismiss it.
		popupPrice.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		// 获取在整个屏幕内的绝对坐标
		v.getLocationOnScreen(location);
		// 在参照View下方显示popupwindow
		popupPrice.showAsDropDown(v);

		popupPrice.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				btn_price_line.setBackgroundResource(R.drawable.popup_hui);
			}
		});

	}

	// 地址
	// 弹出popall 城区布局
	CitysBean[] citys;
	/**
	 * Both arrays are reassigned on each showCity call, and its click handlers read them at click
	 * time.
	 */
	DistrictBean[] district;

	private void showCity(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.popup_class_city, null);
		// 第一个容器
		final LinearLayout popup_linear_one = (LinearLayout) view
				.findViewById(R.id.popup_linear_one);
		// 第二个容器
		final LinearLayout popup_linear_two = (LinearLayout) view
				.findViewById(R.id.popup_linear_two);

		// 全部
		view.findViewById(R.id.city_all).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An empty select_address makes makeUrl leave out district_id, so all
						// districts are listed.
						select_address = "";
						showAddress.setText("全部");
						page = 1;
						makeUrl(1);
						popupAdress.dismiss();

					}
				});

		// Before the filter data arrives, AddressData is null and the empty arrays give a popup
		// with only the "全部" row.
		citys = AddressData == null ? new CitysBean[0] : AddressData.getCitys();
		district = AddressData == null ? new DistrictBean[0] : AddressData.getDistrict();

		for (int i = 0; i < citys.length; i++) {
			View itemView = layoutInflater.inflate(R.layout.popup_font, null);
			TextView popup_name = (TextView) itemView
					.findViewById(R.id.popup_name);
			popup_name.setText("" + citys[i].getCity_name());
			final int cityId = citys[i].getCity_id();
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 移除view，再通过循环addview
					popup_linear_two.removeAllViews();
					for (int j = 0; j < district.length; j++) {
						// Only districts whose parent_id equals the tapped city's id are listed;
						// each city tap rebuilds the second column.
						if (district[j].getParent_id() == cityId) {
							View itemView = layoutInflater.inflate(
									R.layout.popup_font, null);
							TextView popup_name = (TextView) itemView
									.findViewById(R.id.popup_name);
							popup_name.setText(""
									+ district[j].getDistrict_name());

							final int districtIndex = j;
							itemView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// The district's id, not its position in the list, is what
									// makeUrl sends as district_id.
									select_address = ""
											+ district[districtIndex].getId();

									showAddress.setText(""
											+ district[districtIndex]
													.getDistrict_name());
									page = 1;
									makeUrl(1);
									popupAdress.dismiss();
								}
							});
							popup_linear_two.addView(itemView);
						}

					}

				}
			});

			popup_linear_one.addView(itemView);
		}

		popupAdress = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				WM.getDefaultDisplay().getHeight() / 2);
		popupAdress.setFocusable(true);
		popupAdress.setOutsideTouchable(true);
		popupAdress.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		// 获取在整个屏幕内的绝对坐标
		v.getLocationOnScreen(location);
		// 在参照View下方显示popupwindow
		popupAdress.showAsDropDown(v);

		popupAdress.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				btn_address_line.setBackgroundResource(R.drawable.popup_hui);
			}
		});
	}

	// 组装url
	private String select_price;// 价格
	private String select_address;// 城区
	private int total;

	/**
	 * id 2 builds a load-more request answered as code 2; any other value builds a filtered reload
	 * answered as code 4. Worked example: cat_id 25, site_id 7, select_price "2", no district, and
	 * id 2 with 10 items loaded give URL +
	 * "/product/list?cat_id=25&site_id=7&price_range=2&offset=10".
	 */
	private void makeUrl(int id) {
		String url = URL + "/product/list?cat_id=" + cat_id + "&site_id="
				+ site_id;

		// For tickets the URL is rebuilt with location and page, and paging then uses page instead
		// of offset.
		if (cat_id.equals("34")) {// 门票
			url = URL + "/product/list?cat_id=" + cat_id + "&site_id=" + site_id
					+ "&east_longitude=" + GlobalConstants.MYLONGITUDE
					+ "&north_latitude=" + GlobalConstants.MYLATITUDE
					+ "&page=" + page;
		}

		if (select_price != null && !select_price.equals("")) {
			url = url + "&price_range=" + select_price;
		}

		if (select_address != null && !select_address.equals("")) {
			url = url + "&district_id=" + select_address;
		}

		if (id == 2) {
			// offset is the number of items already in the list.
			int offset = proArr.size();
			if (!cat_id.equals("34")) {
				url = url + "&offset=" + offset;
			}

			getData(url, 2);
		} else {
			getData(url, 4);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			this.finish();
			break;
		case R.id.head_back:
			this.finish();
			break;
		default:
			break;
		}

	}
}
