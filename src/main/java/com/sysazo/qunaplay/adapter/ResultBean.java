package com.sysazo.qunaplay.adapter;

import com.sysazo.qunaplay.bean.PublicBean;

/** Answer {status, info} of comment/custom-tour posts. */
public class ResultBean extends PublicBean
{
}
