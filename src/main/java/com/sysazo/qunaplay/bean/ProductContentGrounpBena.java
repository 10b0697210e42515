package com.sysazo.qunaplay.bean;

/** Recent group of a bus tour (ProductContent.bt_recent_group). */
public class ProductContentGrounpBena
{
}
