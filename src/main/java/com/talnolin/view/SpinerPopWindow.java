/*
 * Wraps a ListView backed by a NormalSpinerAdapter in a popup sized to its content. refreshData
 * fills the list, and onItemClick closes the popup and then passes the tapped position to the
 * listener given by setItemListener.
 */
package com.talnolin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torridor.activity.R;
import com.talnolin.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.talnolin.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * Drop-down list of strings shown under a field; a tap closes it and reports the position.
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {

	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 可获得焦点并有背景，点击窗口外即关闭
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mListView = view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/**
	 * Replaces the list; the list opens scrolled to selIndex.
	 */
	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list);
		mListView.setSelection(selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Closing first means the listener can reopen the popup or move on without this one still
		// showing; the code expects setItemListener to have been called before any tap.
		dismiss();
		mItemSelectListener.onItemClick(pos);
	}
}
