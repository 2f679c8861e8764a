package com.velrivik.smarthome;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.base.AppManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TBUserManagerTest extends AppHarness {

    /** Logging out while a user-info request waits for the cloud: its late answer still arrives whole. */
    @Test
    public void logOutWhileUserInfoIsInFlight() {
        loginToMain("13800200004", false);
        AppManager.getInstance().finishAllActivity(); // no screen asks for the user manager again
        idle(10);
        List<TBCallbackMsg> answers = new ArrayList<>();
        assertEquals(0, TBUserManager.getInstance().asynUpdateAllUserInfo(answers::add));
        TBUserManager.getInstance().exitLogin();
        waitFor(() -> !answers.isEmpty());
        assertEquals(0, answers.get(0).getMsgResult());
    }
}
