// Stand-in for com.danmo.commonutil (not served by any registry): stores Serializable objects in SharedPreferences as Base64.
package com.danmo.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesHelper {

    private static final String TAG = "SharedPreferencesHelper";
    private static final String FILE_NAME = "commonutil_objects";

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // A null value removes the key; a value that cannot be serialised is logged and not stored.
    public static void putObject(Context context, String key, Object value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            String encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            prefs(context).edit().putString(key, encoded).apply();
        } catch (Exception e) {
            Log.w(TAG, "putObject failed for " + key, e);
        }
    }

    // Returns the stored object, or null when the key is missing or cannot be read back.
    public static Object getObject(Context context, String key) {
        String encoded = prefs(context).getString(key, null);
        if (encoded == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "getObject failed for " + key, e);
            return null;
        }
    }
}
