/*
 * Holds a banner's hua_id and its image2 string through plain getters and setters.
 */
package com.brilario.shejiao.topic.model;

public class BannerModel {
	/**
	 * hua_id : 20
	 */

	private int hua_id;
	private String image2;

	public int getHua_id() {
		return hua_id;
	}

	public void setHua_id(int hua_id) {
		this.hua_id = hua_id;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}
}
