/*
 * Wraps one shared Gson instance for parsing and serialising JSON, and turns parse failures into a
 * logged null.
 */
package evralio.powermonitor.util;

import com.google.gson.Gson;

/**
 * json解析
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 解析失败返回null
     */
    public static <T> T parseJsonWithGson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.e("GsonUtils", e.getMessage());
            return null;
        }
    }

    /**
     * 对象转json字符串，实体的toString和缓存都由此生成
     */
    public static String parseToString(Object object) {
        // A null object gives the JSON text "null", which parses back to null.
        return gson.toJson(object);
    }
}
