/*
 * Thin wrappers over fastjson that print the stack trace of a parse error and return null, so
 * callers must check for null rather than catch exceptions.
 */
package com.evnevik.player.module.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class JsonUtils {

    /**
     * Returns null when either argument is empty, when the text is not a JSON object, or when the
     * key is absent.
     */
    public static String getString(String jsonStr, String key) {
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            return jsonObject != null ? jsonObject.getString(key) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T fromJson(String jsonStr, Class<T> type) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return JSON.parseObject(jsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Expects a JSON array; an empty string or malformed input gives null, not an empty list.
     */
    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> clazz) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return JSON.parseArray(jsonStr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
