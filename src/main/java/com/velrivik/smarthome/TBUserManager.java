/*
 * Wraps the cloud SDK's user manager for registration, password recovery, login, profile edits and
 * logout. Each integer SDK result is converted with TBXlinkError.xlinkErrorConvert into a
 * TBCallbackMsg and handed to the caller's callback. Login state is split between native storage
 * (history account, password, nickname, avatar, login flag) and the flags mLoginSuccess, mKickOut,
 * mStartAutoLogin and mAutoLoginFinish, which isLogin and the getters combine. A shared Handler
 * retries auto-login and the first user-info fetch every five seconds, and polls user info every
 * five seconds after a login until a failure or kick-out. Session-level failures go to
 * mExceptionCallback, sometimes in place of the per-call callback.
 */
package com.velrivik.smarthome;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.velrivik.base.TBSdkError;
import com.velrivik.base.TBXlinkError;
import com.velrivik.cloud.SdkUserManager;
import com.velrivik.cloud.SdkUserManagerCallback;
import com.velrivik.cloud.xlink.base.XLinkSdk;

import io.xlink.wifi.sdk.XlinkAgent;

@SuppressLint("HandlerLeak")
public class TBUserManager {
    /**
     * Lazily created singleton. free() sets it back to null, so the next getInstance builds a
     * fresh manager and may start auto-login again.
     */
    private static TBUserManager mTBUserManager = null;
    /**
     * Receives session events such as kick-out, wrong password, offline and poll failures. It also
     * receives the results of profile edits. Set through SetExceptionCallback.
     */
    private TBResultCallback mExceptionCallback;

    protected long m_Source;

    private SdkUserManager mSdkUserManager;
    /**
     * True only after the cloud accepted a login in this instance. Cleared by login or poll
     * failures and by free.
     */
    private boolean mLoginSuccess;
    /**
     * Set when asynAutoUpdateAllUserInfo succeeds. Until then getAvatars and getNickName return
     * native history values instead of the SDK's live ones.
     */
    private boolean mAutoLoginFinish;
    /**
     * Set only by getInstance when it starts auto-login. Gates the retry branches of asynAutoLogin
     * and asynAutoUpdateAllUserInfo and the info fetch after auto-login.
     */
    private boolean mStartAutoLogin;
    /**
     * While true, isLogin reports false whatever the native flag says, and the info poll stops
     * rescheduling.
     */
    private boolean mKickOut;
    /**
     * Checked by both info-retry runnables before they run again. Clearing it through
     * stopAsynAutoUpdateAllUserInfo ends those loops at their next tick.
     */
    private boolean needLoopGetInfo = true;

    public TBUserManager() {
        mSdkUserManager = SdkUserManager.getInstance();
        init();
        mLoginSuccess = false;
        mAutoLoginFinish = false;
        mStartAutoLogin = false;
        mKickOut = false;
    }

    /**
     * A fresh instance always has mLoginSuccess false, so auto-login starts when native storage
     * reports a logged-in user and the SDK is running. It uses the stored account and password.
     * Otherwise the caller must call asynLogin.
     */
    public static TBUserManager getInstance() {
        if (mTBUserManager == null) {
            mTBUserManager = new TBUserManager();
            if (mTBUserManager.isLogin() && !mTBUserManager.mLoginSuccess
                    && XLinkSdk.getInstance().isXlinkStarted()) {
                Log.i("LibTest","--app--TBUserManager::getInstance start auto login");
                mTBUserManager.mStartAutoLogin = true;
                mTBUserManager.asynAutoLogin(mTBUserManager.getHistoryAccout(), mTBUserManager.getHistoryPassword());
            }
        }
        return mTBUserManager;
    }

    public native String getHistoryAccout();

    public native String getHistoryPassword();

    /**
     * 手机发送注册验证码
     *
     * @return 0 请求已发出 -1 SDK未启动
     */
    public long asynPhoneRegisterAuthCodeRequest(String number, final TBResultCallback callback) {
        // Returns -1 synchronously with no callback when the SDK is not started. A return of 0
        // only means the request was handed to the SDK; the outcome arrives later as a
        // TBCallbackMsg.
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return -1;
        }

        mSdkUserManager.asynPhoneRegisterAuthCodeRequest(number, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                // The SDK code is translated into TBSdkError values. The two numeric fields are 0
                // and the payload is null.
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynPhoneRegisterAuthCodeRequest,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 手机注册
     **/
    public long asynRegisterUserWithPhoneNumber(String userPhoneNumber, String nickName, String passWord, String validationCode, final TBResultCallback callback) {
        // Same contract as the other requests: -1 with no callback, or 0 and a later callback.
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return -1;
        }

        mSdkUserManager.asynRegisterUserByPhoneNumber(userPhoneNumber, nickName, passWord, validationCode, new SdkUserManagerCallback() {
            @Override
            public void callback(int result) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynRegisterUserWithPhoneNumber,
                        TBXlinkError.xlinkErrorConvert(result),0,0,null);
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 手机找回密码验证码获取
     */
    public long asynFindBackPasswordPhoneAuthCodeRequest(String number, final TBResultCallback callback) {
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return -1;
        }

        mSdkUserManager.asynFindPwdPhoneAuthCodeRequest(number, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynFindBackPasswordPhoneAuthCodeRequest,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 手机找回密码设置秘密
     **/
    public long asynFindBackPasswordWithPhoneAuthCode(String uniqueName, String validationCode, String newPassword, final TBResultCallback callback) {
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return -1;
        }

        // uniqueName, the code from asynFindBackPasswordPhoneAuthCodeRequest and the new password
        // go to the SDK together. The result is forwarded without changing any local state.
        mSdkUserManager.asynResetPwdByPhoneAuthCode(uniqueName, validationCode, newPassword, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynFindBackPasswordWithPhoneAuthCode,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 自动登录
     */
    public long asynAutoLogin(String account, String password) {
        // Cancels a queued retry first, so a new call replaces a pending retry instead of adding a
        // second chain.
        mHandler.removeCallbacks(asynAutoLoginRunnable);

        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            Log.e("LibTest", "--app--TBUserManager:: asynAutoLogin==TBSdkError.ERR_REPEAT_DO");
            return -1;
        }
        Log.e("LibTest", "--app--TBUserManager:: asynAutoLogin==" + account);
        // No callback parameter: the outcome only updates flags and may reach mExceptionCallback.
        // Unlike asynLogin, success here does not save credentials again.
        mSdkUserManager.asynLogin(account, password, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                Log.e("LibTest", "--app--TBUserManager:: enter result:" + code);
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynLogin,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    mLoginSuccess = true;
                    mKickOut = false;
                    needLoopGetInfo = true;
                    //更新用户信息
                    Log.e("LibTest","--app--TBUserManager::asynAutoLogin success");
                    // The user-info fetch follows only for the auto-login started by getInstance.
                    // A later explicit call leaves mStartAutoLogin untouched.
                    if (TBUserManager.this.isLogin() && mStartAutoLogin) {
                        asynAutoUpdateAllUserInfo(null);
                        Log.e("LibTest","--app--start TBUserManager::asynAutoUpdateAllUserInfo");
                    }
                } else {
                    Log.i("LibTest","--javaSdk--mSdkUserManager.asynAutoLogin else result enter, result:" + tbCallbackMsg.getMsgResult());
                    mLoginSuccess = false;
                    // On kick-out, mKickOut makes isLogin false and the listener is told. No retry
                    // is scheduled.
                    if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_SERVER_KICK_DISCONNECT) {
                        mKickOut = true;
                        if (mExceptionCallback != null) {
                            mExceptionCallback.callback(tbCallbackMsg);
                        }
                    } else if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_PASSWORD_ERROR) {
                        // A rejected stored password triggers exitLogin, which clears the stored
                        // password and runs free, dropping the singleton and every queued
                        // runnable.
                        exitLogin();
                        if (mExceptionCallback != null) {
                            mExceptionCallback.callback(tbCallbackMsg);
                        }
                    } else if (TBUserManager.this.isLogin() && mStartAutoLogin && !mLoginSuccess) {
                        mHandler.postDelayed(asynAutoLoginRunnable, 5 * 1000);
                    }
                }
            }
        });
        return 0;
    }

    /**
     * 登录
     */
    public long asynLogin(String account, String password, final TBResultCallback callback) {
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return -1;
        }

        // isLogin is false after a kick-out, so a new login is allowed then. Otherwise the caller
        // must exitLogin first or get ERR_REPEAT_DO.
        if (isLogin()) {
            return TBSdkError.ERR_REPEAT_DO;
        }

        Log.e("LibTest", "--app--TBUserManager:: asynLogin==" + account);
        mSdkUserManager.asynLogin(account, password, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                Log.e("LibTest", "--app--TBUserManager::asynLogin enter result:" + code);
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynLogin,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    mLoginSuccess = true;
                    mKickOut = false;

                    //保存密码信息
                    TBUserManager.this.saveAccout(mSdkUserManager.getAccount(), mSdkUserManager.getPwd());
                    // Persists the account, password and login flag to native storage, which
                    // getInstance reads to auto-login on a later start. Then the five-second poll
                    // begins.
                    TBUserManager.this.saveLoginState(mSdkUserManager.getAccount(), true);
                    needLoopGetInfo = true;
                    //更新用户信息
                    loopUpdateUserInfo();
                } else {
                    Log.i("LibTest","--javaSdk--mSdkUserManager.asynLogin else result enter, result:" + tbCallbackMsg.getMsgResult());
                    mLoginSuccess = false;
                    // Offline and kick-out go only to the exception listener. The early return
                    // means the caller's callback does not see them, while other failures reach it
                    // below.
                    if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_APP_OFFLINE) {
                        if (mExceptionCallback != null) {
                            mExceptionCallback.callback(tbCallbackMsg);
                        }
                        return;
                    }
                    if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_SERVER_KICK_DISCONNECT) {
                        mKickOut = true;
                        if (mExceptionCallback != null) {
                            mExceptionCallback.callback(tbCallbackMsg);
                        }
                        return;
                    }
                }

                Log.e("LibTest", "--app--TBUserManager::asynLogin  callback:" + tbCallbackMsg.getMsgName());
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 更新用户信息
     */
    public long asynAutoUpdateAllUserInfo(final TBResultCallback callback) {
        Log.e("LibTest", "--app--TBUserManager::asynAutoUpdateAllUserInfo begin==" + mLoginSuccess);

        // Needs a successful cloud login. Without one it returns -1 and no callback fires.
        if (!XLinkSdk.getInstance().isXlinkStarted() || !mLoginSuccess) {
            return -1;
        }
        // Re-arms the retry runnables in case stopAsynAutoUpdateAllUserInfo had disabled them.
        needLoopGetInfo = true;
        mHandler.removeCallbacks(asynAutoUpdateAllUserInfoRunnable);
        mSdkUserManager.asynUpdateAllUserInfo(new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynUpdateAllUserInfo,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    //更新用户信息
                    Log.e("LibTest","--app--TBUserManager::asynAutoUpdateAllUserInfo success");
                    // From here on the getters return live SDK values. Polling then takes over
                    // through loopUpdateUserInfo.
                    mAutoLoginFinish = true;
                    TBUserManager.this.saveNickName(mSdkUserManager.getNickName());
                    TBUserManager.this.saveAvatars(mSdkUserManager.getAvatars());
                    loopUpdateUserInfo();
                } else {
                    // Retries only belong to the auto-login flow before its first success while
                    // still connected. Other failures just report.
                    if (mStartAutoLogin && !mAutoLoginFinish && mLoginSuccess) {
                        mHandler.postDelayed(asynAutoUpdateAllUserInfoRunnable, 5 * 1000);
                    } else {
                        Log.e("LibTest","--app--TBUserManager::asynAutoUpdateAllUserInfo fail,will stop update");
                    }
                }

                // The callback gets every attempt's result, even when a retry is queued. Retries
                // pass null, so only the first attempt reaches a caller.
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 更新用户信息
     */
    public long asynUpdateAllUserInfo(final TBResultCallback callback) {
        // The login check comes before the SDK check, so a logged-out user gets ERR_USER_NOT_LOGIN
        // even when the SDK is stopped.
        if (!isLogin() || !mLoginSuccess) {
            return TBSdkError.ERR_USER_NOT_LOGIN;
        }
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return TBSdkError.ERR_NET_NOT_CONNECT;
        }
        mSdkUserManager.asynUpdateAllUserInfo(new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                long result = TBXlinkError.xlinkErrorConvert(code);
                // 被踢下线不在此处上报
                if (result == TBSdkError.ERR_SERVER_KICK_DISCONNECT) {
                    result = 1;
                }
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynUpdateAllUserInfo,
                        result,0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    TBUserManager.this.saveNickName(mSdkUserManager.getNickName());
                    TBUserManager.this.saveAvatars(mSdkUserManager.getAvatars());
                }
                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    private void loopUpdateUserInfo() {
        if (XLinkSdk.getInstance().isXlinkStarted() && mLoginSuccess) {
            // Removing the pending tick first keeps at most one poll queued.
            mHandler.removeCallbacks(loopUpdateUserInfoRunnable);
            mSdkUserManager.asynUpdateAllUserInfo(new SdkUserManagerCallback() {
                @Override
                public void callback(int code) {
                    // Results are labelled TBUserManager_asynLogin, so the listener sees poll
                    // failures as login messages.
                    TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynLogin,
                            TBXlinkError.xlinkErrorConvert(code),0,0,null);
                    Log.e("LibTest","--app--TBUserManager::UpdateCheckCloudState success==" + tbCallbackMsg.getMsgResult());
                    if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                        TBUserManager.this.saveNickName(mSdkUserManager.getNickName());
                        TBUserManager.this.saveAvatars(mSdkUserManager.getAvatars());
                        // Reschedules only on success while not kicked out and still connected.
                        // This is what keeps the loop alive.
                        if (!mKickOut && mLoginSuccess) {
                            mHandler.postDelayed(loopUpdateUserInfoRunnable, 5 * 1000);
                        }
                    } else {
                        // Any failure ends the loop because nothing is rescheduled. A kick-out
                        // also records the logged-out state natively. Every failure is passed to
                        // the listener.
                        mLoginSuccess = false;
                        if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_SERVER_KICK_DISCONNECT) {
                            TBUserManager.this.saveLoginState(mSdkUserManager.getAccount(), false);
                            mKickOut = true;
                        }
                        if (mExceptionCallback != null) {
                            mExceptionCallback.callback(tbCallbackMsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 修改用户昵称
     */
    public long asynModifyUserNickName(String nickName, final TBResultCallback callback) {
        // Same guards as asynUpdateAllUserInfo. The result goes to both the caller's callback and
        // the exception listener.
        if (!isLogin() || !mLoginSuccess) {
            return TBSdkError.ERR_USER_NOT_LOGIN;
        }
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return TBSdkError.ERR_NET_NOT_CONNECT;
        }
        mSdkUserManager.asynModifyUserNickName(nickName, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynModifyUserNickName,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    //保存配置
                    TBUserManager.this.saveNickName(mSdkUserManager.getNickName());
                }

                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }

                if (mExceptionCallback != null) {
                    mExceptionCallback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 修改用户密码
     */
    public long asynModifyPassword(String oldPasswd, String newPasswd, final TBResultCallback callback) {
        if (!isLogin() || !mLoginSuccess) {
            return TBSdkError.ERR_USER_NOT_LOGIN;
        }
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return TBSdkError.ERR_NET_NOT_CONNECT;
        }
        mSdkUserManager.asynModifyPwd(oldPasswd, newPasswd, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynModifyPassword,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    //退出登录
                    TBUserManager.this.exitLogin();
                }

                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }

                if (mExceptionCallback != null) {
                    mExceptionCallback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 修改用户头像
     */
    public long asynModifyAvatars(int avatars, final TBResultCallback callback) {
        if (!isLogin() || !mLoginSuccess) {
            return TBSdkError.ERR_USER_NOT_LOGIN;
        }
        if (!XLinkSdk.getInstance().isXlinkStarted()) {
            return TBSdkError.ERR_NET_NOT_CONNECT;
        }
        mSdkUserManager.asynModifyAvatars(avatars, new SdkUserManagerCallback() {
            @Override
            public void callback(int code) {
                TBCallbackMsg tbCallbackMsg = new TBCallbackMsg(TBMsgName.TBUserManager_asynModifyAvatars,
                        TBXlinkError.xlinkErrorConvert(code),0,0,null);
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    //保存用户头像
                    TBUserManager.this.saveAvatars(mSdkUserManager.getAvatars());
                }

                if (callback != null) {
                    callback.callback(tbCallbackMsg);
                }

                if (mExceptionCallback != null) {
                    mExceptionCallback.callback(tbCallbackMsg);
                }
            }
        });
        return 0;
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        // Native state is cleared only when logged in. The saved password becomes an empty string.
        if (isLogin()) {
            Log.i("LibTest","--app--TBUserManager::exitLogin callback");
            saveLoginState(getAccount(), false);
            savePassword("");
        }
        // free detaches this instance from the singleton before the flags are reset. Code still
        // holding it keeps a manager that getInstance no longer returns.
        free();
        mLoginSuccess = false;
        mAutoLoginFinish = false;
        mStartAutoLogin = false;
        mKickOut = false;
    }

    /**
     * 获取用户头像
     */
    public int getAvatars() {
        // Three tiers: the live SDK value after the first info fetch, the native history value
        // while logged in, and 0 when logged out.
        if(isLogin() && mAutoLoginFinish) {
            return mSdkUserManager.getAvatars();
        } else if(isLogin()) {
            return getHistoryAvatars();
        } else {
            return 0;
        }
    }

    private native int getHistoryAvatars();

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        Log.i("LibTest","--app--TBUserManager::getNickName ---" + isLogin() + "==" + mAutoLoginFinish);
        if(isLogin() && mAutoLoginFinish) {
            return mSdkUserManager.getNickName();
        } else if(isLogin()) {
            return getHistoryNickName();
        } else {
            return "";
        }
    }

    private native String getHistoryNickName();

    /**
     * 获取用户账号
     */
    public String getAccount() {
        // Unlike the nickname and avatar, the account switches to the SDK value as soon as the
        // cloud login succeeds.
        if(isLogin() && mLoginSuccess) {
            return mSdkUserManager.getAccount();
        } else if(isLogin()) {
            return getHistoryAccout();
        } else {
            return "";
        }
    }

    private String getPassword() {
        // Same tiers as getAccount. Used by reConnect to supply credentials.
        if(isLogin() && mLoginSuccess) {
            return mSdkUserManager.getPwd();
        } else if(isLogin()) {
            return getHistoryPassword();
        } else {
            return "";
        }
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // A kick-out overrides the native login flag.
        if (!mKickOut) {
            return nativeIsLogin();
        } else {
            return false;
        }
    }

    private native boolean nativeIsLogin();


    private native void saveAccout(String account, String password);

    private native void savePassword(String password);

    private native void saveLoginState(String account, boolean loginState);

    private native void saveNickName(String nickName);

    private native void saveAvatars(int avatars);

    private native void init();

    /**
     * 是否连接到云端
     */
    public boolean isConnectCloud() {
        // Reflects only mLoginSuccess, not the XlinkAgent connection that reConnect checks.
        return mLoginSuccess;
    }

    public TBResultCallback getExceptionCallback() {
        return mExceptionCallback;
    }

    public void SetExceptionCallback(TBResultCallback exceptionCallback) {
        // Also registered with XLinkSdk, so SDK-level exceptions reach the same listener.
        XLinkSdk.setmExceptionCallback(exceptionCallback);
        this.mExceptionCallback = exceptionCallback;
    }

    public void setmKickOut(boolean mKickOut) {
        // Changes the flag directly without touching the queued loops.
        this.mKickOut = mKickOut;
    }

    public void setmLoginSuccess(boolean mLoginSuccess) {
        this.mLoginSuccess = mLoginSuccess;
    }

    public void free() {
        mLoginSuccess = false;
        // Removes every queued runnable, including reConnect's anonymous one.
        mHandler.removeCallbacksAndMessages(null);
        mTBUserManager = null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager. All
     * retries and polls run on that thread.
     */
    private final Handler mHandler = new Handler() {
    };

    private final Runnable asynAutoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through the static singleton rather than this instance and always uses the
            // native history credentials.
            mTBUserManager.asynAutoLogin(mTBUserManager.getHistoryAccout(), mTBUserManager.getHistoryPassword());
            Log.i("LibTest","--app--TBUserManager::asynAutoLogin--continue login");
        }
    };
    private final Runnable asynAutoUpdateAllUserInfoRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("LibTest","--app--TBUserManager::asynAutoUpdateAllUserInfo fail,continue update");
            // After stopAsynAutoUpdateAllUserInfo this tick does nothing and the chain ends.
            if (needLoopGetInfo) {
                asynAutoUpdateAllUserInfo(null);
            }
        }
    };
    private final Runnable loopUpdateUserInfoRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("LibTest","--app--TBUserManager::asynUpdateAllUserInfo loop");
            if (needLoopGetInfo) {
                loopUpdateUserInfo();
            }
        }
    };

    /**
     * Only the auto-update runnable is removed. A queued poll tick still fires but sees
     * needLoopGetInfo false. Any later successful login sets the flag true again.
     */
    public void stopAsynAutoUpdateAllUserInfo() {
        mHandler.removeCallbacks(asynAutoUpdateAllUserInfoRunnable);
        needLoopGetInfo = false;
    }

    public void reConnect() {
        // Does nothing while the outer network is connected. Otherwise it retries login in 1 s
        // with live credentials if logged in, or history ones if not.
        if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    asynAutoLogin(getAccount(), getPassword());
                }
            }, 1000);
        }
    }

    //恢复云端连接
    public void restoreConnection() {
        // Reconnects XlinkAgent directly with the SDK's user id and authorization. It bypasses
        // asynAutoLogin, so no flags or callbacks change.
        if (!XlinkAgent.getInstance().isConnectedOuterNet()) {
            SdkUserManager mUserManager = SdkUserManager.getInstance();
            Log.e("x", "x---------: " + "正在修复云端连接" + mUserManager.getUserId());
            XlinkAgent.getInstance().login(mUserManager.getUserId(), mUserManager.getAuthorize());
        }
    }

    public boolean isLoginSuccess() {
        return mLoginSuccess;
    }
}
