package com.sysazo.qunaplay.bean;

/** Starting point of a tour (ProductContent.bts_starting_info). */
public class ProductSiteBean
{
}
