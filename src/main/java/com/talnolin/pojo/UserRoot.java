/*
 * Holds the login answer as nested objects: the code at the top, then Data with the user's strings
 * and a list of Node titles.
 */
package com.talnolin.pojo;

import java.util.List;

/**
 * The login answer: a code (100 on success) and the user's data, including the menu entries
 * (node titles) the user may see.
 */
public class UserRoot {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	/**
	 * Static nested, so a Data can be built without an outer UserRoot.
	 */
	public static class Data {
		private String user;
		private String organization;
		private String token;
		private String himg;
		private List<Node> node;

		public String getUser() {
			return user;
		}

		public String getOrganization() {
			return organization;
		}

		public String getToken() {
			return token;
		}

		public String getHimg() {
			return himg;
		}

		public List<Node> getNode() {
			return node;
		}
	}

	/**
	 * A node carries nothing but its title.
	 */
	public static class Node {
		private String title;

		public String getTitle() {
			return title;
		}
	}
}
