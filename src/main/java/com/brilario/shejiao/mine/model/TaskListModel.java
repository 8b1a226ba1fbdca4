/*
 * Models a weekly task list as one object: a week_score string plus ten task objects, each of its
 * own static nested type. The outer constructor and every nested constructor take all fields at
 * once, and setters allow later changes; no class here declares a no-arg constructor, so Java
 * supplies none. Seven task types share the same seven members, two carry only title and say, and
 * Bc_vip adds wc_id to those two. The block comments show sample values of the shape each type
 * holds.
 */
package com.brilario.shejiao.mine.model;

public class TaskListModel {

    /**
     * Builds the text by string concatenation, which calls each nested object's toString; none of
     * the nested classes override it, so each prints as Object's default class name and hash code,
     * and a null field prints as null. Only week_score is wrapped in single quotes: with
     * week_score "4372" and every task null the result starts TaskListModel{week_score='4372',
     * qian_dao=null.
     */
    @Override
    public String toString() {
        return "TaskListModel{" +
                "week_score='" + week_score + '\'' +
                ", qian_dao=" + qian_dao +
                ", fa_bu=" + fa_bu +
                ", bei_guan=" + bei_guan +
                ", fen_xiang=" + fen_xiang +
                ", ping_lun=" + ping_lun +
                ", ha_ti=" + ha_ti +
                ", game_play=" + game_play +
                ", yao_qing=" + yao_qing +
                ", bc_vip=" + bc_vip +
                ", chong_money=" + chong_money +
                '}';
    }

    /**
     * week_score : 4372
     * qian_dao : {"title":"签到","fen_mu":50,"fen_zi":10,"get_score":"4","say":"完成1个获10分/个","now_say":"达成4/5","wc_id":"0"}
     * fa_bu : {"fen_mu":2,"fen_zi":1,"get_score":"100","say":"每天完成2个获1分/个，最多10分","now_say":"0/2","wc_id":"0"}
     * bei_guan : {"title":"被关注","fen_mu":50,"fen_zi":10,"get_score":"15","say":"每天1个获2分，最多10分","now_say":"达成15/5","wc_id":"1"}
     * fen_xiang : {"title":"分享","fen_mu":50,"fen_zi":10,"get_score":"10","say":"完成1个获10分/个","now_say":"达成10/1","wc_id":"0"}
     * ping_lun : {"title":"评论","fen_mu":50,"fen_zi":10,"get_score":"0","say":"每天完成2个获1分/个，最多10分","now_say":"还未完成，快去为大家点个赞","wc_id":"0"}
     * ha_ti : {"title":"哈提","fen_mu":50,"fen_zi":10,"get_score":"0","say":"每天完成2个获1分/个，最多10分","now_say":"还未完成，快去为哈提注入灵魂吧","wc_id":"0"}
     * game_play : {"title":"玩游戏","fen_mu":50,"fen_zi":10,"get_score":"0","say":"完成1个获10分/个","now_say":"还未完成，快去玩玩游戏","wc_id":"0"}
     * yao_qing : {"title":"邀请","say":"邀请三位好友，奖励600积分","now_say":"达成0/3"}
     * bc_vip : {"title":"瓶尘畅游特权","say":"持续升级当前Vip等级","wc_id":"1"}
     * chong_money : {"title":"充值成为vip","say":"升级畅游用户后，消息推送等权利逐渐扩大"}
     */

    private String week_score;
    /**
     * Each task field has its own nested type, and the types are unrelated classes even where
     * their members match, so a Qian_dao value cannot be stored in ping_lun.
     */
    private Qian_dao qian_dao;
    /**
     * fa_bu is typed Ba_bu, the one seven-member task type whose constructor takes its two int
     * values first.
     */
    private Ba_bu fa_bu;
    private Bei_guan bei_guan;
    private Fen_xiang fen_xiang;
    private Ping_lun ping_lun;
    private Ha_ti ha_ti;
    private Game_play game_play;
    private Yao_qing yao_qing;
    private Bc_vip bc_vip;
    private Chong_money chong_money;

    /**
     * week_score stays text (sample 4372); callers needing a number must parse it, and
     * Integer.parseInt throws on null or non-digit text.
     */
    public String getWeek_score() {
        return week_score;
    }

    public void setWeek_score(String week_score) {
        this.week_score = week_score;
    }

    /**
     * Task getters hand back the stored object itself, so changing it through its setters also
     * changes what this model holds.
     */
    public Qian_dao getQian_dao() {
        return qian_dao;
    }

    public void setQian_dao(Qian_dao qian_dao) {
        this.qian_dao = qian_dao;
    }

    /**
     * Returns Ba_bu although the getter is named for fa_bu; there is no Fa_bu type among the
     * nested classes.
     */
    public Ba_bu getFa_bu() {
        return fa_bu;
    }

    public void setFa_bu(Ba_bu fa_bu) {
        this.fa_bu = fa_bu;
    }

    public Bei_guan getBei_guan() {
        return bei_guan;
    }

    public void setBei_guan(Bei_guan bei_guan) {
        this.bei_guan = bei_guan;
    }

    public Fen_xiang getFen_xiang() {
        return fen_xiang;
    }

    public void setFen_xiang(Fen_xiang fen_xiang) {
        this.fen_xiang = fen_xiang;
    }

    public Ping_lun getPing_lun() {
        return ping_lun;
    }

    public void setPing_lun(Ping_lun ping_lun) {
        this.ping_lun = ping_lun;
    }

    public Ha_ti getHa_ti() {
        return ha_ti;
    }

    public void setHa_ti(Ha_ti ha_ti) {
        this.ha_ti = ha_ti;
    }

    public Game_play getGame_play() {
        return game_play;
    }

    public void setGame_play(Game_play game_play) {
        this.game_play = game_play;
    }

    public Yao_qing getYao_qing() {
        return yao_qing;
    }

    public void setYao_qing(Yao_qing yao_qing) {
        this.yao_qing = yao_qing;
    }

    public Bc_vip getBc_vip() {
        return bc_vip;
    }

    /**
     * Passing null is accepted, and toString then prints bc_vip=null.
     */
    public void setBc_vip(Bc_vip bc_vip) {
        this.bc_vip = bc_vip;
    }

    public Chong_money getChong_money() {
        return chong_money;
    }

    public void setChong_money(Chong_money chong_money) {
        this.chong_money = chong_money;
    }

    /**
     * Stores the eleven arguments in field declaration order with no null check, so any task may
     * be absent and its getter then returns null.
     */
    public TaskListModel(String week_score, Qian_dao qian_dao, Ba_bu fa_bu, Bei_guan bei_guan, Fen_xiang fen_xiang, Ping_lun ping_lun, Ha_ti ha_ti, Game_play game_play, Yao_qing yao_qing, Bc_vip bc_vip, Chong_money chong_money) {
        this.week_score = week_score;
        this.qian_dao = qian_dao;
        this.fa_bu = fa_bu;
        this.bei_guan = bei_guan;
        this.fen_xiang = fen_xiang;
        this.ping_lun = ping_lun;
        this.ha_ti = ha_ti;
        this.game_play = game_play;
        this.yao_qing = yao_qing;
        this.bc_vip = bc_vip;
        this.chong_money = chong_money;
    }

    //以下实体类

    public static class Chong_money {
        /**
         * title : 充值成为vip
         * say : 升级畅游用户后，消息推送等权利逐渐扩大
         */

        private String title;
        private String say;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        /**
         * Chong_money and Yao_qing have the same two String members and the same (title, say)
         * constructor, yet stay separate types that cannot be assigned to each other.
         */
        public Chong_money(String title, String say) {
            this.title = title;
            this.say = say;
        }
    }

    /**
     * Bc_vip is Chong_money's shape plus wc_id, kept as a String like in every task type that has
     * it; nothing here compares it with a value such as 0 or 1.
     */
    public static class Bc_vip {
        /**
         * title : 瓶尘畅游特权
         * say : 持续升级当前Vip等级
         * wc_id : 1
         */

        private String title;
        private String say;
        private String wc_id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        /**
         * Takes title, say and wc_id in that order; all three are Strings, so a swapped argument
         * compiles and only shows up in the stored values.
         */
        public Bc_vip(String title, String say, String wc_id) {
            this.title = title;
            this.say = say;
            this.wc_id = wc_id;
        }
    }

    public static class Yao_qing {
        /**
         * title : 邀请
         * say : 邀请三位好友，奖励600积分
         */

        private String title;
        private String say;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        /**
         * Keeps its values exactly as given; a null title or say is stored and returned as null.
         */
        public Yao_qing(String title, String say) {
            this.title = title;
            this.say = say;
        }
    }

    /**
     * Game_play, Ha_ti, Ping_lun, Fen_xiang, Bei_guan and Qian_dao share members and constructor
     * order: get_score, say, now_say, wc_id, fen_mu, fen_zi, title. Ba_bu has the same members but
     * its constructor leads with the two ints.
     */
    public static class Game_play {
        /**
         * title : 玩游戏
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 0
         * say : 完成1个获10分/个
         * now_say : 还未完成，快去玩玩游戏
         * wc_id : 0
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        /**
         * fen_mu and fen_zi are int and default to 0, while get_score is a String; with the sample
         * values fen_mu 50, fen_zi 10 and get_score "0", comparing them needs get_score parsed
         * first.
         */
        private int fen_mu;
        private int fen_zi;
        private String title;

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        /**
         * Each setter replaces one member without touching the others, so now_say and get_score
         * can go out of step if only one is updated.
         */
        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The four leading String parameters are interchangeable to the compiler, so passing say
         * where now_say belongs compiles silently; the two int parameters are the only ones a type
         * mismatch would catch.
         */
        public Game_play(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }
    }

    /**
     * Same members and constructor order as Game_play, so values can be copied field by field
     * between the two, but neither type converts into the other.
     */
    public static class Ha_ti {
        /**
         * title : 哈提
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 0
         * say : 每天完成2个获1分/个，最多10分
         * now_say : 还未完成，快去为哈提注入灵魂吧
         * wc_id : 0
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private int fen_mu;
        private int fen_zi;
        private String title;

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Ha_ti(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }
    }

    /**
     * Repeats Ha_ti's layout; the sample shows the same say text as Ha_ti with a different
     * now_say.
     */
    public static class Ping_lun {
        /**
         * title : 评论
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 0
         * say : 每天完成2个获1分/个，最多10分
         * now_say : 还未完成，快去为大家点个赞
         * wc_id : 0
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private int fen_mu;
        private int fen_zi;
        private String title;

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Ping_lun(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }
    }

    /**
     * Declares its constructor before its accessors, but the parameter order is still get_score,
     * say, now_say, wc_id, fen_mu, fen_zi, title.
     */
    public static class Fen_xiang {
        /**
         * title : 分享
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 10
         * say : 完成1个获10分/个
         * now_say : 达成10/1
         * wc_id : 0
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private int fen_mu;
        private int fen_zi;
        private String title;

        public Fen_xiang(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        /**
         * Returns wc_id as stored; the sample has "0" here and "1" for Bei_guan, and no code in
         * this file turns it into a boolean.
         */
        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The sample shows get_score 15 beside fen_zi 10 and now_say 达成15/5, so the members are not
     * bounded by one another, and the class enforces no such limit.
     */
    public static class Bei_guan {
        /**
         * title : 被关注
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 15
         * say : 每天1个获2分，最多10分
         * now_say : 达成15/5
         * wc_id : 1
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private int fen_mu;
        private int fen_zi;
        private String title;

        /**
         * Same parameter order as the Fen_xiang constructor, with every value stored unchecked.
         */
        public Bei_guan(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Ba_bu {
        /**
         * fen_mu : 2
         * fen_zi : 1
         * get_score : 100
         * say : 每天完成2个获1分/个，最多10分
         * now_say : 0/2
         * wc_id : 0
         * title : 发布
         */


        private int fen_mu;
        private int fen_zi;
        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private String title;

        /**
         * Takes fen_mu and fen_zi first, then get_score, say, now_say, wc_id, title. Arguments
         * ordered for the other task constructors put a String first, which fails to compile here,
         * so that mix-up is caught; after the ints the String order matches the others.
         */
        public Ba_bu(int fen_mu, int fen_zi, String get_score, String say, String now_say, String wc_id, String title) {
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.title = title;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        /**
         * The sample get_score here is "100" against fen_mu 2 and fen_zi 1, again showing the
         * String is not limited by the int members.
         */
        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Follows the shared layout; in the sample get_score "4" matches the first number in now_say
     * 达成4/5, but the class keeps the two fields independent and updates neither from the other.
     */
    public static class Qian_dao {
        /**
         * title : 签到
         * fen_mu : 50
         * fen_zi : 10
         * get_score : 4
         * say : 完成1个获10分/个
         * now_say : 达成4/5
         * wc_id : 0
         */

        private String get_score;
        private String say;
        private String now_say;
        private String wc_id;
        private int fen_mu;
        private int fen_zi;
        private String title;

        public String getGet_score() {
            return get_score;
        }

        public void setGet_score(String get_score) {
            this.get_score = get_score;
        }

        public String getSay() {
            return say;
        }

        public void setSay(String say) {
            this.say = say;
        }

        public String getNow_say() {
            return now_say;
        }

        public void setNow_say(String now_say) {
            this.now_say = now_say;
        }

        public String getWc_id() {
            return wc_id;
        }

        public void setWc_id(String wc_id) {
            this.wc_id = wc_id;
        }

        public int getFen_mu() {
            return fen_mu;
        }

        public void setFen_mu(int fen_mu) {
            this.fen_mu = fen_mu;
        }

        public int getFen_zi() {
            return fen_zi;
        }

        public void setFen_zi(int fen_zi) {
            this.fen_zi = fen_zi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Assigns every field once with no validation, so null or empty strings and negative ints
         * are kept as given.
         */
        public Qian_dao(String get_score, String say, String now_say, String wc_id, int fen_mu, int fen_zi, String title) {
            this.get_score = get_score;
            this.say = say;
            this.now_say = now_say;
            this.wc_id = wc_id;
            this.fen_mu = fen_mu;
            this.fen_zi = fen_zi;
            this.title = title;
        }
    }
}
