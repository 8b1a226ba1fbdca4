/*
 * Adds image2, look_num2, type_data and an isNewTopic flag to TopicHotModel for search results.
 * setName is overridden only to return TopicSearchModel, so chained calls keep this type.
 * Inherited setId and setTop still return TopicHotModel.
 */
package com.brilario.shejiao.topic.model;

import java.io.Serializable;

public class TopicSearchModel extends TopicHotModel implements Serializable {

	/**
	 * look_num2 : 3
	 */

	private String image2;
	private String look_num2;
	private TypeData type_data;
	/**
	 * Defaults to false. It can be set only through setNewTopic, whose parameter value is stored
	 * as given.
	 */
	private boolean isNewTopic = false;

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getLook_num2() {
		return look_num2;
	}

	public void setLook_num2(String look_num2) {
		this.look_num2 = look_num2;
	}

	public boolean isNewTopic() {
		return isNewTopic;
	}

	public TopicSearchModel setNewTopic(boolean empty) {
		isNewTopic = empty;
		return this;
	}

	/**
	 * Serializable so that a TopicSearchModel holding a type_data value can still be serialized.
	 */
	public static class TypeData implements Serializable {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public TypeData getType_data() {
		return type_data;
	}

	public void setType_data(TypeData type_data) {
		this.type_data = type_data;
	}

	@Override
	public TopicSearchModel setName(String name) {
		// The parent stores the name, and this override only narrows the return type for chaining.
		super.setName(name);
		return this;
	}
}
