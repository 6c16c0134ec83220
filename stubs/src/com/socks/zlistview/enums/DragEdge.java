// Stand-in for the zlistview library's DragEdge: the side of a ZSwipeItem whose action view a drag uncovers.
package com.socks.zlistview.enums;

public enum DragEdge {
	Left, Right
}
