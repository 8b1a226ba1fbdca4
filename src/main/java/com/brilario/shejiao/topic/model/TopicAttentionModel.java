/*
 * Maps a boolean follow state onto the inherited guan_id field as 1 or 0.
 */
package com.brilario.shejiao.topic.model;

/**
 * 我关注的话题，关注状态即 guan_id（1 已关注）
 */
public class TopicAttentionModel extends TopicDetailModel {

	public void setFollowing(boolean following) {
		setGuan_id(following ? 1 : 0);
	}
}
