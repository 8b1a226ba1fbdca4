/*
 * Extends TopicSearchModel with detail-page fields: follow state, owner flag, background image,
 * counters, texts and optional prize period info. It inherits id, name, biao_id, image2, look_num2
 * and type_data. isFollowing, isMyself and hasPrize turn the raw fields into booleans.
 */
package com.brilario.shejiao.topic.model;

public class TopicDetailModel extends TopicSearchModel {

	/**
	 * biao_id : 91341
	 * guan_id : 0
	 * image2 :
	 * look_num2 : 4人
	 * name : 热点话题id ll
	 * biao4_info : {"begin_time":"2019-09-15 18:39:04","end_time":"2019-09-15 18:39:04","state":1}
	 */


	private int guan_id;
	private BiaoInfo biao4_info;
	private String back_image2;
	private int my_id; 	// my_id - 1 表示自己
	private String read_num2;
	private String active_say2;
	private String user_name;
	private String say2;

	public String getRead_num2() {
		return read_num2;
	}

	public void setRead_num2(String read_num2) {
		this.read_num2 = read_num2;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getActive_say2() {
		return active_say2;
	}

	public void setActive_say2(String active_say2) {
		this.active_say2 = active_say2;
	}

	public String getSay2() {
		return say2;
	}

	public void setSay2(String say2) {
		this.say2 = say2;
	}

	public int getGuan_id() {
		return guan_id;
	}

	public void setGuan_id(int guan_id) {
		this.guan_id = guan_id;
	}

	public BiaoInfo getBiao4_info() {
		return biao4_info;
	}

	public void setBiao4_info(BiaoInfo biao4_info) {
		this.biao4_info = biao4_info;
	}

	public boolean isFollowing() {
		// Only 1 counts as following. The sample value 0, or any other number, reads as not
		// following.
		return guan_id == 1;
	}

	public String getBack_image2() {
		return back_image2;
	}

	public void setBack_image2(String back_image2) {
		this.back_image2 = back_image2;
	}

	public int getMy_id() {
		return my_id;
	}

	public void setMy_id(int my_id) {
		this.my_id = my_id;
	}

	public boolean isMyself() {
		// True only for exactly 1, matching the note on my_id.
		return my_id == 1;
	}

	public boolean hasPrize() {
		// This checks only that biao4_info is present; the prize's state, begin_time and end_time
		// are not checked.
		return biao4_info != null;
	}

	/**
	 * This type must be Serializable because the detail model is Serializable through
	 * TopicHotModel, and a field of a non-serializable type would make serializing the whole
	 * object fail.
	 */
	public static class BiaoInfo implements java.io.Serializable {
		/**
		 * begin_time : 2019-09-15 18:39:04
		 * end_time : 2019-09-15 18:39:04
		 * state : 1
		 */
		private String begin_time;
		private String end_time;
		private int state;

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}
	}
}
