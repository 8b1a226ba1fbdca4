/*
 * Wraps an unread count in a mutable object so the same instance can be posted and updated.
 */
package com.brilario.shejiao.square.model;

/**
 * 未读消息数，也作为 EventBus 事件使用
 */
public class MessageCountModel {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
