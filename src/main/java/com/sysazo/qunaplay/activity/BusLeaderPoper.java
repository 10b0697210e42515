/*
 * Shows a grid of tour leaders loaded from the server, with a row of category tabs above it that
 * filter the grid. Every request goes through getData with an index code that GsonJson uses to
 * choose how to apply the JSON: 1 replaces the full list, 2 appends a page to it, 3 builds the
 * category tabs, 4 replaces the grid with one category, and 5 appends a page to that category. The
 * isClass flag, the selected type_id and the dataArr size tell the pull-to-refresh handlers which
 * endpoint and offset to request next. Tapping a leader opens that merchant's page.
 */
package com.sysazo.qunaplay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.BusLeaderAdapter;
import com.sysazo.qunaplay.bean.BusLeaderBean;
import com.sysazo.qunaplay.bean.BusLeaderCheckItem;
import com.sysazo.qunaplay.bean.BusLeaderCheckItemList;
import com.sysazo.qunaplay.bean.BusLeaderList;
import com.sysazo.qunaplay.bean.BusLeaderPoperView;
import com.sysazo.qunaplay.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusLeaderPoper extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout show_type, AllBusLeader;
	private TextView type_name_H;
	private PullToRefreshGridView leader_grid;
	private TextView no_text;
	private BusLeaderAdapter adapter;

	/**
	 * type_id is only set when a category tab is tapped, and is read by the category list
	 * requests.
	 */
	private String site_id, type_id;
	/**
	 * Page size sent with list requests.
	 */
	private int size = 10;
	/**
	 * True while a category tab is selected, false while the "all" tab is. The pull handlers use
	 * it to choose between the category endpoint and the full-list endpoint.
	 */
	private boolean isClass = false;
	/**
	 * Holds one name/underline pair per category tab, so that any tab click can grey out every
	 * other tab.
	 */
	private List<BusLeaderPoperView> typeAll = new ArrayList<BusLeaderPoperView>();
	private View line_H;// 全部下面
	private CustomProgressDialog progressDialog = null;
	/**
	 * Category rows from response 3. Tab click handlers read type_id from this list by index.
	 */
	private ArrayList<BusLeaderCheckItem> dataArrload;// 顶部分类
	/**
	 * Leader rows currently in the grid. Paging appends to it, and its size is used both as the
	 * next offset and to compare against total.
	 */
	private ArrayList<BusLeaderBean> dataArr;
	private ImageButton load_defeated;// 加载失败
	/**
	 * Row count reported by the last full or category list response, used to decide whether a
	 * pull-up can load more.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_leader);
		site_id = GlobalConstants.GLOBAL_SITE_ID;
		Intent intent = getIntent();
		String result = intent.getStringExtra("type");
		// The back arrow is only shown when the caller passes type "xianshi".
		if (result != null && result.equals("xianshi")) {
			this.findViewById(R.id.head_left_img).setVisibility(View.VISIBLE);
		}
		initView();
		initData();

	}

	/**
	 * Also wired to the retry button, so both requests are sent again after a failure.
	 */
	private void initData() {
		startProgressDialog();
		// 请求顶部分类
		String showC = URL + "product/bustour/leader_type";
		getData(showC, 3);
		// 请求所有领队列表
		String url = URL + "/product/bustour/guide/list?" + "site_id="
				+ site_id + "&size=" + size;
		getData(url, 1);
	}

	private void initView() {
		show_type = (LinearLayout) this.findViewById(R.id.show_type);
		AllBusLeader = (LinearLayout) this.findViewById(R.id.AllBusLeader);
		type_name_H = (TextView) this.findViewById(R.id.type_name);
		line_H = this.findViewById(R.id.line);
		type_name_H.setTextColor(Color.parseColor("#00AACF"));
		line_H.setBackgroundColor(Color.parseColor("#00AACF"));
		// The "all" tab greys every category tab, highlights itself and clears isClass, so later
		// pulls use the full-list endpoint.
		AllBusLeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClass = false;
				for (int j = 0; j < typeAll.size(); j++) {
					typeAll.get(j).getType_name()
							.setTextColor(Color.parseColor("#959595"));
					typeAll.get(j).getLine()
							.setBackgroundColor(Color.parseColor("#e6e6e6"));
				}

				type_name_H.setTextColor(Color.parseColor("#00AACF"));
				line_H.setBackgroundColor(Color.parseColor("#00AACF"));

				String url = URL + "/product/bustour/guide/list?" + "site_id="
						+ site_id;
				getData(url, 1);
			}
		});
		TextView head_content = (TextView) this
				.findViewById(R.id.head_content);
		View reight_linear = this.findViewById(R.id.reight_linear);		
		reight_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BusLeaderPoper.this,JoinTeamActivity.class);
				startActivity(intent);
			}
		});
		
		no_text = (TextView) this.findViewById(R.id.no_text);
		head_content.setText("跟着领队玩");
		this.findViewById(R.id.head_left_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		load_defeated = (ImageButton) this.findViewById(R.id.load_defeated);
		load_defeated.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		
		leader_grid = (PullToRefreshGridView) this
				.findViewById(R.id.leader_grid);
		leader_grid.setMode(PullToRefreshBase.Mode.BOTH);// 设置可以上拉，下拉刷新
		// The grid has no header rows, so click positions map straight onto dataArr indexes.
		leader_grid.setOnItemClickListener(this);
		leader_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The refresh indicator is closed at once, before the request is sent,
						// rather than when the response arrives.
						leader_grid.onRefreshComplete();
						if (isClass) {
							String url = URL
									+ "/product/bustour/leader_type/list?type_id="
									+ type_id + "&site_id=" + site_id
									+ "&size=" + size;
							getData(url, 4);

						} else {
							String url = URL + "/product/bustour/guide/list?"
									+ "site_id=" + site_id + "&size=" + size;
							getData(url, 1);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						leader_grid.onRefreshComplete();
						// Stops paging once the loaded rows reach the server's total. For example,
						// with total 25 and 20 rows loaded, one more page is requested at offset
						// 20. At 25 rows loaded, the toast is shown instead.
						if (dataArr == null || dataArr.size() >= total) {
							Toast.makeText(BusLeaderPoper.this, "没有更多了",
									Toast.LENGTH_LONG).show();
						} else {
							if (isClass) {
								size = 10;
								int offset = dataArr.size();
								String url = URL
										+ "/product/bustour/leader_type/list?type_id="
										+ type_id
										+ "&offset="
										+ offset
										+ "&site_id=" + site_id + "&size="
										+ size;
								getData(url, 5);
							} else {
								size = 10;
								int offset = dataArr.size();
								String url = URL + "/product/bustour/guide/list?"
										+ "site_id=" + site_id + "&size=" + size
										+ "&offset=" + offset;
								getData(url, 2);
							}
						}
					}
				});
	}

	// 获取数据
	private void getData(final String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						// Any successful response hides the retry button, even one whose status is
						// not "0".
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BusLeaderPoper.this, "网络连接错误",
								Toast.LENGTH_LONG).show();
						load_defeated.setVisibility(View.VISIBLE);
						stopProgressDialog();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	@SuppressLint("ResourceAsColor")
	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:// 请求列表
			// Old rows are cleared before parsing, so a failed status leaves the grid empty.
			if (dataArr != null && dataArr.size() > 0) {
				dataArr.clear();
				adapter.clearItems();
			}
			BusLeaderList leaderBeanList = gson.fromJson(response,
					BusLeaderList.class);
			String status = leaderBeanList.getStatus();
			// total is taken before the status check, so it is updated even for a failed response.
			total = leaderBeanList.getTotal();
			// A status of "0" is the only case that counts as success in every branch.
			if (status.equals("0")) {
				dataArr = leaderBeanList.getRows();
				if (dataArr != null && dataArr.size() > 0) {
					leader_grid.setVisibility(View.VISIBLE);
					no_text.setVisibility(View.GONE);
					Log.e("chenLOG", "dataArr====" + dataArr.size());
					// Each full load builds a new adapter around the new row list.
					adapter = new BusLeaderAdapter(BusLeaderPoper.this, dataArr);
					leader_grid.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					leader_grid.setVisibility(View.GONE);
					no_text.setVisibility(View.VISIBLE);
				}

			} else {
				no_text.setVisibility(View.VISIBLE);
				Toast.makeText(BusLeaderPoper.this, "网络错误", Toast.LENGTH_LONG)
						.show();
			}
			// Only codes 1 and 4 close the progress dialog on success. The dialog opened for the
			// category request is closed by whichever of them finishes.
			stopProgressDialog();
			break;
		case 2:// 上拉加载
			BusLeaderList leaderLoad = gson.fromJson(response,
					BusLeaderList.class);
			String statusload = leaderLoad.getStatus();
			if (statusload.equals("0")) {
				// This local variable shadows the category field, so page rows never overwrite the
				// category list.
				ArrayList<BusLeaderBean> dataArrload = leaderLoad.getRows();
				if (dataArrload != null && dataArrload.size() > 0) {
					dataArr.addAll(dataArrload);
					adapter.setData(dataArr);
					adapter.notifyDataSetChanged();
				}

			} else {
				Toast.makeText(BusLeaderPoper.this, "网络错误", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 3:// 顶部分类
			BusLeaderCheckItemList checkList = gson.fromJson(response,
					BusLeaderCheckItemList.class);
			String checkListStatus = checkList.getStatus();
			if (checkListStatus.equals("0")) {
				dataArrload = checkList.getData();
				// The tab list is rebuilt, but each new tab view is added to show_type after any
				// views already there.
				typeAll = new ArrayList<BusLeaderPoperView>();
				for (int i = 0; i < dataArrload.size(); i++) {
					View addCheckView = LayoutInflater.from(BusLeaderPoper.this)
							.inflate(R.layout.layout_bus_items, null);
					final TextView type_name = (TextView) addCheckView
							.findViewById(R.id.type_name);
					final View line = addCheckView
							.findViewById(R.id.line);
					type_name.setText(dataArrload.get(i).getType_name());
					BusLeaderPoperView viewItem = new BusLeaderPoperView();
					viewItem.setType_name(type_name);
					viewItem.setLine(line);
					typeAll.add(viewItem);
					// The loop index is copied into a final local so each click handler looks up
					// its own category.
					final int number = i;
					addCheckView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isClass = true;
							for (int j = 0; j < typeAll.size(); j++) {
								typeAll.get(j)
										.getType_name()
										.setTextColor(
												Color.parseColor("#959595"));
								typeAll.get(j)
										.getLine()
										.setBackgroundColor(
												Color.parseColor("#e6e6e6"));
							}

							type_name_H.setTextColor(Color
									.parseColor("#959595"));
							line_H.setBackgroundColor(Color
									.parseColor("#e6e6e6"));
							type_name.setTextColor(Color.parseColor("#00AACF"));
							line.setBackgroundColor(Color.parseColor("#00AACF"));
							// The tab's category id is stored so that later pull actions request
							// that same category.
							type_id = dataArrload.get(number).getType_id();
							startProgressDialog();
							String url = URL
									+ "/product/bustour/leader_type/list?type_id="
									+ type_id + "&site_id=" + site_id
									+ "&size=" + size;

							getData(url, 4);

						}
					});
					show_type.addView(addCheckView);
				}
			} else {
				Toast.makeText(BusLeaderPoper.this, "网络错误", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 4:// 分类列表
			BusLeaderList leaderClassLoad = gson.fromJson(response,
					BusLeaderList.class);
			String classStatus = leaderClassLoad.getStatus();
			total = leaderClassLoad.getTotal();
			if (classStatus.equals("0")) {
				ArrayList<BusLeaderBean> dataArrload = leaderClassLoad
						.getRows();
				if (dataArrload != null && dataArrload.size() > 0) {

					leader_grid.setVisibility(View.VISIBLE);
					no_text.setVisibility(View.GONE);
					// An adapter is created here if a category is loaded before any full list has
					// set one up.
					if (adapter == null || dataArr == null) {
						dataArr = new ArrayList<BusLeaderBean>();
						adapter = new BusLeaderAdapter(BusLeaderPoper.this, dataArr);
						leader_grid.setAdapter(adapter);
					}
					// The category result replaces the grid contents instead of appending to them.
					adapter.clearItems();
					dataArr.clear();
					dataArr.addAll(dataArrload);
					adapter.setData(dataArr);
					adapter.notifyDataSetChanged();
				} else {
					leader_grid.setVisibility(View.GONE);
					no_text.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(BusLeaderPoper.this, "网络错误", Toast.LENGTH_LONG)
						.show();
			}
			leader_grid.setSelected(true);
			stopProgressDialog();
			break;
		case 5:// 分类上拉加载
			BusLeaderList leaderClass = gson.fromJson(response,
					BusLeaderList.class);
			String classS = leaderClass.getStatus();
			if (classS.equals("0")) {
				ArrayList<BusLeaderBean> dataArrload = leaderClass.getRows();
				if (dataArrload != null && dataArrload.size() > 0) {
					dataArr.addAll(dataArrload);
					adapter.setData(dataArr);
					adapter.notifyDataSetChanged();
				} else {
					leader_grid.setVisibility(View.GONE);
					no_text.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(BusLeaderPoper.this, "网络错误", Toast.LENGTH_LONG)
						.show();
			}

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the merchant page for the tapped leader, passing the uid as sales_uid and an
		// Account_type of "2". A null or empty uid only shows a toast.
		String sales_uid = dataArr.get(position).getUid();
		if (sales_uid == null || sales_uid.equals("")) {
			Toast.makeText(BusLeaderPoper.this, "未取到商户ID", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(BusLeaderPoper.this,
					LookMerchants.class);
			Bundle bundle = new Bundle();
			bundle.putString("sales_uid", sales_uid);
			bundle.putString("Account_type", "2");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The dialog is created lazily. Calling this twice before a stop shows the same instance
	 * again.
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
			// The dialog is dropped after dismissal, so the next start builds a new one.
			progressDialog = null;
		}
	}
}
