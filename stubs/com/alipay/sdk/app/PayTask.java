// Stand-in for Alipay's PayTask, the billing service that pays an order: no payment is made, pay() answers
// unpaid (resultStatus 6001, cancelled) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
