/*
 * Checks the Add Word tab: an empty field is refused with a red snackbar and no new row, while a
 * full form adds a row flagged user-added and in history, favourite only when the label ticked the
 * box, and clears the word field.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravabex.Petroleum.R;

import org.junit.Test;

public class WordFormTest extends AppTest {

    /** Fills the Add Word tab and presses its add button. */
    static void addWord(AppTest test, String word, String meaning, boolean favourite) {
        // Does not wait for the insert; callers read flags afterwards, which waits on the write
        // executor.
        test.tab(R.id.nav_add_word);
        ((EditText) test.main.findViewById(R.id.word_input)).setText(word);
        ((EditText) test.main.findViewById(R.id.meaning_input)).setText(meaning);
        if (favourite) {
            test.main.findViewById(R.id.txt_fav).performClick();
        }
        test.main.findViewById(R.id.btn_add).performClick();
    }

    String snackbar() {
        TextView text = main.findViewById(R.id.snackbar_text);
        // Null while no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void addsAUserWordAndRefusesAnEmptyField() throws Exception {
        start();
        addWord(this, "Acidizing", "", false);
        waitFor(() -> main.getString(R.string.invalid_value).equals(snackbar()));
        // The text view's grandparent is the bar whose background turns red.
        View bar = (View) main.findViewById(R.id.snackbar_text).getParent().getParent();
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(ASSET_WORDS, count("1"));

        addWord(this, "Acidizing", "Pumping acid into a well to dissolve rock.", true);
        waitFor(() -> main.getString(R.string.word_added).equals(snackbar()));
        // "1 1 1": user-added, favourite and in history.
        assertEquals("1 1 1", flags("Acidizing"));
        assertEquals("", ((EditText) main.findViewById(R.id.word_input)).getText().toString());

        // The label toggles the box; an unticked word is not a favourite.
        CheckBox box = main.findViewById(R.id.to_fav);
        main.findViewById(R.id.txt_fav).performClick();
        assertTrue(box.isChecked());
        main.findViewById(R.id.txt_fav).performClick();
        assertFalse(box.isChecked());
        // The second tap unticked the box, so this word gets favourite 0.
        addWord(this, "Sucker Rod", "A steel rod that drives a downhole pump.", false);
        assertEquals("1 0 1", flags("Sucker Rod"));
    }
}
