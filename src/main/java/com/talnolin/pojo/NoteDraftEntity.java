/*
 * Holds one draft's text; content can be read and set, while id only has a getter.
 */
package com.talnolin.pojo;

/**
 * A text draft kept in the local database (FinalDb); id is the table key.
 */
public class NoteDraftEntity {
	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
