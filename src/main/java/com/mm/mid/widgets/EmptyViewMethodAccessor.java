package com.mm.mid.widgets;

import android.view.View;

/**
 * Simple interface for a view to be able to set the empty view from the
 * {@link EmptyViewMethodAccessor#setEmptyView(View)} method.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Public setter; setEmptyViewInternal below is a separate method each implementer must
	 * provide.
	 */
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
