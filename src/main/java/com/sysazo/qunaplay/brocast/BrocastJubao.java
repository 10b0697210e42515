/*
 * Activity where the user picks one of four report reasons for a broadcast and submits it.
 * initView, run from onCreate, reads broadcast_id from the launching intent and wires the clicks.
 * Each onClick on an option sets report_type and highlights its row. The fourth option swaps the
 * caocao panel for the nimei text panel. Pressing the right header tag calls getData, which builds
 * a GET URL and queues a Volley request. GsonJson then parses the reply into a PublicBean and
 * closes the screen on success.
 */
package com.sysazo.qunaplay.brocast;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.PublicBean;

import org.json.JSONObject;

/**
 *   选择举报原因
 *   
 **/
public class BrocastJubao extends  BaseActivity implements View.OnClickListener{
	 /**
	  * Visible while the preset options are shown; hidden whenever nimei is shown, and the two are
	  * always swapped together.
	  */
	 private LinearLayout caocao;
	 private LinearLayout nimei;
	 private EditText qita_edit;
	private RelativeLayout seqing;
	private RelativeLayout wurui;
	private RelativeLayout bushixinxi;
	private RelativeLayout qita;
	
	private String broadcast_id="";
	/**
	 * Zero means nothing chosen, and getData refuses to send in that case; the option rows set it
	 * to 1 through 4.
	 */
	private int report_type=0;
	/**
	 * Read from qita_edit for every report type, so text typed before switching to options 1 to 3
	 * is still sent.
	 */
	private String other_reasion="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bro_report);
		initView();
	}
	
	//设置网络数据
	private void getData() {
		if (report_type!=0) {
			other_reasion =qita_edit.getText().toString();
			// Only the free text is passed through Uri.encode, so typing "a b" sends "a%20b"; the
			// token and id are appended as they are.
			final String jubaoUrl = URL + "/broadcast/report?" +
					"token=" +GlobalConstants.TOKEN+
					"&report_type="+report_type+
					"&other_reasion="+Uri.encode(other_reasion)+
					"&broadcast_id="+broadcast_id;
			// Index 1 routes the reply to case 1 of GsonJson.
			setData(jubaoUrl, 1);
		}else {
			Toast.makeText(this, "请选择一种投诉方式", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	// 请求数据接口
	private void setData(final String url, final int index) {

		// A null request body makes Volley issue this as a GET.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, so the user sees no message and the screen
						// stays open.
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);

					}
				});

		mainapplication.addToRequestQueue(jsonObjectRequest);
	}
	
	

	private void GsonJson(int Jsonresponse, String response) {
		
		switch (Jsonresponse) {
		case 1:
			PublicBean jubao=gson.fromJson(response, PublicBean.class);
			// With status "0" the success toast always shows; if info is not "succ" a failure
			// toast follows it. Any other status shows nothing.
			if (jubao.getStatus().equals("0")) {
				Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
				if (jubao.getInfo().equals("succ")) {
					finish();
				}else {
					Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
				}
				
			}
			break;

		default:
			break;
		}
	}


	


	private void initView() {
		caocao=(LinearLayout)findViewById(R.id.caocao);
		nimei=(LinearLayout)findViewById(R.id.nimei);
		qita_edit=(EditText)findViewById(R.id.qita_edit);
		
		findViewById(R.id.head_left_img).setOnClickListener(this);
		TextView headTextView=(TextView)findViewById(R.id.head_content);
		TextView tag=(TextView)findViewById(R.id.reight_tag);
		tag.setBackgroundDrawable(null);
		tag.setText("完成");
		tag.setOnClickListener(this);
		headTextView.setText("选择原因");
		
		// The launching intent must carry extras with "broadcast_id", since getExtras() is
		// dereferenced directly.
		broadcast_id=getIntent().getExtras().getString("broadcast_id");
		
		seqing=(RelativeLayout)findViewById(R.id.seqing);
		seqing.setOnClickListener(this);
		wurui=(RelativeLayout)findViewById(R.id.wurui);
		wurui.setOnClickListener(this);
		bushixinxi=(RelativeLayout)findViewById(R.id.bushixinxi);
		bushixinxi.setOnClickListener(this);
		qita=(RelativeLayout)findViewById(R.id.qita);
		qita.setOnClickListener(this);
	}



	/**
	 * For any key, not only back, an open text panel is collapsed and false is returned without
	 * calling super. report_type stays 4, so a later submit still uses the fourth reason.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret=false;
		if (nimei.getVisibility()==View.VISIBLE) {
			nimei.setVisibility(View.GONE);
			caocao.setVisibility(View.VISIBLE);
			qita.setBackgroundColor(Color.rgb(230, 230, 230));
		}else {
		ret=super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			if(nimei.getVisibility()==View.VISIBLE){
				nimei.setVisibility(View.GONE);
				caocao.setVisibility(View.VISIBLE);
				qita.setBackgroundColor(Color.rgb(230, 230, 230));
			}else{
				finish();
			}
			break;
		case R.id.reight_tag:
			getData();
			break;
		case R.id.seqing:
			// Each option row highlights itself in rgb(0,170,207) and resets the other three to
			// rgb(230,230,230), so only one row looks selected.
			report_type=1;
			seqing.setBackgroundColor(Color.rgb(0, 170, 207));
			wurui.setBackgroundColor(Color.rgb(230, 230, 230));
			bushixinxi.setBackgroundColor(Color.rgb(230, 230, 230));
			qita.setBackgroundColor(Color.rgb(230, 230, 230));
			break;
		case R.id.wurui:
			report_type=2;
			seqing.setBackgroundColor(Color.rgb(230, 230, 230));
			wurui.setBackgroundColor(Color.rgb(0, 170, 207));
			bushixinxi.setBackgroundColor(Color.rgb(230, 230, 230));
			qita.setBackgroundColor(Color.rgb(230, 230, 230));
			break;
		case R.id.bushixinxi:
			report_type=3;
			seqing.setBackgroundColor(Color.rgb(230, 230, 230));
			wurui.setBackgroundColor(Color.rgb(230, 230, 230));
			bushixinxi.setBackgroundColor(Color.rgb(0, 170, 207));
			qita.setBackgroundColor(Color.rgb(230, 230, 230));
			break;
		case R.id.qita:
			// Besides selecting type 4, this hides the preset panel and shows the free-text panel.
			caocao.setVisibility(View.GONE);
			nimei.setVisibility(View.VISIBLE);
			report_type=4;
			seqing.setBackgroundColor(Color.rgb(230, 230, 230));
			wurui.setBackgroundColor(Color.rgb(230, 230, 230));
			bushixinxi.setBackgroundColor(Color.rgb(230, 230, 230));
			qita.setBackgroundColor(Color.rgb(0, 170, 207));
			break;

		default:
			break;
		}
		
	}

}
