/*
 * Draws the login screen with native graphics after typing into the phone field. It samples the
 * field box's colour three quarters of the way across, past the short typed text. It then requires
 * a contrast ratio of at least 4.5 between the text colour and that pixel, using WCAG relative
 * luminance.
 */
package com.velrivik.smartbjb.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.velrivik.smartbjb.AppHarness;
import com.velrivik.smartbjb.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** Typed text stands out from the field box behind it (the app theme's edit_text_bg). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputFieldReadableTest extends AppHarness {

    /**
     * Gives relative luminance from 0 to 1: each channel is scaled to 0..1, made linear, then
     * weighted, so white gives 1.0 and black gives 0.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            c[i] /= 255;
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void typedPhoneNumberContrastsWithItsFieldBox() {
        Activity login = startApp();
        type(login, R.id.edt_login_name, "138");
        idle(100);
        View decor = login.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        EditText field = login.findViewById(R.id.edt_login_name);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // Three quarters of the field's width lies beyond the three typed digits, so this pixel is
        // box, not text.
        int box = screen.getPixel(at[0] + field.getWidth() * 3 / 4, at[1] + field.getHeight() / 2);
        double text = luminance(field.getCurrentTextColor()), back = luminance(box);
        // Adding 0.05 to both values keeps the divisor above zero. Black text on white gives (1 +
        // 0.05) / (0 + 0.05) = 21, the highest possible ratio.
        assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 4.5);
    }
}
