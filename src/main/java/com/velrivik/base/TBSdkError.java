/*
 * Defines the SDK's numeric error codes as long constants. Zero means no error and one means a
 * timeout. Every other code is a negative number that ERROR_CODE_PRODUCE makes from an index.
 * Indexes 0 to 23 cover object, network and start-up errors, and indexes from 10000 cover business
 * errors, so the two ranges never collide.
 */
package com.velrivik.base;

public class TBSdkError {

    //基础信息
    public static final long ERR_NO_ERROR = 0;
    /**
     * Only these two codes are zero or positive, so callers can tell them apart from produced
     * codes by sign.
     */
    public static final long ERR_TIMEOUT = 1;

    /**
     * Maps an index to a code below -100000000 by subtracting it, so larger indexes give more
     * negative codes. For example, index 3 gives -100000003 and index 10000 gives -100010000, far
     * above the long minimum for any index used here.
     */
    static long ERROR_CODE_PRODUCE(long errorIndex) {
        return -100000000L - errorIndex;
    }

    //对象操作相关
    public static final long ERR_OBJECT_NOT_INIT = ERROR_CODE_PRODUCE(0);//对象未初始化
    public static final long ERR_OBJECT_FREED = ERROR_CODE_PRODUCE(1);//对象已经被释放
    public static final long ERR_INVALID_FUN = ERROR_CODE_PRODUCE(2);//非法函数调用
    public static final long ERR_INVALID_PARAM = ERROR_CODE_PRODUCE(3);//参数无效
    public static final long ERR_REPEAT_DO = ERROR_CODE_PRODUCE(4);//重复操作
    public static final long ERR_MEMORY_INSUFFICIENT = ERROR_CODE_PRODUCE(5);//系统内存不足
    public static final long ERR_SYS_LIMIT = ERROR_CODE_PRODUCE(6);//系统限制，非法操作
    public static final long ERR_DEATH_LOCK = ERROR_CODE_PRODUCE(7);//死锁现象

    //网络相关
    public static final long ERR_ADDR_IN_USE = ERROR_CODE_PRODUCE(8);//地址已经被占用
    /**
     * Network codes take indexes 8 to 19, that is -100000008 through -100000019.
     */
    public static final long ERR_ADDR_NOT_AVAILABLE = ERROR_CODE_PRODUCE(9);//发送地址不可达
    public static final long ERR_DATA_TOO_LONG = ERROR_CODE_PRODUCE(10);//数据太长
    public static final long ERR_BROADCAST_NOT_ENABLE = ERROR_CODE_PRODUCE(11);//广播功能未开启
    public static final long ERR_NET_UNREACH = ERROR_CODE_PRODUCE(12);//网络错误
    public static final long ERR_SYSTEM_IO_EXCEPTION = ERROR_CODE_PRODUCE(13);//系统IO错误
    public static final long ERR_LINK_REFUSED = ERROR_CODE_PRODUCE(14);//连接被拒绝
    public static final long ERR_CONNECT_TIMEOUT = ERROR_CODE_PRODUCE(15);//连接超时
    public static final long ERR_NET_NOT_CONNECT = ERROR_CODE_PRODUCE(16);//网络未连接
    public static final long ERR_LINK_TIMEOUT_CLOSE = ERROR_CODE_PRODUCE(17);//连接超时被断开
    public static final long ERR_REMOTE_HOST_CLOSE = ERROR_CODE_PRODUCE(18);//远端主机主动断开连接
    public static final long ERR_HANGUP_LEADTO_ERROR = ERROR_CODE_PRODUCE(19);//操作导致系列问题

    //初始化、启动、逻辑异常相关
    public static final long ERR_OBJECT_DESTROYED= ERROR_CODE_PRODUCE(20);//对象被销毁
    public static final long ERR_UNSTART_PRECONDITION = ERROR_CODE_PRODUCE(21);//前提条件未启动,eg定时器未启动，但是执行了开始定时,连接未开启，但是执行了发送操作
    public static final long ERR_INVALID_CALL = ERROR_CODE_PRODUCE(22);//非法调用
    public static final long ERR_NON_EXPECTATION_LOGIC = ERROR_CODE_PRODUCE(23);//与预期不符的逻辑

    //业务相关
    public static final long ERR_TIMER_ENV_NOT_INIT = ERROR_CODE_PRODUCE(10000);//定时器环境未初始化
    public static final long ERR_LIB_LIMIT = ERROR_CODE_PRODUCE(10001);//类库调用受限
    public static final long ERR_DEVICE_NOT_ONLINE = ERROR_CODE_PRODUCE(10002);//设备未在平台上线
    public static final long ERR_PHONE_REGISTERED = ERROR_CODE_PRODUCE(10003);//手机已经注册
    public static final long ERR_EMAIL_REGISTERED = ERROR_CODE_PRODUCE(10004);//邮箱已经注册
    public static final long ERR_INVALID_AUTH_CODE = ERROR_CODE_PRODUCE(10005);//无效验证码
    public static final long ERR_PASSWORD_ERROR = ERROR_CODE_PRODUCE(10006);//密码错误
    public static final long ERR_COMMUNICATION_FAIL = ERROR_CODE_PRODUCE(10007);//通信失败
    public static final long ERR_INVALID_SERVER_DATA = ERROR_CODE_PRODUCE(10008);//服务器返回的数据无效
    public static final long ERR_SERVER_EXCEPTION = ERROR_CODE_PRODUCE(10009);//服务器内部异常
    public static final long ERR_PRODUCT_NOT_EXISTS = ERROR_CODE_PRODUCE(10010);//产品不存在
    public static final long ERR_FIRMWARE_NOT_EXISTS = ERROR_CODE_PRODUCE(10011);//固件不存在
    public static final long ERR_ACCOUNT_NOT_EXISTS = ERROR_CODE_PRODUCE(10012);//账号不存在
    public static final long ERR_USER_NOT_LOGIN = ERROR_CODE_PRODUCE(10013);//用户未登录
    public static final long ERR_DEVICE_DISCONNECTED = ERROR_CODE_PRODUCE(10014);//设备断开连接
    public static final long ERR_SERVER_KICK_DISCONNECT = ERROR_CODE_PRODUCE(10015);//服务器主动断开连接
    public static final long ERR_PASSWORD_CONTINUOUS_ERROR_LOCK = ERROR_CODE_PRODUCE(10016);//密码连续错误锁定
    public static final long ERR_APP_OFFLINE = ERROR_CODE_PRODUCE(10017);//APP离线

}
