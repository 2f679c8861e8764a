/*
 * Checks the profile page reached from the main screen. It shows the account and the nickname once
 * the cloud reply is in, and logging out through the confirmation dialog opens the login screen,
 * which a fresh start then shows again.
 */
package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.LoginActivity;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserInfoFragmentTest extends AppHarness {

    /** J09: the profile page shows the account and the nickname the cloud holds. */
    @Test
    public void profileShowsAccountAndNickname() {
        MainActivity main = loginToMain("13300006001", false);
        // Waiting for the nickname in the side header ensures the cloud reply arrived before the
        // profile opens.
        waitFor(() -> text(main, R.id.tv_username).equals("Tester"));
        openUserInfo(main);
        assertEquals("13300006001", text(main, R.id.tv_userinfo_account));
        assertEquals("Tester", text(main, R.id.tv_userinfo_nickname));
    }

    /** J06: log out after the confirmation; the next start opens the login screen. */
    @Test
    public void logOutForgetsTheLogin() {
        MainActivity main = loginToMain("13300006002", false);
        openUserInfo(main);
        click(main, R.id.btn_sure);
        // performClick returns true only if the dialog's right button has a click listener, which
        // confirms the logout.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_right).performClick());
        LoginActivity login = next();
        // The login screen is told why it opened through the SALOGIN extra.
        assertEquals("exit", login.getIntent().getStringExtra("SALOGIN"));
        assertTrue(main.isFinishing());

        // After the process is killed the app starts on the login screen, so the logout was stored
        // and not only held in memory.
        killProcess();
        assertScreen(LoginActivity.class, startApp());
    }
}
