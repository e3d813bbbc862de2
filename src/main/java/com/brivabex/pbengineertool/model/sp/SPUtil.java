package com.brivabex.pbengineertool.model.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Object store in one SharedPreferences file: values are Java-serialized and kept as Base64 text,
 * so everything saved must be Serializable (beans, ArrayLists of beans or Strings).
 */
public class SPUtil {

    /**
     * Every key shares this one private file.
     */
    private static final String SP_NAME = "pbengineertool_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null object is stored as a serialized null, so it reads back as null (used on logout).
     */
    public static void saveObjectToShare(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the stream's buffer, so the bytes are only complete after this line.
            oos.close();
            String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            // apply() writes to disk in the background, but a read right after still sees the new
            // value in memory.
            getSp(context).edit().putString(key, text).apply();
        } catch (Exception e) {
            // A failure, such as an object that isn't Serializable, is only logged. The old value
            // under the key stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or its value can no longer be read.
     */
    public static Object getObjectFromShare(Context context, String key) {
        String text = getSp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            // Bad Base64, or a class that changed incompatibly since saving, ends here and reads
            // as absent.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * False when the key was never saved.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
