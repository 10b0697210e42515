package com.sysazo.qunaplay.util;

import com.tencent.android.tpush.service.XGPushService;

//继承XGPushService，如果有需要可以重载XGPushService的函数
public class MyXGPushService extends XGPushService {
    
}
