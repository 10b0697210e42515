/*
 * Topic screen. Two GETs to /topic/list are routed by index through GsonJson: display_place 1
 * fills the banner carousel and 2 fills the list. The banner gets one dot per topic. A Timer
 * advances the gallery one position every 3 seconds on the UI thread, and changePointView moves
 * the highlighted dot. A tap on either the banner or the list opens SubjectDetilActivity with that
 * topic's id and name.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.SubjectImageAdapter;
import com.sysazo.qunaplay.adapter.SubjectListAdpter;
import com.sysazo.qunaplay.bean.TopicBean;
import com.sysazo.qunaplay.bean.TopicList;
import com.sysazo.qunaplay.gallery.SubjectGuideGallery;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 专题列表：推荐专题轮播 + 专题列表
 */
public class SubjectMore extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shared with ImageTimerTask; when this is false, the task sets both flags back to true on its
	 * next run.
	 */
	public boolean timeFlag = true;
	public ImageTimerTask timeTaks = new ImageTimerTask();
	private Timer autoGallery = new Timer();
	private SubjectGuideGallery images_ga;
	private SubjectImageAdapter imageAdapter;
	private LinearLayout pointLinear;
	private ListView subjectlist_list;
	/**
	 * Index of the dot currently highlighted; changePointView updates it only when both the old
	 * and the new dot exist.
	 */
	private int positon = 0;
	private ArrayList<TopicBean> galleryArr;
	private ArrayList<TopicBean> topicArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_layout);
		((TextView) findViewById(R.id.head_content)).setText("专题");
		findViewById(R.id.head_left_img).setOnClickListener(this);
		pointLinear = (LinearLayout) findViewById(R.id.subject_gallery_point_linear);
		images_ga = (SubjectGuideGallery) findViewById(R.id.subject_wall_gallery);
		images_ga.setImageHomeActivity(this);
		imageAdapter = new SubjectImageAdapter(this, mQueue);
		images_ga.setAdapter(imageAdapter);
		images_ga.setOnItemClickListener(this);
		subjectlist_list = (ListView) findViewById(R.id.subjectlist_list);
		subjectlist_list.setOnItemClickListener(this);
		// display_place 1: 轮播推荐, 2: 列表
		String url = URL + "/topic/list?site_id=" + GlobalConstants.GLOBAL_SITE_ID + "&display_place=";
		getData(url + 1, 1);
		getData(url + 2, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops further carousel ticks once the screen is destroyed.
		autoGallery.cancel();
	}

	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(SubjectMore.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int index, String response) {
		TopicList topicList = gson.fromJson(response, TopicList.class);
		if (!topicList.getStatus().equals("0")) {
			Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
		} else if (index == 1) {
			galleryArr = topicList.getData();
			ArrayList<String> imgArr = new ArrayList<String>();
			for (int i = 0; i < galleryArr.size(); i++) {
				imgArr.add(galleryArr.get(i).getAdvert_pic());
				ImageView pointView = new ImageView(this);
				// The first dot starts highlighted, matching positon's initial value of 0.
				pointView.setBackgroundResource(i == 0 ? R.drawable.circle_bule : R.drawable.circle_white);
				pointLinear.addView(pointView);
			}
			if (imgArr.size() > 0) {
				imageAdapter.setImageUrl(imgArr);
				imageAdapter.notifyDataSetChanged();
				// The first tick comes after 3 seconds and then one every 3 seconds; the timer is
				// scheduled only when there are images, and otherwise the gallery is hidden.
				autoGallery.scheduleAtFixedRate(timeTaks, 3000, 3000);
			} else {
				images_ga.setVisibility(View.GONE);
			}
		} else {
			topicArr = topicList.getData();
			subjectlist_list.setAdapter(new SubjectListAdpter(this, topicArr));
			Util.setListViewHot(subjectlist_list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Banner positions are reduced modulo the topic count, so position 7 with 3 topics opens
		// topic 1; list positions index topicArr directly.
		TopicBean topic = parent == images_ga ? galleryArr.get(position % galleryArr.size()) : topicArr.get(position);
		Intent intent = new Intent(this, SubjectDetilActivity.class);
		intent.putExtra("id", topic.getId());
		intent.putExtra("name", topic.getName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 修改滑动点的位置
	 */
	public void changePointView(int cur) {
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			view.setBackgroundResource(R.drawable.circle_white);
			curView.setBackgroundResource(R.drawable.circle_bule);
			positon = cur;
		}
	}

	/**
	 * 自动轮播；手势滑动时暂停，滑动结束后恢复
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// A false timeFlag turns the carousel back on: both flags become true, and this same
			// tick then advances the gallery.
			if (!timeFlag) {
				timeFlag = true;
				timeCondition = true;
			}
			if (timeCondition) {
				// The gallery selection must change on the UI thread, while a TimerTask runs on
				// the Timer's own thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						images_ga.setSelection(images_ga.getSelectedItemPosition() + 1);
					}
				});
			}
		}
	}
}
