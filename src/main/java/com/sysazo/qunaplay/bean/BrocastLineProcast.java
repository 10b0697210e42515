package com.sysazo.qunaplay.bean;

/** Product that can be linked to a new broadcast. */
public class BrocastLineProcast extends BrocastProduct
{
}
