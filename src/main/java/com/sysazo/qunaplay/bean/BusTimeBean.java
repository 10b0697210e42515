package com.sysazo.qunaplay.bean;

/** Departure of a bus tour (bt_travel). */
public class BusTimeBean
{
}
