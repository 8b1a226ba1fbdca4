/*
 * Describes one prize record through plain getters and setters. Its strings are kept as the text
 * to show, and its three int flags have no named constants here.
 */
package com.brilario.shejiao.topic.model;

public class PrizeRecordModel {

	/**
	 * id : 11563
	 * huo_time2 : 时间: 4月16日
	 * good_name : 出席证
	 * send_state2 : 1
	 * ling_type : 0
	 * type2 : 2
	 */

	private int id;
	/**
	 * Per the sample, this is ready-made text that already includes its label, not a timestamp, so
	 * it cannot be sorted or parsed as a date.
	 */
	private String huo_time2;
	private String good_image2;
	private String good_name;
	private String hua_name;
	/**
	 * These three flags are raw ints, so callers compare them against literal values.
	 */
	private int send_state2;
	private int ling_type;
	private int type2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHuo_time2() {
		return huo_time2;
	}

	public void setHuo_time2(String huo_time2) {
		this.huo_time2 = huo_time2;
	}

	public String getGood_image2() {
		return good_image2;
	}

	public void setGood_image2(String good_image2) {
		this.good_image2 = good_image2;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getHua_name() {
		return hua_name;
	}

	public void setHua_name(String hua_name) {
		this.hua_name = hua_name;
	}

	public int getSend_state2() {
		return send_state2;
	}

	public void setSend_state2(int send_state2) {
		this.send_state2 = send_state2;
	}

	public int getLing_type() {
		return ling_type;
	}

	public void setLing_type(int ling_type) {
		this.ling_type = ling_type;
	}

	public int getType2() {
		return type2;
	}

	public void setType2(int type2) {
		this.type2 = type2;
	}
}
