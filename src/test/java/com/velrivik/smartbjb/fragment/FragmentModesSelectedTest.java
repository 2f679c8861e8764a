package com.velrivik.smartbjb.fragment;

import com.velrivik.smartbjb.R;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the six mode pages of the device page share: their bar, their delayed refresh, their restored copies. */
public class FragmentModesSelectedTest extends DevicePage {
    private static final int[] MODES = {R.id.rl_btn_buttocks, R.id.rl_btn_womenswash, R.id.rl_btn_child,
            R.id.rl_btn_dry, R.id.rl_btn_maleauto, R.id.rl_btn_femaleauto};
    private static final String[] PAGES = {"FragmentButtocksSelected", "FragmentWomenWashSelected",
            "FragmentChildSelected", "FragmentDrySelected", "FragmentMaleautoSelected", "FragmentFemaleautoSelected"};

    @Test
    public void aBarThatReachesItsEndStopsTicking() {
        open("13800230001", 0);
        for (int mode : MODES) {
            press(mode);
            runBarToItsEnd();
            assertFalse(ticking());
            waitFor(() -> content() instanceof FragmentNoSelected);
        }
    }

    @Test
    public void aModeStoppedRightAwayAsksNothingMoreOnceThePageIsLeft() throws InterruptedException {
        List<Throwable> crashes = catchCrashes();
        open("13800230002", 0);
        for (int mode : MODES) {
            press(mode);
            press(mode);
        }
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_functionshow);
        // a mode page asks the device again 5 s after it opened
        idle(8000);
        for (String page : PAGES) {
            assertFalse(page, answered(page, 104));
        }
        // an answer acted on would have the left device page swap its content from a worker thread
        Thread.sleep(500);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void turningThePhoneWhileAModeOrTheMaintenanceRuns() {
        open("13800230003", 0);
        for (int mode : new int[]{R.id.rl_btn_buttocks, R.id.rl_btn_womenswash, R.id.rl_btn_child, R.id.rl_btn_dry,
                R.id.rl_btn_maleauto, R.id.rl_btn_femaleauto, R.id.rl_btn_flush, R.id.tv_maintainingstart}) {
            press(mode);
            // the restored copy of the shown page finds no device on the restored device page
            rotate();
            idle(310000);
            waitFor(() -> device() != null);
        }
    }
}
