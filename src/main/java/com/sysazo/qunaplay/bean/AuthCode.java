package com.sysazo.qunaplay.bean;

/** Answer {status, info} of verification-code and password requests. */
public class AuthCode extends PublicBean
{
}
