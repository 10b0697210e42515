package com.sysazo.qunaplay.bean;

/** Reply to a broadcast. */
public class BroadcastReply extends BroadcastMineReply
{
}
