package evralio.powermonitor.util;

import com.google.gson.Gson;

/**
 * 对象转json字符串，实体的toString和请求体都由此生成
 */
public class JasonParsons {
    private static final Gson gson = new Gson();

    public static String parseToString(Object object) {
        return gson.toJson(object);
    }
}
