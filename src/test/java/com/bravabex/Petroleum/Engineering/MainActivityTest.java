package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.widget.Toolbar;

import com.bravabex.Petroleum.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    static int colorPrimary(int theme) {
        TypedArray a = RuntimeEnvironment.getApplication()
                .obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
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
        assertEquals(ASSET_WORDS, count("isUserAdded = 0 AND isFavourite = 0 AND isHistory = 0"));
        assertEquals(1, count("Word = ? AND Meaning LIKE ?", "Porosity", "The fraction of a rock%"));
        assertEquals(colorPrimary(R.style.AppTheme), toolbarColor(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)
                instanceof WordListFragment);
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.ad_view_container)).getChildAt(0)
                instanceof AdView);
        waitFor(() -> list().getAdapter().getItemCount() == ASSET_WORDS);

        // A later launch imports nothing: a word deleted since stays deleted.
        db(() -> {
            com.bravabex.db.WordRoomDatabase.getDatabase(main).getOpenHelper().getWritableDatabase()
                    .execSQL("DELETE FROM word_table WHERE Word = 'Kick'");
            return null;
        });
        start();
        assertEquals(ASSET_WORDS - 1, count("1"));
    }
}
