/*
 * Wraps ZhiboEditDataForEvent under the single field data.
 */
package com.talnolin.pojo;

/**
 * The edit fetch answer of a live without teams.
 */
public class ZhiboEditRootForEvent {
	private ZhiboEditDataForEvent data;

	public ZhiboEditDataForEvent getData() {
		return data;
	}
}
