/*
 * Static helper that makes and shows a short-duration Toast with the given text.
 */
package com.talnolin.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
	
	public static void getToast(Context context,String content){
		Toast.makeText(context, content , Toast.LENGTH_SHORT).show();
	}
}
