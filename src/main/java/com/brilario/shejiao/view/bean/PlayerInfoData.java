/*
 * Holds the parsed answer for the user's saved companion application, with everything inside the
 * nested Data. All values are text except the two list fields.
 */
package com.brilario.shejiao.view.bean;

import java.util.List;

/** My saved companion application, to prefill a re-application. */
public class PlayerInfoData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String id;
        private String name;
        private String nickname;
        private String gender;
        private String age;
        private String card;
        /**
         * Two fields come both as one string and as a list: card with card_arr, and photo1 with
         * photo_arr.
         */
        private List<String> card_arr;
        private String photo1;
        private List<String> photo_arr;
        /**
         * Fields ending in 1 and 2 come in pairs: level ids, prices and service texts. Numbers
         * such as age and price stay as text, so callers must parse them.
         */
        private String level1_id;
        private String level2_id;
        private String price1;
        private String price2;
        private String fw_content1;
        private String fw_content2;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getNickname() { return nickname; }
        public String getGender() { return gender; }
        public String getAge() { return age; }
        public String getCard() { return card; }
        public List<String> getCard_arr() { return card_arr; }
        public String getPhoto1() { return photo1; }
        public List<String> getPhoto_arr() { return photo_arr; }
        public String getLevel1_id() { return level1_id; }
        public String getLevel2_id() { return level2_id; }
        public String getPrice1() { return price1; }
        public String getPrice2() { return price2; }
        public String getFw_content1() { return fw_content1; }
        public String getFw_content2() { return fw_content2; }
    }
}
