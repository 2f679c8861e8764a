/*
 * Builds the cloud REST endpoint strings by appending fixed paths to one base URL. Entries that
 * contain {user_id} or {key} keep those placeholders literally, so they must be replaced before a
 * request is sent.
 */
package com.velrivik.cloud.xlink.cont;

public class ApiUrl {

    /**
     * Read once when the class is initialized, from the xlink.api.url system property or a
     * built-in default; setting the property after ApiUrl is first used has no effect.
     */
    private static final String BASE_URL = System.getProperty("xlink.api.url", "https://api2.xlink.cn");

    /**
     * 获取验证码
     */
    public static final String applyVerifycodeUrl = BASE_URL+"/v2/user/password/forgot";
    /**
     * 获取个人头像
     */
    public static final String getAvator = BASE_URL + "/v2/user/{user_id}/property/{key}";
    /**
     * 暂时不知道什么接口
     */
    public static final String refresh = BASE_URL + "/v2/user/{user_id}";
    /**
     * 注册用户的接口
     */
    public static final String phoneRegisterUrl = BASE_URL + "/v2/user_register";
    /**
     * 注册时候获取验证码
     */
    public static final String verifycodeUrl = BASE_URL + "/v2/user_register/verifycode";

    /*登陆*/
    public static final String loginUrl = BASE_URL + "/v2/user_auth";
    /*第三方授权*/
    public static final String authUrl = BASE_URL + "/v2/user_auth_third";
    /*修改用户信息*/
    public static final String modifyUserUrl = BASE_URL + "/v2/user/{user_id}";

    /*修改用户密码*/
    public static final String modifyUserPwd = BASE_URL + "/v2/user/password/reset";
    /*取回密码*/
    public static final String foundbackUrl = BASE_URL + "/v2/user/password/foundback";


    /*查询设备最新固件版本*/
    public static final String deviceUrl = BASE_URL + "/v2/upgrade/device/newest_version";

    /**
     * Device posts product_id and device_id here to request a firmware upgrade.
     */
    public static final String upgradeDeviceUrl = BASE_URL + "/v2/upgrade/device";

    public static final String  modifyAvator = BASE_URL + "/v2/user/{user_id}/property";
}
