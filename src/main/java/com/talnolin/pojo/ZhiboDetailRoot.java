/*
 * Wraps the answer's ZhiboDetailData under the single field data.
 */
package com.talnolin.pojo;

/**
 * The reply list answer of a live: its teams and replies.
 */
public class ZhiboDetailRoot {
	private ZhiboDetailData data;

	public ZhiboDetailData getData() {
		return data;
	}
}
