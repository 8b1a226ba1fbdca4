package com.brilario.shejiao.topic.model;

import java.io.Serializable;

/**
 * 话题（id、name），用于动态的话题标签和热搜榜分类
 */
public class TopicRankModel extends TopicHotModel implements Serializable {
}
