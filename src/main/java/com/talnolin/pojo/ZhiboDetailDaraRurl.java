/*
 * Holds one picture slot's name, url, width and height, with getters only; Serializable, so it can
 * be put into a Bundle.
 */
package com.talnolin.pojo;

import java.io.Serializable;

/**
 * One picture slot of a reply. An empty slot has the url "".
 */
public class ZhiboDetailDaraRurl implements Serializable {
	private String name;
	private String url;
	/**
	 * width and height stay 0 when never filled.
	 */
	private int width;
	private int height;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
