package com.sysazo.qunaplay.bean;

/** Travel companion of an order (OrderDetailBean.travel_partners). */
public class OrderTourList
{
}
