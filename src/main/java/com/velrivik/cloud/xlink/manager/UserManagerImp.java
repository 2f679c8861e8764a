/*
 * Implements account operations against the cloud REST API. Each method builds a parameter map,
 * sends it through HttpClient and reports the resulting code to the SdkUserManagerCallback: 0
 * means success, 1 a reply that could not be parsed into UserEntity, and anything else a server or
 * network error code. Successful calls cache account state in inherited fields such as mToken,
 * mUserId and mNickName. A successful login or third-party login must therefore come first,
 * because the profile, nickname, password and avatar calls read mToken for the Access-Token header
 * and most of them put mUserId into the URL.
 */
package com.velrivik.cloud.xlink.manager;

import android.util.Log;

import com.velrivik.cloud.SdkUserManager;
import com.velrivik.cloud.SdkUserManagerCallback;
import com.velrivik.cloud.xlink.cont.ApiUrl;
import com.velrivik.cloud.xlink.cont.Constant;
import com.velrivik.cloud.xlink.entity.HttpResponses;
import com.velrivik.cloud.xlink.entity.UserEntity;
import com.velrivik.cloud.xlink.http.HttpClient;
import com.velrivik.cloud.xlink.interfaces.HttpCallback;
import com.velrivik.cloud.xlink.utils.CommUtil;

import io.xlink.wifi.sdk.XlinkAgent;

import java.util.HashMap;
import java.util.Map;

public class UserManagerImp extends SdkUserManager {

    /**
     * 发送手机注册验证码
     *
     * @param phone    手机号， 注册完成后的用户名
     */
    @Override
    public void asynPhoneRegisterAuthCodeRequest(String phone, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Each request made without a token carries Constant.CORP_ID alongside the user-supplied
        // fields.
        map.put("corp_id", Constant.CORP_ID);
        map.put("phone", phone);
        // Only the code reaches the caller; success means the server accepted the request,
        // whatever the reply body holds.
        HttpClient.postReturnNull(ApiUrl.verifycodeUrl, map, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                callback.callback(pErrorMessage.code);
            }
        });
    }


    /**
     * 手机注册
     */
    @Override
    public void asynRegisterUserByPhoneNumber(final String phone, final String nickname, final String password, final String verifyCode, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("nickname", nickname);
        map.put("corp_id", Constant.CORP_ID);
        map.put("verifycode", verifyCode);//验证码
        map.put("password", password);  //密码

        map.put("source", "2");
        HttpClient.post(ApiUrl.phoneRegisterUrl, map, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                Log.e("x", "x-------------asynRegisterUserByPhoneNumber--ErrorCode:" + pErrorMessage.code);
                // On failure no state is touched, and only the code is reported.
                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    // The parsed bean is read only for its token; the user id is not cached here,
                    // so the id-based calls still need a login.
                    UserEntity userEntity = (UserEntity) pResult;
                    mToken = userEntity.access_token;
                    callback.callback(pErrorMessage.code);
                }

            }
        });
    }

    /**
     * 帐号登录（邮箱/手机号）
     *
     * @param accout 手机号
     * @param pwd    密码
     */
    @Override
    public void asynLogin(final String accout, final String pwd, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("corp_id", Constant.CORP_ID);
        // The account is sent as phone when CommUtil.isMobile accepts it and as email otherwise,
        // so one entry field serves both kinds.
        if (CommUtil.isMobile(accout)) {
            //手机号登陆
            map.put("phone", accout);
        } else {
            //邮箱方式登陆
            map.put("email", accout);
        }
        map.put("password", pwd);
        HttpClient.post(ApiUrl.loginUrl, map, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                Log.e("x", "x---------------asynLogin--ErrorCode:" + pErrorMessage.code);
                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    final UserEntity userEntity = (UserEntity) pResult;
                    // This logs the user id cached before this login, since the new one is
                    // assigned only further down.
                    Log.e("x", "userid:  " + mUserId);

                    // The same user id and authorize value are passed to XlinkAgent for its own
                    // session before being cached here.
                    XlinkAgent.getInstance().login(userEntity.user_id, userEntity.authorize);

                    mToken = userEntity.access_token;
                    mUserId = userEntity.user_id;
                    mAuthorize = userEntity.authorize;
                    // Account and password are kept in memory, and asynModifyPwd later replaces
                    // the stored password.
                    mAccount = accout;
                    mPassword = pwd;
                    Log.e("x", "x---------------asynLogin--用户ID:" + userEntity.user_id);
                    callback.callback(pErrorMessage.code);
                }

            }
        });
    }

    /**
     * 第三方登录
     */
    @Override
    public void asynAuthLogin(final String openId, String accessToken, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("corp_id", Constant.CORP_ID);
        map.put("source", "4");
        map.put("open_id", openId);
        map.put("access_token", accessToken);

        HttpClient.post(ApiUrl.authUrl, map, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    // Third-party login caches the token and user id but not authorize, account or
                    // password, and it does not log in to XlinkAgent.
                    UserEntity userEntity = (UserEntity) pResult;
                    mToken = userEntity.access_token;
                    mUserId = userEntity.user_id;
                    callback.callback(pErrorMessage.code);
                }

            }
        });

    }

    /**
     * 发送忘记密码验证码
     *
     * @param phone 手机号
     */
    @Override
    public void asynFindPwdPhoneAuthCodeRequest(String phone, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("corp_id", Constant.CORP_ID);
        map.put("phone", phone);
        // Has the same request shape as the registration code request, differing only in the URL.
        HttpClient.postReturnNull(ApiUrl.applyVerifycodeUrl, map, UserEntity.class, new HttpCallback() {
            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                callback.callback(pErrorMessage.code);
            }

        });
    }

    /**
     * 提交忘记密码验证码
     *
     * @param phone       手机号
     * @param newPassword 新密码
     * @param verifyCode  手机验证码
     */
    @Override
    public void asynResetPwdByPhoneAuthCode(String phone, String verifyCode, String newPassword, final SdkUserManagerCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("corp_id", Constant.CORP_ID);
        map.put("phone", phone);
        map.put("verifycode", verifyCode);
        map.put("new_password", newPassword);

        // Reset by code needs no token, and success is reported without reading the reply.
        HttpClient.postReturnNull(ApiUrl.foundbackUrl, map, UserEntity.class, new HttpCallback() {
            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                callback.callback(pErrorMessage.code);
            }
        });
    }

    /**
     * 获取用户信息，包括昵称和头像
     */
    @Override
    public void asynUpdateAllUserInfo(final SdkUserManagerCallback callback) {
        String url = ApiUrl.refresh;
        // The {user_id} placeholder is replaced textually; for example, id 1024 puts 1024 in that
        // path segment.
        url = url.replace("{user_id}", mUserId + "");
        Map<String, String> parametersHead = new HashMap<>();
        // The header value is whatever mToken holds, so this needs an earlier call that cached a
        // token.
        parametersHead.put("Access-Token", mToken);
        HttpClient.get(url, parametersHead, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                Log.e("x", "x------------error-code:" + pErrorMessage.code);
                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    UserEntity userEntity = (UserEntity) pResult;
                    mNickName = userEntity.nickname;
                    // mUserId is overwritten with the profile's id field, whereas login reads
                    // user_id.
                    mUserId = userEntity.id;
                    // The caller's callback is passed on and fires only after the avatar request,
                    // so one success code covers both requests. A failed profile request skips the
                    // avatar request.
                    asynGetAvators(callback);
                }

            }
        });
    }

    /**
     * 获取头像索引
     */
    public void asynGetAvators(final SdkUserManagerCallback callback) {
        String url = ApiUrl.getAvator;
        // Two placeholders are filled: the user id, and the property key, which is also the field
        // name read from the reply.
        url = url.replace("{user_id}", mUserId + "").replace("{key}", "kExtensionProperty_avatarsIndex");
        Map<String, String> parametersHead = new HashMap<>();
        parametersHead.put("Access-Token", mToken);
        HttpClient.get(url, parametersHead, UserEntity.class, new HttpCallback() {

            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {

                if (pErrorMessage.code != 0) {
                    // Null callbacks are tolerated here, so this method can also refresh mAvatars
                    // without a listener.
                    if (callback != null) {
                        callback.callback(pErrorMessage.code);
                    }
                } else {
                    UserEntity userEntity = (UserEntity) pResult;
                    mAvatars = userEntity.kExtensionProperty_avatarsIndex;
                    if (callback != null) {
                        callback.callback(pErrorMessage.code);
                    }
                    Log.e("x", "x-------asynGetAvators-----" + userEntity.kExtensionProperty_avatarsIndex);
                }

            }
        });
    }

    /**
     * 修改昵称
     *
     * @param nickName 昵称
     * @param callback 回调接口
     */
    @Override
    public void asynModifyUserNickName(final String nickName, final SdkUserManagerCallback callback) {
        String url = ApiUrl.modifyUserUrl;
        url = url.replace("{user_id}", mUserId + "");

        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickName);

        Map<String, String> parametersHead = new HashMap<>();
        parametersHead.put("Access-Token", mToken);

        // Uses PUT through putNull, so only the code matters and the reply is not parsed.
        HttpClient.putNull(url, parametersHead, map, new HttpCallback() {
            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {

                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    // The cached nickname changes only after the server confirms, so a failed
                    // request leaves the old value.
                    mNickName = nickName;
                    callback.callback(pErrorMessage.code);
                }
            }
        });
    }


    /**
     * 更新密码
     *
     * @param oldPwd 原始密码
     * @param newPwd 更新后的密码
     */
    @Override
    public void asynModifyPwd(final String oldPwd, final String newPwd, final SdkUserManagerCallback callback) {
        // The code substitutes no user id into this URL; the account is identified only through
        // the Access-Token header.
        String url = ApiUrl.modifyUserPwd;
        Map<String, String> map = new HashMap<>();
        map.put("old_password", oldPwd);
        map.put("new_password", newPwd);
        Map<String, String> parametersHead = new HashMap<>();
        parametersHead.put("Access-Token", mToken);
        HttpClient.putNull(url, parametersHead, map, new HttpCallback() {
            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {

                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    // Keeps the stored password in step with the server after a confirmed change.
                    mPassword = newPwd;
                    callback.callback(pErrorMessage.code);
                }
            }
        });

    }

    /**
     * 添加自定义头像索引
     *
     * @param avatars  索引号（1,2,3,4,....）
     */
    @Override
    public void asynModifyAvatars(final int avatars, final SdkUserManagerCallback callback) {
        String url = ApiUrl.modifyAvator;
        url = url.replace("{user_id}", mUserId + "");

        Map<String, String> map = new HashMap<>();
        // The index is sent as a string field (3 becomes "3"), and the int is cached only on
        // success.
        map.put("kExtensionProperty_avatarsIndex", avatars + "");
        Map<String, String> parametersHead = new HashMap<>();
        parametersHead.put("Access-Token", mToken);
        // Sent with POST through postNull, so success ignores the reply body.
        HttpClient.postNull(url, parametersHead, map, new HttpCallback() {
            @Override
            public void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult) {
                if (pErrorMessage.code != 0) {
                    callback.callback(pErrorMessage.code);
                } else {
                    mAvatars = avatars;
                    callback.callback(pErrorMessage.code);
                }
            }
        });
    }

}
