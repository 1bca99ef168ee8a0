package com.zx.chuaweiwlpt.cache;

import android.content.Context;

import com.zx.chuaweiwlpt.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's on-disk key→value cache with expiry (ACache style): one file per key under
 * getCacheDir()/AppHelper, holding the expiry time in ms (0 = never) followed by the serialized
 * value. One store for the whole process: get and getInstance return the same object.
 */
public class AppHelper {
    private static final String TAG = "AppHelper";
    private static AppHelper instance;
    private final Context context;

    private AppHelper(Context context) {
        this.context = context;
    }

    public static synchronized AppHelper get(Context context) {
        if (instance == null) {
            instance = new AppHelper(ConfigStore.appContext(context));
        }
        return instance;
    }

    public static AppHelper getInstance(Context context) {
        return get(context);
    }

    /** The directory is resolved on each use, so a new application context is followed. */
    private File dir() {
        File dir = new File(ConfigStore.appContext(context).getCacheDir(), "AppHelper");
        dir.mkdirs();
        return dir;
    }

    private File file(String key) {
        return new File(dir(), String.valueOf(key.hashCode()));
    }

    /** Stores value for saveTimeSeconds (≤ 0 keeps it until removed); a null value removes the key. */
    public synchronized void put(String key, Serializable value, int saveTimeSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        long deadline = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0;
        File file = file(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.error(TAG, "put " + key + ": " + e);
            file.delete();
        } finally {
            close(out);
        }
    }

    /** The stored value, or null when absent, expired (the file is then deleted) or unreadable. */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        boolean drop = false;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                drop = true;
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            LogUtil.error(TAG, "get " + key + ": " + e);
            drop = true;
            return null;
        } finally {
            close(in);
            if (drop) {
                file.delete();
            }
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /** Empties the whole cache. */
    public synchronized void clearAll() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public void clear() {
        clearAll();
    }

    public void putJsonArray(String key, JSONArray value) {
        put(key, value == null ? null : value.toString(), -1);
    }

    public JSONArray getJsonArray(String key) {
        Object value = getAsObject(key);
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                LogUtil.error(TAG, "getJsonArray " + key + ": " + e);
            }
        }
        return null;
    }

    /** A string stored under key, or null. */
    public String getConfigValue(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
