package com.sysazo.qunaplay.util;

/** Text conversion for the city database names. */
public class DataUtil {

    /** The name was already decoded from its GBK bytes (new String(b, "gbk")); a Java String has no encoding left to change. */
    public static String gbk2utf8(String gbk) {
        return gbk;
    }
}
