/*
 * Keeps a recent-search list as a JSON string in SharedPreferenceUtil under a key the caller
 * chooses, so separate screens can keep separate histories.
 */
package com.brilario.shejiao.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords kept under an SP key, newest first, without repeats.
 */
public class SearchHistoryManager {
    private static final int MAX_SIZE = 10;

    public static List<String> get(Context context, String key) {
        // A key that was never written yields the empty default, which gives an empty list.
        String json = SharedPreferenceUtil.get(context, key, "").toString();
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static void add(Context context, String key, String keyword) {
        List<String> list = get(context, key);
        // Removing the keyword first moves a repeat to the front instead of duplicating it. With
        // 10 entries stored, adding a new keyword drops the oldest one at the end.
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        SharedPreferenceUtil.put(context, key, new Gson().toJson(list));
    }

    public static void remove(Context context, String key) {
        SharedPreferenceUtil.remove(context, key);
    }
}
