package com.lanritra.basicprj.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Json工具
 */
public class JsonUtil {

    /**
     * json数组转为列表
     *
     * @param json      json数组字符串
     * @param listClass 列表类型，如 ArrayList.class
     * @param itemClass 元素类型
     */
    public static Object parseList(String json, Class<?> listClass, Class<?> itemClass) {
        return new Gson().fromJson(json, TypeToken.getParameterized(listClass, itemClass).getType());
    }
}
