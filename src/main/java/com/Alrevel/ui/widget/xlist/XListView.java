/*
 * A ListView that tracks the touches dispatched to it. A press made while the list is scrolled to
 * its top remembers its y. A release that is still at the top and more than 60 dp lower calls the
 * listener's onRefresh. Every event is still passed on to ListView, so scrolling and clicks work
 * unchanged.
 */
package com.Alrevel.ui.widget.xlist;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import com.minevex.other.DensityUtil;

/**
 * A ListView that asks its listener to reload when it is pulled down at its top, while pull to
 * refresh is enabled.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();
	}

	private IXListViewListener listener;
	private boolean pullRefreshEnabled = true;
	/**
	 * Y of a press that may start a pull, or -1 when the press began away from the top or no press
	 * is pending.
	 */
	private float downY = -1;

	public XListView(Context context) {
		super(context);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshEnabled && listener != null && downY >= 0 && atTop()
					&& ev.getY() - downY > DensityUtil.dip2px(getContext(), 60.0F)) {
				listener.onRefresh();
			}
			// Reset so that a later release without a fresh press at the top cannot refresh.
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atTop() {
		// An empty list counts as at the top; otherwise the first row must be item 0 and not
		// scrolled above the top padding.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
