package com.sysazo.qunaplay.spinner;

/** One province/city/district row of the city database (name and code). */
public class CommonItem {
    private String name;
    private String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
