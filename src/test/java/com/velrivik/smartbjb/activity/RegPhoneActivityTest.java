package com.velrivik.smartbjb.activity;

import android.app.Activity;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegPhoneActivityTest extends AppHarness {

    /** Taps "get code" and returns the code the cloud sent by SMS. */
    private String getCode(Activity reg, String phone) {
        type(reg, R.id.edt_reg_phone, phone);
        click(reg, R.id.tv_getcheckcode);
        waitFor(() -> CloudServer.lastCode(phone) != null);
        return CloudServer.lastCode(phone);
    }

    private void fill(Activity reg, String code, String pass) {
        type(reg, R.id.edt_reg_checkcode, code);
        type(reg, R.id.edt_reg_pass, pass);
        type(reg, R.id.edt_reg_repass, pass);
    }

    private void logIn(Activity login, String phone, String pass) {
        type(login, R.id.edt_login_name, phone);
        type(login, R.id.edt_login_pass, pass);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** J04: register with the SMS code, back on the login screen log in; the cloud has the nickname. */
    @Test
    public void registerThenLogIn() {
        Activity login = startApp();
        click(login, R.id.tv_register);
        RegPhoneActivity reg = next();
        fill(reg, getCode(reg, "13900002001"), "pass123");
        type(reg, R.id.edt_reg_name, "小明Ming");
        click(reg, R.id.btn_sure);
        waitFor(reg::isFinishing);
        assertEquals(app.getString(R.string.registersuccess), lastToast());

        logIn(login, "13900002001", "pass123");
        MainActivity main = next();
        waitFor(() -> text(main, R.id.tv_username).equals("小明Ming"));
    }

    /** J04: a code that is not the one sent is refused by the cloud; the error line says so. */
    @Test
    public void wrongVerifyCodeIsRefused() {
        Activity login = startApp();
        click(login, R.id.tv_register);
        RegPhoneActivity reg = next();
        String code = getCode(reg, "13900002002");
        fill(reg, code.equals("000000") ? "111111" : "000000", "pass123");
        type(reg, R.id.edt_reg_name, "Ming");
        click(reg, R.id.btn_sure);
        waitFor(() -> shown(reg, R.id.tv_error_tips));
        assertTrue(text(reg, R.id.tv_error_tips).startsWith(app.getString(R.string.error_INVALID_AUTH_CODE)));
        assertFalse(reg.isFinishing());
    }

    /** J05: reset a forgotten password with the SMS code, then log in with the new one. */
    @Test
    public void resetForgottenPassword() {
        cloud.addUser("13900002003", "oldpass1", "Tester");
        Activity login = startApp();
        click(login, R.id.tv_passforget);
        RegPhoneActivity reg = next();
        assertFalse(shown(reg, R.id.rl_nickname));
        fill(reg, getCode(reg, "13900002003"), "newpass1");
        click(reg, R.id.btn_sure);
        waitFor(reg::isFinishing);
        assertEquals(app.getString(R.string.changecomplete), lastToast());

        logIn(login, "13900002003", "newpass1");
        assertScreen(MainActivity.class, next());
    }
}
