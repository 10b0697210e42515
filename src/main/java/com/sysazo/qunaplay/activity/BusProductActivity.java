/*
 * Sets up a product list that can be pulled to refresh or to load more. It has no data source yet:
 * each pull only closes its indicator, and tapping a row toasts its adjusted index.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.xlistview.XListView;

public class BusProductActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView xlistview;

	/**
	 * Both callbacks only end the pull animation, so the list never changes.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {

			xlistview.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			xlistview.stopLoadMore();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_product_layout);
		initView();
	}

	private void initView() {
		xlistview = (XListView) findViewById(R.id.bus_pro_listview);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header view occupies position 0
		int pos = position - 1;
		// For example, tapping the first data row gives position 1 and shows "pos=0".
		Toast.makeText(BusProductActivity.this, "pos=" + pos,
				Toast.LENGTH_LONG).show();
	}
}
