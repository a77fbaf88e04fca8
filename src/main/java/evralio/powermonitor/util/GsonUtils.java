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
}
