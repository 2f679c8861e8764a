/*
 * Reads and writes single SharedPreferences entries in a file the caller supplies. Every write
 * goes through commit(), which finishes writing to disk before returning, so calls on the main
 * thread block for the write. Missing keys read as "", 0, 0L or false.
 */
package com.velrivik.smartbjb.utils;

import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    public static void keepShared(SharedPreferences SP, String key, String value){
        SharedPreferences.Editor editor = SP.edit();
        editor.putString(key, value);
        // The boolean from commit() is dropped here and in the other writers; only deleteAllValue
        // returns it.
        editor.commit();
    }

    public static void keepIntShared(SharedPreferences SP, String key, int value){
        SharedPreferences.Editor editor = SP.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void keepLongShared(SharedPreferences SP, String key, long value){
        SharedPreferences.Editor editor = SP.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public static void keepBooleanShared(SharedPreferences SP, String key, boolean value){
        SharedPreferences.Editor editor = SP.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static String queryValue(SharedPreferences SP, String key, String defaultValue){
        return SP.getString(key, defaultValue);
    }


    /**
     * A missing key gives the empty string; both branches return the same value.
     */
    public static String queryValue(SharedPreferences SP, String key){
        String value = SP.getString(key, "");
        if("".equals(value)){
            return "";
        }else{
            return value;
        }
    }




    public static int queryIntValue(SharedPreferences SP, String key){
        return SP.getInt(key, 0);
    }
    public static boolean queryBooleanValue(SharedPreferences SP, String key){
        return SP.getBoolean(key, false);
    }
    public static long queryLongValue(SharedPreferences SP, String key){
        return SP.getLong(key, 0);
    }

    public static boolean deleteAllValue(SharedPreferences SP){
        // Removes every key in the given file, not only keys written through this class.
        return SP.edit().clear().commit();
    }

    public static void deleteValue(SharedPreferences SP, String key){
        SP.edit().remove(key).commit();
    }
}
