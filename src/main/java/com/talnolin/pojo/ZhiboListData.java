/*
 * Serializable holder of fifteen String values with getters and setters that store and return them
 * unchanged. It shares thirteen field names with ZhiboEditDataForEvent and adds cname and hname.
 * It lacks that type's subtitle, limgshow, starttime, createtime, stoptime, is_del and is_comment
 * fields, and the two types are not related by inheritance. Because every field is a String,
 * serialization needs nothing further.
 */
package com.talnolin.pojo;

import java.io.Serializable;

public class ZhiboListData implements Serializable {
    private String lid;
    private String user_name;
    private String org_id;
    private String lcid;
    private String host_id;
    private String lname;
    private String lcont;
    private String limg;
    private String is_lock;
    private String is_stop;
    private String sort_id;
    /**
     * online, is_lock and is_stop are kept as text, so callers compare them as strings.
     */
    private String online;
    private String cname;
    private String hname;
    private String vediourl;

    public String getVediourl() {
        return vediourl;
    }

    public void setVediourl(String vediourl) {
        this.vediourl = vediourl;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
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

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLcont() {
        return lcont;
    }

    public void setLcont(String lcont) {
        this.lcont = lcont;
    }

    public String getLimg() {
        return limg;
    }

    public void setLimg(String limg) {
        this.limg = limg;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public void setIs_stop(String is_stop) {
        this.is_stop = is_stop;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    /**
     * toString prints only the first twelve declared fields; cname, hname and vediourl do not
     * appear in log output even when set.
     */
    @Override
    public String toString() {
        return "ZhiboListData [lid=" + lid + ", user_name=" + user_name
                + ", org_id=" + org_id + ", lcid=" + lcid + ", host_id="
                + host_id + ", lname=" + lname + ", lcont=" + lcont + ", limg="
                + limg + ", is_lock=" + is_lock + ", is_stop=" + is_stop
                + ", sort_id=" + sort_id + ", online=" + online + "]";
    }
}
