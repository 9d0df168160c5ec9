/*
 * Shows one Word and its meaning, handed in through the launching Intent under EXTRA_DETAILS, and
 * marks it as seen in history. The user can toggle it as a favourite, delete it if it was
 * user-added, share it as plain text or hear it spoken. Each change is saved through
 * WordViewModel, and the field word is swapped for the saved copy so later taps read the current
 * flags. A TextToSpeech engine is built in onCreate, shut down in onStop and rebuilt in onRestart.
 * An adaptive banner is paused, resumed and destroyed with the activity, and back presses feed
 * MainActivity.ad_count.
 */
package com.bravabex.Petroleum.Engineering;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bravabex.Petroleum.R;
import com.bravabex.db.entity.Word;
import com.bravabex.viewModel.WordViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class DetailActivity extends AppCompatActivity {

    static String EXTRA_DETAILS = "details";
    TextView txt_word, txt_meaning;
    Word word;
    FloatingActionButton fav_btn;
    private WordViewModel mWordViewModel;
    TextToSpeech tts;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        // MainActivity.preferences is static and must already hold a value when this activity
        // starts, with AppTheme as the fallback id.
        setTheme(MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_detail);

        mWordViewModel = ViewModelProviders.of(this).get(WordViewModel.class);
        loadAndDisplayBannerAds();
        initTts();
        // Without a Word under EXTRA_DETAILS this is null, and the history update below throws.
        word = (Word) getIntent().getSerializableExtra(EXTRA_DETAILS);
        // Records the word in history, keeping its other flags, and saves it.
        word.setIsHistory(1);
        mWordViewModel.update(word);

        txt_meaning = findViewById(R.id.txt_meaning);
        txt_word = findViewById(R.id.txt_word);
        fav_btn = findViewById(R.id.fav_btn);

        txt_word.setText(word.getWord());
        txt_meaning.setText(word.getMeaning());
        // Only the filled icon is set here; a word that is not a favourite keeps the icon the
        // layout gives the button.
        if (word.getIsFavourite() == 1) {
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        if (word.getIsUserAdded() == 1) {
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Flips the favourite flag, keeping the other flags.
     */
    public void toggleFav(View view) {
        Word w;
        if (word.getIsFavourite() == 1) {
            // Both branches build a new Word with only the favourite flag changed, save it and
            // make it the current word, so a second tap flips it back from the saved value.
            w = new Word(word.getId(), word.getWord(), word.getMeaning(),
                    word.getIsUserAdded(), 0, word.getIsHistory());
            word = w;
            mWordViewModel.update(w);
            fav_btn.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            w = new Word(word.getId(), word.getWord(), word.getMeaning(),
                    word.getIsUserAdded(), 1, word.getIsHistory());
            mWordViewModel.update(w);
            word = w;
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
    }

    public void removeWord(View view) {
        // Deletion needs confirmation. OK deletes the word and then leaves through onBackPressed,
        // so the ad counter advances as on a normal back press, while Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.delete_word_title)
                .setMessage(R.string.delete_word_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mWordViewModel.deleteWord(word);
                        dialog.cancel();
                        onBackPressed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void shareWord(View view) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text is the word label, a newline, the word, a blank line, the meaning label, a
        // newline and the meaning, sent with ACTION_SEND as text/plain.
        String sharebody =
                getString(R.string.word) + "\n" + word.getWord() + "\n\n" + getString(R.string.meaning) + "\n" + word.getMeaning();
        intent.putExtra(Intent.EXTRA_TEXT, sharebody);
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void initTts() {
        // The language can only be set once onInit reports SUCCESS, and by then the field tts
        // holds the engine built here. A failed init shows nothing, while missing or unsupported
        // US English data shows a short toast.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), R.string.not_supported, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The word is spoken first in US English, replacing anything queued, and the meaning is
     * appended after it in the app's tts_locale.
     */
    public void speak(View view) {
        tts.setLanguage(Locale.US);
        tts.speak(txt_word.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        tts.setLanguage(new Locale(getString(R.string.tts_locale)));
        tts.speak(txt_meaning.getText().toString(), TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void onBackPressed() {
        // At a count of 4 the ad is shown and the counter reset to 0, then raised to 1. After one
        // showing the next comes on the fourth back press: 1 to 2, 2 to 3, 3 to 4, then show.
        if (MainActivity.ad_count == 4) {
            AdManager.ad.show();
            MainActivity.ad_count = 0;
        }
        MainActivity.ad_count += 1;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The engine is shut down on stop and created again in onRestart.
        tts.stop();
        tts.shutdown();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop shut the engine down, so a new one is needed before speak can be used again.
        initTts();
    }

    private void loadAndDisplayBannerAds() {
        // Each call builds a new AdView in the container, sized by getAdSize, with the listener
        // attached after loadAd. Any exception is printed and leaves no banner.
        try {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad replaces this AdView with a new one in the same container.
                    adContainerView.removeView(adView);
                    adView.destroy();
                    loadAndDisplayBannerAds();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels become a density-independent width: 1080 pixels at density 2.625 give 411.43, cut
        // to 411 by the int cast.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is null if setup threw before creating it, hence the checks here, in onPause and
        // in onDestroy.
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
