/*
 * Gathers the fields of a post being published: title, text, place, mentioned user ids, a
 * permission string, media files, topic ids and an optional bang id. Every setter returns the same
 * object, so a whole event can be built in one chained expression. bangId uses -1 to mean
 * "absent", which hasBangId tests, and isVideo starts false until setVideo changes it.
 */
package com.brilario.shejiao.moment.event;

import java.util.List;

public class PublishEvent {

    private String title;
    private String content;
    private String place;
    /**
     * The mentioned users are held as integer ids, and the list is stored as passed in.
     */
    private List<Integer> atList;
    private String permission;
    private boolean isVideo = false;
    private List<String> fileList;
    /**
     * -1 marks "no bang". Any value of 0 or more counts as set, so setBangId(0) already makes
     * hasBangId return true.
     */
    private int bangId = -1;
    private List<Integer> topicList;


    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls chain, e.g. new
     * PublishEvent().setTitle(t).setContent(c).setVideo(true).
     */
    public PublishEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public PublishEvent setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPlace() {
        return place;
    }

    public PublishEvent setPlace(String place) {
        this.place = place;
        return this;
    }

    public List<Integer> getAtList() {
        return atList;
    }

    public PublishEvent setAtList(List<Integer> atList) {
        this.atList = atList;
        return this;
    }

    public String getPermission() {
        return permission;
    }

    public PublishEvent setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * The setter is named setVideo, after the boolean getter isVideo, rather than after the field.
     */
    public PublishEvent setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public PublishEvent setFileList(List<String> fileList) {
        this.fileList = fileList;
        return this;
    }

    public int getBangId() {
        return bangId;
    }

    public PublishEvent setBangId(int bangId) {
        this.bangId = bangId;
        return this;
    }

    public List<Integer> getTopicList() {
        return topicList;
    }

    public PublishEvent setTopicList(List<Integer> topicList) {
        this.topicList = topicList;
        return this;
    }

    /**
     * Compares against the -1 default, so only a bangId of -1 or lower reads as absent.
     */
    public boolean hasBangId() {
        return bangId > -1;
    }

    /**
     * Prints content, place, mentions, permission, the video flag and files, but leaves out title,
     * bangId and topicList.
     */
    @Override
    public String toString() {
        return "PublishEvent{" +
                "content='" + content + '\'' +
                ", place='" + place + '\'' +
                ", atList=" + atList +
                ", permission='" + permission + '\'' +
                ", isVideo=" + isVideo +
                ", fileList=" + fileList +
                '}';
    }
}
