/*
 * Holds a single hot_kw keyword string.
 */
package com.brilario.shejiao.topic.model;

public class TopicSearchHintModel {

	/**
	 * hot_kw : 热点话题id
	 */

	private String hot_kw;

	public String getHot_kw() {
		return hot_kw;
	}

	public void setHot_kw(String hot_kw) {
		this.hot_kw = hot_kw;
	}
}
