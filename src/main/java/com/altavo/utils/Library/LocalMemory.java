package com.altavo.utils.Library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

/**
 * Thin wrapper over one private SharedPreferences file named by preferenceName; every write
 * commits synchronously.
 */
public class LocalMemory {

    private Context context = null;
    private String preferenceName = "localMemory";
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    private static LocalMemory instance;

    /**
     * @param context context used to open the preferences
     */
    public LocalMemory(Context context) {
        this.context = context;
    }

    /**
     * @param context context used to open the preferences
     * @param key keys stored with an empty value
     */
    public LocalMemory(Context context, String ...key) {
        this.context = context;

        // Must run before the save loop below, because save needs the editor that sync creates.
        sync();

        // Each listed key is overwritten with an empty string, including one that already holds a
        // value.
        for(String k : key) { save(k, ""); }
    }


    /**
     * Runs the package gate first and throws on reject; a later call after an instance exists is a
     * no-op and keeps the first context.
     */
    public static void create(Context context) {

        LibConfig.create(context);

        if( LibConfig.getIntance() == null || LibConfig.getIntance().isReject() ) {
            Log.e("[LocalMemory]", LibConfig.ERROR_MESSAGE);
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        if(instance==null) {
            // This constructor does not call sync, so callers must call getInstance().sync()
            // before use.
            instance = new LocalMemory(context);
        }
    }

    /**
     * Unlike the single-argument create, this path skips the package gate.
     */
    public static void create(Context context, String ...key) {

        if(instance == null) {
            instance = new LocalMemory(context, key);
        }
    }

    /**
     *
     * @return object of LocalMemory ( is singleton pattern )
     */
    public static LocalMemory getInstance() {
        return instance;
    }


    /**
     * Only drops the reference; stored values stay in the preferences file.
     */
    public static void remove() {
        if(instance!=null)  {
            instance = null;
        }
    }

    /**
     *
     * @param key key to search
     * @return stored value, or 'empty' if the key is not found
     */
    public String call(String key) {
        // A key stored with the literal value "empty" cannot be told apart from a missing key
        // here; use isEmpty for that.
        return preferences.getString(key, "empty");
    }


    /**
     *
     * @param key key to search
     * @param nullValue replace default value
     * @return stored value, or nullValue if the key is not found
     */
    public String call(String key, String nullValue) {
        return preferences.getString(key, nullValue);
    }

    /**
     *
     * @return all data
     */
    public Map<String, ?> callForAll() {
        return preferences.getAll();
    }

    /**
     *
     * @param key  key to search
     * @return Key data is not found return '0'
     */
    public int callForInt(String key) {
        // A stored 0 and a missing key both read as 0; use isEmpty to tell them apart.
        return preferences.getInt(key, 0);
    }

    /**
     *
     * @param key  key to search
     * @return Key data is not found return '0'
     */
    public long callForLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     *
     * @param key key to search
     * @return Key data is not found return '0'
     */
    public float callForFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    /**
     *
     * @param key key to search
     * @return Key data is not found return 'false'
     */
    public boolean callForBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void clearAll() {
        editor.clear();
        editor.commit();
    }

    /**
     *
     * @param key the key to remove
     */
    public void clearKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     *
     * @param key to check there
     * @return true if the key is not stored
     */
    public boolean isEmpty(String key) {
        return !preferences.contains(key);
    }


    public void save(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void save(String key, boolean isValue) {
        editor.putBoolean(key, isValue);
        editor.commit();
    }

    public void save(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void save(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void save(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public LocalMemory sync() {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor 		= preferences.edit();

        return this;
    }



}
