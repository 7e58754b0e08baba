/*
 * A singleton whose set of liked post ids exists only between init and destory.
 */
package com.zalrezo.gundam.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the ids of the posts the user liked.
 */
public class LikeManager {

	private static LikeManager instance;
	private Set<Long> likes;

	public static synchronized LikeManager getInstance() {
		if (instance == null) {
			instance = new LikeManager();
		}
		return instance;
	}

	public void init() {
		// Each init starts again with an empty set.
		likes = new HashSet<Long>();
	}

	public void destory() {
		likes = null;
	}
}
