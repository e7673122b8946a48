package com.mm.mid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (its first header view) and a load-more footer. Pulling
 * the list down from its top past the header's height and releasing refreshes; reaching the last
 * row while the footer is idle loads more.
 */
public class RefreshMoreListView extends ListView {
	// The header follows the finger at a third of its travel.
	private static final int RATIO = 3;
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	private static final int FOOTER_IDLE = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_FAIL = 2;
	private static final int FOOTER_NO_MORE_DATA = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private int headHeight;
	private int headState = -1;
	// Y where the pull started; negative while no pull is tracked.
	private float startY = -1;

	private View footerView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	private int footerState;
	private boolean footerViewRemoved;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public RefreshMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.refreshmore_listview_header, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		addHeaderView(headView, null, false);
		// Hidden by a top padding of minus its own height.
		setHeadState(DONE);

		footerView = inflater.inflate(R.layout.refreshmore_listview_footer, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
		footerTextView = (TextView) footerView.findViewById(R.id.tv_footer);
		addFooterView(footerView, null, false);
		setFooterIdleState();
		// As its texts say, a tap on the idle or failed footer loads more.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((footerState == FOOTER_IDLE || footerState == FOOTER_FAIL) && headState != REFRESHING && loadMoreListener != null) {
					setFooterLoadingState();
					loadMoreListener.onLoadMore();
				}
			}
		});

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only with rows besides the header and footer views, so an empty list never asks
				// for more, and never during a refresh, which loads the first page itself.
				if (footerState == FOOTER_IDLE && headState != REFRESHING && loadMoreListener != null
						&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					setFooterLoadingState();
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A refresh in progress is not pulled again.
			if (headState == REFRESHING)
				break;
			// Otherwise the start is the first MOVE seen with the list at its top: the gesture
			// began lower down, or on a child that took the DOWN.
			if (startY < 0) {
				if (getFirstVisiblePosition() == 0)
					startY = ev.getY();
			} else {
				int distance = (int) (ev.getY() - startY) / RATIO;
				if (distance > 0 && getFirstVisiblePosition() == 0) {
					headView.setPadding(0, distance - headHeight, 0, 0);
					setHeadState(distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					setSelection(0);
				} else {
					setHeadState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a release refreshes; a cancelled pull just closes.
			if (headState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setHeadState(REFRESHING);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (headState != REFRESHING) {
				setHeadState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeadState(int state) {
		if (state == headState)
			return;
		boolean turned = headState == RELEASE_TO_REFRESH;
		headState = state;
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		headProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		// The arrow turns over once a release would refresh, and back when pulled less.
		if (turned != (state == RELEASE_TO_REFRESH)) {
			RotateAnimation turn = new RotateAnimation(turned ? 180 : 0, turned ? 0 : 180,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			turn.setDuration(250);
			turn.setFillAfter(true);
			arrowImageView.startAnimation(turn);
		}
		tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh
				: state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		if (state == DONE)
			headView.setPadding(0, -headHeight, 0, 0);
		else if (state == REFRESHING)
			headView.setPadding(0, 0, 0, 0);
	}

	/**
	 * Shows the header as refreshing without telling the refresh listener.
	 */
	public void setStateRefreshing() {
		setHeadState(REFRESHING);
	}

	public void onRefreshComplete() {
		setHeadState(DONE);
	}

	private void setFooterState(int state, int text) {
		footerState = state;
		footerProgressBar.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		footerTextView.setText(text);
	}

	public void setFooterIdleState() {
		setFooterState(FOOTER_IDLE, R.string.footer_idle);
	}

	public void setFooterLoadingState() {
		setFooterState(FOOTER_LOADING, R.string.pull_to_refresh_loading);
	}

	public void setFooterFailState() {
		setFooterState(FOOTER_FAIL, R.string.footer_load_failed);
	}

	public void setFooterNoMoreDataState() {
		setFooterState(FOOTER_NO_MORE_DATA, R.string.footer_no_data);
	}

	public void removeFooterView() {
		removeFooterView(footerView);
		footerViewRemoved = true;
	}

	public boolean isFooterViewRemoved() {
		return footerViewRemoved;
	}

	public boolean isLoadingOrRefreshingState() {
		return headState == REFRESHING || footerState == FOOTER_LOADING;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setonLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
