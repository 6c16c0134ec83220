/*
 * Two callbacks, each passing an adapter view with its header or its footer view.
 */
package com.talnolin.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnRersh {
	public void OnHeaderRershListen(AdapterView<?> view,View headView);
	public void OnFooterRershListen(AdapterView<?> view,View footerView);
}
