/*
 * Shows the user's broadcast screen with two tabs: replies that others left on the user's
 * broadcasts, and broadcasts the user sent. Each list is loaded by building a token-bearing URL
 * and passing it to getData with an index. The Volley response goes to GsonJson, whose index
 * switch decides whether a list is replaced (1, 2), extended (3, 4) or emptied after a server-side
 * clear (5). The reply list loads at startup; the sent list loads only when its tab is opened
 * while empty. The listeners and the response handler share the fields minReply, fasoBean and
 * size.
 */
package com.sysazo.qunaplay.brocast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BroadcastMineReply;
import com.sysazo.qunaplay.bean.BroadcastMineReplyList;
import com.sysazo.qunaplay.bean.BrocastMineFasong;
import com.sysazo.qunaplay.bean.BrocastMineFasongList;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrocastMine extends BaseActivity implements View.OnClickListener {
	private ImageView head_right_img;
	private XListView brocast_mine_comment, brocast_mine_fasong;
	private TextView tishi, tishibro;
	private RelativeLayout brocast_mine_comment_father,brocast_mine_fasong_father;
	private TextView brocast_mine_comment_text,brocast_mine_fasong_text,message_notice_comment,message_notice_fasong;
	private FasongAdapter fasoAdapter;
	private BrocastMineAdapter commAdapter;
	/**
	 * Reply rows as last parsed from the server. This is null until the first successful reply
	 * load, and the item-click handler reads it by index.
	 */
	private ArrayList<BroadcastMineReply> minReply;
	/**
	 * Sent broadcasts as parsed so far. This is null until the sent tab first loads, and its size
	 * is the offset for the next sent-list page.
	 */
	private ArrayList<BrocastMineFasong> fasoBean;
	/**
	 * Reply count from the last load. The next load-more result is compared with it to detect that
	 * nothing new arrived.
	 */
	private int replyNum;
	/**
	 * Page size sent as the size parameter. It grows by 10 on each reply load-more and is shared
	 * with the sent-list requests, so those ask for the enlarged size too.
	 */
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brocast_mine);
		// initView must run first, because initData attaches adapters to the list views that
		// initView looks up.
		initView();
		initData();
	}

	private void initData() {
		fasoAdapter = new FasongAdapter(this);
		commAdapter = new BrocastMineAdapter(this);
		brocast_mine_fasong.setAdapter(fasoAdapter);
		brocast_mine_comment.setAdapter(commAdapter);
		// The first reply request carries no size parameter, unlike refresh and load-more, so it
		// leaves the row count to the server.
		String url = URL + "/broadcast/aboutme/reply?" + "token="
				+ GlobalConstants.TOKEN;
		Log.e("chenLOG", "url=" + URL + "/broadcast/aboutme/reply?");
		getData(url, 1);
	}

	private void initView() {
		brocast_mine_comment = (XListView) findViewById(R.id.brocast_mine_comment);
		brocast_mine_comment.setPullLoadEnable(true);
		brocast_mine_comment.setPullRefreshEnable(true);
		brocast_mine_comment.setXListViewListener(xListViewListener);
		brocast_mine_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The data index is taken as position minus one, so position 1 maps to
				// minReply[0]. A row with an empty broadcast id opens nothing.
				if (!minReply.get(position - 1).getBroadcast_id().equals("")) {
					Intent detailIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("Broadcast_id", minReply.get(position-1).getBroadcast_id());
					detailIntent.putExtras(bundle);
					detailIntent.setClass(BrocastMine.this, BrocastDetial.class);
					startActivity(detailIntent);
				}
			}
		});
		brocast_mine_fasong = (XListView) findViewById(R.id.brocast_mine_fasong);
		brocast_mine_fasong.setPullLoadEnable(true);
		brocast_mine_fasong.setPullRefreshEnable(true);
		brocast_mine_fasong.setXListViewListener(fasongxListViewListener);
		
		brocast_mine_fasong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String tishi="";
                // The audit flag picks the outcome. "0" (pending) and "2" (rejected) show a dialog
                // with a notice, and "1" opens the detail screen and returns before the dialog.
                // Any other value falls through to a dialog with an empty message.
                if (fasoBean.get(position-1).getAudit().equals("0")) {
					tishi="此条广播正在审核,请耐心等待!";
				}else if(fasoBean.get(position-1).getAudit().equals("1")){
					if (!fasoBean.get(position-1).getBroadcast_id().equals("")) {
						Intent faIntent = new Intent();
						Bundle bundlefa = new Bundle();
						bundlefa.putString("Broadcast_id", fasoBean.get(position-1).getBroadcast_id());
						faIntent.putExtras(bundlefa);
						faIntent.setClass(BrocastMine.this, BrocastDetial.class);
						startActivity(faIntent);
					}
					return ;
				}else if(fasoBean.get(position-1).getAudit().equals("2")){
					tishi="很抱歉,此条广播未通过审核!";
				}
                AlertDialog.Builder builder = new AlertDialog.Builder(
						BrocastMine.this);
				builder.setMessage(tishi)
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								}).show();
				
			}
		});
		head_right_img = (ImageView) findViewById(R.id.head_right_img);
		head_right_img.setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		
		brocast_mine_comment_father = (RelativeLayout)findViewById(R.id.brocast_mine_comment_father);
		brocast_mine_comment_text = (TextView)findViewById(R.id.brocast_mine_comment_text);
		brocast_mine_fasong_father= (RelativeLayout)findViewById(R.id.brocast_mine_fasong_father);
		brocast_mine_fasong_text= (TextView)findViewById(R.id.brocast_mine_fasong_text);
		message_notice_comment =(TextView)findViewById(R.id.message_notice_comment);
		message_notice_fasong =(TextView)findViewById(R.id.message_notice_fasong);
		brocast_mine_comment_father.setOnClickListener(this);
		brocast_mine_fasong_father.setOnClickListener(this);
		tishi = (TextView) findViewById(R.id.tishi);
		tishibro = (TextView) findViewById(R.id.tishibro);
		// The reply placeholder starts hidden, and GsonJson shows it if the first load comes back
		// empty.
		tishi.setVisibility(View.GONE);
		// Unread counts come from the launching intent. The badges are changed only when both
		// extras are present; a count of "0" hides its badge, and any other string is shown as the
		// badge text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String broadcast_reply_notice=bundle.getString("broadcast_reply_notice");
			String broadcast_status_notice=bundle.getString("broadcast_status_notice");
			if( broadcast_reply_notice !=null &&broadcast_status_notice !=null){
				if( !broadcast_reply_notice.equals("0")){
					message_notice_comment.setVisibility(View.VISIBLE);
					message_notice_comment.setText(broadcast_reply_notice);
				}else {
					message_notice_comment.setVisibility(View.GONE); 
				}
				if( !broadcast_status_notice.equals("0")){
						message_notice_fasong.setVisibility(View.VISIBLE);
						message_notice_fasong.setText(broadcast_status_notice);
					}else {
						message_notice_fasong.setVisibility(View.GONE); 
					}
			}
		}
	}
	
	/**
	 * Sends a GET (null body) through the shared Volley queue and hands the raw JSON text plus the
	 * index to GsonJson on the main thread. URL, gson and mainapplication are inherited. Failures
	 * are only logged, so the lists keep their previous contents.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG","----"+response.toString());
				GsonJson(index, response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("chenLOG", error.getMessage()+"数据没取到",error);
			}
		});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Dispatches a response by the index the request was made with. 1 replaces replies, 2 replaces
	 * sent broadcasts, 3 appends a sent page, 4 replaces replies with a larger page, and 5 handles
	 * the clear-all result. A status of "0" means success in every case.
	 */
	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			//加载评论消息列表
			if(minReply !=null && minReply.size() >0){
				minReply.clear();
				if(commAdapter !=null){
					commAdapter.clearItems();
				}
				
			}
			BroadcastMineReplyList mineReply= gson.fromJson(response, BroadcastMineReplyList.class);
			if (mineReply.getStatus().equals("0")) {
				minReply =new ArrayList<BroadcastMineReply>();
				minReply = mineReply.getData();
				if(minReply.size()>0){
					// replyNum records this count as the baseline for the next load-more check.
					replyNum = minReply.size();
					commAdapter.setData(minReply);
					commAdapter.notifyDataSetChanged();
					tishi.setVisibility(View.GONE);
				}else {
					tishi.setVisibility(View.VISIBLE);
					tishi.setText("暂无回复");
				}
			}else {
				tishi.setText("暂无回复");
				tishi.setVisibility(View.VISIBLE);
				tishi.setText("暂无回复");
			}
			break;
		case 2:
			//加载发送消息列表
			if (fasoBean != null && fasoBean.size() > 0) {
				fasoBean.clear();
				fasoAdapter.clearItems();
			}
			BrocastMineFasongList fasondata= gson.fromJson(response, BrocastMineFasongList.class);
			if (fasondata.getStatus().equals("0")) {
				fasoBean = fasondata.getData();
				if (fasoBean != null && fasoBean.size() > 0) {
					tishibro.setVisibility(View.GONE);
					fasoAdapter.setData(fasoBean);
					fasoAdapter.notifyDataSetChanged();
					tishi.setVisibility(View.GONE);
				} else {
					// An empty or failed sent load shows the sent-tab placeholder, which is
					// separate from the reply placeholder tishi.
					tishibro.setVisibility(View.VISIBLE);
				}
			} else {
				tishibro.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
		    //加载发送消息列表更多
			BrocastMineFasongList fasondataload= gson.fromJson(response, BrocastMineFasongList.class);
			if (fasondataload.getStatus().equals("0")) {
			    ArrayList<BrocastMineFasong> fasoBeanLoad = fasondataload.getData();
				if (fasoBeanLoad != null && fasoBeanLoad.size() > 0) {
					// The page is appended both to fasoBean, so the next offset grows, and to the
					// adapter, whose setData appends only the new rows.
					fasoBean.addAll(fasoBeanLoad);
					fasoAdapter.setData(fasoBeanLoad);
					fasoAdapter.notifyDataSetChanged();
					tishi.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(this, "暂无数据 ", Toast.LENGTH_LONG).show();
				tishi.setVisibility(View.VISIBLE);
                tishi.setText("暂无");
			}
			break;
		case 4:
		    //加载评论更多
			BroadcastMineReplyList mineReplyload= gson.fromJson(response, BroadcastMineReplyList.class);
			if (mineReplyload.getStatus().equals("0")) {
				// Load-more for replies re-fetches the whole enlarged page, so the existing rows
				// are cleared and replaced rather than added to.
				if (minReply != null && minReply.size() > 0) {
					minReply.clear();
					commAdapter.clearItems();
				}
				ArrayList<BroadcastMineReply> minReplylaod = new ArrayList<BroadcastMineReply>();
				minReplylaod = mineReplyload.getData();
				if(minReplylaod.size()>0){
					minReply.addAll(minReplylaod);
					commAdapter.setData(minReply);
					commAdapter.notifyDataSetChanged();
					tishi.setVisibility(View.GONE);
					// Example: after a first load, size goes from 10 to 20. If the server returns
					// 14 rows, replyNum becomes 14. On the next load-more (size 30), a response of
					// 14 or fewer rows triggers the "no more" toast.
					if(replyNum >= minReplylaod.size()){
						Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
					}else{
						replyNum = minReplylaod.size();
					}
				}else{
					Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
			}
			break;
		case 5:
			PublicBean  bean= gson.fromJson(response, PublicBean.class);
			if(bean.getStatus().equals("0")){
				// After a successful clear, the local reply list and the adapter are emptied and
				// the placeholder is shown with whatever text it last held.
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				tishi.setVisibility(View.VISIBLE);
				if (minReply != null) {
					minReply.clear();
				}
				commAdapter.clearItems();
				commAdapter.notifyDataSetChanged();
			}else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Refresh reloads replies with the current size, through the same replace path as the
			// first load.
			brocast_mine_comment.stopRefresh();
			String url = URL + "/broadcast/aboutme/reply?" + "token="
					+ GlobalConstants.TOKEN+"&size="+size;
			Log.e("chenLOG", "url=" + URL + "/broadcast/aboutme/reply?");
			getData(url, 1);
		}

		@Override
		public void onLoadMore() {
			brocast_mine_comment.stopLoadMore();
			// Load-more is attempted only once replies exist. It grows size by 10, and index 4
			// replaces the list with the bigger page.
			if (minReply != null && minReply.size() > 0) {
				size +=10;
				String url = URL + "/broadcast/aboutme/reply?" + "token="
						+GlobalConstants.TOKEN + "&size=" + size;
				Log.e("chenLOG", "url=" + URL + "/broadcast/aboutme/reply?");
				getData(url, 4);
			} else {
				Toast.makeText(BrocastMine.this, "没有更多了", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	private XListView.IXListViewListener fasongxListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			brocast_mine_fasong.stopRefresh();
			String url = URL + "/broadcast/sent?" + "token="
					+GlobalConstants.TOKEN + "&size=" + size;
			Log.e("chenLOG", "url=" + URL + "/broadcast/sent?");
			getData(url, 2);
		}

		@Override
		public void onLoadMore() {
			brocast_mine_fasong.stopLoadMore();
			if (fasoBean != null && fasoBean.size() > 0) {
				// Sent broadcasts page by offset instead. With 10 rows loaded, the request asks
				// for size rows starting at offset 10, and index 3 appends them.
				int offset = fasoBean.size();
				String url = URL + "/broadcast/sent?" + "token="
					+ GlobalConstants.TOKEN + "&size=" + size
					+ "&offset=" +offset;
				Log.e("chenLOG", "url=" + URL + "/broadcast/sent?");
				getData(url, 3);
			} else {
				Toast.makeText(BrocastMine.this, "没有更多了", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.head_right_img:
			// The user confirms before clearing, and the result of the request comes back as index
			// 5.
			new AlertDialog.Builder(this).setMessage("你确定要清空这些评论吗?").setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					String url =URL+"/broadcast/reply/clear?token="+GlobalConstants.TOKEN;
					getData(url, 5);
					dialog.cancel();
					Toast.makeText(BrocastMine.this, "删除", Toast.LENGTH_LONG).show();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
			break;
		case R.id.brocast_mine_comment_father:
			if (minReply !=null && minReply.size()>0) {
				tishi.setVisibility(View.GONE);
			} else {
				tishi.setVisibility(View.VISIBLE);
				tishi.setText("暂无回复");
			}
			tishibro.setVisibility(View.GONE);
			head_right_img.setVisibility(View.VISIBLE);
			brocast_mine_comment.setVisibility(View.VISIBLE);
			brocast_mine_fasong.setVisibility(View.GONE);
			// The selected tab gets a filled background with white text and the other tab the
			// inverse. Opening a tab also hides its unread badge.
			brocast_mine_comment_father.setBackgroundColor(0xff00aacf);
			brocast_mine_comment_text.setTextColor(0xffffffff);
			brocast_mine_fasong_father.setBackgroundColor(0xffffffff);
			brocast_mine_fasong_text.setTextColor(0xff00aacf);
			message_notice_comment.setVisibility(View.GONE);
			break;
		case R.id.brocast_mine_fasong_father:
			// The sent placeholder is shown only for a loaded but empty list. Before the first
			// load (null) it stays hidden until GsonJson decides.
			if (fasoBean!= null && fasoBean.size()==0) {
					tishibro.setVisibility(View.VISIBLE);
			} else {
				tishibro.setVisibility(View.GONE);
			}
			tishi.setVisibility(View.GONE);
			// The clear button applies only to replies, so it is hidden on this tab.
			head_right_img.setVisibility(View.GONE);
			brocast_mine_fasong.setVisibility(View.VISIBLE);
			brocast_mine_comment.setVisibility(View.GONE);
			brocast_mine_comment_father.setBackgroundColor(0xffffffff);
			brocast_mine_comment_text.setTextColor(0xff00aacf);
			brocast_mine_fasong_father.setBackgroundColor(0xff00aacf);
			brocast_mine_fasong_text.setTextColor(0xffffffff);
			message_notice_fasong.setVisibility(View.GONE);
			// Sent broadcasts are fetched lazily: on the first open, or whenever the list is still
			// empty.
			if (fasoBean == null || fasoBean.size() <= 0) {
				String url = URL + "/broadcast/sent?" + "token="
						+ GlobalConstants.TOKEN + "&size=" + size;
				Log.e("chenLOG", "url=" + URL + "/broadcast/sent?");
				getData(url, 2);
			}
			break;

		default:
			break;
		}
	}

}
