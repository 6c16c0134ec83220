/*
 * Holds one category's cid and cname, both readable only through getters.
 */
package com.talnolin.pojo;

/**
 * One live category: its id and its name.
 */
public class SortData {
	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}
