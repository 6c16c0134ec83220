/*
 * Wraps the category list under the single field data.
 */
package com.talnolin.pojo;

import java.util.List;

/**
 * The category list answer.
 */
public class SortRoot {
	private List<SortData> data;

	public List<SortData> getData() {
		return data;
	}
}
