/*
 * Serializable so that IntentUtil.toSendTwitterActivity can pass it as an intent extra;
 * TopicInfoActivity fills only the STID.
 */
package com.zalrezo.gundam.model;

import java.io.Serializable;

/**
 * A topic: its STID and name.
 */
public class TopicInfo implements Serializable {

	private long STID;
	private String topicName;

	public long getSTID() {
		return STID;
	}

	public void setSTID(long STID) {
		this.STID = STID;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
