/*
 * Holds one voice note's row; id only has a getter.
 */
package com.talnolin.pojo;

/**
 * A voice note kept in the local database (FinalDb): its name, length in seconds and file path;
 * id is the table key.
 */
public class NoteRecord {
	private int id;
	private String name;
	/**
	 * time has a setter but no getter in this class, so it is only ever written here.
	 */
	private String time;
	private String filePath;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
