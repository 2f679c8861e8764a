/*
 * Static, stateless helpers for the cloud layer: map-to-JSON request bodies and map-to-header
 * arrays for Apache HTTP calls, a phone-number pattern check, a language tag taken from the SDK's
 * locale, and folding of numeric codes into two values.
 */
package com.velrivik.cloud.xlink.utils;

import com.google.gson.Gson;
import com.velrivik.cloud.xlink.base.XLinkSdk;
import com.velrivik.cloud.xlink.entity.XHeader;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class CommUtil {
    /**
     * Accepts exactly 11 digits: a 1, then either one of 3/4/6/7/8/9 plus any digit, or 5 plus any
     * digit but 4, then eight more digits; 15012345678 matches, 15412345678 does not.
     */
    public static final String REGEX_MOBILE = "^((1[346789][0-9])|(15[^4\\D]))\\d{8}$";

    public static StringEntity params2StringEntity(Map<String, String> aParams) {
        StringEntity messageParams = null;
        try {
            Gson gson = new Gson();
            messageParams = new StringEntity(gson.toJson(aParams), "UTF-8");
        } catch (Exception e) {
        }
        // Stays null when Gson or the entity constructor throws, because the exception is
        // swallowed.
        return messageParams;
    }
    /**
     * map转换为header数组
     * @param headerMap
     * @return
     */
    public static  Header[] map2Header(Map<String, String> headerMap){
        if (null==headerMap){
            return null;
        }
        // Array order follows the map's key iteration order.
        Header[] headers = new Header[headerMap.size()];
        int i=0;
        for (String key: headerMap.keySet()) {
            headers[i] = new XHeader(key,headerMap.get(key));
            i++;
        }
        return headers;
    }




    public static boolean isMobile(final String phono) {
        return Pattern.matches(REGEX_MOBILE, phono);
    }
    /**
     * 获取参数语言
     * @return
     */
    public static String getLanguage(){
        String language = XLinkSdk.getInstance().getResources().getConfiguration().locale.getLanguage();
        // Any language code ending in "zh" gives "zh-cn"; every other language falls back to
        // "en-us".
        if (language.endsWith("zh")){
            return "zh-cn";
        }else {
            return "en-us";
        }
    }

    public static int codeChange(int code) {
        switch (code){
            case 4001031:
            case 4001032:
                code = 10005;
                break;
            // Only 4001031 and 4001032 map to 10005; any other input, including 0, becomes 10007.
            default:
                code = 10007;
                break;

        }
        return code;
    }
}
