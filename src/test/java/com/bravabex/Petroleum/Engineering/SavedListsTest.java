/*
 * Checks the favourites and history lists: words marked on the word screen show up, the clear
 * button asks for confirmation, and a confirmed clear resets the flag in the database so the list
 * shows its empty view. The last test builds a TYPE_FAV WordListFragment directly to check its
 * list and clear touch only favourites.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravabex.Petroleum.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SavedListsTest extends AppTest {

    boolean shows(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps clear, answers the latest dialog with the given button, then idles so the click handler
     * runs.
     */
    void answerClear(int button) {
        main.findViewById(R.id.clear_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * History is reached from an entry on the settings tab, not the bottom navigation.
     */
    void showHistory() {
        tab(R.id.nav_settings);
        main.findViewById(R.id.history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesListAndClearForGood() throws Exception {
        start();
        open("Annulus").findViewById(R.id.fav_btn).performClick();
        open("Casing").findViewById(R.id.fav_btn).performClick();

        tab(R.id.nav_fav);
        waitFor(() -> list().getAdapter().getItemCount() == 2 && shows(R.id.clear_btn));
        answerClear(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer keeps both favourites listed.
        assertEquals(2, list().getAdapter().getItemCount());

        answerClear(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("isFavourite = 1"));
        // Leaving the tab and coming back rebuilds the favourites list after the clear.
        tab(R.id.nav_dictionary);
        tab(R.id.nav_fav);
        waitFor(() -> shows(R.id.no_data));
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void historyListsOpenedWordsAndClearsForGood() throws Exception {
        start();
        showHistory();
        waitFor(() -> shows(R.id.no_data));

        open("Annulus");
        open("Casing");
        showHistory();
        waitFor(() -> list().getAdapter().getItemCount() == 2 && shows(R.id.clear_btn));
        // The dialog title joins the clear label and the history label with one space.
        assertEquals(main.getString(R.string.clear) + " " + main.getString(R.string.settings_history),
                clearTitle());

        answerClear(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("isHistory = 1"));
        showHistory();
        waitFor(() -> shows(R.id.no_data));
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void aWordListOfTypeFavouriteListsAndClearsOnlyTheFavourites() throws Exception {
        start();
        execute("UPDATE word_table SET isFavourite = 1 WHERE Word = 'Casing'");
        WordListFragment favourites = new WordListFragment();
        // type is set before the transaction, so the fragment has it when it builds its list.
        favourites.type = WordListFragment.TYPE_FAV;
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, favourites).commitNow();
        waitFor(() -> list().getAdapter().getItemCount() == 1 && shows(R.id.clear_btn));
        // Annulus is not a favourite here, so rowOf finds no row.
        assertEquals(-1, rowOf("Annulus"));

        answerClear(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("isFavourite = 1"));
    }

    String clearTitle() {
        main.findViewById(R.id.clear_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is dismissed right away; its title view still holds the text read afterwards.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }
}
