/*
 * Static screen whose back button closes it and whose body is a fixed text explaining how flash
 * sales work, how to join one and how to pay for the order.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

/**
 * 秒杀说明
 */
public class SeckConsultingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seck_consulting);
        // The back arrow only closes the screen.
        findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.head_content)).setText("秒杀说明");
        // The text is a string literal with numbered questions and answers; nothing is loaded from
        // the network.
        String content = "1、什么是秒杀？\n" +
                "秒杀是周末去哪玩推出的限时限量特价活动，产品在开抢时间以秒杀价限量出售，抢完即止。\n" +
                "2、怎样参与秒杀？\n" +
                "登录后在秒杀列表中选择产品，开抢后点击“立即抢购”，填写抢购人姓名和手机号码即可下单，每次抢购一份。\n" +
                "3、秒杀订单怎样付款？\n" +
                "下单后调起支付，未完成支付的订单可在“我的订单”中查看。\n" +
                "周末去哪玩享有对秒杀活动的全部解释权。";
        ((TextView) findViewById(R.id.content)).setText(content);
    }
}
