/*
 * Read-only holder for a ranked person's vote-page profile: getters only, with fields filled from
 * outside. A nested UserInfo carries the account part, and the video info reuses MomentModel's
 * MP4Info type. Apart from ren_id and gender, the numbers are kept as strings, so callers show
 * them as is or parse them themselves.
 */
package com.brilario.shejiao.bang.bean;

import com.brilario.shejiao.square.model.MomentModel;

import java.util.List;

/** Profile of a ranked person on the vote page. */
public class BangVoteBean {
    private int ren_id;
    /**
     * The person's picture addresses, in the order received.
     */
    private List<String> img_arr;
    private UserInfo user_info;
    private int gender;
    private String intro;
    private String age;
    private String area;
    private String school;
    private String hobby;
    /**
     * A count held as text; it is not parsed here.
     */
    private String flower_num2;
    private MomentModel.MP4Info mp4_info2;

    public int getRen_id() { return ren_id; }
    public List<String> getImg_arr() { return img_arr; }
    public UserInfo getUser_info() { return user_info; }
    public int getGender() { return gender; }
    public String getIntro() { return intro; }
    public String getAge() { return age; }
    public String getArea() { return area; }
    public String getSchool() { return school; }
    public String getHobby() { return hobby; }
    public String getFlower_num2() { return flower_num2; }
    public MomentModel.MP4Info getMp4_info2() { return mp4_info2; }

    /**
     * Account data of the ranked person; the vip level and the follow and fan counts are strings.
     */
    public static class UserInfo {
        private String avatar2;
        private String nickname;
        private String vip_id;
        private String guan_num;
        private String fs_num;

        public String getAvatar2() { return avatar2; }
        public String getNickname() { return nickname; }
        public String getVip_id() { return vip_id; }
        public String getGuan_num() { return guan_num; }
        public String getFs_num() { return fs_num; }
    }
}
