/*
 * Wraps ZhiboEditDataForGame under the single field data.
 */
package com.talnolin.pojo;

/**
 * The edit fetch answer of a live with two teams.
 */
public class ZhiboEditRootForGame {
	private ZhiboEditDataForGame data;

	public ZhiboEditDataForGame getData() {
		return data;
	}
}
