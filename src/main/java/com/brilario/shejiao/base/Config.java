/*
 * Process-wide mutable settings: the API base URL and the signed-in user's session fields.
 * `MyApplication` fills `Token`, `R_Token`, `UID`, `USER_ID`, `NICKNAME` and `AVATAR` from saved
 * preferences at startup. Any code may read or overwrite these static fields.
 */
package com.brilario.shejiao.base;

public class Config {

    public final static String BASE_IP = "http://server-one.example";

    public final static String BASE_IP_P = "http://server-two.example";


    public static int RUN_MODE = 1;

    /**
     * The system property `shejiao.api` wins if set; otherwise `RUN_MODE` 0 selects `BASE_IP` and
     * any other value selects `BASE_IP_P`. This runs once at class load, so changing `RUN_MODE`
     * later leaves `USE_URL` as it was.
     */
    public static String USE_URL = System.getProperty("shejiao.api", RUN_MODE == 0 ? BASE_IP : BASE_IP_P);

    public static String Token = "";

    public static String R_Token = "";  //融云token

    public static int UID = 0;

    public static int USER_ID = 0;  //用户id

    public static String NICKNAME = ""; //昵称

    public static String AVATAR = ""; //头像


    public static int make_cp_id = 0;

    public static int id = 0;

    public static String isStudent;  //是否是同学

    /**
     * 我的vip id
     */
    public static int my_vip_id = 0;
    /**
     * 昵称
     */
    public static String UserName = "";
    /**
     * 头像
     */
    public static String Photo = "";

    //同学头像
    public static String StudentPhoto = "";

    public static String Student_name = "";


    public static boolean isIgnoreWifiTip = false;  // 设置是否忽略wifi更新提示
}
