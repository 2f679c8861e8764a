package com.velrivik.smartbjb.activity;

import android.app.Activity;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppHarness {

    /** J02: the cloud accepts the account; the side menu shows its nickname and phone. */
    @Test
    public void logInShowsNicknameAndPhoneInSideMenu() {
        MainActivity main = loginToMain("13800001001", false);
        waitFor(() -> text(main, R.id.tv_username).equals("Tester"));
        assertEquals("13800001001", text(main, R.id.tv_userphone));
    }

    /** J02: a wrong password and an unknown account come back from the cloud to the error line. */
    @Test
    public void cloudRefusalsShowOnTheErrorLine() {
        cloud.addUser("13800001002", "secret1", "Tester");
        Activity login = startApp();
        type(login, R.id.edt_login_name, "13800001002");
        type(login, R.id.edt_login_pass, "secret2");
        click(login, R.id.btn_login);
        waitFor(() -> shown(login, R.id.tv_error_tips));
        assertTrue(text(login, R.id.tv_error_tips).startsWith(app.getString(R.string.error_PASSWORD_ERROR)));

        type(login, R.id.edt_login_name, "13800001003");
        click(login, R.id.btn_login);
        waitFor(() -> shown(login, R.id.tv_error_tips));
        assertTrue(text(login, R.id.tv_error_tips).startsWith(app.getString(R.string.error_ACCOUNT_NOT_EXISTS)));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    /** The login animation ends with the screen, also while the cloud has not answered yet. */
    @Test
    public void loginAnimationStopsWhenTheScreenIsLeft() {
        Robolectric.buildActivity(StartActivity.class).setup();
        idle(1500);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        type(login.get(), R.id.edt_login_name, "13800210006");
        type(login.get(), R.id.edt_login_pass, "secret1");
        synchronized (cloud) { // the cloud answers after the screen is gone
            click(login.get(), R.id.btn_login);
            idle(300);
            login.get().onBackPressed();
            login.pause().stop().destroy();
            int frame = frame(login.get());
            idle(300);
            assertEquals(frame, frame(login.get()));
        }
        waitFor(() -> shown(login.get(), R.id.tv_error_tips));
    }

    private int frame(Activity a) {
        return shadowOf(a.findViewById(R.id.img_login_status).getBackground()).getCreatedFromResId();
    }

    /** J01 second route: the saved login opens MainActivity at the next start, header from the saved profile. */
    @Test
    public void savedLoginOpensMainAtNextStart() {
        MainActivity main = loginToMain("13800001004", false);
        waitFor(() -> text(main, R.id.tv_username).equals("Tester"));
        killProcess();
        Activity again = startApp();
        assertScreen(MainActivity.class, again);
        assertEquals("Tester", text(again, R.id.tv_username));
        assertEquals("13800001004", text(again, R.id.tv_userphone));
    }

    /** J44: a login from a second phone ends the app's token; the 5 s poll sees it and the app asks to log in again. */
    @Test
    public void secondClientLoginKicksTheAppOut() throws Exception {
        MainActivity main = loginToMain("13800001005", false);
        loginFromSecondPhone("13800001005");
        waitFor(() -> {
            idle(1000);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        LoginActivity login = next();
        assertEquals("kick", login.getIntent().getStringExtra("SALOGIN"));
        assertTrue(main.isFinishing());
        assertEquals("13800001005", text(login, R.id.edt_login_name));

        // "........" stands for the saved password: logging in again takes the account back.
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertScreen(MainActivity.class, next());
    }
}
