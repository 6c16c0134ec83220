// Stand-in for the zlistview library's BaseSwipeAdapter: a list adapter whose rows each hold a ZSwipeItem.
package com.socks.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.socks.zlistview.widget.ZSwipeItem;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** The id of the ZSwipeItem in the row view. */
	public abstract int getSwipeLayoutResourceId(int position);

	/** Builds a new row view. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Shows the item at position in the row view. */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = generateView(position, parent);
		}
		// A reused row now shows another item: it starts closed and without the listeners of its
		// last binding, which fillValues registers again.
		((ZSwipeItem) view.findViewById(getSwipeLayoutResourceId(position))).reset();
		fillValues(position, view);
		return view;
	}
}
