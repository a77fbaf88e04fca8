/*
 * String helpers: formatting with a fixed locale, and a reverse lookup from a value to its key in
 * a map.
 */
package evralio.powermonitor.util;

import java.util.Locale;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String format(String format, Object... args) {
        // Locale.CHINA keeps the number formatting the same whatever the device locale.
        return String.format(Locale.CHINA, format, args);
    }

    /**
     * 根据value查找对应的key，找不到返回null
     */
    public static String getKey(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // When several keys share the value, the first in the map's iteration order wins. Null
            // values are skipped, so searching for null returns null.
            if (entry.getValue() != null && entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
