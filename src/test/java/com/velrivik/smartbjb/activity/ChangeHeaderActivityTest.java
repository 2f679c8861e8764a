package com.velrivik.smartbjb.activity;

import android.widget.GridView;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.common.ConstantsData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

public class ChangeHeaderActivityTest extends AppHarness {

    /** J10: the picked avatar goes to the cloud and the side menu header shows it. */
    @Test
    public void pickedAvatarShowsInSideMenu() {
        MainActivity main = loginToMain("13500005001", false);
        openUserInfo(main);
        click(main, R.id.rl_userinfo_header);
        ChangeHeaderActivity change = next();
        GridView grid = change.findViewById(R.id.gridview_header);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        click(change, R.id.tv_confirm);
        waitFor(change::isFinishing);
        assertEquals(app.getString(R.string.changesuccess), lastToast());
        // RoundedImageView keeps the resource it was given (its drawable is a rounded copy).
        assertEquals(ConstantsData.headernormal[4],
                (int) ReflectionHelpers.getField(main.findViewById(R.id.id_headicon), "mBackgroundResource"));
    }
}
