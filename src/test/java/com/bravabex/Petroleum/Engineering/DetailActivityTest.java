/*
 * Checks the word screen opened from the dictionary list: what it shows, how it writes the history
 * and favourite flags, sharing, speech across a stop and restart, deletion of user-added words
 * behind a confirm dialog, and a back press that can pass through the interstitial. Each test
 * starts the app, opens a word with AppTest.open, then reads both views and rows.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravabex.Petroleum.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class DetailActivityTest extends AppTest {

    /**
     * Meaning from the asset entry for Annulus, checked as shown, shared and spoken text.
     */
    static final String ANNULUS = "The space between the casing and the tubing, or between the casing"
            + " and the borehole wall.";

    static int icon(DetailActivity detail) {
        FloatingActionButton fav = detail.findViewById(R.id.fav_btn);
        // The resource the button's current icon came from, telling the filled heart from the
        // border one.
        return shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingAWordShowsItAndRecordsHistoryKeepingItsFlags() throws Exception {
        start();
        // Set in SQL before opening, so the test proves that recording history keeps a favourite
        // flag already stored.
        execute("UPDATE word_table SET isFavourite = 1 WHERE Word = 'Annulus'");
        // Row 0: every third row goes through AdManager.showIntentAds.
        DetailActivity detail = open("Annulus");
        assertEquals(0, rowOf("Annulus"));
        assertEquals("Annulus", ((TextView) detail.findViewById(R.id.txt_word)).getText().toString());
        assertEquals(ANNULUS, ((TextView) detail.findViewById(R.id.txt_meaning)).getText().toString());
        // Read as "isUserAdded isFavourite isHistory": opening set history to 1 and left favourite
        // at 1.
        assertEquals("0 1 1", flags("Annulus"));
        assertEquals(R.drawable.ic_favorite_black_24dp, icon(detail));
        // Delete stays hidden for words that came from the asset.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_del).getVisibility());

        // A word that is not a favourite gets only the history flag.
        open("API Gravity");
        assertEquals("0 0 1", flags("API Gravity"));
    }

    @Test
    public void favouriteButtonFlipsTheFlagAndTheIcon() throws Exception {
        start();
        DetailActivity detail = open("Casing");
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(detail));
        // flags queues behind any write the tap sent to the executor, so it sees the flipped
        // value.
        detail.findViewById(R.id.fav_btn).performClick();
        assertEquals("0 1 1", flags("Casing"));
        assertEquals(R.drawable.ic_favorite_black_24dp, icon(detail));
        detail.findViewById(R.id.fav_btn).performClick();
        assertEquals("0 0 1", flags("Casing"));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(detail));
    }

    @Test
    public void shareSendsTheWordAndItsMeaning() {
        start();
        DetailActivity detail = open("Annulus");
        detail.findViewById(R.id.btn_share).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Word\nAnnulus\n\nMeaning\n" + ANNULUS, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakSaysTheWordThenTheMeaning() {
        start();
        DetailActivity detail = open("Annulus");
        // The shadow engine never reports init by itself, so the test fires SUCCESS by hand before
        // speaking.
        shadowOf(detail.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.btn_speak).performClick();
        assertEquals(Arrays.asList("Annulus", ANNULUS), shadowOf(detail.tts).getSpokenTextList());

        // Back from the background, the engine is a live one again.
        this.detail.pause().stop().restart().start().resume();
        shadowOf(detail.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.btn_speak).performClick();
        assertFalse(shadowOf(detail.tts).isShutdown());
        assertEquals(Arrays.asList("Annulus", ANNULUS), shadowOf(detail.tts).getSpokenTextList());
    }

    @Test
    public void aWordTheUserAddedCanBeDeletedAfterConfirming() throws Exception {
        start();
        WordFormTest.addWord(this, "Acidizing", "Pumping acid into a well to dissolve rock.", false);
        DetailActivity detail = open("Acidizing");
        View delete = detail.findViewById(R.id.btn_del);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer left the row in place.
        assertEquals(1, count("Word = 'Acidizing'"));

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive handler run first; count then waits on the write executor for
        // the delete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("Word = 'Acidizing'"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void everyFifthBackPressGoesThroughTheInterstitial() {
        start();
        DetailActivity detail = open("Annulus");
        // From 4, the back press is expected to leave the counter at 1 and finish the screen.
        MainActivity.ad_count = 4;
        detail.onBackPressed();
        assertEquals(1, MainActivity.ad_count);
        assertTrue(detail.isFinishing());
    }
}
