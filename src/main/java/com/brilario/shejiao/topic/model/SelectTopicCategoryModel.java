/*
 * Adds a read-only have flag to the inherited category fields.
 */
package com.brilario.shejiao.topic.model;

/**
 * 新建话题时可选的分类，have 表示该分类下已有同名话题
 */
public class SelectTopicCategoryModel extends TopicSearchModel.TypeData {
	private boolean have;

	public boolean isHave() {
		return have;
	}
}
