package com.brilario.shejiao.chat.bean;

/**
 * One chat background: the other user's id and the image chosen for the chat with that user
 * (an entry of /api/chat/getChatImgAll).
 */
public class ChatBgData {

    private String other_id;
    private String image2;

    public String getOther_id() {
        return other_id;
    }

    public String getImage2() {
        return image2;
    }
}
