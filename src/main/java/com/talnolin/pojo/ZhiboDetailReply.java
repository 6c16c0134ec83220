/*
 * Serializable record of one reply: eleven String values plus a list of ZhiboDetailDaraRurl items,
 * each with a plain getter and setter. Setters store what they are given without checks, and
 * getRurl returns the stored list itself, so changes made through it show up in the record.
 * toString prints every field, including the list through its elements' own toString.
 */
package com.talnolin.pojo;

import java.io.Serializable;
import java.util.List;

public class ZhiboDetailReply implements Serializable {
    private String rid;
    private String user_name;
    private String list_id;
    private String rcont;
    /**
     * raudio and rvideo start as empty strings rather than null, so isEmpty() works on them even
     * if they were never set; a setter call with null still replaces that default.
     */
    private String raudio="";
    private String rvideo="";
    private String createtime;
    private String sort_id;
    private String hid;
    private String hname;
    private String himgurl;
    /**
     * rurl, unlike raudio and rvideo, starts null, so check it before iterating.
     */
    private List<ZhiboDetailDaraRurl> rurl;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getRcont() {
        return rcont;
    }

    public void setRcont(String rcont) {
        this.rcont = rcont;
    }

    public List<ZhiboDetailDaraRurl> getRurl() {
        return rurl;
    }

    public void setRurl(List<ZhiboDetailDaraRurl> rurl) {
        this.rurl = rurl;
    }
    public String getRaudio() {
        return raudio;
    }
    public void setRaudio(String raudio) {
        this.raudio = raudio;
    }
    public String getRvideo() {
        return rvideo;
    }
    public void setRvideo(String rvideo) {
        this.rvideo = rvideo;
    }

    public String getCreatetime() {
        return createtime;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getSort_id() {
        return sort_id;
    }
    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
    public String getHid() {
        return hid;
    }
    public void setHid(String hid) {
        this.hid = hid;
    }
    public String getHname() {
        return hname;
    }
    public void setHname(String hname) {
        this.hname = hname;
    }
    public String getHimgurl() {
        return himgurl;
    }
    public void setHimgurl(String himgurl) {
        this.himgurl = himgurl;
    }
    @Override
    public String toString() {
        return "ZhiboDetailReply [rid=" + rid + ", user_name=" + user_name
                + ", list_id=" + list_id + ", rcont=" + rcont + ", rurl="
                + rurl + ", raudio=" + raudio + ", rvideo=" + rvideo
                + ", createtime=" + createtime + ", sort_id=" + sort_id
                + ", hid=" + hid + ", hname=" + hname + ", himgurl=" + himgurl
                + "]";
    }
}
