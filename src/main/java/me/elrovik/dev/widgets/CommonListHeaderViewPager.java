/*
 * Shows a paging banner in a list header, with one indicator dot per page, a ten-second automatic
 * advance and touch handling shared with the enclosing refresh list. onInitiView stores the
 * context, list and listener, finds the dot row and banner containers, then hands the adapter to
 * updateListHeaderData, which rebuilds the dots and starts the timer. The touch methods decide per
 * gesture whether the banner, the list or a tap handler gets it. Page movement passes through
 * scrollTo, which moves only while isCanScroll is set; it is switched on by updateListHeaderData,
 * a horizontal drag or the timer, and off by the owner's page-idle listener.
 */
package me.elrovik.dev.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.utils.FrameConstant;
import com.frame.utils.Utils;
import com.mm.mid.widgets.RefreshMoreListView;

import java.util.ArrayList;
import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.M;

@SuppressLint("ClickableViewAccessibility")
public class CommonListHeaderViewPager extends ViewPager{
	/**
	 * Set by onInitiView and used to build the indicator dots, so onInitiView must run before
	 * updateListHeaderData.
	 */
	private Context context;
	//px
	private float x;
	//px
	private float y;
	//px
	private int len = Utils.dip2px(getContext(), 10.0F);
	private RefreshMoreListView refreshListView;
	/**
	 * Each flag records that the current gesture has passed the len threshold on that axis; both
	 * are cleared on ACTION_DOWN and again on ACTION_UP or ACTION_CANCEL.
	 */
	private boolean moveY;
	private boolean moveX;
	/**
	 * True from ACTION_DOWN until the gesture ends; while it is set the timer skips its advance.
	 */
	private boolean isTouched;
	private ViewPager viewPager;
	private FrameLayout fl_list_head_bottom;
	private FrameLayout fl_list_head_top;
	/**
	 * Read by scrollTo: while false, ViewPager's own scroll requests are dropped and the banner
	 * stays where it is.
	 */
	private boolean isCanScroll = false;

	private LinearLayout llPageTag;
	/**
	 * One dot per adapter page, in page order, so index i matches page i; stays empty when there
	 * are fewer than two pages.
	 */
	private List<ImageView> pageTages = new ArrayList<ImageView>();
	private ListHeaderOnClickListener listener;
	private Handler handler = new Handler();
	private Runnable runnable;

	public CommonListHeaderViewPager(Context context) {
		super(context);
	}

	public CommonListHeaderViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void onInitiView(Context context, RefreshMoreListView refreshListView, View listHeaderViewPagerView, ListHeaderOnClickListener listener, PagerAdapter listHeaderPagerAdapter, View listHeadTopView) {
		this.context = context;
		this.refreshListView = refreshListView;
    	this.listener = listener;

    	llPageTag = (LinearLayout) listHeaderViewPagerView.findViewById(R.id.ll_list_header_page_tag);

    	viewPager = (ViewPager) listHeaderViewPagerView.findViewById(R.id.vp_list_head_bottom);
    	fl_list_head_bottom = (FrameLayout) listHeaderViewPagerView.findViewById(R.id.fl_list_head_bottom);
    	fl_list_head_top = (FrameLayout) listHeaderViewPagerView.findViewById(R.id.fl_list_head_top);

    	if (listHeadTopView != null)
    		fl_list_head_top.addView(listHeadTopView);
    	else
    		fl_list_head_top.setVisibility(View.GONE);

    	updateListHeaderData(listHeaderPagerAdapter);
	}

	public void updateListHeaderData(PagerAdapter listHeaderPagerAdapter) {
		// A null or empty adapter hides the whole banner area and leaves the old adapter, dots and
		// timer untouched.
		if (listHeaderPagerAdapter != null && listHeaderPagerAdapter.getCount() > 0) {
			fl_list_head_bottom.setVisibility(View.VISIBLE);
			llPageTag.removeAllViews();
			pageTages.clear();
			// A single page gets no dots, since there is nothing to page between.
			if(listHeaderPagerAdapter.getCount() >= 2) {
				for (int i = 0; i < listHeaderPagerAdapter.getCount(); ++i) {
					ImageView iv = new ImageView(context);
		            iv.setBackgroundResource(R.drawable.mm_pic_list_header_tag_1);
		            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		            final int w = (int) M.getDimens(context, R.dimen.offset_4dp);
		            final int b = (int) (M.getFontSizePx(context, R.dimen.font_size_normal_high) + M.getDimens(context, R.dimen.offset_10dp));
		            // Each dot gets the 4dp offset on both sides, four times that (16dp) on top,
		            // and a bottom margin of one normal-high font size plus 10dp.
		            lp.setMargins(w, w*4, w, b);
		            iv.setLayoutParams(lp);
		            pageTages.add(iv);
		            llPageTag.addView(iv);
				}
			}
			// Scrolling is switched on before the new adapter is set, so the jump to page 0 can
			// actually move the view.
			setCanScroll(true);
			setAdapter(listHeaderPagerAdapter);
			clearAnimation();
			setCurrentItem(0);
			changePageTagBg();
			// The timer is built only once; later updates keep the same runnable and do not queue
			// a second one.
			if (runnable == null) {
				runnable = new Runnable() {
					@Override
					public void run() {
						if (!isTouched) {
							int[] xy = new int[2];
							getLocationInWindow(xy); // 获取在当前窗口内的绝对坐标
							// The advance runs only while the pager's window position, taken as a
							// rectangle from the origin, lies within the screen size held by
							// FrameConstant.
							Rect rect = new Rect(0,0,xy[0],xy[1]);
							Rect screenRect = new Rect(0,0,FrameConstant.SCREEN_WIDTH,FrameConstant.SCREEN_HEIGHT);
							if (getAdapter() != null && screenRect.contains(rect)) {
								final int c = getAdapter().getCount();
								if(c >= 2) {
									final int i = getCurrentItem();
									// Wraps around: with 3 pages, page 2 goes to (2+1)%3 = 0. Scrolling
									// is enabled first, since the last settle turned it off.
									setCanScroll(true);
									setCurrentItem((i+1) % c, true);
								}
							}
						}
						// The runnable reposts itself every run, even when it skipped the advance,
						// so the cycle continues until its callbacks are removed.
						handler.postDelayed(runnable, 10000); //周期性10s
					}
				};
				handler.postDelayed(runnable, 10000);
			}
		} else {
			fl_list_head_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets every dot to the plain drawable, then marks the dot of the current page with the
	 * highlighted one.
	 */
	public void changePageTagBg () {
		final int index = getCurrentItem();
		for (ImageView iv : pageTages) {
			iv.setBackgroundResource(R.drawable.mm_pic_list_header_tag_1);
		}
		// Guards the single-page case, where the pager has page 0 but no dots.
		if (index < pageTages.size())
			pageTages.get(index).setBackgroundResource(R.drawable.mm_pic_list_header_tag_2);
	}

    	@Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// With fewer than two pages the banner neither claims gestures nor reports taps.
    	if(getAdapter() == null || getAdapter().getCount() < 2)
    		return super.onTouchEvent(ev);
    	// Keeps the list from taking the gesture while the banner decides which axis it runs on.
    	refreshListView.requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	// A gesture that ended without passing len on either axis counts as a tap on the
        	// current page.
        	if(!moveX && !moveY && listener != null )
        		listener.onClick(getCurrentItem());
        	isTouched = false;
        	moveX = false;
        	moveY = false;
        	break;
        case MotionEvent.ACTION_MOVE:
        	isTouched = true;
	        if(!moveX) {
	        	if(moveY) {
	        		// Once the gesture is known to be vertical, the list may intercept again so it
	        		// can scroll or pull to refresh.
	        		refreshListView.requestDisallowInterceptTouchEvent(false);
	        		break;
	        	}
	        	float nowX = ev.getX();
				float nowY = ev.getY();
				float differX = nowX - x;
				float differY = nowY - y;
				// The horizontal test comes first; with len at 10dp on a screen of density 2
				// (20px), a move of 25px right and 25px down is taken as horizontal and unlocks
				// scrolling.
				if (Math.abs(differX) > len) {
					moveX = true;
					isCanScroll = true;
				} else if (Math.abs(differY) > len) {
					moveY = true;
				}
	        }
	        break;
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN returns true, so the pager receives the rest of the gesture in its own
        // onTouchEvent, where the drag direction is worked out.
        boolean consumed = true;
    	if(getAdapter() == null || getAdapter().getCount() < 2)
    		return super.onInterceptTouchEvent(ev);
    	switch (ev.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		moveX = false;
    		moveY = false;
    		x = ev.getX();
    		y = ev.getY();
    		isTouched = true;
    		refreshListView.requestDisallowInterceptTouchEvent(true);
    		break;
    	default:
    		consumed = super.onInterceptTouchEvent(ev);
    		break;
    	}
    	return consumed;
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer stopped at the last detach starts again.
		if (runnable != null) {
			// Removing before posting leaves exactly one pending advance, however often the view
			// is attached.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 10000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Off the window, e.g. when its screen is closed, the timer stops, so that it no longer
		// holds the pager and its screen.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void scrollTo(int x, int y) {
		// Paging only happens through this call, so clearing isCanScroll freezes the banner on its
		// current page.
		if (isCanScroll)
			super.scrollTo(x, y);
	}
	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	/**
	 * Receives the index of the page that was tapped.
	 */
	interface ListHeaderOnClickListener {
		void onClick(int page);
	}
}
