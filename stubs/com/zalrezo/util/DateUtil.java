package com.zalrezo.util;

/** Stand-in for the maker's utility library: time measurements for the log. */
public class DateUtil {

	/** The time since start, e.g. "12ms". */
	public static String testDate(long start) {
		return (System.currentTimeMillis() - start) + "ms";
	}
}
