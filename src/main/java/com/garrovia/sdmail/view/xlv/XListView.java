/*
 * Tracks a downward drag while the list is at its top, growing the header to half the finger's
 * travel and labelling it. Releasing at PULL_DISTANCE px or more calls onRefresh; otherwise the
 * header collapses. The header then stays open, and drags are ignored, until stopRefresh. Loading
 * more starts only from a click on the footer, which setPullLoadEnable, addLoadMore and
 * removeLoadMore show or hide; stopLoadMore ends the loading state.
 */
package com.garrovia.sdmail.view.xlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header (always adapter position 0) and a load-more footer.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;

	private IXListViewListener mListener;
	private TextView mHeader;
	private TextView mFooter;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private String mRefreshTime;
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// Starts at zero height, so the header row takes no space until it is pulled.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as non-selectable, so clicks on it are not item clicks.
		addHeaderView(mHeader, null, false);
		LinearLayout footerWrap = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 24, 0, 24);
		mFooter.setText("查看更多");
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The wrapper, not the TextView, is the list's footer row; only the TextView is hidden or
		// shown.
		footerWrap.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footerWrap, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Turning this off hides the footer at once, and addLoadMore then leaves it hidden.
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Shows the footer again after a full page; does nothing while pull-load is off. */
	public void addLoadMore() {
		if (mPullLoad) {
			mFooter.setVisibility(View.VISIBLE);
			mFooter.setText("查看更多");
		}
	}

	/** No more pages: the footer goes. */
	public void removeLoadMore() {
		// mPullLoad is not changed here, so a later addLoadMore can show the footer again.
		mFooter.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void stopRefresh() {
		mRefreshing = false;
		// Collapses the header and lets the next drag be tracked again.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		// A footer hidden during loading, by removeLoadMore, stays hidden and keeps its loading
		// text.
		if (mFooter.getVisibility() == View.VISIBLE) {
			mFooter.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Clicks are ignored while a load runs, when there is no listener, or when the footer is
		// hidden, so onLoadMore is not called again until stopLoadMore.
		if (mLoading || mListener == null || mFooter.getVisibility() != View.VISIBLE) {
			return;
		}
		mLoading = true;
		mFooter.setText("正在加载...");
		mListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		// Example: a 250 px drag gives height 125, which is past 120, so the text is 松开刷新; at
		// height 0 the text is cleared.
		mHeader.setText(height > 0 ? (height >= PULL_DISTANCE ? "松开刷新" : "下拉刷新")
				+ (mRefreshTime == null ? "" : "\n最后更新: " + mRefreshTime) : "");
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullRefresh && !mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// mDownY stays -1 until a down has been seen, and the header grows only while the
				// first row, the header, is visible.
				if (mDownY >= 0 && getFirstVisiblePosition() == 0) {
					// The header takes half the finger's travel; dragging up past the start point
					// gives 0.
					setHeaderHeight((int) Math.max(0, (ev.getRawY() - mDownY) / 2));
				}
				break;
			// Every action other than down and move, up and cancel included, ends the drag.
			default:
				// Without a listener, a full pull just collapses the header.
				if (mHeader.getLayoutParams().height >= PULL_DISTANCE && mListener != null) {
					mRefreshing = true;
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				mDownY = -1;
				break;
			}
		}
		// ListView still gets every event, so the list scrolls as usual while the header grows.
		return super.onTouchEvent(ev);
	}
}
