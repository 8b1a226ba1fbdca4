/*
 * Shared constants: colors, request codes, storage paths, and the SharedPreferences keys under
 * which session values are saved. `MyApplication` reads the `TOKEN`, `RongYun_TOKEN`, `UID`,
 * `USER_ID`, `NICKNAME` and `AVATAR` keys into `Config`. `PERMISSION_WRITE_EXTERNAL_REQUEST_CODE`
 * has the same value as the one in `ConfigCallBack`.
 */
package com.brilario.shejiao.base;

public interface Constants {

    /**
     * 默认颜色色
     */
    String DEFOUT_COLOR = "#26191833";
    /**
     * Color strings use `#AARRGGBB` with alpha first, as `DEFOUT_COLOR` does; six digits, as here,
     * mean fully opaque.
     */
    String THEME_COLOR = "#32D4EB";
    int MOMENT_IMAGE_SPAN = 6;
    //第一次启动标识
    String ISFIRST = "ISFIRST";
    String APP_ID = "";
    String OPTION_OTHER = "30";

    int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;

    String SEARCH_HISTORY_OF_INTEGRAL_SHOP = "search_history_of_integral_shop";
    //头像
    String AVATAR="AVATAR";
    //昵称
    String NICKNAME="NICKNAME";
    //用户ID
    String USER_ID="USER_ID";
    //融云 Token
    String RongYun_TOKEN="RongYun_TOKEN";
    String UID="UID";


    /**
     * 默认是第一次启动
     */
    String ISFIRSTLOGIN = "ISFIRSTLOGIN";
    //标记首次提醒开启消息权限
    String ISREMINDMESSAGEPERMISSION = "ISREMINDMESSAGEPERMISSION";


    String SAVE_PATH="/Suns";
    String SAVE_PATH_PICTURE="/Suns/picture";

    String PHONE="phone";

    String TOKEN="TOKEN";

    //我的背包
    String MYBEI="MYBEI";

    //我的背包人物
    String MYCHARBG="MYCHARBG";


    String GIFT="GIFT";

}
