/*
 * Stores two JSON lists in shared preferences under the keys MYBEI and MYCHARBG, and looks up a
 * per-user string in each list by other_id. The singleton holds no data of its own, so every
 * lookup re-reads and re-parses the stored JSON. Each setter replaces the whole stored list.
 */
package com.brilario.shejiao.util;

import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.base.MyApplication;
import com.brilario.shejiao.chat.bean.ChatBgData;
import com.brilario.shejiao.chat.bean.MyBeiData;

import java.util.List;

public class GetMyBeiUtil {

    private static GetMyBeiUtil mMessageUtil = null;

    private GetMyBeiUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GetMyBeiUtil getInstance() {
        if (mMessageUtil == null) {
            mMessageUtil = new GetMyBeiUtil();
        }
        return mMessageUtil;
    }

    public void setMyBei(String userList) {
        SharedPreferenceUtil.put(MyApplication.getInstance(), "MYBEI", userList);
    }

    public String getMyBei(String id) {
        String nickname = "";
        String userList = SharedPreferenceUtil.get(MyApplication.getInstance(), "MYBEI", "").toString();
        // A missing or empty entry skips parsing, and the method returns the empty string.
        if (userList.length() > 0) {
            List<MyBeiData> list = JsonBeans.getJsonList(userList, new TypeToken<List<MyBeiData>>() {
            });
            // The loop does not stop at a match, so if several entries share the id, the last
            // one's nickname is returned.
            for (MyBeiData bean : list) {
                if (bean.getOther_id().equals(id)) {
                    nickname = bean.getNickname();
                }
            }
        }
        return nickname;
    }

    public void setMyBg(String userList) {
        SharedPreferenceUtil.put(MyApplication.getInstance(), "MYCHARBG", userList);
    }

    public String getMyBg(String id) {
        String image2 = "";
        String userList = SharedPreferenceUtil.get(MyApplication.getInstance(), "MYCHARBG", "").toString();
        DebugLog.e("00kanjigugu==="+userList);
        if (userList.length() > 0) {
            List<ChatBgData> list = JsonBeans.getJsonList(userList, new TypeToken<List<ChatBgData>>() {
            });
            for (ChatBgData bean : list) {
                // As in getMyBei, the last matching entry wins, no match leaves the empty string,
                // and equals is called on each entry's other_id.
                if (bean.getOther_id().equals(id)) {
                    image2 = bean.getImage2();
                }
                DebugLog.e("11kanjigugu==="+bean.getImage2());
            }
        }
        DebugLog.e("kanjigugu==="+image2);
        return image2;
    }

}
