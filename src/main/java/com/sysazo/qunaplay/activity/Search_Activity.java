/*
 * Runs a search screen that first lists suggested keywords and then shows paged product or
 * broadcast results for a keyword the user picks or types. Keyword suggestions are fetched by GET
 * through getData, and searches go out as POST form requests through getDatapsotshow. Both pass
 * the JSON text and a numeric request type to GsonJson, which parses it and updates the matching
 * list. Types 1 to 3 cover suggestions, 4 and 5 products, and 6 and 7 broadcasts; the first type
 * of each group replaces the data and the others add later pages. Paging state lives in shared
 * fields: the loaded lists, the server totals, the current keyword and the selected-tab flag.
 */
package com.sysazo.qunaplay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.SearchBrocastAdpter;
import com.sysazo.qunaplay.adapter.SearchProductAdpter;
import com.sysazo.qunaplay.adapter.Searchkey_Adapter;
import com.sysazo.qunaplay.bean.ProMoveBean;
import com.sysazo.qunaplay.bean.ProMoveBeanList;
import com.sysazo.qunaplay.bean.SearchKey;
import com.sysazo.qunaplay.bean.SearchKeyWord;
import com.sysazo.qunaplay.bean.SearchProduct;
import com.sysazo.qunaplay.bean.SearchProductList;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Search_Activity extends BaseActivity implements OnItemClickListener, OnClickListener {
	private LinearLayout recommend_window;
	private XListView xlistview;
	private XListView seach_product_list;
	private PullToRefreshGridView seach_broadcast;
	private Searchkey_Adapter adapter;
	private SearchProductAdpter productadapter;
	private SearchBrocastAdpter gridadapter;
	private TextView broadcast_text;
	private TextView travel_text;
	private RelativeLayout no_product;
	private RelativeLayout clear_seachtext;
	private GridView gridview;
	private RelativeLayout search_product_window;

	private LinearLayout search;
	private ImageButton load_defeated;
	/**
	 * Default site id; onCreate replaces it with the global value before any request is built.
	 */
	private String site_id = "26";
	private WindowManager WM;
	/**
	 * Suggested keywords currently shown. Its size is the offset for the next suggestion page, so
	 * it grows only by appending loaded pages.
	 */
	ArrayList<SearchKeyWord> keyWordArr = new ArrayList<SearchKeyWord>();
	/**
	 * Product results. It is null until the first product search answers, and its size is the
	 * offset for the next product page.
	 */
	ArrayList<SearchProduct> keyProductArr;
	/**
	 * Broadcast results. It is null until the first broadcast search answers, and its size is the
	 * offset used when the grid is pulled from its end.
	 */
	private List<ProMoveBean> moveBean;
	/**
	 * Total suggestion count reported by the server; onLoadMore stops asking once keyWordArr
	 * reaches it.
	 */
	private int total = 0;
	private int proToal = 0;// total number of matching products
	private int total2;// total number of matching broadcasts
	/**
	 * Request types passed through to GsonJson; the other types are written as plain numbers
	 * there.
	 */
	private final int REQUEST_CODE_REFRESH = 2;
	private final int REQUEST_CODE_MORE = 3;
	/**
	 * Page size sent with every paged request.
	 */
	private int size = 10;
	private CustomProgressDialog progressDialog = null;
	private String seek_contents;// keyword of the current search
	private String seek_contentsLoad;// keyword of the last loaded search
	private EditText seek_content;
	private int offset = 5;

	/**
	 * Creates the dialog lazily and makes it non-cancelable, so the user can't dismiss it while a
	 * request is pending. Repeated calls reuse the same instance until stopProgressDialog drops
	 * it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Dismisses and forgets the dialog, so the next start builds a fresh one; with no dialog open
	 * it does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Paired with onPause to report this screen's sessions to the analytics agent.
	 */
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

	/**
	 * Order matters here. WM must be set before initUI sizes the search box, and initUI must bind
	 * the retry button before the request from initData can answer and touch it. The soft keyboard
	 * starts hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_layout);
		WM = getWindowManager();
		site_id = GlobalConstants.GLOBAL_SITE_ID;
		initView();
		initUI();
		initData();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Wires the suggestion list to xListViewListener for pull-to-refresh and load-more. It also
	 * sets up the broadcast grid, which only pulls from its end, so a pull there means loading the
	 * next page.
	 */
	private void initView() {
		xlistview = (XListView) findViewById(R.id.seach_keyword_listview);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
		adapter = new Searchkey_Adapter(Search_Activity.this);
		xlistview.setAdapter(adapter);

		// product result list
		seach_product_list = (XListView) findViewById(R.id.seach_product_list);

		// broadcast result grid
		seach_broadcast = (PullToRefreshGridView) findViewById(R.id.seach_broadcast);
		seach_broadcast.setMode(Mode.PULL_FROM_END);
		gridview = seach_broadcast.getRefreshableView();
		seach_broadcast.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions map straight to moveBean indexes; an entry with an empty
				// broadcast id opens nothing.
				if (!moveBean.get(position).getBroadcast_id().equals("")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("Broadcast_id", moveBean.get(position).getBroadcast_id());
					intent.putExtras(bundle);
					intent.setClass(Search_Activity.this, BrocastDetial.class);
					startActivity(intent);
				}
			}
		});

		seach_broadcast.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Ends the pull indicator at once; the next page arrives later as request type 7.
				seach_broadcast.onRefreshComplete();
				// Paging stops once the loaded count reaches total2. For example, with 25 in total
				// and 10 loaded, the next request asks for offset 10.
				if (moveBean != null && moveBean.size() >= total2) {
					Toast.makeText(Search_Activity.this, "没有更多了", Toast.LENGTH_LONG).show();
				} else {
					if (moveBean != null && moveBean.size() > 0) {
						String brourl = URL + "search/broadcast";
						int offset = moveBean.size();
						getDatapsotshow(brourl, 7, seek_contents, offset);
					} else {
						seach_broadcast.onRefreshComplete();
						Toast.makeText(Search_Activity.this, "没有更多了", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	/**
	 * Shows the dialog and requests the first page of suggested keywords as request type 1; the
	 * retry button also calls this.
	 */
	private void initData() {
		startProgressDialog();
		getData(URL + "/search/suggest?" + "site_id=" + site_id + "&size=" + size, 1);// load suggested keywords
	}


	/**
	 * Sends a GET through the app request queue. On success it hides the retry button and forwards
	 * the body to GsonJson with index. On failure it shows a network error message and the retry
	 * button and closes the dialog.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("chenLOG", "----" + response.toString());
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Search_Activity.this, "网络连接错误", Toast.LENGTH_LONG).show();
						load_defeated.setVisibility(View.VISIBLE);
						stopProgressDialog();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Posts keyword, site_id, page size and offset as form parameters and forwards the JSON body
	 * to GsonJson under requestType. On error it only closes the dialog and logs, so no message or
	 * retry button appears.
	 */
	private void getDatapsotshow(String url, final int requestType, String keyword, int offset) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("site_id", site_id);
		params.put("size", size + "");
		params.put("offset", offset + "");
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "response -> " + response.toString());
				GsonJson(requestType, response.toString());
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

	/**
	 * Handles a response according to the type of request that produced it.
	 *
	 * @param Jsonresponse request type
	 * @param response     response body as JSON text
	 */
	private void GsonJson(int Jsonresponse, String response) {
		// In every branch a status of "0" marks success; each case parses the body into its bean
		// type before reading status, total and data.
		switch (Jsonresponse) {
		case 1:// initial keyword suggestions
			SearchKey key = gson.fromJson(response, SearchKey.class);
			String status = key.getStatus();
			// Kept for onLoadMore, which compares it with the number of keywords loaded.
			total = key.getTotal();

			if (status.equals("0")) {
				findViewById(R.id.no_more).setVisibility(View.VISIBLE);
				keyWordArr = gson.fromJson(response, SearchKey.class).getData();
				if (keyWordArr != null) {
					adapter.setData(keyWordArr);
					xlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} else {
					Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				findViewById(R.id.no_more).setVisibility(View.VISIBLE);
			}
			stopProgressDialog();

			break;
		// Refresh replaces the suggestions. The list and adapter are emptied before the new page
		// is parsed, so a non-zero status leaves the list empty.
		case REQUEST_CODE_REFRESH:// keyword list refreshed
			xlistview.setRefreshTime(TimeUtils.getTimeNow());
			xlistview.stopRefresh();
			keyWordArr.clear();
			adapter.clearItems();
			String restatus = gson.fromJson(response, SearchKey.class).getStatus();
			if (restatus.equals("0")) {
				ArrayList<SearchKeyWord> keyArr = gson.fromJson(response, SearchKey.class).getData();
				if (keyArr != null) {
					keyWordArr.addAll(keyArr);
					adapter.setData(keyWordArr);
					adapter.notifyDataSetChanged();
					Toast.makeText(Search_Activity.this, "刷新成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		// Load-more appends the new page to keyWordArr, so its size becomes the next offset, and
		// hands the adapter only the new page. An empty page closes the dialog and returns early.
		case REQUEST_CODE_MORE:// more keywords loaded
			xlistview.stopLoadMore();
			String lostatus = gson.fromJson(response, SearchKey.class).getStatus();
			if (lostatus.equals("0")) {
				ArrayList<SearchKeyWord> keyArr = gson.fromJson(response, SearchKey.class).getData();
				if (keyArr != null) {
					if (keyArr.size() == 0) {
						Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
						stopProgressDialog();
						return;
					} else {
						keyWordArr.addAll(keyArr);
						adapter.setData(keyArr);
						adapter.notifyDataSetChanged();
						Toast.makeText(Search_Activity.this, "加载完毕", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(Search_Activity.this, "没有数据", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		// First product page: clears earlier results, then records proToal for paging. Both a zero
		// total and a non-empty page hide the recommendation panel and show the results window; a
		// zero total also shows the no_product panel.
		case 4:// first page of product search results
			seach_product_list.setRefreshTime(TimeUtils.getTimeNow());
			seach_product_list.stopRefresh();
			if (keyProductArr != null && keyProductArr.size() > 0) {
				keyProductArr.clear();
			}
			SearchProductList productList = gson.fromJson(response, SearchProductList.class);
			String staus = productList.getStatus();
			productList.getInfo();
			proToal = productList.getTotal();

			if (staus.equals("0")) {
				if (proToal == 0) {
					findViewById(R.id.recommend_window).setVisibility(View.GONE);
					findViewById(R.id.search_product_window).setVisibility(View.VISIBLE);
					no_product.setVisibility(View.VISIBLE);
					Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
					stopProgressDialog();
				} else {
					findViewById(R.id.recommend_window).setVisibility(View.GONE);
					findViewById(R.id.search_product_window).setVisibility(View.VISIBLE);

					// This page replaces the list, so its size restarts the paging offset.
					keyProductArr = gson.fromJson(response, SearchProductList.class).getData();
					if (keyProductArr.size() > 0) {
						if (seach_product_list.getVisibility() == View.GONE)
							seach_product_list.setVisibility(View.VISIBLE);
						seach_broadcast.setVisibility(View.GONE);
						// Marks the product tab as selected with a filled background and white
						// text, while the broadcast tab turns white with colored text; onClick
						// applies the same styling.
						findViewById(R.id.search_travel_product).setBackgroundColor(0xff00aacf);
						findViewById(R.id.search_broadcast).setBackgroundColor(Color.WHITE);
						travel_text.setTextColor(Color.WHITE);
						broadcast_text.setTextColor(0xff00aacf);
						// Each first page gets a new adapter, which also receives the current
						// search box text.
						productadapter = new SearchProductAdpter(Search_Activity.this, keyProductArr, seek_content.getText().toString());
						seach_product_list.setPullRefreshEnable(true);
						seach_product_list.setPullLoadEnable(true);
						seach_product_list.setOnItemClickListener(this);
						seach_product_list.setXListViewListener(ProxListViewListener);
						seach_product_list.setAdapter(productadapter);
						productadapter.notifyDataSetChanged();
					}
				}
			} else {
				Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		// Later product pages go to the existing adapter through setData, so a type 4 response
		// must have created that adapter first.
		case 5:// further pages of product search results
			String searchStaus = gson.fromJson(response, SearchProductList.class).getStatus();
			if (searchStaus.equals("0")) {
				ArrayList<SearchProduct> keyProductArrs = gson.fromJson(response, SearchProductList.class).getData();
				if (keyProductArrs != null) {
					if (keyProductArrs.size() > 0) {
						productadapter.setData(keyProductArrs);
						productadapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
			break;
		// First broadcast page: clears earlier results and stores total2, which the grid's
		// pull-from-end listener compares with the size of moveBean.
		case 6:// first page of broadcast search results
			if (moveBean != null && moveBean.size() > 0) {
				moveBean.clear();
			}
			ProMoveBeanList moveList = gson.fromJson(response, ProMoveBeanList.class);
			String moveStatus = moveList.getStatus();
			moveList.getInfo();
			String totalText = moveList.getTotal();
			// The total arrives as text; Integer.parseInt throws NumberFormatException if it isn't
			// a decimal integer.
			total2 = Integer.parseInt(totalText);
			if (moveStatus.equals("0")) {
				if (total2 == 0) {
					Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
					stopProgressDialog();
				} else {
					// This page replaces moveBean, so its size becomes the next offset.
					moveBean = moveList.getData();
					if (moveBean.size() > 0) {
						gridadapter = new SearchBrocastAdpter(Search_Activity.this, moveBean, seek_content.getText().toString());
						seach_broadcast.setAdapter(gridadapter);
						gridadapter.notifyDataSetChanged();
					} else {
						Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
					}
				}
			}
			stopProgressDialog();
			break;
		// Later broadcast pages go to the existing gridadapter, and the grid's pull indicator is
		// completed. This branch never closes the dialog, matching the grid pull, which opens
		// none.
		case 7:// further pages of broadcast search results
			ProMoveBeanList heartmoveList = gson.fromJson(response, ProMoveBeanList.class);
			String heartStatus = heartmoveList.getStatus();
			if (heartStatus.equals("0")) {
				if (total2 == 0) {
					Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
				} else {
					seach_broadcast.onRefreshComplete();
					List<ProMoveBean> moveBeanload = heartmoveList.getData();
					if (moveBean.size() > 0) {
						gridadapter.setData(moveBeanload);
						gridadapter.notifyDataSetChanged();
					} else {
						Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		}

	}

	/**
	 * Listener for the suggestion list: pull-down reloads as type 2, and load-more asks for the
	 * next page as type 3 at the current list size.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getData(URL + "/search/suggest?" + "site_id=" + site_id, REQUEST_CODE_REFRESH);
		}

		@Override
		public void onLoadMore() {
			// For example, with a total of 25 and 10 suggestions loaded, the request asks for size
			// 10 at offset 10. Once the size reaches total, the load indicator stops and a no-more
			// message appears.
			if (keyWordArr != null && keyWordArr.size() < total) {
				int offset = keyWordArr.size();
				String loadMoreUrl = URL + "/search/suggest?" + "+" + "&site_id=" + site_id + "&size=" + size + "&offset=" + offset;
				getData(loadMoreUrl, REQUEST_CODE_MORE);
			} else {
				xlistview.stopLoadMore();
				Toast.makeText(Search_Activity.this, "没有更多了", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Listener for the product list: pull-down only ends the indicator, and load-more ends it at
	 * once and then requests the next product page as type 5.
	 */
	private XListView.IXListViewListener ProxListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			seach_product_list.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			seach_product_list.stopLoadMore();
			// Paging reuses the current keyword and takes the size of keyProductArr as offset;
			// once that size reaches proToal, only a no-more message is shown.
			if (keyProductArr != null && keyProductArr.size() < proToal) {
				int offset = keyProductArr.size();
				getDatapsotshow(url, 5, seek_contents, offset);
			} else {
				Toast.makeText(Search_Activity.this, "没有更多了", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Binds the header, tab, search and clear controls, sizes the search box and watches its text.
	 * It reads WM, so onCreate must set WM first.
	 */
	private void initUI() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		findViewById(R.id.load_defeated).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// retry loading after a failed request
				initData();
			}
		});
		findViewById(R.id.search).setOnClickListener(this);
		search = (LinearLayout) findViewById(R.id.search);
		findViewById(R.id.search_travel_product).setOnClickListener(this);
		findViewById(R.id.search_broadcast).setOnClickListener(this);
		no_product = (RelativeLayout) findViewById(R.id.no_product);
		travel_text = (TextView) findViewById(R.id.travel_text);
		broadcast_text = (TextView) findViewById(R.id.broadcast_text);
		seek_content = (EditText) findViewById(R.id.seek_centent);
		RelativeLayout seach_kuang = (RelativeLayout) findViewById(R.id.seach_kuang);
		// The box width is this fraction of the display width; on a 1000 px wide display that
		// gives (int) 722.2 = 722 px.
		double widthRatio = 0.7222222222222222;
		LayoutParams seach_kuang_llp = new LayoutParams((int) (WM.getDefaultDisplay().getWidth() * widthRatio), LayoutParams.WRAP_CONTENT);
		seach_kuang.setLayoutParams(seach_kuang_llp);// search box width relative to the screen
		recommend_window = (LinearLayout) findViewById(R.id.recommend_window);
		search_product_window = (RelativeLayout) findViewById(R.id.search_product_window);
		clear_seachtext = (RelativeLayout) findViewById(R.id.clear_seachtext);
		clear_seachtext.setOnClickListener(this);
		seek_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text returns to the recommendation panel and hides the results and
				// the clear button; any typed text shows the clear button.
				if (s.length() <= 0) {
					recommend_window.setVisibility(View.VISIBLE);
					search_product_window.setVisibility(View.GONE);
					clear_seachtext.setVisibility(View.GONE);
				} else {
					clear_seachtext.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// back button
		findViewById(R.id.head_left_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Chooses which request the search button sends: type 4 for products when true, type 6 for
	 * broadcasts when false.
	 */
	private boolean brocastProcast = true;// true while the product tab is selected, false for broadcasts
	/**
	 * Built during construction from the inherited URL; used for the first and later product
	 * pages.
	 */
	String url = URL + "/search/product";

	/**
	 * Handles item taps for both XListViews, told apart by the parent view id; the broadcast grid
	 * has its own listener in initView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.seach_keyword_listview:// suggested keyword picked: search products for it
			startProgressDialog();
			// Positions are shifted by one here, so position 1 reads element 0 of keyWordArr. The
			// keyword is recorded as both the current and the last loaded search.
			seek_contents = keyWordArr.get(position - 1).getKey_word();
			seek_contentsLoad = seek_contents;
			// An empty keyword shows a message instead of searching. Otherwise the box shows the
			// keyword and the first product page is requested at offset 0.
			if (seek_contents.equals("")) {
				Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
			} else {
				seek_content.setText(seek_contents);
				getDatapsotshow(url, 4, seek_contents, 0);
			}
			break;
		case R.id.seach_product_list:// product picked: open its details
			// Opens product details with the product id and sales uid; an empty product id only
			// shows a message.
			if (keyProductArr.get(position - 1).getProduct_id().equals("")) {
				Toast.makeText(Search_Activity.this, "暂无数据", Toast.LENGTH_LONG).show();
			} else {
				String proudect_id = keyProductArr.get(position - 1).getProduct_id();
				Bundle budle = new Bundle();
				budle.putString("proudect_id", proudect_id);
				budle.putString("sales_uid", keyProductArr.get(position - 1).getSales_uid());
				Intent intent = new Intent();
				intent.putExtras(budle);
				intent.setClass(Search_Activity.this, ProductDetails.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Hides the soft keyboard for the window that v belongs to, and only when the input method
	 * reports itself active.
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Handles the clear button, the search button and the two tabs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_seachtext:// clear the search box
			seek_content.setText("");
			// Clearing the text also fires the text watcher, which switches back to the
			// recommendation panel.
			seek_content.setHint("搜索进入全新旅行世界..");
			break;
		case R.id.search:// run the search on the selected tab
			HideKeyboard(search);
			// The typed text becomes the keyword for all later page requests; an empty box shows a
			// prompt and sends nothing.
			seek_contents = seek_content.getText().toString();
			seek_contentsLoad = seek_contents;
			if (!seek_contents.equals("")) {
				if (brocastProcast) {
					int offect = 0;
					startProgressDialog();
					getDatapsotshow(url, 4, seek_contents, offect);
				} else {
					startProgressDialog();
					getGridData();
				}
			} else {
				Toast.makeText(Search_Activity.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
			}
			break;
		// Product tab: selects product mode and restyles the tabs. The first product page is
		// requested again only after a search has set seek_contentsLoad; otherwise the dialog is
		// closed.
		case R.id.search_travel_product:// product tab
			startProgressDialog();
			brocastProcast = true;
			seach_product_list.setVisibility(View.VISIBLE);
			seach_broadcast.setVisibility(View.GONE);
			findViewById(R.id.search_travel_product).setBackgroundColor(0xff00aacf);
			findViewById(R.id.search_broadcast).setBackgroundColor(Color.WHITE);
			travel_text.setTextColor(Color.WHITE);
			broadcast_text.setTextColor(0xff00aacf);
			if (seek_contentsLoad != null) {
				int offect = 0;
				getDatapsotshow(url, 4, seek_contents, offect);
			} else {
				stopProgressDialog();
			}
			break;
		// Broadcast tab: selects broadcast mode and restyles the tabs. With no broadcast results
		// loaded yet, the first page is always fetched for the current keyword.
		case R.id.search_broadcast:// broadcast tab
			startProgressDialog();
			brocastProcast = false;
			seach_broadcast.setVisibility(View.VISIBLE);
			seach_product_list.setVisibility(View.GONE);
			findViewById(R.id.search_broadcast).setBackgroundColor(0xff00aacf);
			findViewById(R.id.search_travel_product).setBackgroundColor(Color.WHITE);
			broadcast_text.setTextColor(Color.WHITE);
			travel_text.setTextColor(0xff00aacf);
			if (moveBean != null && moveBean.size() > 0) {
				if (!seek_contentsLoad.equals(seek_content)) {
					getGridData();
				} else {
					stopProgressDialog();
				}
			} else {
				getGridData();
			}
			break;
		}

	}

	/**
	 * Requests the first broadcast page, type 6, for the current keyword at offset 0.
	 */
	private void getGridData() {
		String brourl = URL + "search/broadcast";
		getDatapsotshow(brourl, 6, seek_contents, 0);
	}

}
