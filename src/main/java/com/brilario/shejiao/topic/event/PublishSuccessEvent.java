/*
 * An empty class; TopicDetailMomentListFragment calls refreshToTop whenever one reaches its
 * subscriber.
 */
package com.brilario.shejiao.topic.event;

public class PublishSuccessEvent {
}
