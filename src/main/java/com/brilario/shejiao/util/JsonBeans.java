/*
 * Parses a JSON array into a list of the TypeToken's element type. When Gson yields null, as it
 * does for empty input, an empty list is returned instead.
 */
package com.brilario.shejiao.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson list parsing.
 */
public class JsonBeans {

    public static <T> List<T> getJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> list = new Gson().fromJson(json, typeToken.getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
