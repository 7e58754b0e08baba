/*
 * A singleton whose topic list and Application reference exist only between init and destory,
 * which sets both to null.
 */
package com.zalrezo.gundam.manager;

import android.app.Application;

import com.zalrezo.gundam.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the topics the app has loaded.
 */
public class TopicManager {

	private static TopicManager instance;
	private Application application;
	private List<TopicInfo> topics;

	public static synchronized TopicManager getInstance() {
		if (instance == null) {
			instance = new TopicManager();
		}
		return instance;
	}

	public void init(Application application) {
		this.application = application;
		// init replaces any earlier list with an empty one.
		topics = new ArrayList<TopicInfo>();
	}

	public void destory() {
		application = null;
		topics = null;
	}
}
