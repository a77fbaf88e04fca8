/*
 * Stateless helpers for converting date patterns, formatting numbers and percentages, reading
 * network state and checking mobile numbers.
 */
package evralio.powermonitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 通用工具
 */
public class Util {

    /**
     * 日期格式转换，如 yyyy-MM-dd 转 yyyy-MM；无法解析时原样返回
     */
    public static String formatDate(String fromPattern, String toPattern, String date) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null input falls through, so the caller gets its own string back
            // unchanged.
            return date;
        }
    }

    /**
     * 按格式输出数字，如 ",###,###"
     */
    public static String parseNumber(String pattern, float number) {
        // For example, ",###,###" turns 12345 into "12,345".
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 百分比，保留两位小数；总数为0时为0
     */
    public static String getPercent(float part, float total) {
        if (total == 0) {
            return "0";
        }
        // "0.##" drops trailing zeros: 1 of 2 gives "50", and 2 of 3 gives "66.67".
        return new DecimalFormat("0.##").format(part / total * 100);
    }

    /**
     * 网络是否连接
     */
    public static boolean netIsConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing ConnectivityManager and no active network both count as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * 手机号校验
     */
    public static boolean isMobileNO(String mobile) {
        // Requires exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more
        // digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
