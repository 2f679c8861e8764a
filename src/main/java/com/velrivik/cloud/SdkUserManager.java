/*
 * Holds the signed-in user's account data and declares the asynchronous account operations: phone
 * auth codes, registration, login, password reset and change, and profile updates. getInstance
 * lazily creates one shared instance, a UserManagerImp. The subclass fills in the protected
 * fields, and the getters return them as stored, so they read null or 0 until it does. Every
 * operation takes an SdkUserManagerCallback that receives an int result.
 */
package com.velrivik.cloud;

import com.velrivik.cloud.xlink.manager.UserManagerImp;

public abstract class SdkUserManager {
    private static SdkUserManager userManager;
    protected String mToken;
    protected String mAuthorize;
    /**
     * Stays 0 until the subclass assigns a user ID.
     */
    protected int mUserId;
    protected String mAccount;
    protected String mPassword;
    protected int mAvatars; //头像
    protected String mNickName; //昵称

    /**
     * 获取实例
     *
     * @return
     */
    public static SdkUserManager getInstance() {
        // The first call creates the UserManagerImp; later calls return that same object.
        if (userManager == null) {
            userManager = new UserManagerImp();
        }

        return userManager;
    }

    public int getAvatars() {
        return mAvatars;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * Returns mPassword in whatever form the subclass stored it.
     */
    public String getPwd() {
        return mPassword;
    }

    public String getToken() {
        return mToken;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getAuthorize() {
        return mAuthorize;
    }

    /**
     * 异步找回密码验证码请求
     *
     * @param phone
     * @param callback
     */
    public abstract void asynFindPwdPhoneAuthCodeRequest(String phone, SdkUserManagerCallback callback);

    /**
     * @param code        验证码
     * @param newPassword 明文
     * @param callback
     */
    public abstract void asynResetPwdByPhoneAuthCode(String phone, String code, String newPassword, SdkUserManagerCallback callback);

    /**
     * 异步手机注册验证码请求
     */
    public abstract void asynPhoneRegisterAuthCodeRequest(String phone, SdkUserManagerCallback callback);

    /**
     * 异步根据手机号码注册用户
     *
     * @param phone       手机号码
     * @param nickname    昵称
     * @param password    明文
     * @param authCode    验证码
     * @param callback    回调
     */
    public abstract void asynRegisterUserByPhoneNumber(String phone, String nickname, String password, String authCode, SdkUserManagerCallback callback);

    /**
     * Like the other operations, reports its outcome as an int through the given callback.
     */
    public abstract void asynLogin(String account, String password, SdkUserManagerCallback callback);

    /**
     * 异步授权登录
     */
    public abstract void asynAuthLogin(String auth, String public_key, SdkUserManagerCallback callback);

    /**
     * 修改用户昵称 (关联用户ID，从内部获取)
     */
    public abstract void asynModifyUserNickName(String nick, SdkUserManagerCallback callback);

    /**
     * 修改用户头像 (关联用户ID，从内部获取)
     */
    public abstract void asynModifyAvatars(int pic, SdkUserManagerCallback callback);

    /**
     * 修改用户密码(明文) (关联用户ID，从内部获取)
     */
    public abstract void asynModifyPwd(String oldPwd, String newPwd, SdkUserManagerCallback callback);

    /**
     * 更新用户云端数据 (关联用户ID，从内部获取)
     *
     * @param callback
     */
    public abstract void asynUpdateAllUserInfo(SdkUserManagerCallback callback);

}
