/*
 * Serializable holder of seven String values, each read and written through its own getter and
 * setter with no checks or conversion. Every field is null until set, and toString prints all
 * seven in declaration order, showing unset ones as "null".
 */
package com.talnolin.pojo;

import java.io.Serializable;

/**
 * Because every field is a String, Java serialization needs nothing further for this type.
 */
public class HostData implements Serializable {
    private String hid;
    private String user_name;
    private String org_id;
    private String hname;
    private String hcont;
    private String himgurl;
    /**
     * is_guests is kept as text rather than a boolean, so callers compare its string value
     * themselves.
     */
    private String is_guests;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public String getHcont() {
        return hcont;
    }

    public void setHcont(String hcont) {
        this.hcont = hcont;
    }

    public String getHimgurl() {
        return himgurl;
    }

    public void setHimgurl(String himgurl) {
        this.himgurl = himgurl;
    }

    public String getIs_guests() {
        return is_guests;
    }

    public void setIs_guests(String is_guests) {
        this.is_guests = is_guests;
    }

    @Override
    public String toString() {
        return "HostData [hid=" + hid + ", user_name=" + user_name + ", org_id=" + org_id + ", hname=" + hname + ", hcont=" + hcont + ", himgurl=" + himgurl + ", is_guests=" + is_guests + "]";
    }
}
