/*
 * Serializable model of one post: ids, text, media, counters, its author and nested detail
 * objects, exposed through getters and setters. Four nested static classes, Bang, MP4Info,
 * BangDetail and ImageInfo, group related data and are Serializable too, as are the CommentModel
 * list and the UserModel author, so the post can be serialized with those parts. The only computed
 * accessor is getTheGuanId, which prefers the attached author's guan_id over the post's own copy.
 */
package com.brilario.shejiao.square.model;

import com.brilario.shejiao.topic.model.TopicRankModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class MomentModel implements Serializable {
    private int id;
    private int user_id;
    private int ren_id;
    /**
     * Unlike UserModel, this class has no isStudent helper; callers compare student_id themselves.
     */
    private int student_id;//1 学生

    private String title2;
    private String cnt;
    /**
     * images is a single String while img_arr is a list; nothing in this class keeps the two in
     * sync.
     */
    private String images;
    private String mp4;
    private String area;
    private String auth;
    /**
     * As in CommentModel, createtime and fa_time are set separately and neither is computed from
     * the other.
     */
    private long createtime;
    /**
     * img_arr and ping start as null, so callers must null-check them, unlike hua_arr below.
     */
    private List<String> img_arr;
    private String type;
    private int zan_num;
    /**
     * ping_num is a stored count and is not derived from the size of ping.
     */
    private int  ping_num;
    private MP4Info mp4_info;
    /**
     * May be null; getTheGuanId falls back to this post's own guan_id in that case.
     */
    private UserModel user;
    private int zan_id;
    private int cha_id;
    private int zhu_id;
    private int guan_id;
    private int top_id;
    private List<CommentModel> ping;
    private String fa_time;
    /**
     * Starts as an empty ArrayList, so getHua_arr returns null only after setHua_arr is given
     * null; the getter hands out this same list, so changes made by callers show up in the post.
     */
    private List<TopicRankModel> hua_arr = new ArrayList<>();

    /**
     * bang_data (a BangDetail) and bang (a Bang) are independent fields of different types;
     * setting one does not fill the other.
     */
    private BangDetail bang_data;

    private ImageInfo img1_info;

    public int getRen_id() {
        return ren_id;
    }

    public void setRen_id(int ren_id) {
        this.ren_id = ren_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public List<String> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(List<String> img_arr) {
        this.img_arr = img_arr;
    }

    public MP4Info getMp4_info() {
        return mp4_info;
    }

    public void setMp4_info(MP4Info mp4_info) {
        this.mp4_info = mp4_info;
    }

    public String getFa_time() {
        return fa_time;
    }

    public void setFa_time(String fa_time) {
        this.fa_time = fa_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getPing_num() {
        return ping_num;
    }

    public void setPing_num(int ping_num) {
        this.ping_num = ping_num;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getZan_id() {
        return zan_id;
    }

    public void setZan_id(int zan_id) {
        this.zan_id = zan_id;
    }

    public int getCha_id() {
        return cha_id;
    }

    public void setCha_id(int cha_id) {
        this.cha_id = cha_id;
    }

    public int getZhu_id() {
        return zhu_id;
    }

    public void setZhu_id(int zhu_id) {
        this.zhu_id = zhu_id;
    }

    public List<CommentModel> getPing() {
        return ping;
    }

    public void setPing(List<CommentModel> ping) {
        this.ping = ping;
    }

    public int getGuan_id() {
        return guan_id;
    }

    public void setGuan_id(int guan_id) {
        this.guan_id = guan_id;
    }

    public int getTop_id() {
        return top_id;
    }

    public void setTop_id(int top_id) {
        this.top_id = top_id;
    }

    /**
     * Uses the author's value when an author is attached, else this post's own guan_id. Example:
     * with user set and its guan_id 1 while the post field is 0, it returns 1; with user null it
     * returns 0.
     */
    public int getTheGuanId()
    {
        return user==null?guan_id:user.getGuan_id();
    }

    /**
     * Declared among the methods but behaves like the fields above; it is null until setBang is
     * called.
     */
    private Bang bang;

    public Bang getBang() {
        return bang;
    }

    public void setBang(Bang bang) {
        this.bang = bang;
    }

    /**
     * Small serializable group of one string and two ints, held on the post as bang; it has no
     * behavior beyond its accessors.
     */
    public static class Bang implements Serializable {

        private String str;
        private int id;
        private int bang_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }


        public int getBang_id() {
            return bang_id;
        }

        public void setBang_id(int bang_id) {
            this.bang_id = bang_id;
        }
    }

    public List<TopicRankModel> getHua_arr() {
        return hua_arr;
    }

    public void setHua_arr(List<TopicRankModel> hua_arr) {
        this.hua_arr = hua_arr;
    }

    /**
     * Video details keep width and height as ints but rotate as a String, so any numeric use of
     * rotate needs parsing by the caller.
     */
    public static class MP4Info implements Serializable{
        private String img;
        private String  path;
        private int width;
        private int height;
        private String rotate;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getRotate() {
            return rotate;
        }

        public void setRotate(String rotate) {
            this.rotate = rotate;
        }
    }

    public BangDetail getBang_data() {
        return bang_data;
    }

    public void setBang_data(BangDetail bang_data) {
        this.bang_data = bang_data;
    }

    /**
     * Serializable group of names, an avatar string and two ids, held on the post as bang_data.
     */
    public static class BangDetail  implements Serializable{

        private int id;
        private String bang_name;
        private String avatar2;
        private String name;
        private int bang_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBang_name() {
            return bang_name;
        }

        public void setBang_name(String bang_name) {
            this.bang_name = bang_name;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public void setAvatar2(String avatar2) {
            this.avatar2 = avatar2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBang_id() {
            return bang_id;
        }

        public void setBang_id(int bang_id) {
            this.bang_id = bang_id;
        }
    }

    public ImageInfo getImg1_info() {
        return img1_info;
    }

    public void setImg1_info(ImageInfo img1_info) {
        this.img1_info = img1_info;
    }

    /**
     * Width and height pair, each 0 when unset; FindModel uses this same type, so changing it
     * affects both models.
     */
    public static class ImageInfo implements Serializable {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
