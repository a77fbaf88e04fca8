/*
 * Keeps every value as a string in one private preferences file. Plain values go in through
 * String.valueOf, entities as Gson JSON, and Serializable objects as Base64 of Java serialization.
 * Reads reverse the same encoding and return null when the key is absent or decoding fails.
 */
package evralio.powermonitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import evralio.powermonitor.base.BaseApplication;

/**
 * 本地存储：键值、json缓存和序列化对象都存于同一个文件，remove对三者都有效
 */
public class DataSharedPreferences {
    private static final String NAME = "powermonitor";

    private static SharedPreferences preferences() {
        // The application context must already be set before the first call; each call fetches the
        // same named file again.
        return BaseApplication.sAppContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        // Storing null counts as removing the key in SharedPreferences. apply writes to disk
        // later, but later reads see the new value at once.
        preferences().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static Object get(String key, Object defaultValue) {
        // The result is always a String or null despite the Object type: get(key, 5) with no entry
        // returns "5", which the caller must parse.
        return preferences().getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    /**
     * 以json缓存实体
     */
    public static void writeCache(String key, Object object) {
        set(key, GsonUtils.parseToString(object));
    }

    public static <T> T readSingleCache(String key, Class<T> cls) {
        String json = (String) get(key, null);
        return json == null ? null : GsonUtils.parseJsonWithGson(json, cls);
    }

    /**
     * 保存可序列化对象
     */
    public static void saveObjectData(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            set(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e("DataSharedPreferences", e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObjectData(String key) {
        String data = (String) get(key, null);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            // If T does not match the stored object, the ClassCastException is raised at the
            // caller's assignment, outside this try.
            return (T) in.readObject();
        } catch (Exception e) {
            LogUtil.e("DataSharedPreferences", e.getMessage());
            return null;
        }
    }
}
