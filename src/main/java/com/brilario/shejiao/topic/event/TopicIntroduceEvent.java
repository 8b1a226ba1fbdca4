/*
 * Immutable carrier of a topic's introduction text, set once in the constructor.
 */
package com.brilario.shejiao.topic.event;

/**
 * 话题简介，话题详情加载后以粘性事件发给“综合”列表
 */
public class TopicIntroduceEvent {
    private String introduce;

    public TopicIntroduceEvent(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduce() {
        return introduce;
    }
}
