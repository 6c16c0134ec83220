// Stand-in for the pulltorefresh library's PullToRefreshBase: a view between a header and a footer label; pulling down at its start or up at its end calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Sets the texts the header and footer show. */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdated = label;
			showLabels(mHeaderState, mFooterState);
		}
	}

	protected final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	/** Height in pixels of a label while refreshing; also the pull needed. */
	private final int mBarHeight;
	private OnRefreshListener2<T> mListener;
	private CharSequence mLastUpdated = "";
	private String mHeaderState;
	private String mFooterState;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		onRefreshComplete();
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the view shows its start, so a pull down refreshes. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its end, so a pull up refreshes. */
	protected abstract boolean isReadyForPullEnd();

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/** Ends a refresh: both labels close. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setHeight(0);
		mFooter.setHeight(0);
		showLabels("下拉刷新", "上拉加载更多");
	}

	private void showLabels(String headerState, String footerState) {
		mHeaderState = headerState;
		mFooterState = footerState;
		mHeader.setText(headerState + "\n" + mLastUpdated);
		mFooter.setText(footerState + "\n" + mLastUpdated);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		float pull = ev.getY() - mDownY;
		return !mRefreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (pull > mTouchSlop && isReadyForPullStart() || pull < -mTouchSlop && isReadyForPullEnd());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float pull = ev.getY() - mDownY;
		boolean release = Math.abs(pull) / 2 > mBarHeight;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The pulled label opens by half the finger's distance.
			(pull > 0 ? mHeader : mFooter).setHeight((int) Math.abs(pull) / 2);
			(pull > 0 ? mFooter : mHeader).setHeight(0);
			showLabels(release ? "松开刷新" : "下拉刷新", release ? "松开加载更多" : "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!release) {
				onRefreshComplete();
			} else if (pull > 0) {
				mRefreshing = true;
				mHeader.setHeight(mBarHeight);
				showLabels("正在刷新...", mFooterState);
				mListener.onPullDownToRefresh(this);
			} else {
				mRefreshing = true;
				mFooter.setHeight(mBarHeight);
				showLabels(mHeaderState, "正在加载...");
				mListener.onPullUpToRefresh(this);
			}
			break;
		}
		return true;
	}
}
