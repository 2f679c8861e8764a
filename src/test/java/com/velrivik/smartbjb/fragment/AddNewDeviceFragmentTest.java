package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.activity.ResetDeviceActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J18: the add-device page, reached from the device page when no device is known. */
public class AddNewDeviceFragmentTest extends AppHarness {

    @Test
    public void noDeviceViewLeadsToTheResetGuide() {
        MainActivity main = loginToMain("13800000021", false); // the closestool still waits for Wi-Fi
        assertTrue(shown(main, R.id.ll_devicemanage_nodeviceview));
        click(main, R.id.img_adddevice_btn);
        assertTrue(shown(main, R.id.rl_btn_left_no));

        click(main, R.id.rl_btn_left_no); // 设备未通电: how to reset it
        ResetDeviceActivity guide = next();
        idle(600);
        click(guide, R.id.btn_sure);
        assertTrue(guide.isFinishing());
    }
}
