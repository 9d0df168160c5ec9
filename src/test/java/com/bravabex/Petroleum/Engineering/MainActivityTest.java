/*
 * Checks MainActivity's start and exit: the first launch imports the dictionary asset once behind
 * a progress dialog, then shows the themed toolbar, the word list and a banner ad. Back shows an
 * exit dialog whose buttons open the store and developer pages and record the rating, or, once
 * rated, a plain yes/no dialog.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.bravabex.Petroleum.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.bravabex.Petroleum";
    static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Bravabex";

    /**
     * Resolves colorPrimary from a style without applying it, so expected colours come from the
     * theme resources instead of hard-coded values.
     */
    static int colorPrimary(int theme) {
        TypedArray a = RuntimeEnvironment.getApplication()
                .obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        // The TypedArray goes back to its pool here and must not be read afterwards.
        a.recycle();
        return color;
    }

    static int toolbarColor(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return ((ColorDrawable) toolbar.getBackground()).getColor();
    }

    @Test
    public void firstLaunchImportsTheAssetOnceAndShowsTheDictionaryTab() throws Exception {
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // All 16 imported rows start with every flag at 0.
        assertEquals(ASSET_WORDS, count("isUserAdded = 0 AND isFavourite = 0 AND isHistory = 0"));
        // The trailing % makes LIKE match only the start of the meaning.
        assertEquals(1, count("Word = ? AND Meaning LIKE ?", "Porosity", "The fraction of a rock%"));
        assertEquals(colorPrimary(R.style.AppTheme), toolbarColor(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)
                instanceof WordListFragment);
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_view_container)).getChildAt(0)
                instanceof AdView);
        waitFor(() -> list().getAdapter().getItemCount() == ASSET_WORDS);

        // A later launch imports nothing: a word deleted since stays deleted.
        execute("DELETE FROM word_table WHERE Word = 'Kick'");
        // resetStatics ran only before the test, so this second start reuses the same database; 15
        // rows left shows nothing was imported again.
        start();
        assertEquals(ASSET_WORDS - 1, count("1"));
    }

    /**
     * Takes the next started intent, checks it is a view intent and returns its URI.
     */
    String nextPage() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void backBeforeRatingOffersRatingMoreAppsAndExit() {
        start();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.more_apps).performClick();
        assertEquals(DEVELOPER_PAGE, nextPage());
        exit.findViewById(R.id.rate_now).performClick();
        assertEquals(STORE_PAGE, nextPage());
        // Rating stores is_rated as true, and the dialog stays open until exit is pressed.
        assertTrue(MainActivity.preferences.getBoolean(main.getString(R.string.is_rated), false));
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterRatingAsksYesOrNo() {
        start();
        // commit writes synchronously, so the flag is in place before the back press reads it.
        MainActivity.preferences.edit().putBoolean(main.getString(R.string.is_rated), true).commit();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handler finish before checking whether the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
