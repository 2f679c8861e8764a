/*
 * Groups static helpers that share no state: naming the calling class, matching 11-digit mobile
 * numbers, reading the active network type and the current WiFi SSID, checking a string against a
 * character whitelist, and building the swipe menu for list rows. Each method works only on its
 * arguments and on what the given Context reaches.
 */
package com.velrivik.smartbjb.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.swipelistview.SwipeMenu;
import com.velrivik.smartbjb.swipelistview.SwipeMenuCreator;
import com.velrivik.smartbjb.swipelistview.SwipeMenuItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantsUtils {
    public static String getClassName() {
        // Element 0 of a fresh stack trace is this method itself, so element 1 is the frame that
        // called getClassName, and the name returned is the caller's class.
        return new Throwable().getStackTrace()[1].getClassName();
    }

    /**
     * Whole-string match: 13x, 14x, 15x other than 154, 16x to 19x, followed by 8 more digits.
     * A null str throws from Pattern.matcher.
     */
    public static boolean isCellphone(String str) {
        String cellpattern = "^((1[346789][0-9])|(15[^4\\D]))\\d{8}$";
        Pattern p = Pattern.compile(cellpattern);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        } else
            return false;
    }

    public static boolean isWiFiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        // getActiveNetworkInfo gives null when no network is active, so the null test turns that
        // case into false instead of a crash; mobile data or any other network type also gives
        // false.
        if (activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wif_ssid = wifiInfo.getSSID();

        // The SSID is logged only when debug logging is on, and it is returned exactly as WifiInfo
        // reports it, with no trimming or unquoting.
        LogHelper.i("getwifiSSid", wif_ssid);
        return wif_ssid;
    }


    /**
     * Checks one character at a time and fails on the first one outside the allowed set; an empty
     * string passes and a null one throws at str.length(). With symbol true the set is ASCII
     * digits, ASCII letters and the listed punctuation; with false it is digits, letters and the
     * CJK range, so "ab_1" passes only with symbol true.
     */
    public static boolean checkLegalCharacters(String str, boolean symbol) {
        Pattern numberPattern = Pattern.compile("[0-9]*");
        Pattern letterPattern = Pattern.compile("[a-zA-Z]");
        Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");

        for (int index = 0; index < str.length(); index++) {
            // Each value is one UTF-16 unit, so a character outside the basic plane is split into
            // halves that match nothing and fail the check.
            String value = str.substring(index, index + 1);

            Matcher numberMatcher = numberPattern.matcher(value);
            Matcher letterMatcher = letterPattern.matcher(value);
            Matcher chineseMatcher = null;
            if (symbol) {
                // Space, the double quote, both slashes and square or curly brackets are not in
                // this list, so they fail.
                String symbolCharacters = "`~!@#$%^&*()-_=+,.;':|><?";
                if (!numberMatcher.matches() && !letterMatcher.matches()
                        && !symbolCharacters.contains(value)) {
                    return false;
                }
            } else {
                chineseMatcher = chinesePattern.matcher(value);
                if (!numberMatcher.matches() && !letterMatcher.matches()
                        && !chineseMatcher.matches()) {
                    return false;
                }
            }

        }
        return true;
    }

    public static SwipeMenuCreator getEditCreator(final Context context) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // Items are added in the order rename, separator, delete, so the separator sits
                // between the two buttons.
                SwipeMenuItem rnameItem = new SwipeMenuItem(
                        context.getApplicationContext());
                rnameItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.fourty_black)));
                rnameItem.setWidth((int) context.getResources().getDimension(R.dimen.dp53));
                rnameItem.setTitle(R.string.rename);
                rnameItem.setTitleSize(14);
                rnameItem.setTitleColor(context.getResources().getColor(R.color.white));
                menu.addMenuItem(rnameItem);

                SwipeMenuItem lineItem = new SwipeMenuItem(
                        context.getApplicationContext());
                lineItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.c_18ffff)));
                // The separator has no title and a width of 1, so it shows as a thin line between
                // the buttons.
                lineItem.setWidth(1);
                menu.addMenuItem(lineItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.fourty_black)));
                deleteItem.setWidth((int) context.getResources().getDimension(R.dimen.dp53));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(14);
                deleteItem
                        .setTitleColor(context.getResources().getColor(R.color.c_ffff00));
                menu.addMenuItem(deleteItem);


            }
        };
    }

}
