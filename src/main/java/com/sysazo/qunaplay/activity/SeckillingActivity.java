/*
 * Shows the flash-sale list for the current site. onCreate shows a loading dialog, binds the
 * views, then requests the list with Volley. The reply is parsed with Gson into beans for a
 * SeckillingAdapter, and an empty-state text appears on error, on a non-success status or on an
 * empty list. Touches and flings on the scroll view drive onScroll, which shows a pinned title bar
 * past a fixed offset. Tapping a row opens the product details for logged-in users and the login
 * screen for everyone else.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.SeckillingAdapter;
import com.sysazo.qunaplay.bean.SeckillingBean;
import com.sysazo.qunaplay.bean.SeckillingBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 限时购物
 *         
 */
public class SeckillingActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Scroll offset in pixels, compared with ScrollView.getScrollY, at or past which the pinned
	 * title bar is shown.
	 */
	private int scrollLayoutTop = 525;
	
	private ListView xlistview;
	private ArrayList<SeckillingBean> seckbean;
	private SeckillingAdapter adapter;
	private String site_id;
	private TextView seck_none;
	
	private RelativeLayout seckilling_title_gone;
	private ScrollView seckilling_scroll;
	/**
	 * Last scroll position read by the touch listener or the handler; the handler compares against
	 * it to tell whether the view is still moving.
	 */
	private int lastScrollY;
	/**
	 * Polls the scroll position after the finger lifts, so a fling keeps updating the title bar.
	 * Each message reads scrollY; if it differs from the last read, it stores it and reschedules
	 * itself 5 ms later. Once two reads match, the chain stops. onScroll runs on every message,
	 * including the last, so the resting position decides visibility.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = seckilling_scroll.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			onScroll(scrollY);
		}
	};
	
	private CustomProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seckilling_layout);
		startProgressDialog();
		site_id = GlobalConstants.GLOBAL_SITE_ID;
		initView();
		initData();
	}

	private void initView() {
		xlistview = (ListView) findViewById(R.id.seckilling_laytou);
		xlistview.setOnItemClickListener(this);
		
		seck_none = (TextView) findViewById(R.id.seck_none);
		
		findViewById(R.id.head_left_img).setOnClickListener(this);
		
		seckilling_title_gone = (RelativeLayout) findViewById(R.id.seckilling_title_gone);
		seckilling_scroll = (ScrollView) findViewById(R.id.seckilling_scroll);
		// Updates the title bar on every touch event. ACTION_UP starts the handler's polling chain
		// after 20 ms, since the view can keep scrolling after release. Returning false leaves the
		// event to the ScrollView, so scrolling itself still works.
		seckilling_scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				lastScrollY = seckilling_scroll.getScrollY();
				onScroll(lastScrollY);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					handler.sendMessageDelayed(handler.obtainMessage(), 20);
					break;
				}
				return false;
			}
		});
		findViewById(R.id.show_head_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		findViewById(R.id.seck_specking).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SeckillingActivity.this, SeckConsultingActivity.class));
			}
		});
	}
	
	/**
	 * With the threshold of 525, a scrollY of 530 shows the bar and 520 hides it; GONE means the
	 * hidden bar takes no layout space.
	 */
	public void onScroll(int scrollY) {
		if (scrollY >= scrollLayoutTop) {
			seckilling_title_gone.setVisibility(View.VISIBLE);
		} else {
			seckilling_title_gone.setVisibility(View.GONE);
		}
	}
	
	private void initData() {
		// site_id was copied from GlobalConstants in onCreate before this call, so the list is for
		// the site selected when the screen opened.
		String url = GlobalConstants.CONFIG_URL + "/product/seckill/list" +"?site_id="+site_id;
		Log.e("appLOG", "url----------"+url);
		// Index 1 travels through the response callback to GsonJson, whose only case is 1.
		getData(url, 1);
	}
	// 请求对话框
	private void startProgressDialog() {
		// Reuses an existing dialog; stopProgressDialog nulls the field, so a later call builds a
		// fresh one.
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
	 * Volley delivers callbacks on the main thread, so the listeners touch views directly. On
	 * success, GsonJson dismisses the dialog; on error, it is dismissed here and the empty-state
	 * text is shown.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("appLOG", "----" + response.toString());
						seck_none.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(SeckillingActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
						seck_none.setVisibility(View.VISIBLE);
						stopProgressDialog();
						Log.e("appLOG", error.getMessage() + "数据没取到",error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			SeckillingBeanList seckilinbean = gson.fromJson(response, SeckillingBeanList.class);
			// Status "0" is the success case; any other status shows the empty-state text and
			// leaves the list untouched.
			if (seckilinbean.getStatus().equals("0")) {
				seck_none.setVisibility(View.GONE);
				seckbean = seckilinbean.getData();
				if(seckbean.size() > 0){
					seck_none.setVisibility(View.GONE);
				}else{
					seck_none.setVisibility(View.VISIBLE);
				}
				// A new adapter is built on each load instead of updating an old one in place.
				adapter = new SeckillingAdapter(SeckillingActivity.this, seckbean);
				xlistview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Util.setListViewHot(xlistview);
			}else{
				seck_none.setVisibility(View.VISIBLE);
			}
			// Reached for both status outcomes, so the dialog closes whether or not data arrived.
			stopProgressDialog();
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty token is treated as logged out, so those users are sent to login instead of the
		// details screen.
		if (GlobalConstants.TOKEN.equals("")) {
			startActivity(new Intent(this, LoginAcitivity.class));
			Toast.makeText(this, "只有登陆用户才可参与秒杀", Toast.LENGTH_LONG).show();
		} else {
			// position indexes seckbean, the same list given to the adapter, so the row and bean
			// match. A row with an empty product id does nothing.
			String proudect_id = seckbean.get(position).getProduct_id();
			String seckill_id = seckbean.get(position).getSeckill_id();
			if (!proudect_id.equals("")) {
				Bundle budle = new Bundle();
				budle.putString("proudect_id", proudect_id);
				budle.putString("seckill_id", seckill_id);
				Intent intent = new Intent();
				intent.putExtras(budle);
				intent.setClass(this, SeckProductDetails.class);
				startActivity(intent);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both maps are static on GlobalConstants, so their entries would otherwise outlive this
		// screen.
		GlobalConstants.mRemainTimeMap.clear();
		GlobalConstants.mCountDownTimerMap.clear();
	}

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
