/*
 * Checks the settings tab: each colour swatch is tinted with its theme's primary colour and only
 * the saved one is checked, picking a swatch saves the theme and recreates MainActivity in it, the
 * word screen and quiz then use that colour, and the share and more-apps entries send the expected
 * intents.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.Petroleum.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class SettingsTest extends AppTest {

    /**
     * Order matches the swatch list, so index 10 is BrownTheme.
     */
    static final int[] THEMES = {R.style.AppTheme, R.style.GreenTheme, R.style.RedTheme,
            R.style.PurpleTheme, R.style.TealTheme, R.style.GreenBlueTheme, R.style.BlueGrayTheme,
            R.style.PinkTheme, R.style.DarkBlueTheme, R.style.DarkYellowTheme, R.style.BrownTheme,
            R.style.DarkRedTheme};

    @Test
    @Config(qualifiers = "h800dp")
    public void pickingASwatchSavesTheThemeAndRecreatesTheScreenInIt() {
        start();
        tab(R.id.nav_settings);
        RecyclerView colors = main.findViewById(R.id.colors);
        waitFor(() -> colors.getChildCount() == THEMES.length);
        for (int i = 0; i < THEMES.length; i++) {
            ToggleButton swatch = (ToggleButton) colors.getChildAt(i);
            // On a fresh start only the first swatch, AppTheme, is checked.
            assertEquals(i == 0, swatch.isChecked());
            // State drawable 1 carries the tint; PorterDuffColorFilter equality compares both
            // colour and mode.
            assertEquals(new PorterDuffColorFilter(MainActivityTest.colorPrimary(THEMES[i]), PorterDuff.Mode.SRC_IN),
                    ((StateListDrawable) swatch.getBackground()).getStateDrawable(1).getColorFilter());
        }

        MainActivity before = main;
        colors.getChildAt(10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating replaces the activity held by the controller, so main must be read again.
        main = controller.get();
        assertNotSame(before, main);
        // With the default of 0 the check fails if no theme was saved.
        assertEquals(R.style.BrownTheme, MainActivity.preferences.getInt(main.getString(R.string.theme_pref), 0));
        int brown = MainActivityTest.colorPrimary(R.style.BrownTheme);
        assertEquals(brown, MainActivityTest.toolbarColor(main));

        // The word screen and the quiz follow the saved theme.
        assertEquals(brown, ((TextView) open("Annulus").findViewById(R.id.txt_word)).getCurrentTextColor());
        tab(R.id.nav_quiz);
        QuizFragment quiz = (QuizFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // The colour field is read only once the quiz views exist.
        waitFor(() -> quiz.txt_q != null);
        assertEquals(brown, quiz.color);
    }

    @Test
    public void shareAppAndMoreApps() {
        start();
        tab(R.id.nav_settings);
        main.findViewById(R.id.share_app).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.share_app_msg) + MainActivityTest.STORE_PAGE,
                share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.more_apps).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(MainActivityTest.DEVELOPER_PAGE, more.getDataString());
    }
}
