/*
 * Holds one search keyword string, null until setKey_word is called.
 */
package com.sysazo.qunaplay.bean;

public class SearchKeyWord {

    private String key_word;

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }
}
