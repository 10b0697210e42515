/*
 * Lets the user choose the site the app works with. It loads the site list with Volley and shows
 * it in a grid through StationAdpter, with the current GLOBAL_SITE_ID marked. A tap stores the
 * chosen site globally and in SharedPreferences, then restarts MainActivity. Umeng MobclickAgent
 * is told of resume and pause for session statistics.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.StationAdpter;
import com.sysazo.qunaplay.bean.StationBean;
import com.sysazo.qunaplay.bean.StationBeanList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 切换站点
 *
 */
public class StationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView beijing_text;
	private ImageView beijing_img;
	private TextView sichuan_text;
	private ImageView sichuan_img;
	private TextView shanghai_text;
	private ImageView shanghai_img;
	private TextView shandong_text;
	private ImageView shandong_img;
	private TextView guangdong_text;
	private ImageView guangdong_img;
	private TextView zhejiang_text;
	private ImageView zhejiang_img;
	
	private String beijing = "26";
	private String sichuan = "39";
	private String shanghai = "44";
	private String shandong = "35";
	private String guangdong = "46";
	private String zhejiang = "32";
	
	private ArrayList<StationBean> stationArr;
	private GridView station_grid;
	private StationAdpter adapter;
	boolean station = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_move_layout);
		initUi();
		initData();
	}
	
	private void initUi() {
		findViewById(R.id.head_right_img).setVisibility(View.GONE);
		findViewById(R.id.head_right_img2).setVisibility(View.GONE);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.head_content)).setText("站点选择");
		station_grid = (GridView) findViewById(R.id.station_grid);
		station_grid.setOnItemClickListener(this);
	}
	
	private void initData() {
		// URL is inherited from BaseActivity, as are the gson parser and the mainapplication
		// request queue used below.
		String url = URL+"/site/list";
		getData(url, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item is marked in the adapter and the grid is redrawn before the screen
		// closes.
		adapter.choseItem(stationArr.get(position).getSite_id());
		adapter.notifyDataSetChanged();
		// The global fields change for the running process. The same id and name are saved in the
		// "stationinfo" preferences under "stationid" and "stationname", so the choice survives a
		// restart.
		GlobalConstants.GLOBAL_SITE_ID = stationArr.get(position).getSite_id();
		GlobalConstants.GLOBAL_SITE_NAME = stationArr.get(position).getSite_name();
		SharedPreferences preferences = getSharedPreferences("stationinfo",MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("stationid", stationArr.get(position).getSite_id());
		editor.putString("stationname", stationArr.get(position).getSite_name());
		// commit writes synchronously, so the values are stored before MainActivity is restarted
		// below.
		editor.commit();
		// The running MainActivity, reached through its static main field, is finished and a new
		// one started so it is rebuilt for the new site. This screen then closes itself.
		MainActivity.main.finish();
		Intent intent = new Intent(StationActivity.this,MainActivity.class);
		startActivity(intent);
        finish();
	}
	
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() { 
					@Override
					public void onResponse(JSONObject response) {
						Log.d("appLOG", "----" + response.toString());
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(StationActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("appLOG", error.getMessage() + "数据没取到",error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			StationBeanList station = gson.fromJson(response, StationBeanList.class);
			// Only status "0" with a non-null, non-empty list builds the grid; an empty list and
			// any other status both show the same "no data" toast.
			if (station.getStatus().equals("0")) {
				stationArr = station.getData();
				if(stationArr != null && stationArr.size() > 0){
					adapter = new StationAdpter(this, stationArr);
					station_grid.setAdapter(adapter);
					// Marks the site that is active now, so on first display the user sees the
					// current choice.
					adapter.choseItem(GlobalConstants.GLOBAL_SITE_ID);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(StationActivity.this, "没有数据", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(StationActivity.this, "没有数据", Toast.LENGTH_LONG).show();
			}
			break;

		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired in each activity so Umeng can measure
		// sessions.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left image, wired in initUi, closes the screen without changing the site.
		case R.id.head_left_img:
			finish();
			break;

		default:
			break;
		}
	}

}
