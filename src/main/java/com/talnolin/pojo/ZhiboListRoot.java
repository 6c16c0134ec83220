/*
 * Wraps the list of ZhiboListData entries under the single field data.
 */
package com.talnolin.pojo;

import java.util.List;

/**
 * The live list answer (all lives or the user's own).
 */
public class ZhiboListRoot {
	private List<ZhiboListData> data;

	public List<ZhiboListData> getData() {
		return data;
	}
}
