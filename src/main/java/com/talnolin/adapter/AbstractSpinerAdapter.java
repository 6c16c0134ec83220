/*
 * Supplies drop-down rows from a list given through refreshData; each row inflates
 * spiner_item_layout once, is then recycled, and only its textView text is changed. Item ids are
 * the positions, so they shift whenever the list is replaced.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridor.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list: each item's toString() in a spiner_item_layout row.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects) {
		// The list is kept by reference, not copied, and must not be null because getCount reads
		// its size.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the adapter's parent view adds the returned row
			// itself.
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = convertView.findViewById(R.id.textView);
		textView.setText(mObjects.get(pos).toString());
		return convertView;
	}
}
