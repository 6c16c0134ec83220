// Stand-in for the zlistview library's SimpleSwipeListener: the callbacks of a ZSwipeItem's slide.
package com.socks.zlistview.listener;

import com.socks.zlistview.widget.ZSwipeItem;

public abstract class SimpleSwipeListener {

	public abstract void onStartOpen(ZSwipeItem layout);

	public abstract void onOpen(ZSwipeItem layout);

	public abstract void onStartClose(ZSwipeItem layout);

	public abstract void onClose(ZSwipeItem layout);

	/** leftOffset is the top view's offset from its closed place. */
	public abstract void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset);

	/** The finger left the drag; the velocities are in pixels per second. */
	public abstract void onHandRelease(ZSwipeItem layout, float xvel, float yvel);
}
