package com.sysazo.qunaplay.bean;

/** Answer {status, info} of travel-companion changes. */
public class Delete_person extends PublicBean
{
}
