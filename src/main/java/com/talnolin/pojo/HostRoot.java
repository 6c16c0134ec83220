/*
 * Wraps the host list under the single field data, with a getter only.
 */
package com.talnolin.pojo;

import java.util.List;

/**
 * The host list answer.
 */
public class HostRoot {
	private List<HostData> data;

	public List<HostData> getData() {
		return data;
	}
}
