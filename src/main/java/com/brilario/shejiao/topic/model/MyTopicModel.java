package com.brilario.shejiao.topic.model;

/**
 * 我发布的话题，字段同话题详情
 */
public class MyTopicModel extends TopicDetailModel {
}
