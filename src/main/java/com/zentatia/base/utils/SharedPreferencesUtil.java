package com.zentatia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app, kept in the SharedPreferences file FILE_NAME. A key never saved
 * reads as "".
 */
public class SharedPreferencesUtil {

    /** SharedPreferences 文件名 */
    public static final String FILE_NAME = "share_data";

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，立即写入
     */
    public void saveValue(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
