/*
 * Gates order submission behind a random arithmetic question: a correct answer forwards the
 * incoming extras to SubmitOrderActivity and closes this screen. A wrong answer only shows a
 * toast.
 */
package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.qunaplay.R;

/**
 * 限流验证：答对一道算术题后才能去提交订单
 */
public class Current_Limiting extends Activity
{
	private TextView arithmetic;//加法或乘法运算式
	private int randomOne,randomTwo;//随机产生的加数 被加数，乘数，被乘数
	
	private EditText result;//运算结果
	private Button current_ok;//运算完按键，如果正确去下一个页面
	/**
	 * Holds the extras received from the caller, so they can be passed on unchanged.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_limiting);
		arithmetic=(TextView) findViewById(R.id.arithmetic);
		result=(EditText) findViewById(R.id.result);
		current_ok=(Button) findViewById(R.id.current_ok);
		initData();
	}
	private void initData()
	{
		bundle=this.getIntent().getExtras();
		// Each operand is 0 to 19, because Math.random() is below 1 and the int cast truncates.
		randomOne = (int) (Math.random()*20);
		randomTwo = (int) (Math.random()*20);
		// 有一个数不小于10时出加法题
		if(randomOne>=10&&randomTwo>=10||randomTwo>=10||randomOne>=10)
		{
			// If either operand is at least 10, the question is a sum: 12 and 3 show 12+3, answer
			// 15. Both under 10 give a product: 4 and 7 show 4*7, answer 28. Exactly one of the
			// two texts is set.
			arithmetic.setText(randomOne+"+"+randomTwo);
		}
		// 两个数都小于10时出乘法题
		if(randomOne<10&&randomTwo<10)
		{
			arithmetic.setText(randomOne+"*"+randomTwo);
		}
		
		current_ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty answer only shows a toast and does not move to the next screen.
				if(result.getText().toString().equals(""))
				{
					Toast.makeText(Current_Limiting.this, "请输入答案", Toast.LENGTH_LONG).show();
				}else{
				//判断加法运算式是否正确
				if(randomOne>=10&&randomTwo>=10||randomTwo>=10||randomOne>=10)
				{
					if(!result.getText().toString().equals(""))
					{
						// The answer is checked with the same operand test used to build the
						// question, so it is compared against the operation that was displayed.
						if(randomOne+randomTwo==Integer.parseInt(result.getText().toString()))
						{
							Toast.makeText(Current_Limiting.this, "对了", Toast.LENGTH_LONG).show();
							Intent intent=new Intent();
							intent.putExtras(bundle);
							intent.setClass(Current_Limiting.this, SubmitOrderActivity.class);
							startActivity(intent);
							// finish() takes this screen off the back stack, so pressing Back from
							// the order screen does not return to the question.
							finish();
						}else{
							Toast.makeText(Current_Limiting.this, "蠢无解.....运算错误", Toast.LENGTH_LONG).show();
						}
					}
				}
				//判断乘法运算式是否正确
				if(randomOne<10&&randomTwo<10)
				{
					if((randomOne*randomTwo)==Integer.parseInt(result.getText().toString()))
					{
						Toast.makeText(Current_Limiting.this, "对了", Toast.LENGTH_LONG).show();
						Intent intent=new Intent();
						intent.putExtras(bundle);
						intent.setClass(Current_Limiting.this, SubmitOrderActivity.class);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(Current_Limiting.this, "运算错误", Toast.LENGTH_LONG).show();
					}
				}
				}
			}
		});
	}
}
