/*
 * Read-only category row: a numeric id plus the category text to display.
 */
package com.brilario.shejiao.topic.model;

/**
 * 话题分类（选话题弹窗左侧列表）
 */
public class TopicCategoryModel {
	private int id;
	private String category;

	public int getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}
}
