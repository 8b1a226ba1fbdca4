/*
 * Wraps an optional top_data topic, and isNull reports whether that topic is missing.
 */
package com.brilario.shejiao.topic.model;

public class TopicHotTopModel {
	private TopicHotModel top_data;

	public TopicHotModel getTop_data() {
		return top_data;
	}

	public void setTop_data(TopicHotModel top_data) {
		this.top_data = top_data;
	}

	public boolean isNull() {
		return top_data == null;
	}
}
