/*
 * Checks the nickname editor opened from the profile page. One test saves a new nickname and reads
 * it back from the side menu header. The other checks the clear button and the two-character
 * minimum for the confirm button. Each test logs in with its own phone number, so each gets a
 * separate account on the shared cloud server.
 */
package com.velrivik.smartbjb.activity;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangeNickNameActivityTest extends AppHarness {

    /**
     * Kept in a field so the first test can read the side menu after the editor has closed.
     */
    private MainActivity main;

    private ChangeNickNameActivity open(String phone) {
        main = loginToMain(phone, false);
        // Waits until the side menu shows the cloud's nickname, so the editor opens filled with
        // the value asserted below.
        waitFor(() -> text(main, R.id.tv_username).equals("Tester"));
        openUserInfo(main);
        click(main, R.id.rl_userinfo_nickname);
        return next();
    }

    /** J12: the new nickname goes to the cloud and the side menu header shows it. */
    @Test
    public void changedNicknameShowsInSideMenu() {
        ChangeNickNameActivity change = open("13700003001");
        assertEquals("Tester", text(change, R.id.edt_change_name));
        type(change, R.id.edt_change_name, "小红花");
        click(change, R.id.tv_confirm);
        waitFor(change::isFinishing);
        assertEquals(app.getString(R.string.changesuccess), lastToast());
        // The header changes on the MainActivity that is still open, with no resume needed.
        assertEquals("小红花", text(main, R.id.tv_username));
    }

    /** J12, S3: the clear button empties the field; confirm stays off below 2 characters. */
    @Test
    public void clearButtonAndTooShortNicknameDisableConfirm() {
        ChangeNickNameActivity change = open("13700003002");
        click(change, R.id.ibtn_del);
        assertEquals("", text(change, R.id.edt_change_name));
        assertFalse(change.findViewById(R.id.tv_confirm).isEnabled());
        type(change, R.id.edt_change_name, "a");
        // One character is below the minimum; two ("ab") is the first length that enables confirm.
        assertFalse(change.findViewById(R.id.tv_confirm).isEnabled());
        type(change, R.id.edt_change_name, "ab");
        assertTrue(change.findViewById(R.id.tv_confirm).isEnabled());
    }
}
