package com.brilario.shejiao.chat.message;

/**
 * The extra of a general notice (custom type "4"): a text and an optional image URL, sent as JSON.
 */
public class CustomizeGeneralMessage {

    private String content;
    private String imgUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        return "CustomizeGeneralMessage{content='" + content + "', imgUrl='" + imgUrl + "'}";
    }
}
