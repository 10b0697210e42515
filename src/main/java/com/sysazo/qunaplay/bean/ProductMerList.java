package com.sysazo.qunaplay.bean;

/** Answer {status, total, data} of a merchant's products. */
public class ProductMerList extends ProductList
{
}
