package com.sysazo.qunaplay.bean;

/** Answer {status, info} of the profile update. */
public class EditMembership extends PublicBean
{
}
