/*
 * Shows one topic chosen by the "id" extra: its banner image, its intro text and a list of its
 * items, and tapping an item opens ProductDetails with that item's related id. onCreate binds the
 * views first, then initData shows a progress dialog and sends one request. The reply goes to
 * GsonJson, which fills the header and the list. A failed request reveals the retry button, and
 * clicking it runs initData again. orientationTag tracks whether the intro is expanded to ten
 * lines or collapsed to two.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.SubjectDdetilAdpter;
import com.sysazo.qunaplay.bean.SubjectDetilBean;
import com.sysazo.qunaplay.bean.SubjectDetilChilder;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class SubjectDetilActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private String id;
	private String advert_pic;
	private ImageView subject_image;
	private TextView detil_context;
	private ListView xlistview;
	private SubjectDdetilAdpter adper;
	private SubjectDetilBean detilBean;
	private List<SubjectDetilChilder> childerArr;
	/**
	 * Item count last put into the list. A later reply whose list is no longer than this shows "no
	 * more" and keeps the current adapter.
	 */
	private int total;
	private int size = 10;
	private CustomProgressDialog progressDialog = null;

	private RelativeLayout down_up;
	private ImageView down_up_img;
	private ImageButton load_defeated;
	private PullToRefreshScrollView subject_scroll;

	/**
	 * The dialog is built lazily and reused until stopProgressDialog clears it, so each load after
	 * a stop gets a new one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * Nulling the field lets the next start create a fresh dialog, and makes a repeated stop do
	 * nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectdetil_layout);
		// initView must run first, because the request callbacks and the click handlers set in
		// initData use the views bound there.
		initView();
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so Umeng can time the visit.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		String name = bundle.getString("name");
		findViewById(R.id.head_left_img).setOnClickListener(this);
		TextView head_content = (TextView) findViewById(R.id.head_content);
		head_content.setText(name);
		startProgressDialog();
		// Index 1 selects the topic-detail branch of GsonJson.
		getData(URL + "/topic/detail?id=" + id, 1);

	}

	/**
	 * 请求接口获取数据
	 * 
	 * @param url 请求地址
	 * @param index 结果的解析类型
	 */
	private void getData(String url, final int index) {
		// Volley calls both listeners on the main thread, so they touch views directly. The
		// success path leaves dismissing the dialog to GsonJson, while the error path dismisses it
		// itself.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						load_defeated.setVisibility(View.VISIBLE);
						stopProgressDialog();
						Toast.makeText(SubjectDetilActivity.this, "网络错误",
								Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});

		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Builds a new ImageLoader on the shared queue and bitmapCache for each call. The placeholder
	 * drawable shows while loading and on failure, and FIT_XY stretches the bitmap to the view's
	 * bounds.
	 */
	public void getImage(View view, String url) {
		ImageLoader imageLoader = new ImageLoader(mQueue, bitmapCache);
		ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(
				(ImageView) view, R.drawable.zhanwei2, R.drawable.zhanwei2);
		imageLoader.get(url, imgListener);

		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Jsonresponse picks the parsing branch, and only 1 is handled. A "status" of "0" means the
	 * "data" object holds the topic.
	 */
	private void GsonJson(int Jsonresponse, String response) {

		switch (Jsonresponse) {

		case 1:
			try {

				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				String info = jsonObject.getString("info");
				if (status.equals("0")) {
					JSONObject jsonObj = jsonObject.getJSONObject("data");
					detilBean = gson.fromJson(jsonObj.toString(),
							SubjectDetilBean.class);
					if (detilBean != null) {
						advert_pic = detilBean.getAdvert_pic();
						// An empty picture URL skips the request and leaves the layout's own
						// image.
						if (!advert_pic.equals("")) {
							getImage(subject_image, advert_pic);
						}
						// With no intro, the whole expand/collapse row is hidden.
						if (detilBean.getIntro().equals("")) {
							down_up.setVisibility(View.GONE);
						} else {
							down_up.setVisibility(View.VISIBLE);
							detil_context.setText(detilBean.getIntro());
						}
					}

				} else {
					Log.e("chenLOG", "暂无数据" + info);
				}
			} catch (Exception e) {
				// The toast does not stop the method. Execution continues to the list step below,
				// which uses whatever detilBean is then set.
				Toast.makeText(this, "解析出错", Toast.LENGTH_LONG).show();
			}

			if (detilBean != null) {
				childerArr = detilBean.getTopic_items();
				if (childerArr != null) {
					if (childerArr.size() > 0) {
						// For example, total 0 and 5 items builds the adapter and sets total to 5.
						// A reload that returns 5 again takes this branch and only shows the
						// toast.
						if (total >= childerArr.size()) {
							Toast.makeText(SubjectDetilActivity.this, "没有更多了",
									Toast.LENGTH_LONG).show();
							subject_scroll.onRefreshComplete();
							break;
						} else {
							adper = new SubjectDdetilAdpter(
									SubjectDetilActivity.this, childerArr);
							xlistview.setAdapter(adper);
							adper.notifyDataSetChanged();
							Util.setListViewHot(xlistview);
							// Records the count for the comparison above on the next reply.
							total = childerArr.size();
						}
					} else {
						subject_scroll.onRefreshComplete();
						Toast.makeText(SubjectDetilActivity.this, "暂无数据！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					subject_scroll.onRefreshComplete();
					Toast.makeText(SubjectDetilActivity.this, "暂无数据!",
							Toast.LENGTH_LONG).show();
				}
			} else {
				subject_scroll.onRefreshComplete();
				Toast.makeText(SubjectDetilActivity.this, "暂无数据!",
						Toast.LENGTH_LONG).show();

			}
			stopProgressDialog();
			break;
		}
	}

	private void initView() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		// Retry runs initData again, which re-reads the extras, reshows the dialog and repeats the
		// request.
		findViewById(R.id.load_defeated).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						initData();
					}
				});

		xlistview = (ListView) findViewById(R.id.subjectdetil_listview);
		xlistview.setOnItemClickListener(this);
		// Keeps the list from taking focus inside the pull-to-refresh scroll view.
		xlistview.setFocusable(false);

		subject_image = (ImageView) findViewById(R.id.subject_image);
		detil_context = (TextView) findViewById(R.id.detil_context);
		findViewById(R.id.down_up).setOnClickListener(this);
		down_up = (RelativeLayout) findViewById(R.id.down_up);
		down_up_img = (ImageView) findViewById(R.id.down_up_img);
		down_up_img.setOnClickListener(this);

		subject_scroll = (PullToRefreshScrollView) findViewById(R.id.subject_scroll);
		// Only pulling from the bottom is allowed. The listener ends the refresh at once, so a
		// pull loads nothing.
		subject_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		subject_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						subject_scroll.onRefreshComplete();

					}

				});

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int prostion,
			long l) {
		// prostion indexes childerArr directly, because the adapter was built from this same list.
		if (childerArr != null && childerArr.size() > 0) {
			String product_id = childerArr.get(prostion).getRelated_id();
			// An empty related id shows "no such product" instead of navigating. The extra key is
			// spelled "proudect_id" as it stands.
			if (!product_id.equals("")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("proudect_id", product_id);
				intent.setClass(SubjectDetilActivity.this,
						ProductDetails.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(SubjectDetilActivity.this, "暂无此产品",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 简介展开与合并文本
	 * 
	 * */
	private boolean orientationTag = false;

	/**
	 * Reads the flag before onClick flips it. When false, the intro expands to 10 lines with the
	 * up icon. When true, it collapses to 2 lines with the down icon.
	 */
	private void spreadText() {
		if (orientationTag) {
			detil_context.setMaxLines(2);
			down_up_img.setBackgroundResource(R.drawable.down);
		} else {
			detil_context.setMaxLines(10);
			down_up_img.setBackgroundResource(R.drawable.up);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.down_up_img:
		case R.id.down_up:
			// Both branches apply spreadText first and then invert the flag, so the flag records
			// the state just shown.
			if (orientationTag) {
				spreadText();
				orientationTag = false;
			} else {
				spreadText();
				orientationTag = true;
			}
			break;

		}

	}

}
