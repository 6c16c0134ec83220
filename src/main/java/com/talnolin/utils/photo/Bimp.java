/*
 * Holds static picking state: max, starting at 0, and the list of picked ImageItem objects.
 */
package com.talnolin.utils.photo;

import java.util.ArrayList;

public class Bimp {
	public static int max = 0;
	/**
	 * The pictures picked for a reply, in slot order. Static, so the album and the reply screens
	 * share it; those screens clear it when they close.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
