/*
 * Thin fastjson wrappers: encode produces JSON text and decode parses text into a JSONObject.
 */
package com.garnedor.mp.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * json转换工具类
 *
 */
public class JsonUtils {

    /**
     * 转json
     */
    public static String encode(Object obj) {
        // An object whose toString is the text null also encodes to null, and a String is returned
        // as is, not quoted as JSON.
        if (obj == null || obj.toString().equals("null")) {
            return null;
        } else if (obj != null && obj.getClass() == String.class) {
            return obj.toString();
        } else {
            return JSON.toJSONString(obj, SerializerFeature.WriteDateUseDateFormat);
        }
    }

    /**
     * 转json对象
     */
    public static Object decode(String json) {
        // Null or empty input returns an empty String rather than a JSONObject, so callers must
        // check the result type.
        if (json == null || "".equals(json.toString())) {
            return "";
        } else {
            return JSONObject.parseObject(json);
        }
    }
}
