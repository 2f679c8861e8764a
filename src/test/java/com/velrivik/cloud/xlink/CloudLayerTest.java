package com.velrivik.cloud.xlink;

import android.app.Activity;

import com.velrivik.cloud.SdkCloudDevice;
import com.velrivik.cloud.xlink.manager.DeviceManagerImp;
import com.velrivik.cloud.xlink.utils.CommUtil;
import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.lan.LanDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The xlink cloud layer under the app: access keys, the LAN scan's device cache, phone accounts. */
public class CloudLayerTest extends AppHarness {

    /** The first connection gives each seat a key of its own. */
    @Test
    public void eachSeatGetsItsOwnAccessKey() {
        System.setProperty("standin.devices", "0A1B2C3D4E61:3401:lan,0A1B2C3D4E62:3402:lan");
        LanDevices.reset();
        System.clearProperty("standin.devices");
        loginToMain("13800200001", false);
        int first = LanDevices.find("0A1B2C3D4E61").accessKey;
        int second = LanDevices.find("0A1B2C3D4E62").accessKey;
        assertNotEquals(-1, first);
        assertNotEquals(-1, second);
        assertNotEquals(first, second);
    }

    /** Each scan fills the device manager's cache, one entry per seat however often it is found. */
    @Test
    public void scanFillsTheDeviceCache() {
        loginToMain("13800200002", true);
        DeviceManagerImp manager = new DeviceManagerImp();
        List<SdkCloudDevice> found = new ArrayList<>();
        manager.setCallback(found::add);
        manager.asynSearchDevice(LanDevices.PRODUCT_ID);
        manager.asynSearchDevice(LanDevices.PRODUCT_ID);
        waitFor(() -> found.size() == 2);
        assertEquals(1, manager.getAllDevice().size());
        assertEquals("ACCF23A1B2C3", manager.getAllDevice().get(0).getMac());
    }

    /** A 17x number is a mobile number: the login screen takes it and the cloud layer sends it as a phone. */
    @Test
    public void newerMobileNumbersAreTakenAsPhones() {
        cloud.addUser("17712340001", "secret1", "Tester");
        Activity login = startApp();
        type(login, R.id.edt_login_name, "17712340001");
        type(login, R.id.edt_login_pass, "secret1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(CommUtil.isMobile("17712340001"));
        assertFalse(CommUtil.isMobile("18,12345678"));
    }
}
