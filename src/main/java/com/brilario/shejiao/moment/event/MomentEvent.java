/*
 * Describes a change to a moment, a comment or a follow state as an integer action code plus the
 * models it concerns. Each constructor fills only the payload that suits its kind of action and
 * leaves the other model fields null. uniqueFlag starts at 0, and its setter returns the event so
 * it can be chained after construction.
 */
package com.brilario.shejiao.moment.event;

import com.brilario.shejiao.square.model.CommentModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.UserInfoModel;

public class MomentEvent {

    /**
     * The codes 1 to 7 are distinct, so a reader tells events apart by comparing getAction()
     * against these constants.
     */
    public static final int ACTION_LIKE = 1;


    /**
     * 动态评论数量变化
     */
    public static final int ACTION_COMMENT_COUNT = 2;

    /**
     * 删除动态
     */
    public static final int ACTION_DELETE = 3;

    /**
     * 关注变化
     */
    public static final int ACTION_FOLLOW = 4;


    public static final int ACTION_COMMENT_LIKE = 5;


    /**
     * 新增评论
     */
    public static final int ACTION_COMMENT_ADD = 6;


    /**
     * 删除评论
     */
    public static final int ACTION_COMMENT_DELETE = 7;


    /**
     * Holds one of the ACTION_ codes, though neither the constructors nor setAction check that the
     * value is one of them.
     */
    private int action;
    private MomentModel momentModel;
    private CommentModel commentModel;
    private UserInfoModel userInfoModel;
    /**
     * Stays 0 unless setUniqueFlag is called.
     */
    private long uniqueFlag = 0;


    public MomentEvent(int action, MomentModel momentModel) {
        this.action = action;
        this.momentModel = momentModel;

    }

    /**
     * Used when an action concerns a comment as well as its moment, so both models travel in one
     * event.
     */
    public MomentEvent(int action, MomentModel momentModel, CommentModel commentModel) {
        this.action = action;
        this.momentModel = momentModel;
        this.commentModel = commentModel;
    }


    /**
     * Sets only the user model, so getMomentModel and getCommentModel return null on events built
     * this way.
     */
    public MomentEvent(int action, UserInfoModel userInfoModel) {
        this.action = action;
        this.userInfoModel = userInfoModel;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public MomentModel getMomentModel() {
        return momentModel;
    }

    public void setMomentModel(MomentModel momentModel) {
        this.momentModel = momentModel;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    public void setCommentModel(CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public long getUniqueFlag() {
        return uniqueFlag;
    }

    /**
     * Returns this for chaining, e.g. new MomentEvent(ACTION_DELETE, moment).setUniqueFlag(id)
     * builds and tags the event in one expression.
     */
    public MomentEvent setUniqueFlag(long uniqueFlag) {
        this.uniqueFlag = uniqueFlag;
        return this;
    }
}
