/*
 * Coupon screen with two lists, filled by two independent requests to the same endpoint: type 1
 * goes into the usable list, type 2 into the used or expired list. getData carries the target
 * ListView id and row layout into its callback, so the two replies may arrive in either order.
 * Each list gets its own TicketAdapter over the returned data.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.ChankanTicket;
import com.sysazo.qunaplay.bean.ChankanTicketList;
import com.sysazo.qunaplay.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 我的优惠券: 可用的(type=1)和已使用/已过期的(type=2)
 */
public class MineTicket extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_ticket);
		((TextView) findViewById(R.id.head_content)).setText("我的优惠券");
		findViewById(R.id.reight_tag).setVisibility(View.GONE);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.ticket_speck).setOnClickListener(this);
		String url = URL + "membership/coupon_list?token=" + GlobalConstants.TOKEN + "&type=";
		// Appending the int gives, for example, "...&type=1". The two calls differ only in type,
		// target list and row layout.
		getData(url + 1, R.id.mine_ticket_xlist, R.layout.mine_ticket_item);
		getData(url + 2, R.id.mine_ticket_old_xlist, R.layout.mine_ticket_old_item);
	}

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

	private void getData(String url, final int list, final int item) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						ChankanTicketList ticketList = gson.fromJson(response.toString(), ChankanTicketList.class);
						// A non-zero status leaves that list without an adapter and shows the
						// server's info text.
						if (ticketList.getStatus().equals("0")) {
							((ListView) findViewById(list)).setAdapter(new TicketAdapter(item, ticketList));
						} else {
							Toast.makeText(MineTicket.this, ticketList.getInfo(), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MineTicket.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * ArrayAdapter over the returned coupons, with a row layout chosen per list. Both layouts are
	 * read through the same ids: ticket_name, rmb_number and validity.
	 */
	private class TicketAdapter extends ArrayAdapter<ChankanTicket> {
		private int item;

		TicketAdapter(int item, ChankanTicketList ticketList) {
			super(MineTicket.this, item, ticketList.getData());
			this.item = item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; a recycled row is simply
			// rebound to the new coupon.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(item, null);
			}
			ChankanTicket ticket = getItem(position);
			((TextView) convertView.findViewById(R.id.ticket_name)).setText(ticket.getCoupon_name());
			((TextView) convertView.findViewById(R.id.rmb_number)).setText(ticket.getCoupon_money());
			((TextView) convertView.findViewById(R.id.validity)).setText("有效期至: " + Util.getStrTime(ticket.getEnd_time()));
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.ticket_speck:// 优惠券说明
			startActivity(new Intent(this, Ticket_speck.class));
			break;
		}
	}
}
