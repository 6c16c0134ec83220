/*
 * Callback for clicks on widgets inside grouped list rows, with positions.
 */
package com.talnolin.view;

import android.view.View;

/**
 * 直播详情列表子控件点击接口
 * 
 * */
public interface ZhiboDetailListViewItemClickHelp {

	public void onClick(View item, View widget, int groupPosition,
			int childPosition, int state);

}
