/*
 * Shows the signed-in member's travel partners as a paged list and lets the user tick up to
 * productNmber of them, returning the chosen ids to the calling screen. Ids already chosen arrive
 * in the "TourArr" extra and seed both arr and map, which this screen keeps in step as the current
 * selection. getData sends every list request, and GsonJson parses the reply by mode: 1 rebuilds
 * the adapter, 2 refreshes it and 3 appends a page. initData must run before onResume, because
 * onResume and the list listener build URLs from localurl and token.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.OrderTourAdpter;
import com.sysazo.qunaplay.bean.MineTourBean;
import com.sysazo.qunaplay.bean.MineTourBeanList;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderAddTour extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Intent intent;
	private String localurl, token;
	private ImageButton load_defeated;
	private OrderTourAdpter adapter;
	ArrayList<MineTourBean> indentArr;
	private Bundle bundle;
	private ArrayList<String> tourArr;

	/**
	 * Server-reported item count from the last mode-1 load. onLoadMore compares it with the loaded
	 * count to decide whether another page exists.
	 */
	private int total = 0;
	/**
	 * Page size sent as the size query parameter on every request.
	 */
	private String size = "10";
	private XListView xlistview;
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			String mSearchUrl = localurl + "?token=" + token + "&size=" + size;
			getData(mSearchUrl, 2);
		}

		@Override
		public void onLoadMore() {
			// When nothing has loaded yet, or every item is already loaded, only a toast is shown.
			// For example, with 10 of 10 loaded, no request is made.
			if (indentArr == null || indentArr.size() >= total) {
				Toast.makeText(OrderAddTour.this, "没有更多了", Toast.LENGTH_LONG).show();
				xlistview.stopLoadMore();
				return;
			} else {
				// The next page starts after the items already held. With 10 loaded and total 25,
				// offset is 10.
				int offset = indentArr.size();
				String mSearchUrl = localurl + "?token=" + token + "&size=" + size + "&offset=" + offset;
				getData(mSearchUrl, 3);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderadd_tourper);
		initUI();
		initView();
		initData();
	}

	private void initUI() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		// The retry button reruns initData. This reloads page one and re-reads the extras; the
		// removeAll/addAll step keeps arr free of duplicate ids.
		findViewById(R.id.load_defeated).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		TextView content = (TextView) findViewById(R.id.head_content);
		content.setText("我的出游人");
		findViewById(R.id.head_left_img).setOnClickListener(this);
		TextView reight_tag = (TextView) findViewById(R.id.reight_tag);
		reight_tag.setText("完成");
		reight_tag.setBackgroundDrawable(null);
		reight_tag.setOnClickListener(this);
		// 添加出行人
		findViewById(R.id.order_add_order).setOnClickListener(this);
	}

	/**
	 * The "TourArr" ids are stored in map under their own string form, so each key equals its
	 * value.
	 */
	private void initData() {
		localurl = URL + "membership/travel_partner";
		token = GlobalConstants.TOKEN;
		String mSearchUrl = localurl + "?token=" + token + "&size=" + size;
		getData(mSearchUrl, 1);

		Bundle bundle = getIntent().getExtras();
		tourArr = bundle.getStringArrayList("TourArr");
		// If the extra is missing, Bundle.getInt yields 0. onItemClick then refuses every new
		// selection, because arr.size() >= 0 always holds.
		productNmber = bundle.getInt("productNmber");
		if (tourArr != null && tourArr.size() > 0) {
			for (int i = 0; i < tourArr.size(); i++) {
				map.put(tourArr.get(i) + "", tourArr.get(i));
			}
			// Removing before adding keeps each incoming id in arr only once, even when initData
			// runs again from the retry button.
			arr.removeAll(tourArr);
			arr.addAll(tourArr);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// This runs after onCreate and again on every return to this screen, for example after
		// adding a partner in MineEditAddTour. Each run reloads page one in mode 1 and rebuilds
		// the adapter.
		String mSearchUrl = localurl + "?token=" + token + "&size=" + size;
		getData(mSearchUrl, 1);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		xlistview = (XListView) findViewById(R.id.order_tour_listview);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
	}

	/**
	 * index is passed through unchanged to GsonJson to pick how the reply is applied. A successful
	 * reply hides the retry button, and a failed one shows it.
	 */
	private void getData(String url, final int index) {

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "----" + response.toString());

				load_defeated.setVisibility(View.GONE);
				GsonJson(index, response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 请求失败，会回调这里，可以打印log
				Toast.makeText(OrderAddTour.this, "网络连接错误", Toast.LENGTH_LONG).show();
				load_defeated.setVisibility(View.VISIBLE);

				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		});

		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			MineTourBeanList indentBeanList = gson.fromJson(response, MineTourBeanList.class);
			// Only status "0" is treated as data; any other status leaves the list as it was. An
			// empty data list keeps any earlier adapter and rows.
			if (indentBeanList.getStatus().equals("0")) {
				total = indentBeanList.getTotal();
				indentArr = indentBeanList.getData();
				// 设置数据到页面
				if (indentArr.size() > 0) {
					adapter = new OrderTourAdpter(OrderAddTour.this, indentArr,this);
					// In this mode the rows are marked with the ids passed in by the caller, not
					// the current arr selection.
					if(tourArr!=null&&tourArr.size()>0){
						adapter.setTourArrData(tourArr);
					}
					xlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 2:
			xlistview.setRefreshTime(TimeUtils.getTimeNow());
			xlistview.stopRefresh();
			// A refresh before any adapter exists is handled as a first load, so an empty initial
			// list can still be filled by pulling down.
			if (adapter == null) {
				GsonJson(1, response);
				break;
			}
			MineTourBeanList tourBeanList2 = gson.fromJson(response, MineTourBeanList.class);
			if (tourBeanList2.getStatus().equals("0")) {
				indentArr.clear();
				adapter.clearItems();
				ArrayList<MineTourBean> keyArr = tourBeanList2.getData();
				if (keyArr != null) {
					// Refreshed and appended rows are marked with the live selection in arr, so
					// ticks made on this screen survive a reload.
					if(arr!=null&&arr.size()>0){
						adapter.setTourArrData(arr);
					}
					adapter.setData(keyArr);
					adapter.notifyDataSetChanged();
					Toast.makeText(OrderAddTour.this, "刷新成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(OrderAddTour.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(OrderAddTour.this, "没有数据", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			xlistview.stopLoadMore();
			MineTourBeanList tourBeanList3 = gson.fromJson(response, MineTourBeanList.class);
			if (tourBeanList3.getStatus().equals("0")) {
				ArrayList<MineTourBean> keyArr = tourBeanList3.getData();
				if (keyArr != null) {
					if (keyArr.size() == 0) {
						Toast.makeText(OrderAddTour.this, "没有数据", Toast.LENGTH_LONG).show();
						return;
					} else {
						if(arr!=null&&arr.size()>0){
							adapter.setTourArrData(arr);
						}
						adapter.setData(keyArr);
						adapter.notifyDataSetChanged();
						Toast.makeText(OrderAddTour.this, "加载完毕", Toast.LENGTH_LONG).show();
					}
					xlistview.stopLoadMore();
				} else {
					Toast.makeText(OrderAddTour.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(OrderAddTour.this, "没有数据", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	ArrayList<String> arr = new ArrayList<String>();
	Map<String, String> map = new HashMap<String, String>();
	private int productNmber=1;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int prostion, long id) {
     ImageView	image =(ImageView) view.findViewById(R.id.order_image_cr);
		tag=false;
		if(map.size()>0){
			// The row position is reduced by one to index indentArr. The tapped partner id is
			// looked up in map to decide whether this tap selects or deselects.
			if (map.get(indentArr.get(prostion-1).getPartner_id()+"")==null) {
				if(arr!=null&&arr.size()>0){
					for (int i = 0; i < arr.size(); i++) {
						// If the id is found in arr, it is deselected from both collections and
						// tag is set, so the add step below is skipped.
						if(arr.get(i).equals(indentArr.get(prostion-1).getPartner_id())){
							map.remove(indentArr.get(prostion-1).getPartner_id()+"");
							arr.remove(indentArr.get(prostion-1).getPartner_id());
							tag=true;
							image.setBackgroundResource(R.drawable.order_gray);
						}
					}
					if(tag==false){
						// Limit check: with productNmber 2 and two ids already in arr, a third tap
						// only shows the limit toast.
						if(arr.size()>=productNmber){
							Toast.makeText(OrderAddTour.this, "只能选择"+productNmber+"位出游人", Toast.LENGTH_LONG).show();
							return;
						}
		                image.setBackgroundResource(R.drawable.order_blue);

						map.put(indentArr.get(prostion-1).getPartner_id()+"", indentArr.get(prostion-1).getPartner_id());
						arr.add(indentArr.get(prostion-1).getPartner_id());
						tag=false;
					}
				}
			}else	if (!map.get(indentArr.get(prostion-1).getPartner_id()+"").equals(indentArr.get(prostion-1).getPartner_id())) {
				if(arr!=null&&arr.size()>0){
					for (int i = 0; i < arr.size(); i++) {
						if(arr.get(i).equals(indentArr.get(prostion-1).getPartner_id())){
							map.remove(indentArr.get(prostion-1).getPartner_id()+"");
							arr.remove(indentArr.get(prostion-1).getPartner_id());
							image.setBackgroundResource(R.drawable.order_gray);
							tag=true;
						}
					}
					if(tag==false){
						if(arr.size()>=productNmber){
							Toast.makeText(OrderAddTour.this, "只能选择"+productNmber+"位出游人", Toast.LENGTH_LONG).show();
							return;
						}
		                image.setBackgroundResource(R.drawable.order_blue);
						map.put(indentArr.get(prostion-1).getPartner_id()+"", indentArr.get(prostion-1).getPartner_id());
						arr.add(indentArr.get(prostion-1).getPartner_id());
						tag=false;
					}
				}
			}else{
				// The id was already selected, so the tap clears it from map and arr and shows the
				// gray mark.
				map.remove(indentArr.get(prostion-1).getPartner_id()+"");
				arr.remove(indentArr.get(prostion-1).getPartner_id());
				image.setBackgroundResource(R.drawable.order_gray);
			}
		}else{
			// When nothing is selected yet, the tapped row is added directly, subject to the same
			// limit.
			if(arr.size()>=productNmber){
				Toast.makeText(OrderAddTour.this, "只能选择"+productNmber+"位出游人", Toast.LENGTH_LONG).show();
				return;
			}
			map.put(indentArr.get(prostion-1).getPartner_id()+"", indentArr.get(prostion-1).getPartner_id());
			image.setBackgroundResource(R.drawable.order_blue);
			arr.add(indentArr.get(prostion-1).getPartner_id());
		}
	}
	/**
	 * Set during the scan in onItemClick when the tapped id was found and removed. It stops that
	 * same tap from re-adding the id.
	 */
	boolean tag=false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.reight_tag:
				intent = new Intent();
				// arr is returned with result code 1 even when it is empty, so the caller also
				// receives a cleared selection.
				if (arr.size() > 0) {
					intent.putExtra("TourArr", arr);
				} else {
					intent.putExtra("TourArr", arr);
				}
				setResult(1, intent);
				finish();
			break;
		// 点击添加出行人的功能
		case R.id.order_add_order:
			// Both flags are passed to the partner editor. When the editor closes, onResume
			// reloads this list.
			intent=new Intent(OrderAddTour.this, MineEditAddTour.class);
			  bundle=new Bundle();
			  bundle.putString("addTag", "addTag");
			  bundle.putString("orderAdd", "orderAdd");
			  intent.putExtras(bundle);
			  startActivity(intent);
		
			break;
		}
	}
}
