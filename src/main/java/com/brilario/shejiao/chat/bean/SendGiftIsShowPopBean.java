package com.brilario.shejiao.chat.bean;

/**
 * Answer of /api/chat/sendRen: gift_ren "1" asks the user to confirm before a gift is sent.
 */
public class SendGiftIsShowPopBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String gift_ren;

        public String getGift_ren() {
            return gift_ren;
        }
    }
}
