/*
 * Implemented by a screen so that others can scroll its list back to the first row.
 */
package com.zalrezo.gundam.inf;

/**
 * A screen whose list scrolls back to the top.
 */
public interface SmoothToIndexCallBack {
	void smoothScrollToIndex();
}
