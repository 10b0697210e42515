/*
 * Runs a bus tour screen with a header image and two buttons sized from the screen width, a
 * horizontal strip of departure dates grouped by month, and a product list inside a scroll view
 * that loads more when pulled up from the end. Every network call goes through getData, whose
 * integer index tells GsonJson how to handle the reply: 1 is the first product list, 2 and 5 are
 * load-more pages, 3 builds the date strip and 4 is the list for one chosen date. proArr, total
 * and the chosen date in data decide which endpoint load-more uses and when it stops. Building the
 * date strip fills allMonth and allNumber, which onScrollChanged then reads to keep the month
 * label in step with the horizontal scroll.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.BusProAdapter;
import com.sysazo.qunaplay.bean.AllBusData;
import com.sysazo.qunaplay.bean.BustourDate;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.bean.ProductList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.ObservableScrollView;
import com.sysazo.qunaplay.view.ScrollViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, for taps on list rows and for horizontal scrolls of
 * the date strip.
 */
public class BusActivity extends BaseActivity implements OnClickListener,OnItemClickListener,ScrollViewListener{
	private ObservableScrollView showData_scroll;//月份滚动条
	private TextView bus_month;//动态显示的月份
	private LinearLayout bus_showTime;//需要动态添加的时间控件
	/**
	 * Each entry is a day count kept as a string, and it is appended only when a later month
	 * begins. So allNumber.get(k) is the count for allMonth.get(k).
	 */
	private List<String> allNumber = new ArrayList<String>();//记录相同月份的天数
	/**
	 * Months without leading zeros, in the order the dates arrive. Index k here lines up with the
	 * k-th month title in bus_showTime.
	 */
	private List<String> allMonth = new ArrayList<String>();//记录所有的月份
	private PullToRefreshScrollView bus_scroll;
	private ListView listview;
	private CustomProgressDialog progressDialog = null;
	
	private Intent intent;
	private BusProAdapter adper;
	private ArrayList<Product> proArr;
	private RelativeLayout blue_titlebar;//需要显示的蓝条
	
	/**
	 * Empty or null until a date cell is tapped. After that, load-more asks the date endpoint
	 * (index 5) instead of the category list (index 2).
	 */
	private String data;//选择时间的时候的日期
	private String site_id = ""; //站点ID
	/**
	 * Page size sent with category list requests.
	 */
	private int size = 10;//显示的数量
	private String cat_id = "29";//产品分类ID
	/**
	 * Server-side product count from the last full list reply (index 1 or 4). Load-more stops once
	 * proArr holds this many.
	 */
	private int total;
	private boolean ishow = true;//是否需要初始化显示的月份
	/**
	 * Cleared after the first horizontal scroll, once the strip's widths have been measured.
	 */
	boolean isOne = true;//判断是否是第一次加载
	private int bustime_title_width;
	private int bustime_width;
	
	/**
	 * Total width of the day cells in each of the first ten months, filled once in
	 * onScrollChanged.
	 */
	private int width_one,width_two,width_three,width_four,width_five,width_six,width_seven,width_eight;
	private int width_nine,width_ten;

	
	private int searchLayoutTop;//蓝条显示的临界位置
	private ScrollView scrollView;
	private WindowManager WM;
	/**
	 * Vertical offset from the last touch or poll. The handler compares against it to tell whether
	 * a fling is still moving.
	 */
	private int lastScrollY;//滚动条的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_layout);

		site_id = GlobalConstants.GLOBAL_SITE_ID;
		WM = this.getWindowManager();
		initView();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking. Each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Creates the dialog lazily. It is shown again on later calls until stopProgressDialog nulls
	 * it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * Nulling the field means the next start builds a new dialog instead of reusing one that was
	 * dismissed.
	 */
	private void stopProgressDialog() {
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initView() {
		findViewById(R.id.show_user_left_img).setOnClickListener(this);
		findViewById(R.id.hind_head_left_img).setOnClickListener(this);
		bus_month = (TextView) findViewById(R.id.bus_month);
		bus_showTime = (LinearLayout) findViewById(R.id.bus_showTime);
		showData_scroll = (ObservableScrollView) findViewById(R.id.showData_scroll);
		showData_scroll.setScrollViewListener(BusActivity.this);
		ImageView bus_tab_one = (ImageView) findViewById(R.id.bus_tab_one);
		ImageView busMap = (ImageView) findViewById(R.id.busMap);
		bus_tab_one.setOnClickListener(this);
		busMap.setOnClickListener(this);
		ImageView title_img = (ImageView) findViewById(R.id.title_img);
		// The header keeps a 640×400 aspect ratio at full screen width. For a 1080 px screen, bili
		// is 0.5926 and the height is 675.
		double bili = 640.0 / WM.getDefaultDisplay().getWidth();
		double height = 400.0 / bili ;
		LinearLayout.LayoutParams title_img_llp = new LinearLayout.LayoutParams(WM.getDefaultDisplay().getWidth(),(int)height);
		title_img.setLayoutParams(title_img_llp);
		// Each button takes half the screen width (integer division) minus 2 px and keeps a
		// 320×130 ratio. For 1080 px that gives a width of 538 and a height of 130×540/320 ≈ 219.
		double btnA_bili = 320.0 / (WM.getDefaultDisplay().getWidth()/2);
		double btnA_height = 130.0 / btnA_bili ;
		LinearLayout.LayoutParams btnA_llp = new LinearLayout.LayoutParams(WM.getDefaultDisplay().getWidth()/2 - 2,(int)btnA_height);
		btnA_llp.setMargins(0, 0, 2, 0);
		bus_tab_one.setLayoutParams(btnA_llp);
		double btnB_bili = 320.0 / (WM.getDefaultDisplay().getWidth()/2);
		double btnB_height = 130.0 / btnB_bili ;
		LinearLayout.LayoutParams btnB_llp = new LinearLayout.LayoutParams(WM.getDefaultDisplay().getWidth()/2 - 2,(int) btnB_height);
		btnB_llp.setMargins(0, 0, 0, 0);
		busMap.setLayoutParams(btnB_llp);
		
		listview = (ListView) findViewById(R.id.buspro);
		listview.setOnItemClickListener(this);
		
		bus_scroll = (PullToRefreshScrollView) findViewById(R.id.bus_scroll);
		scrollView = bus_scroll.getRefreshableView();
		bus_scroll.setMode(Mode.PULL_FROM_END);
		blue_titlebar = (RelativeLayout) findViewById(R.id.blue_titlebar);
		// The offset is the number of products already shown. A null proArr means the first list
		// has not loaded yet, so the pull only ends the refresh animation.
		bus_scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (proArr != null) {  
                    if (proArr != null && proArr.size() >= total) {  
                        Toast.makeText(BusActivity.this, "没有更多了", Toast.LENGTH_LONG).show();  
                        bus_scroll.onRefreshComplete(); 
                    } else {  
                        int offset = proArr.size();  
                        if(data != null && !data.equals("")){
                        	String url = URL + "/product/bustour/get_by_date?site_id=" + site_id + "&date=" + data + "&offset=" + offset;
                        	getData(url, 5);  
                        }else{
                        	getData(URL + "/product/list?cat_id=" + cat_id + "&size=" + size + "&site_id=" + site_id + "&offset=" + offset, 2); 
                        }
                         
                    }  
                } else {
                	bus_scroll.onRefreshComplete();
                }
			}
		});
		
		

		
		
		// Each touch records the vertical offset and updates the blue bar. On finger-up, a message
		// after 20 ms starts polling so the bar keeps following a fling. Returning false lets the
		// scroll view still handle the touch.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				lastScrollY = scrollView.getScrollY();
				onScroll(lastScrollY);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					handler.sendMessageDelayed(handler.obtainMessage(),
							20);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The dialog opened here is closed on any request error, or 2 s after the date reply is
	 * handled in case 3.
	 */
	private void initData() {
		startProgressDialog();
		getData(URL + "/product/list?cat_id=" + cat_id + "&size=" + size + "&site_id=" + site_id, 1);
		getData(URL + "product/bustour/date?site_id=" + site_id, 3);
	}

	/**
	 * Volley delivers both callbacks on the main thread, so GsonJson and the error path can touch
	 * views directly. The error path also ends any pull-to-refresh still running.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("busLOG", "----" + response.toString());
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BusActivity.this,"网络连接错误", Toast.LENGTH_LONG).show();
						bus_scroll.onRefreshComplete();
						stopProgressDialog();
						Log.e("busLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);

	}

	/**
	 * A reply status of "0" means success in every case. Cases 2 and 5 end the refresh animation
	 * first, so the spinner stops however parsing turns out.
	 */
	private void GsonJson(int index, String response) {
		switch (index) {
//		查询所有产品
		case 1:
			ProductList productList = gson.fromJson(response,ProductList.class);
			String status = productList.getStatus(); // 返回码
			total = productList.getTotal();
			
			// Empties the old list object before proArr is replaced, so an adapter still holding
			// it shows nothing stale.
			if(proArr != null){
				proArr.clear();
			}
			 
			if (status.equals("0")) {
				proArr = productList.getData();
				if (proArr != null) {
					if (proArr.size() > 0) {
						adper = new BusProAdapter(this, proArr);
						listview.setAdapter(adper);
						adper.notifyDataSetChanged();
						Util.setListViewHot(listview);
					}
				}else{
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
					stopProgressDialog();
					finish();
				}
			} else {
				Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
			}
			break;

			// 加载更多产品
		case 2: 
			bus_scroll.onRefreshComplete();
			ProductList productListload = gson.fromJson(response,ProductList.class);
			String statusload = productListload.getStatus(); // 返回码
			
			if(statusload.equals("0")){
				ArrayList<Product> proArrload = productListload.getData();
				// The new page goes to the adapter through setData. proArr is not touched here.
				if (proArrload != null && proArrload.size() > 0) {
					
					adper.setData(proArrload);
					adper.notifyDataSetChanged();
					Util.setListViewHot(listview);
					
					
				}else{
					Toast.makeText(BusActivity.this, "没有更多了", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(BusActivity.this, "没有更多了", Toast.LENGTH_LONG).show();
			}
			

			break;
		case 3: // 加载时间
			// Walks the date list once. A date whose month differs from the previous one adds a
			// month title and then a day cell; a date in the same month adds only a day cell. With
			// three dates where two share a month, allMonth gets two entries and allNumber gets
			// one entry, 2.
			final BustourDate bd = gson.fromJson(response, BustourDate.class);
			String statusbd = bd.getStatus();
			if (statusbd.equals("0")) {
				// "00" never equals a real month, so the first date always takes the new-month
				// branch.
				String old_Month = "00";
				int number = 0;
				allbus = new ArrayList<AllBusData>();
				final ArrayList<String> allData = bd.getData();
				for(int i = 0;i<allData.size();i++){
//					如果日期中的月份等于上一个月份，那么就添加日期控件
					if(old_Month.equals(Util.getMonth(allData.get(i)))){
						old_Month = Util.getMonth(allData.get(i));
						View addDayView = (LayoutInflater.from(this))
								.inflate(R.layout.layout_item_bustime, null);
							final TextView weeks = (TextView) addDayView.findViewById(R.id.weeks);
							final TextView day = (TextView) addDayView.findViewById(R.id.day);
							final RelativeLayout rel_backg = (RelativeLayout) addDayView.findViewById(R.id.rel_backg);
							final int dayIndex = i;
							// Acts only when this cell is not already highlighted, which is marked
							// by white weekday text. It turns every cell in allbus back to black
							// on white, highlights this one, stores its date and requests that
							// date's products (index 4). A cell picked again later is added to
							// allbus a second time; resetting it twice changes nothing.
							rel_backg.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									if(weeks.getCurrentTextColor() != Color.WHITE){
										for(int j =0;j<allbus.size();j++){
											allbus.get(j).day.setTextColor(Color.BLACK);
											allbus.get(j).weeks.setTextColor(Color.BLACK);
											allbus.get(j).rel_backg.setBackgroundColor(Color.WHITE);
										}
										rel_backg.setBackgroundResource(R.drawable.data_round);
										weeks.setTextColor(Color.WHITE);
										day.setTextColor(Color.WHITE);
										
										AllBusData data = new AllBusData();
										data.rel_backg = rel_backg;
										data.weeks = weeks;
										data.day = day;
										allbus.add(data);
										BusActivity.this.data = allData.get(dayIndex);
										String url = URL + "/product/bustour/get_by_date?site_id=" + site_id + "&date=" + allData.get(dayIndex);
										getData(url,4);
									}

								}
							});
							
							// parseInt drops leading zeros, so a day of "07" shows as 7. The
							// weekday is worked out from the numeric year, month and day.
							day.setText(""+Integer.parseInt(Util.getDay(allData.get(i))));
							weeks.setText(Util.CaculateWeekDay(Integer.parseInt(Util.getYear(allData.get(i))), Integer.parseInt(Util.getMonth(allData.get(i))), Integer.parseInt(Util.getDay(allData.get(i)))));
							bus_showTime.addView(addDayView);
							number ++;
//							如果月份不相等，那么就添加月份控件
					}else{
						// Saves the finished month's day count before counting restarts for the
						// new month.
						if(number>0){
//								记录月份上一个月份的天数
								allNumber.add(""+number);
//								清空天数
								number = 0;
						}
//							记录最新的月份
						old_Month = Util.getMonth(allData.get(i));
						
//							把最新的月份加入月份列表
						allMonth.add(""+Integer.parseInt(old_Month));
//							初始化加载的月份
						if(ishow == true){
							// The label starts on the first month; ishow makes sure later months
							// do not overwrite it.
							bus_month.setText(""+Integer.parseInt(old_Month));
							ishow = false;
						}
//							添加当前的月份
						View addMonthView = (LayoutInflater.from(this))
								.inflate(R.layout.layout_item_bustime_title, null);
							TextView month = (TextView) addMonthView.findViewById(R.id.month);
							month.setText(""+Integer.parseInt(old_Month));
//							添加日期
							View addDayView = (LayoutInflater.from(this))
									.inflate(R.layout.layout_item_bustime, null);
								final TextView weeks = (TextView) addDayView.findViewById(R.id.weeks);
								final TextView day = (TextView) addDayView.findViewById(R.id.day);
								final RelativeLayout rel_backg = (RelativeLayout) addDayView.findViewById(R.id.rel_backg);
								day.setText(""+Integer.parseInt(Util.getDay(allData.get(i))));
								weeks.setText(Util.CaculateWeekDay(Integer.parseInt(Util.getYear(allData.get(i))), Integer.parseInt(Util.getMonth(allData.get(i))), Integer.parseInt(Util.getDay(allData.get(i)))));
								final int dayIndex = i;
						rel_backg.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(weeks.getCurrentTextColor() != Color.WHITE){
									for(int j =0;j<allbus.size();j++){
										allbus.get(j).day.setTextColor(Color.BLACK);
										allbus.get(j).weeks.setTextColor(Color.BLACK);
										allbus.get(j).rel_backg.setBackgroundColor(Color.WHITE);
									}
									rel_backg.setBackgroundResource(R.drawable.data_round);
									weeks.setTextColor(Color.WHITE);
									day.setTextColor(Color.WHITE);
									
									AllBusData data = new AllBusData();
									data.rel_backg = rel_backg;
									data.weeks = weeks;
									data.day = day;
									allbus.add(data);
									BusActivity.this.data = allData.get(dayIndex);
									String url = URL + "/product/bustour/get_by_date?site_id=" + site_id + "&date=" + allData.get(dayIndex);
									getData(url,4);
								}

							}
						});
						// The title goes in before its first day, so bus_showTime holds a title,
						// then days, then the next title, and so on. onScrollChanged depends on
						// child 0 being a title and child 1 being a day.
						bus_showTime.addView(addMonthView);
						bus_showTime.addView(addDayView);
						
						number ++;
					}
				}
			} 
					// Closes the dialog 2 s later whatever the status, giving the list and strip
					// time to appear.
					new Handler().postDelayed(new Runnable() {  
		                public void run() {  
		                    stopProgressDialog();  
		                }  
		                  
		            }, 2000);    
			
			break;
//			查询指定天数
			case 4: 
			// Replaces the list with one date's products. Resetting total makes load-more count
			// against that date's result. An empty or null result leaves the list blank, since the
			// old items were cleared and the adapter notified.
			ProductList productList2 = gson.fromJson(response,ProductList.class);
			String status2 = productList2.getStatus(); // 返回码
			total = productList2.getTotal();
			
			if(proArr != null){
				proArr.clear();
				if (adper != null) adper.notifyDataSetChanged();
			}
			 
			if (status2.equals("0")) {
				proArr = productList2.getData();
				if (proArr != null && proArr.size() > 0) {
					adper = new BusProAdapter(this, proArr);
					listview.setAdapter(adper);
					Util.setListViewHot(listview);
				}
			}
			else {
				Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
			}
			break;
		case 5:
			// Pulls the next page for the chosen date. The offset was taken from proArr.size() in
			// onRefresh.
			bus_scroll.onRefreshComplete();
			ProductList productList3 = gson.fromJson(response,ProductList.class);
			String status3 = productList3.getStatus(); // 返回码
				if (status3.equals("0")) {
					ArrayList<Product> proArrload = productList3.getData();
					if (proArrload != null && proArr.size() > 0) {
						adper.setData(proArrload);
						Util.setListViewHot(listview);
					}
				}
				else {
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
				}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Date cells that have been highlighted, kept so the next selection can reset their colours.
	 */
	private ArrayList<AllBusData> allbus;

	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Widths are read on the first scroll, when layout is done. This needs at least two
		// children in bus_showTime, and every day cell is assumed to be as wide as the first one.
		if(isOne == true){
			View one = bus_showTime.getChildAt(0);
			bustime_title_width = one.getWidth();
			View two = bus_showTime.getChildAt(1);
			bustime_width = two.getWidth();
			// Only the first ten months get a width; any further entries in allNumber are ignored.
			for(int i = 0; i < allNumber.size(); i++){
				Log.i("aaa", " allNumber "+ allNumber.get(0));
				Log.i("aaa", " allNumber "+ Integer.getInteger(allNumber.get(0)));
				
//				每个月份所有日期的总宽度
				if(i==0){
					// Five days with 120 px cells make width_one 600.
					width_one = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==1){
					width_two = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==2){
					width_three = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==3){
					width_four = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==4){
					width_five = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==5){
					width_six = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==6){
					width_seven = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==7){
					width_eight = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==8){
					width_nine = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
				if(i==9){
					width_ten = Integer.parseInt(allNumber.get(i))*bustime_width;
				}
			}
			isOne = false;
		}
		
		
		
		
		
//		第一个月的总天数宽度
		if(x<width_one&&allMonth.size()>=1){
			bus_month.setText(""+allMonth.get(0));
		}
		
//		第二个月的总天数宽度
		if(x<(width_one+width_two+bustime_title_width)&&x>width_one&&allMonth.size()>=2){
			bus_month.setText(""+allMonth.get(1));
		}
		
//		第三个月的总天数宽度
		if(x<(width_one+width_two+width_three+bustime_title_width*3)&&x>(width_one+width_two+bustime_title_width)&&allMonth.size()>=3){
			bus_month.setText(""+allMonth.get(2));
		}
		
//		第四个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+bustime_title_width*4)&&x>(width_one+width_two+width_three+bustime_title_width*2)&&allMonth.size()>=4){
			bus_month.setText(""+allMonth.get(3));
		}
		
//		第五个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+bustime_title_width*5)&&x>(width_one+width_two+width_three+width_four+bustime_title_width*3)&&allMonth.size()>=5){
			bus_month.setText(""+allMonth.get(4));
		}
		
//		第六个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+width_six+bustime_title_width*6)&&x>(width_one+width_two+width_three+width_four+width_five+bustime_title_width*4)&&allMonth.size()>=6){
			bus_month.setText(""+allMonth.get(5));
		}
		
//		第七个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+bustime_title_width*7)&&x>(width_one+width_two+width_three+width_four+width_five+width_six+bustime_title_width*5)&&allMonth.size()>=7){
			bus_month.setText(""+allMonth.get(6));
		}
		
//		第八个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+width_eight+bustime_title_width*8)&&x>(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+bustime_title_width*6)&&allMonth.size()>=8){
			bus_month.setText(""+allMonth.get(7));
		}
		
//		第九个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+width_eight+width_nine+bustime_title_width*9)&&x>(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+width_eight+bustime_title_width*7)&&allMonth.size()>=9){
			bus_month.setText(""+allMonth.get(8));
		}
		
//		第十个月的总天数宽度
		if(x<(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+width_eight+width_nine+width_ten+bustime_title_width*10)&&x>(width_one+width_two+width_three+width_four+width_five+width_six+width_seven+width_eight+width_nine+bustime_title_width*8)&&allMonth.size()>=10){
			bus_month.setText(""+allMonth.get(9));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both back images close the screen. The first tab opens BusLeaderPoper with type
		// "xianshi".
		switch (v.getId()) {
		case R.id.bus_tab_one:
			intent = new Intent();
			intent.putExtra("type", "xianshi");
			intent.setClass(BusActivity.this, BusLeaderPoper.class);
			startActivity(intent);
			break;
		case R.id.busMap:
			Intent	intent = new Intent(BusActivity.this, BusMapActivity.class);    
					startActivity(intent);
			break;
		case R.id.bus_producet:
			Intent intents = new Intent();
			intents.setClass(BusActivity.this, BusProductActivity.class);
			startActivity(intents);
			break;
		case R.id.show_user_left_img:
			finish();
			break;
		case R.id.hind_head_left_img:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes proArr directly, so the list rows must match proArr. An empty product
		// id shows a toast instead of opening the detail screen. The sales uid and category id are
		// passed on as well.
		String proudect_id = proArr.get(position).getProduct_id();
		if (!proudect_id.equals("")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("proudect_id", proudect_id);
			bundle.putString("sales_uid", proArr.get(position).getSales_uid());
			bundle.putString("cat_id", cat_id);
			intent.setClass(BusActivity.this, ProductDetails.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(BusActivity.this, "暂无此产品", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	/**
	 * Each message reads the scroll offset again. While it keeps changing, the next check is
	 * scheduled 5 ms later. Once two reads match, polling stops after one last bar update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = scrollView.getScrollY();
			if (lastScrollY != scrollY) { // 位置还在变化，说明仍在滚动
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5); // 再来一次
			}
			onScroll(scrollY);
		};
	};
	
	/**
	 * The blue bar is shown at every offset except exactly searchLayoutTop, where it is hidden.
	 */
	public void onScroll(int scrollY) {
		if (scrollY != searchLayoutTop) { // 滚动的时候浮动标题栏
			Log.i("aaa",scrollY + "   "+ searchLayoutTop);
					blue_titlebar.setVisibility(View.VISIBLE);
		}else{
			Log.i("bbb",scrollY + "   "+ searchLayoutTop);
			blue_titlebar.setVisibility(View.GONE);
		}
	}
}
