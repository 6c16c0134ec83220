/*
 * Mutable holder of twenty String values, each exposed through a getter and setter that store and
 * return values unchanged. Unlike the other holders here, it does not implement Serializable and
 * has no toString, so instances print in the default Object form. ZhiboEditDataForGame extends it
 * with two team references and inherits every accessor. It shares thirteen field names with
 * ZhiboListData, but the two types are unrelated, so moving data between them means copying field
 * by field.
 */
package com.talnolin.pojo;

public class ZhiboEditDataForEvent {
    private String lid;
    private String user_name;
    private String org_id;
    private String lcid;
    private String host_id;
    private String lname;
    private String subtitle;
    private String lcont;
    private String limg;
    /**
     * limgshow is stored separately from limg; neither setter copies its value into the other
     * field.
     */
    private String limgshow;
    /**
     * starttime, createtime and stoptime are kept as raw text, so any parsing or time comparison
     * is up to the caller.
     */
    private String starttime;
    private String createtime;
    private String stoptime;
    /**
     * The is_ fields and online are Strings, not booleans, so any check against them is a string
     * comparison.
     */
    private String is_lock;
    private String is_stop;
    private String sort_id;
    private String is_del;
    private String is_comment;
    private String online;
    private String vediourl;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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



    public String getLimgshow() {
        return limgshow;
    }

    public void setLimgshow(String limgshow) {
        this.limgshow = limgshow;
    }

    public String getVediourl() {
        return vediourl;
    }

    public void setVediourl(String vediourl) {
        this.vediourl = vediourl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
}
