/*
 * Lets the app drive closestool devices and a user account through one lazily created manager that
 * wraps the smart-home SDK. LAN search and Wi-Fi setup share a pattern: the caller's listener is
 * parked in a field, a fixed SDK callback filters replies by message name and packs the result
 * code and device into a Message, and the Handler later picks the listener's success, timeout or
 * error method. Most other device and account requests wrap the caller's ControllCallback in a new
 * SDK callback that forwards the raw TBCallbackMsg. Device getters cast to TBBJBClosestool and
 * return at once, and account calls go to the TBUserManager singleton without storing anything
 * here.
 */
package com.velrivik.smartbjb.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velrivik.base.TBSdkError;
import com.velrivik.protocol.TBDeviceType;
import com.velrivik.smartbjb.utils.LogHelper;
import com.velrivik.smarthome.TBCallbackMsg;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.TBResultCallback;
import com.velrivik.smarthome.TBSmartHome;
import com.velrivik.smarthome.TBUserManager;
import com.velrivik.smarthome.netdevice.TBBJBClosestool;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the TBSmartHome and TBUserManager SDK objects, kept as one process-wide instance.
 * Search and Wi-Fi setup results are posted to a Handler, while every other request reports
 * to the ControllCallback it was given.
 */
public class TBSmartHomeManager {

    /**
     * Filled by getInstance on its first call and never cleared by the code shown, so later calls
     * return the same manager along with the TBSmartHome and Handler it owns.
     */
    private static TBSmartHomeManager tbSmartHomeManager;
    /**
     * Set in the constructor and never set to null in this class, so the device-list, search,
     * Wi-Fi and delete methods use it without a null check; freeTBSmartHome calls free() on it but
     * leaves the reference in place.
     */
    private TBSmartHome tbSmartHome;
    /**
     * Only one Wi-Fi setup listener is held: asynDeviceAccessWifi overwrites it, and
     * stopDeviceAccessWifi nulls it so that a MSG_ACCESS_Wifi message still in the queue is
     * dropped by the null check in handleMessage.
     */
    private DeviceAccessWifiCallback accessWifiCallback;
    /**
     * Also a single slot: if asynSearchDevice is called again before an earlier search reports,
     * the earlier search's results reach the newer listener, because handleMessage reads this
     * field when the message is handled, not when it was posted.
     */
    private SearchDeviceCallback searchDeviceCallback;

    /**
     * Both message codes are final ints with constant initialisers, which makes them compile-time
     * constants and lets the switch in handleMessage use them as case labels.
     */
    private final int MSG_SEARCH = 1;
    private final int MSG_ACCESS_Wifi = 2;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs it, which
     * here is the thread making the first getInstance call; handleMessage, and so every search and
     * Wi-Fi listener method, runs on that thread. Android throws at construction if that thread
     * has no Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message whose what matches neither code falls through the switch and is ignored.
            switch (msg.what) {
                case MSG_SEARCH:
                    if (searchDeviceCallback != null) {
                        // Success needs both a zero-error code and a TBDevice in obj. A result of
                        // ERR_NO_ERROR whose data is null or of another type fails this test,
                        // skips the timeout branch and reaches searchDeviceError with ERR_NO_ERROR
                        // as the code; any other non-timeout code also goes to searchDeviceError
                        // unchanged.
                        if (msg.arg1 == TBSdkError.ERR_NO_ERROR && msg.obj instanceof TBDevice)
                            searchDeviceCallback.searchDeviceResult((TBDevice) msg.obj);
                        else if (msg.arg1 == TBSdkError.ERR_TIMEOUT) searchDeviceCallback.searchDeviceTimeout();
                        else searchDeviceCallback.searchDeviceError(msg.arg1);
                    }
                    break;
                case MSG_ACCESS_Wifi:
                    if (accessWifiCallback != null) {
                        // Same three-way split as the search case: the device on success,
                        // accessTimeout on ERR_TIMEOUT, and every other outcome, including a
                        // success code without a TBDevice payload, passed to accessError.
                        if (msg.arg1 == TBSdkError.ERR_NO_ERROR && msg.obj instanceof TBDevice)
                            accessWifiCallback.accessSucess((TBDevice) msg.obj);
                        else if (msg.arg1 == TBSdkError.ERR_TIMEOUT) accessWifiCallback.accessTimeout();
                        else accessWifiCallback.accessError(msg.arg1);
                    }
                    break;
            }
        }
    };
    /**
     * One shared SDK callback serves every search; the app listener is not captured here but
     * looked up through searchDeviceCallback when the Handler processes the message, which hands
     * delivery to the Handler's thread.
     */
    private final TBResultCallback asynSearchDeviceCallback = new TBResultCallback() {
        @Override
        public void callback(TBCallbackMsg tbCallbackMsg) {
            // Messages with any other name are ignored: nothing is posted and the listener is not
            // called for them.
            if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBSmartHome_asynSearchDevice) {
                LogHelper.i("test", "TB_MSG_NAME_TBSmartHome_asynSearchDevice");
                Message msg = handler.obtainMessage(MSG_SEARCH);
                // The SDK result is narrowed to int to fit arg1; handleMessage compares it against
                // the same TBSdkError constants.
                msg.arg1 = (int) (tbCallbackMsg.getMsgResult());
                // obj is filled only on success, so timeout and error messages carry a null obj
                // and can only take the timeout or error branch in handleMessage.
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    msg.obj = tbCallbackMsg.getData();
                }
                // sendMessage queues rather than runs, so the listener is called later on the
                // Handler's thread even if this callback already runs on that thread.
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Mirror of asynSearchDeviceCallback for Wi-Fi setup: it filters on the asynDeviceAccessWifi
     * message name and posts MSG_ACCESS_Wifi, and the listener is read from accessWifiCallback
     * when the message is handled.
     */
    private final TBResultCallback deviceAccessWifiCallback = new TBResultCallback() {
        @Override
        public void callback(TBCallbackMsg tbCallbackMsg) {
            if (tbCallbackMsg.getMsgName() == TBMsgName.TB_MSG_NAME_TBSmartHome_asynDeviceAccessWifi) {
                LogHelper.i("test", "asynDeviceAccessWifi==" + tbCallbackMsg.getMsgResult());
                Message msg = handler.obtainMessage(MSG_ACCESS_Wifi);
                msg.arg1 = (int) (tbCallbackMsg.getMsgResult());
                // As with search, the device travels in obj only when the result is ERR_NO_ERROR.
                if (tbCallbackMsg.getMsgResult() == TBSdkError.ERR_NO_ERROR) {
                    msg.obj = tbCallbackMsg.getData();
                }
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Private, so instances come only from getInstance; the Handler and both SDK callback fields
     * are built by their initialisers just before this body creates the SDK object.
     */
    private TBSmartHomeManager() {
        tbSmartHome = new TBSmartHome();
    }

    /**
     * Creates the manager on first use and returns the cached one afterwards; because the Handler
     * is built during that first call, the first caller's thread decides where search and Wi-Fi
     * listeners run.
     */
    public static TBSmartHomeManager getInstance() {
        if (tbSmartHomeManager == null) tbSmartHomeManager = new TBSmartHomeManager();
        return tbSmartHomeManager;
    }

    /**
     * 获取 TBSmartHome 实例，为空时创建
     *
     * @return TBSmartHome
     */
    public TBSmartHome getTbSmartHome() {
        // The constructor always sets the field and freeTBSmartHome does not clear it, so after
        // free() this returns the same instance free() was called on rather than a new one.
        if (tbSmartHome == null) tbSmartHome = new TBSmartHome();
        return tbSmartHome;
    }

    /**
     * 停止设备配网
     */
    public void stopDeviceAccessWifi() {
        // With no SDK object this does nothing and the listener is kept.
        if (tbSmartHome != null) {
            // The listener is cleared before the SDK is told to stop, so any result the SDK posts
            // while or after stopping is discarded in handleMessage instead of being reported.
            accessWifiCallback = null;
            tbSmartHome.stopDeviceAccessWifi();
        }
    }

    /**
     * 释放资源
     */
    public void freeTBSmartHome() {
        if (tbSmartHome != null) {
            tbSmartHome.free();
        }
    }

    /**
     * 清除所有数据
     */
    public void removeAllData() {
        if (tbSmartHome != null) {
            tbSmartHome.removeAllData();
        }
    }

    /**
     * 删除设备
     */
    public void deleteDevice(TBDevice device, TBResultCallback resultCallback){
        // The caller's callback is passed straight to the SDK. It runs on the SDK's callback thread.
        tbSmartHome.asynDeleteDevice(device,resultCallback);
    }
    /**
     * Takes no callback and returns nothing, so this method itself reports no outcome to the
     * caller.
     */
    public void loadHistory() {
        tbSmartHome.loadHistory();
    }

    /**
     * 局域网搜索接口
     *
     * @param timeout  搜索时长(毫秒)
     * @param callback 搜索到设备后的回调
     */
    public void asynSearchDevice(int timeout, SearchDeviceCallback callback) {
        // Replaces any earlier listener before the request starts; the SDK reports through the
        // shared asynSearchDeviceCallback and never calls callback directly, and timeout is passed
        // on unchanged.
        searchDeviceCallback = callback;
        tbSmartHome.asynSearchDevice(timeout, asynSearchDeviceCallback);
    }

    /**
     * 设备配网接口
     *
     * @param ssid     无线网络名称
     * @param pwd      无线网络密码
     * @param callback 配网结果回调
     */
    public void asynDeviceAccessWifi(String ssid, String pwd, DeviceAccessWifiCallback callback) {
        // Same pattern as search: the listener goes into the shared field, the SDK gets the shared
        // deviceAccessWifiCallback, and ssid and pwd are passed on unchanged.
        accessWifiCallback = callback;
        tbSmartHome.asynDeviceAccessWifi(ssid, pwd, deviceAccessWifiCallback);
    }

    /**
     * 获取当前用户下所有设备列表
     *
     * @param onlyClosestool 为 true 时只返回设备类型为 6 的设备
     * @return 当前用户下所有设备列表
     */
    public List<TBDevice> getAllDeviceList(boolean onlyClosestool) {
        // A new list is built on every call, so callers may change it without touching the SDK's
        // array; it is empty, never null, when the SDK returns null or an empty array.
        List<TBDevice> deviceList = new ArrayList<>();
        TBDevice[] allDevice = tbSmartHome.getAllDevice();
        if (allDevice != null && allDevice.length > 0) {
            for (int i = 0; i < allDevice.length; i++) {
                // A null element in the array is added as is when onlyClosestool is false, but
                // throws NullPointerException when it is true, since getDeviceType is then called
                // on it.
                if (onlyClosestool) {
                    // Example: for an SDK array of three devices, two of them of type
                    // TB_DEVICE_TYPE_BJB_CLOSESTOOL, passing true yields those two in array order
                    // and passing false yields all three.
                    if (allDevice[i].getDeviceType() == TBDeviceType.TB_DEVICE_TYPE_BJB_CLOSESTOOL) {
                        deviceList.add(allDevice[i]);
                    }
                } else {
                    deviceList.add(allDevice[i]);
                }
            }
        }
        return deviceList;
    }

    /**
     * 获取当前用户下所有设备列表
     */
    public TBDevice[] getAllDevice() {
        // Unlike getAllDeviceList, this returns the SDK's array itself, so it may be null and is
        // not filtered by device type.
        return tbSmartHome.getAllDevice();
    }

    /**
     * 获取水温信息
     */
    public int getWaterTemperature(TBDevice device) {

        // Each device getter and request below casts its TBDevice to TBBJBClosestool: a device of
        // any other class throws ClassCastException, and a null device passes the cast but throws
        // NullPointerException on the method call. The getters take no callback and return their
        // value at once.
        return ((TBBJBClosestool) device).getWaterTemperature();
    }

    /**
     * 获取水量信息
     */
    public int getWaterPressure(TBDevice device) {

        return ((TBBJBClosestool) device).getWaterPressure();
    }

    /**
     * 获取清洗水管位置
     */
    public int getWashPipeLocation(TBDevice device) {

        return ((TBBJBClosestool) device).getWashPipeLocation();
    }

    /**
     * 获取清洗时长信息
     */
    public int getWashTime(TBDevice device) {

        return ((TBBJBClosestool) device).getWashTime();
    }

    /**
     * 获取烘干温度信息
     */
    public int getDryTemperatureLevel(TBDevice device) {

        return ((TBBJBClosestool) device).getDryTemperatureLevel();
    }

    /**
     * 调节水温设置
     *
     * @param device           设备信息
     * @param value            水温档位
     * @param controllCallback 水温设置的回调
     */
    public void setWaterTemperature(TBDevice device, int value, final ControllCallback controllCallback) {
        // Every request method from here on hands its result to the callback it was given, even
        // when a later request starts before it answers. Results are delivered on the SDK's
        // thread, not through the Handler. A null callback drops this request's result.
        ((TBBJBClosestool) device).asynAdjustWaterTemperature(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 水量设置
     *
     * @param device           设备信息
     * @param value            水量档位
     * @param controllCallback 水量设置的回调
     */
    public void setWaterPressure(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynAdjustWaterPressure(value, new TBResultCallback() {
            // As in every setter in this class, value reaches the SDK exactly as given, with no
            // range check or conversion here.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 清洗水管的移动设置
     *
     * @param device           设备信息
     * @param value            水管位置
     * @param controllCallback 清洗水管的移动设置回调
     */
    public void setWashPipeLocation(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynAdjustWashPipeLocation(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 清洗时间设置
     *
     * @param device           设备信息
     * @param value            清洗时长档位
     * @param controllCallback 清洗时间设置回调
     */
    public void setWashTime(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynAdjustWashTime(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 坐便烘干温度设置
     *
     * @param device           设备信息
     * @param value            烘干温度档位
     * @param controllCallback 坐便烘干温度设置回调
     */
    public void setDryTemperatureLevel(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynAdjustDryTemperatureLevel(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 冲洗接口
     *
     * @param device           设备信息
     * @param value            冲洗模式
     * @param controllCallback 冲洗接口回调
     */
    public void asynStart(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStart(value, new TBResultCallback() {
            // asynStart forwards value as the mode, while asynStop below sends nothing but its
            // callback.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止冲洗接口
     *
     * @param device           设备信息
     * @param controllCallback 停止冲洗接口回调
     */
    public void asynStop(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStop(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 开始冷热 SPA
     *
     * @param device           设备信息
     * @param controllCallback 开始冷热 SPA接口回调
     */
    public void asynStartColdHotSPA(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStartColdHotSPA(new TBResultCallback() {
            // Start and stop are separate requests with separate callbacks; this class keeps no
            // field recording which feature is running, so the caller must track that, as for the
            // massage, pipe and menstruation pairs below.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止冷热 SPA
     *
     * @param device           设备信息
     * @param controllCallback 停止冷热 SPA接口回调
     */
    public void asynStopColdHotSPA(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStopColdHotSPA(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 开始按摩洗
     *
     * @param controllCallback 开始按摩洗回调
     */
    public void asynStartMassageWash(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStartMassageWash(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止按摩洗
     *
     * @param controllCallback 停止按摩洗回调
     */
    public void asynStopMassageWash(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStopMassageWash(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 开始移动水管到洗浴位
     *
     * @param controllCallback 开始移动水管到洗浴位回调
     */
    public void asynStartMovePipeToWash(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStartMovePipeToWash(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止移动水管到洗浴位
     *
     * @param controllCallback 停止移动水管到洗浴位回调
     */
    public void asynStopMovePipeToWash(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStopMovePipeToWash(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 开始月经关爱
     *
     * @param controllCallback 开始月经关爱回调
     */
    public void asynStartMenstruationCare(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStartMenstruationCare(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止月经关爱
     *
     * @param controllCallback 停止月经关爱回调
     */
    public void asynStopMenstruationCare(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStopMenstruationCare(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 获取一键起夜信息
     */
    public boolean getOneKeySleepState(TBDevice device) {

        // These boolean getters pair with the asynSet methods further down; the getter reads the
        // device object immediately, while the setter is a request whose reply only arrives
        // through its callback.
        return ((TBBJBClosestool) device).getOneKeySleepState();
    }

    /**
     * 获取光感亮灯信息
     */
    public boolean getLightSensorLightUpState(TBDevice device) {

        return ((TBBJBClosestool) device).getLightSensorLightUpState();
    }

    /**
     * 获取气泡保洁状态信息
     */
    public boolean getBubbleWashState(TBDevice device) {

        return ((TBBJBClosestool) device).getBubbleWashState();
    }

    /**
     * 获取节能模式状态信息
     */
    public boolean getSavingPowerState(TBDevice device) {

        return ((TBBJBClosestool) device).getSavingPowerState();
    }

    /**
     * 获取坐圈温度信息
     */
    public int getSeatTemperature(TBDevice device) {

        return ((TBBJBClosestool) device).getSeatTemperature();
    }

    /**
     * 一键起夜信息调节
     *
     * @param value            打开或关闭
     * @param controllCallback 一键起夜信息调节回调
     */
    public void asynSetOneKeySleepState(TBDevice device, boolean value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynSetOneKeySleepState(value, new TBResultCallback() {
            // value is forwarded unchanged, and the reply reaches controllCallback as a raw
            // TBCallbackMsg, so callers read the result code from it themselves.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 光感亮灯信息调节
     *
     * @param value            打开或关闭
     * @param controllCallback 光感亮灯信息调节回调
     */
    public void asynSetLightSensorLightUpState(TBDevice device, boolean value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynSetLightSensorLightUpState(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 气泡保洁状态信息调节
     *
     * @param value            打开或关闭
     * @param controllCallback 气泡保洁状态信息调节回调
     */
    public void asynSetBubbleWashState(TBDevice device, boolean value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynSetBubbleWashState(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 节能模式状态信息调节
     *
     * @param value            打开或关闭
     * @param controllCallback 节能模式状态信息调节回调
     */
    public void asynSetSavingPowerState(TBDevice device, boolean value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynSetSavingPowerState(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 坐圈温度信息调节
     *
     * @param value            坐圈温度档位
     * @param controllCallback 坐圈温度信息调节回调
     */
    public void asynSetSeatTemperature(TBDevice device, int value, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynSetSeatTemperature(value, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 异步刷新状态
     *
     * @param controllCallback 异步刷新状态回调
     */
    public void asynRefreshState(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynRefreshState(new TBResultCallback() {
            // The three refresh variants differ only in which SDK method they call; each forwards
            // the raw reply, and none changes any field of this class.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 异步刷新状态(进入保养界面)
     *
     * @param controllCallback 异步刷新状态回调
     */
    public void asynRefreshStateBeforeUpkeep(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynRefreshStateBeforeUpkeep(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 异步刷新状态(进入气泡保洁界面)
     *
     * @param controllCallback 异步刷新状态回调
     */
    public void asynRefreshStateBeforeBubbleWash(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynRefreshStateBeforeBubbleWash(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 获取保洁剩余时间信息
     *
     * @return 气泡保洁剩余的时间
     */
    public int getTheRestOfTime(TBDevice device) {

        // This and GetUnkeepingRemainingTime both return a remaining time but call different
        // getters on the device object, so they are not interchangeable.
        return ((TBBJBClosestool) device).getTheRestOfTime();
    }

    /**
     * 开始保洁
     *
     * @param controllCallback 开始保洁回调
     */
    public void asynStartUnkeep(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStartUnkeep(new TBResultCallback() {
            // CanUnkeep and GetUnkeepingState can be read around this request, but this method
            // checks neither before sending it.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 停止保洁
     *
     * @param controllCallback 停止保洁回调
     */
    public void asynStopUnkeep(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynStopUnkeep(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 获取保洁剩余时间信息
     */
    public int GetUnkeepingRemainingTime(TBDevice device) {

        return ((TBBJBClosestool) device).getUnkeepingRemainingTime();
    }

    /**
     * 获取是否已经开始保洁
     */
    public boolean GetUnkeepingState(TBDevice device) {

        return ((TBBJBClosestool) device).getUnkeepingState();
    }

    /**
     * 开始上传报修信息
     *
     * @param controllCallback 开始上传报修信息回调
     */
    public void AsynUploadingTrouble(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynUploadingTrouble(new TBResultCallback() {
            // Only the device and the callback are involved; no further data is passed from here.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 获取是否处于登录状态
     */
    public boolean isLogin() {
        // The account methods hold no state in this class: each call fetches
        // TBUserManager.getInstance() afresh, so login state, history account and profile values
        // are not cached here.
        return TBUserManager.getInstance().isLogin();
    }

    /**
     * 获取历史账号
     */
    public String getHistoryAccout() {
        return TBUserManager.getInstance().getHistoryAccout();
    }

    /**
     * 登录（账号，密码）
     *
     * @param account          用户账号
     * @param password         用户密码
     * @param controllCallback 登录回调
     */
    public void asynLogin(String account, String password, final ControllCallback controllCallback) {
        // account and password go to the SDK unchanged; the raw reply, success or failure, reaches
        // controllCallback on the SDK's thread.
        TBUserManager.getInstance().asynLogin(account, password, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber      注册手机号
     * @param controllCallback 请求验证码回调
     */
    public void asynPhoneRegisterAuthCodeRequest(String phoneNumber, final ControllCallback controllCallback) {
        // Registration takes two calls, this code request and then asynRegisterUserWithPhoneNumber
        // with the code received; nothing here links them, so the caller must pass the same phone
        // number to both.
        TBUserManager.getInstance().asynPhoneRegisterAuthCodeRequest(phoneNumber, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 注册手机
     *
     * @param phoneNumber      注册手机号
     * @param nickName         昵称
     * @param password         密码
     * @param authCode         验证码
     * @param controllCallback 注册手机回调
     */
    public void asynRegisterUserWithPhoneNumber(String phoneNumber, String nickName, String password, String authCode, final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynRegisterUserWithPhoneNumber(phoneNumber, nickName, password, authCode, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 找回密码发送验证码
     *
     * @param phoneNumber      注册手机号
     * @param controllCallback 找回密码发送验证码回调
     */
    public void asynFindBackPasswordPhoneAuthCodeRequest(String phoneNumber, final ControllCallback controllCallback) {
        // Same two-step pattern as registration: request a code here, then pass it with the same
        // phone number and the new password to asynFindBackPasswordWithPhoneAuthCode.
        TBUserManager.getInstance().asynFindBackPasswordPhoneAuthCodeRequest(phoneNumber, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 用验证码找回密码
     *
     * @param phoneNumber      注册手机号
     * @param authCode         验证码
     * @param newPassword      新密码
     * @param controllCallback 用验证码找回密码回调
     */
    public void asynFindBackPasswordWithPhoneAuthCode(String phoneNumber, String authCode, String newPassword, final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynFindBackPasswordWithPhoneAuthCode(phoneNumber, authCode, newPassword, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 异步更新用户所有信息
     *
     * @param controllCallback 用户所有信息回调
     */
    public void asynUpdateAllUserInfo(final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynUpdateAllUserInfo(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 获取用户头像
     */
    public int getAvatars() {
        // The avatar is an int id, the same kind of value asynModifyAvatars takes.
        return TBUserManager.getInstance().getAvatars();
    }

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        return TBUserManager.getInstance().getNickName();
    }

    /**
     * 获取用户账号信息
     */
    public String getAccount() {
        return TBUserManager.getInstance().getAccount();
    }

    /**
     * 获取历史密码
     */
    public String getHistoryPass() {
        return TBUserManager.getInstance().getHistoryPassword();
    }

    /**
     * 更新用户头像
     *
     * @param id               头像编号
     * @param controllCallback 更新用户头像回调
     */
    public void asynModifyAvatars(int id, final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynModifyAvatars(id, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 更新用户昵称（用户名）
     *
     * @param nickName         新昵称
     * @param controllCallback 对应调用的回调
     */
    public void asynModifyUserNickName(String nickName, final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynModifyUserNickName(nickName, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }


    /**
     * 更新用户密码
     *
     * @param oldPassword      用户老密码
     * @param newPassword      用户新密码
     * @param controllCallback 更新密码回调
     */
    public void asynModifyPassword(String oldPassword, String newPassword, final ControllCallback controllCallback) {
        TBUserManager.getInstance().asynModifyPassword(oldPassword, newPassword, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        // Synchronous and without a callback; nothing in this class is reset, so the search and
        // Wi-Fi listeners and the TBSmartHome object stay as they were.
        TBUserManager.getInstance().exitLogin();
    }


    /**
     * 设置异常下线回调
     *
     * @param exceptionCallback 异常下线回调
     */
    public void SetLoginExceptionCallBack(final ControllCallback exceptionCallback) {
        // The wrapper is registered even when exceptionCallback is null, in which case each
        // incoming message is dropped.
        TBUserManager.getInstance().SetExceptionCallback(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg callbackMsg) {
                if (exceptionCallback != null) {
                    exceptionCallback.controllinfo(callbackMsg);
                }
            }
        });
    }

    /**
     * 设备上下线回调
     */
    public void setDeviceOnOffLineCallback(final ControllCallback controllCallback) {
        // Every message the SDK sends to this notify callback is forwarded with no check on its
        // name, so the ControllCallback must tell on/off-line notices apart from any other message
        // itself.
        tbSmartHome.setLibNotifyCallback(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg msg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(msg);
                }
            }
        });
    }

    /**
     * 判断是否连接到云端
     */
    public boolean isConnectCloud() {
        return TBUserManager.getInstance().isConnectCloud();
    }

    /**
     * 异步开始固件升级
     *
     * @param controllCallback 对应调用的回调
     */
    public void asynStartUpgrade(TBDevice device, final ControllCallback controllCallback) {
        // Upgrade progress and results go to this callback, on the SDK's thread.
        ((TBBJBClosestool) device).asynStartUpgrade(new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 异步检测设备版本
     *
     * @param controllCallback 对应调用的回调
     */
    public void asynCheckVersion(TBDevice device, final ControllCallback controllCallback) {
        ((TBBJBClosestool) device).asynCheckVersion(new TBResultCallback() {
            // Checking and upgrading are separate requests; the version getters below read the
            // device object synchronously and this class never calls them after a reply, so the
            // caller chooses when to read them.
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * 获取版本状态
     *
     * @return 最近升级的状态
     */
    public int getVersionState(TBDevice device) {

        return ((TBBJBClosestool) device).getVersionState();
    }

    /**
     * 获取版本描述
     *
     * @return String
     */
    public String getVersionDescription(TBDevice device) {

        return ((TBBJBClosestool) device).getVersionDescription();
    }

    /**
     * 获取最新版本
     *
     * @return String
     */
    public String getLatestFirewareVersion(TBDevice device) {

        return ((TBBJBClosestool) device).getLatestFirewareVersion();
    }

    /**
     * 获取当前版本
     *
     * @return String
     */
    public String getFirewareVersion(TBDevice device) {

        return ((TBBJBClosestool) device).getFirewareVersion();
    }

    /**
     * 获取无人锁定状态
     */
    public boolean IsNobodyLock(TBDevice device) {

        return ((TBBJBClosestool) device).isNobodyLock();
    }

    /**
     * 设备是否处于可保洁状态
     */
    public boolean CanUnkeep(TBDevice device) {

        return ((TBBJBClosestool) device).canUnkeep();
    }

    /**
     * 修改设备名称
     */
    public void reDeviceName(String name, TBDevice device) {
        ((TBBJBClosestool) device).setName(name);
    }

    /**
     * 删除设备
     */
    public void asynDeleteDevice(TBDevice device,final ControllCallback controllCallback) {
        // Unlike deleteDevice, which hands the caller's TBResultCallback to the SDK as is, this
        // wraps a ControllCallback and drops the reply when it is null; both go through
        // asynDeleteDevice on the same tbSmartHome.
        tbSmartHome.asynDeleteDevice(device, new TBResultCallback() {
            @Override
            public void callback(TBCallbackMsg tbCallbackMsg) {
                if (controllCallback != null) {
                    controllCallback.controllinfo(tbCallbackMsg);
                }
            }
        });
    }

    /**
     * Listener for asynSearchDevice; at most one of its three methods runs for each handled
     * MSG_SEARCH message, on the Handler's thread, and none runs while searchDeviceCallback is
     * null.
     */
    public interface SearchDeviceCallback {
        void searchDeviceResult(TBDevice dev);

        /**
         * Called only when the result code equals ERR_TIMEOUT.
         */
        void searchDeviceTimeout();

        /**
         * Receives every other code, including ERR_NO_ERROR when the success data was missing or
         * not a TBDevice.
         */
        void searchDeviceError(int error);
    }

    /**
     * Fed the same way as SearchDeviceCallback but from MSG_ACCESS_Wifi messages; messages handled
     * after stopDeviceAccessWifi reach none of these methods.
     */
    public interface DeviceAccessWifiCallback {
        /**
         * Gets the TBDevice the SDK returned as data for a successful setup.
         */
        void accessSucess(TBDevice dev);

        void accessTimeout();

        /**
         * Gets any code other than ERR_TIMEOUT, or ERR_NO_ERROR itself when the payload was not a
         * TBDevice.
         */
        void accessError(int error);
    }

    /**
     * Receives the SDK message unchanged, on the SDK's callback thread.
     */
    public interface ControllCallback {
        void controllinfo(TBCallbackMsg callbackMsg);
    }
}
