/*
 * Changes the password from the profile page. It then checks the success toast, that MainActivity
 * finishes, and that the login screen opens with the changepass extra. Finally it logs in with the
 * new password and checks that MainActivity is reached again.
 */
package com.velrivik.smartbjb.activity;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePassActivityTest extends AppHarness {

    /** J13: the new password is set in the cloud, the app logs out and the new password logs in again. */
    @Test
    public void changedPasswordLogsOutAndLogsInAgain() {
        MainActivity main = loginToMain("13600004001", false);
        openUserInfo(main);
        click(main, R.id.rl_userinfo_changepass);
        ChangePassActivity change = next();
        type(change, R.id.edt_old_pass, "secret1");
        type(change, R.id.edt_new_pass, "newpass2");
        type(change, R.id.edt_new_repass, "newpass2");
        click(change, R.id.tv_confirm);
        // The password change is a real HTTP call, so waitFor runs the looper and sleeps until the
        // login screen is requested.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.changesuccess), lastToast());
        assertTrue(main.isFinishing());
        LoginActivity login = next();
        // Only one screen, the login screen, is queued after the change.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertEquals("changepass", login.getIntent().getStringExtra("SALOGIN"));

        type(login, R.id.edt_login_name, "13600004001");
        type(login, R.id.edt_login_pass, "newpass2");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertScreen(MainActivity.class, next());
    }
}
