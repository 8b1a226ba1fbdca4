/*
 * Serializable topic entry with id, name and biao_id. setId, setName and setTop return this, so
 * calls can be chained, as TopicRankFragment does with setTop(true).
 */
package com.brilario.shejiao.topic.model;

import java.io.Serializable;

public class TopicHotModel implements Serializable {
	private int id;
	private String name;
	private int biao_id;
	/**
	 * A client-side flag, not part of the topic data itself. It is false unless setTop is called.
	 */
	private boolean isTop = false;

	public int getId() {
		return id;
	}

	public TopicHotModel setId(int id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public TopicHotModel setName(String name) {
		this.name = name;
		return this;
	}

	public int getBiao_id() {
		return biao_id;
	}

	public void setBiao_id(int biao_id) {
		this.biao_id = biao_id;
	}

	public TopicHotModel setTop(boolean top) {
		isTop = top;
		return this;
	}

	public boolean isTop() {
		return isTop;
	}

	/**
	 * Copies only id, name and biao_id into a new TopicSearchModel. isTop is not carried over, and
	 * image2, look_num2 and type_data stay at their defaults.
	 */
	public TopicSearchModel castToTopicSearchModel() {
		TopicSearchModel topicSearchModel = new TopicSearchModel();
		topicSearchModel.setId(this.id);
		topicSearchModel.setName(this.name);
		topicSearchModel.setBiao_id(biao_id);
		return topicSearchModel;
	}
}
