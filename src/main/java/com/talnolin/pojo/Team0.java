/*
 * Holds one team's values, all kept as strings, even support and score, with getters only. It is
 * Serializable, so it and its subclass Team1 can be put into a Bundle or Intent.
 */
package com.talnolin.pojo;

import java.io.Serializable;

/**
 * The first team of a 足球 live: its id, name, logo, support rate and score.
 */
public class Team0 implements Serializable {
	private String fid;
	private String lname;
	private String llogo;
	private String support;
	private String score;

	public String getFid() {
		return fid;
	}

	public String getLname() {
		return lname;
	}

	public String getLlogo() {
		return llogo;
	}

	public String getSupport() {
		return support;
	}

	public String getScore() {
		return score;
	}
}
