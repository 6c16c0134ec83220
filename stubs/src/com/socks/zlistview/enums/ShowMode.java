// Stand-in for the zlistview library's ShowMode: whether a ZSwipeItem's action view lies still under the sliding top view or slides in with it.
package com.socks.zlistview.enums;

public enum ShowMode {
	LayDown, PullOut
}
