/*
 * Leader recruitment screen: a single GET on create fetches an image and an HTML description and
 * shows them, with a back button in the header.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

import org.json.JSONObject;

/**
 * 申请领队：领队招募的图片和说明
 */
public class JoinTeamActivity extends BaseActivity {
    private ImageView item_homeImg;
    private WebView rout_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jointeam);
        ((TextView) findViewById(R.id.head_content)).setText("申请领队");
        findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        item_homeImg = (ImageView) findViewById(R.id.item_homeImg);
        rout_web = (WebView) findViewById(R.id.rout_web);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL + "/product/bustour/join", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString yields an empty string for a missing key. A reply without a
                        // status is therefore ignored like any non-zero status, and the page stays
                        // empty.
                        if (response.optString("status").equals("0")) {
                            ImageLoader.getInstance().displayImage(response.optString("image"), item_homeImg);
                            // The HTML is loaded as data with no base URL, so it renders from the
                            // string alone.
                            rout_web.loadDataWithBaseURL(null, response.optString("content"), "text/html", "utf-8", null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown; this screen offers no retry.
                        Toast.makeText(JoinTeamActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
                    }
                });
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }
}
