/*
 * Checks that TBSmartHomeManager routes each message to the callback it belongs to. Two requests
 * made with their own callbacks must each get exactly their own message name. The long-lived
 * on/offline and login-exception listeners must still receive their messages after those requests,
 * when the seat leaves the LAN and when a second phone logs into the same account.
 */
package com.velrivik.smartbjb.base;

import com.velrivik.base.TBSdkError;
import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smarthome.TBMsgName;
import com.velrivik.smarthome.netdevice.TBDevice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.lan.LanDevices;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TBSmartHomeManagerTest extends AppHarness {

    /**
     * Two requests in flight answer to their own callers, and the kick-out and on/offline listeners keep
     * their messages while the device page goes on making requests.
     */
    @Test
    public void eachCallerGetsItsOwnMessages() throws Exception {
        MainActivity main = loginToMain("13800200003", true);
        TBSmartHomeManager mgr = TBSmartHomeManager.getInstance();
        TBDevice device = main.getCurrentDevice();
        List<Long> kick = new ArrayList<>();
        List<Integer> status = new ArrayList<>(), temperature = new ArrayList<>(), refresh = new ArrayList<>();
        mgr.SetLoginExceptionCallBack(msg -> kick.add(msg.getMsgResult()));
        mgr.setDeviceOnOffLineCallback(msg -> status.add(msg.getMsgName()));
        // The two requests are sent back to back, so both are in flight together.
        mgr.setWaterTemperature(device, 2, msg -> temperature.add(msg.getMsgName()));
        mgr.asynRefreshState(device, msg -> refresh.add(msg.getMsgName()));
        waitFor(() -> !temperature.isEmpty() && !refresh.isEmpty());
        // singletonList means each request callback got exactly one message, its own, and none of
        // the other's.
        assertEquals(singletonList(TBMsgName.TBBJBClosestool_asynAdjustWaterTemperature), temperature);
        assertEquals(singletonList(TBMsgName.TB_MSG_NAME_TBDevice_asynRefreshState), refresh);

        LanDevices.setOnLan("ACCF23A1B2C3", false);
        idle(1500);
        assertTrue(status.contains(TBMsgName.TB_MSG_NAME_TBSmartHome_DeviceOnOffLine));

        loginFromSecondPhone("13800200003");
        // The kick-out is only seen on the app's periodic poll, so each check idles a second of
        // looper time before looking.
        waitFor(() -> {
            idle(1000);
            return kick.contains(TBSdkError.ERR_SERVER_KICK_DISCONNECT);
        });
    }
}
