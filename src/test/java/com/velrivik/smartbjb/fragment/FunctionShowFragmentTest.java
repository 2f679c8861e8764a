/*
 * Runs the demo page reached from the side menu, with no device on the LAN. tap performs the click
 * and commits only the child fragment swap, so the shown demo can be checked before idle lets its
 * timers run. The test first checks that a second tap stops a mode and that flush is ignored while
 * one runs, then shows each of seven demos and idles until it ends by itself.
 */
package com.velrivik.smartbjb.fragment;

import android.support.v4.app.Fragment;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class FunctionShowFragmentTest extends AppHarness {

    private FunctionShowFragment show;

    private Fragment demo() {
        return show.getChildFragmentManager().findFragmentById(R.id.ll_view_showcontent);
    }

    /** Taps a mode button and lets only the page swap run. */
    private void tap(int id) {
        // executePendingTransactions commits the swap at once; without it the old page would still
        // be found when checked.
        show.getView().findViewById(id).performClick();
        show.getChildFragmentManager().executePendingTransactions();
    }

    @Test
    public void eachOfTheSevenDemosShowsItsPageAndEndsByItself() {
        MainActivity main = loginToMain("13800000076", false);
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_menu_functionshow);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof FunctionShowFragment);
        show = (FunctionShowFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        idle(200);
        assertTrue(demo() instanceof FunctionShowFragmentNoSelected);

        // A second tap stops a mode; flush runs only while no mode is on.
        tap(R.id.rl_btn_child);
        idle(200);
        // With the child demo on, the flush tap leaves the child page shown.
        tap(R.id.rl_btn_flush);
        assertTrue(demo() instanceof FunctionShowFragmentChildSelected);
        idle(200);
        tap(R.id.rl_btn_child);
        assertTrue(demo() instanceof FunctionShowFragmentNoSelected);

        Object[][] modes = {{R.id.rl_btn_buttocks, FunctionShowFragmentButtocksSelected.class},
                {R.id.rl_btn_womenswash, FunctionShowFragmentWomenWashSelected.class},
                {R.id.rl_btn_child, FunctionShowFragmentChildSelected.class},
                {R.id.rl_btn_dry, FunctionShowFragmentDrySelected.class},
                {R.id.rl_btn_maleauto, FunctionShowFragmentMaleautoSelected.class},
                {R.id.rl_btn_femaleauto, FunctionShowFragmentFemaleautoSelected.class},
                {R.id.rl_btn_flush, FunctionShowFragmentFlushSelected.class}};
        for (Object[] mode : modes) {
            idle(200);
            tap((int) mode[0]);
            idle(500);
            assertTrue(mode[1] == demo().getClass());
            // After 330 s every demo must have gone back to FunctionShowFragmentNoSelected by
            // itself.
            idle(330000);
            assertTrue(demo() instanceof FunctionShowFragmentNoSelected);
        }
    }
}
