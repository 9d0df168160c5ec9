/*
 * Hosts a bottom-navigation dictionary app. onCreate applies the saved theme, adds an adaptive
 * AdMob banner and starts a background import of the bundled Dictionary.json into the Room word
 * table; the import only runs when the table is empty. It also wires the tabs so each selection
 * swaps a new fragment into fragment_layout and sets the toolbar title and search item. Search
 * text from the toolbar is passed as a filter to WordListFragment's adapter while that fragment is
 * shown. The static preferences field, assigned first in onCreate, is read by the fragments, and
 * the static progressDialog is shared by the import task and the loading helpers.
 */
package com.bravabex.Petroleum.Engineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bravabex.Petroleum.R;
import com.bravabex.db.WordRoomDatabase;
import com.bravabex.db.dao.WordDao;
import com.bravabex.db.entity.Word;
import com.bravabex.viewModel.WordViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced by the parsed asset list each time an import runs.
     */
    public static ArrayList<WordFromAsset> listOfWordFromAssets = new ArrayList<>();
    public static boolean isSecond;
    static int ad_count;
    /**
     * Static so fragments such as QuizFragment can read the theme preference through MainActivity;
     * it is null until onCreate assigns it.
     */
    static SharedPreferences preferences;
    static int LIMIT = 25;
    /**
     * Shared by PopulateDbAsync and showLoading/hideLoading; whichever dialog was stored last is
     * the one that onPostExecute or hideLoading dismisses.
     */
    static ProgressDialog progressDialog;
    private static final String MY_PREFS_DATA = "MY_PREFS_DATA";
    Toolbar toolbar;
    BottomNavigationView bottomNavigationView;
    Dialog exitDialog;
    int search_count;
    private WordViewModel mWordViewModel;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are opened before setTheme and setContentView because the theme must be
        // applied before the layout is inflated, or the views would be styled with the manifest
        // theme.
        preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        // Read here and written back in onStop, so the value is kept between launches.
        search_count = preferences.getInt(getString(R.string.search_count), 0);

        setTheme(theme);

        setContentView(R.layout.activity_main);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadAndDisplayBannerAds();
        // Starts an AsyncTask; on later launches it returns at once because the table already has
        // rows.
        loadDataFromAssets();

        bottomNavigationView = findViewById(R.id.bottom_menu);
        disableShiftMode(bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = null;

                switch (item.getItemId()) {

                    // Each tab builds a fresh fragment instance, so a tab's screen state is not
                    // kept when the user switches away and back; only the dictionary tab shows the
                    // search item.
                    case R.id.nav_quiz:
                        toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                        toolbar.setTitle(item.getTitle());
                        fragment = new QuizFragment();
                        break;

                    case R.id.nav_fav:
                        toolbar.setTitle(item.getTitle());
                        toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                        fragment = new FavWordListFragment();
                        break;


                    case R.id.nav_dictionary:
                        toolbar.getMenu().findItem(R.id.nav_search).setVisible(true);
                        toolbar.setTitle(getString(R.string.nav_title).toUpperCase());
                        fragment = new WordListFragment();
                        break;

                    case R.id.nav_add_word:
                        toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                        toolbar.setTitle(item.getTitle());
                        fragment = new NewWordFragment();
                        break;

                    // The settings tab reuses NewWordFragment; isNewWord is set to false before
                    // the transaction is committed because onCreateView reads it to pick the
                    // settings layout instead of the add-word form.
                    case R.id.nav_settings:
                        toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                        toolbar.setTitle(item.getTitle());
                        fragment = new NewWordFragment();
                        ((NewWordFragment) fragment).isNewWord = false;
                        break;

                }

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
                return true;
            }
        });

        // With state saving disabled, the bar does not restore its checked tab from saved state
        // when the activity is recreated.
        bottomNavigationView.setSaveEnabled(false);

        AdManager.setUpInterstitialAd(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_menu, menu);

        MenuItem item = menu.findItem(R.id.nav_search);
        SearchView searchView = (SearchView) item.getActionView();
        // The search field and close button are found by the appcompat SearchView's own ids so
        // their text, hint and icon can be made white.
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(Color.WHITE);
        searchText.setTextColor(Color.WHITE);
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setColorFilter(Color.WHITE);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every change of the text; when another fragment is shown the
                // text is ignored but still reported as handled.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                if (fragment instanceof WordListFragment) {
                    ((WordListFragment) fragment).adapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Clears the menu view's private mShiftingMode flag through reflection, then sizes each item's
     * icon to 30 dp and its labels to 10 sp and 8 sp. If the field is not found, getDeclaredField
     * throws, the exception is printed, and the resizing loop is skipped as well because it shares
     * the same try block.
     */
    public void disableShiftMode(BottomNavigationView v) {


        BottomNavigationMenuView menuView = (BottomNavigationMenuView) v.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setChecked(item.getItemData().isChecked());
                View view = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // 30 dp converted to pixels for the screen density, e.g. 90 px at density 3.0; the
                // height is set equal so the icon stays square.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
                layoutParams.height = layoutParams.width;
                view.setLayoutParams(layoutParams);

                TextView largeLabel = item.findViewById(R.id.largeLabel);
                largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                TextView smallLabel = item.findViewById(R.id.smallLabel);
                smallLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any toolbar item selection, the search item included, switches to the dictionary tab by
        // clicking its bottom-bar view, which runs the navigation listener.
        findViewById(R.id.nav_dictionary).performClick();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        try {
            // The same click runs each time the menu is prepared; if the view is not found, the
            // resulting exception is caught and printed so menu preparation still completes.
            findViewById(R.id.nav_dictionary).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onStop() {
        super.onStop();
        preferences.edit().putInt(getString(R.string.search_count), search_count).apply();
    }

    @Override
    public void onBackPressed() {
        // Once the user has tapped the rate button (is_rated true), back shows a plain yes/no
        // confirmation; until then it shows the custom exit_dialog layout.
        if (preferences.getBoolean(getString(R.string.is_rated), false)) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // finishAffinity finishes this activity and the activities below it in
                            // the task with the same affinity.
                            finishAffinity();
                            break;
                        default:
                            dialog.cancel();
                            break;
                    }
                }
            };
            new AlertDialog.Builder(this)
                    .setTitle(R.string.close_app)
                    .setMessage(R.string.close_msg)
                    .setPositiveButton(R.string.yes, dialogClickListener)
                    .setNegativeButton(R.string.no, dialogClickListener)
                    .show();
        } else {
            exitDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.exit_dialog, null, false);
            exitDialog.setContentView(view);
            exitDialog.show();
        }
    }

    /**
     * Opens the Play Store developer page whose id comes from the MORE_APP_LINK string resource;
     * the View parameter matches the signature Android requires for a layout onClick handler.
     */
    public void moreApps(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.MORE_APP_LINK)));
        startActivity(browserIntent);
    }

    /**
     * Only the rate_now view records is_rated and opens this package's store listing; any other
     * view that calls this handler closes the app.
     */
    public void rateApp(View view) {
        if (view.getId() == R.id.rate_now) {
            preferences.edit().putBoolean(getString(R.string.is_rated), true).apply();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(browserIntent);
        } else finishAffinity();


    }

    /**
     * Multiplies by the display density and truncates, e.g. 16 dp at density 2.75 gives 44.0,
     * returned as 44.
     */
    int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) px;
    }

    public void shareApp(View view) {

        // The shared text is the share_app_msg string followed directly by the store listing
        // address for this package name.
        String shareBody = getString(R.string.share_app_msg)
                + "https://play.google.com/store/apps/details?id="
                + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Shows the history list without going through the bottom bar, so the bar's checked tab does
     * not change and the search item has to be hidden here.
     */
    public void showHistory(View view) {
        toolbar.setTitle(R.string.settings_history);
        toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
        Fragment fragment = new HistoryWordListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }

    /**
     * Shows the interstitial held by AdManager, then restarts the quiz by clicking the quiz tab,
     * which builds a new QuizFragment with fresh counters.
     */
    public void playAgain(View view) {
        AdManager.ad.show();
        findViewById(R.id.nav_quiz).performClick();

    }

    // loads the json data from the asset
    private static String loadJSONFromAsset(Context context) {
        // Reads the whole asset in one read into a buffer sized by available(), decodes it as
        // UTF-8, and returns null if opening or reading throws.
        String json;
        try {
            InputStream is = context.getAssets().open("Dictionary.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    // load the json data from asset and populate it to db
    private void loadDataFromAssets() {
        // The activity is passed as the Context the task uses for its dialog and for reading the
        // asset.
        new PopulateDbAsync(WordRoomDatabase.getDatabase(this), this).execute();

    }


    // here we populate database with all data from assets folder
    private static class PopulateDbAsync extends AsyncTask<Void, Integer, Void> {

        /**
         * The task shows a non-cancelable horizontal progress dialog, imports in doInBackground,
         * publishes one progress step per inserted word, and dismisses the dialog in
         * onPostExecute.
         */
        private final WordDao mDao;
        private final WordRoomDatabase mDb;
        Context context;

        PopulateDbAsync(WordRoomDatabase db, Context ctx) {
            mDao = db.wordDao();
            mDb = db;
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the outer static field so onProgressUpdate and onPostExecute, which run on
            // the main thread, reach the same dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Downloading dictionary...");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the zero-based index of the word just inserted, e.g. with 500 words the
            // last update sets 499 of a maximum of 500.
            progressDialog.setProgress(values[0]);

        }

        @Override
        protected Void doInBackground(final Void... params) {

            // A non-empty table means an earlier import committed; parsing and inserting are
            // skipped and onPostExecute still dismisses the dialog.
            if (mDao.getTotalWordsCount() > 0)
                return null;

            String st = loadJSONFromAsset(context);
            Gson gson = new GsonBuilder().create();
            // Gson maps the JSON onto WordFromAsset, whose getAllWords supplies the entries to
            // insert.
            WordFromAsset words = gson.fromJson(st, WordFromAsset.class);
            listOfWordFromAssets = words.getAllWords();

            progressDialog.setMax(listOfWordFromAssets.size());

            // Clears the table and inserts in one transaction, so an import that is cut short
            // leaves the table empty and the next launch imports again.
            mDb.beginTransaction();
            try {
                mDao.deleteAll();
                int x = 0;
                for (WordFromAsset word : listOfWordFromAssets) {
                    // Imported words get 0 for all three numeric fields, unlike words added
                    // through NewWordFragment.
                    mDao.insert(new Word(word.getWord(), word.getMeaning(), 0, 0, 0));
                    publishProgress(x++);

                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
        }
    }


    /**
     * Replaces the shared progressDialog with a non-cancelable Loading dialog; any exception from
     * creating or showing it is printed and ignored.
     */
    private static void showLoading(Context context) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses whatever dialog the shared field holds; a null field or failed dismiss is caught
     * and printed.
     */
    private static void hideLoading() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Load and display banner ads from AdMob
     */
    private void loadAndDisplayBannerAds() {

        try {
            FrameLayout adContainer = findViewById(R.id.ad_view_container);

            // Create a new ad view
            adView = new AdView(this);

            // Sets the banner ad unit ID.
            adView.setAdUnitId(getString(R.string.banner_ad_unit));

            // Add the new ad view to the container.
            adContainer.addView(adView);

            // Start loading the ad.
            AdRequest adRequest = new AdRequest.Builder().build();


            // The adaptive size depends on the current screen width, so it is computed for each
            // new AdView.
            AdSize adSize = getAdSize();

            // Set adSize the AdView before loading the ad.
            adView.setAdSize(adSize);

            // Load an ad.
            adView.loadAd(adRequest);

            // Set an AdListener for the AdView.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The int is the AdMob error code for the failed request.
                    Log.e("onAdFailedToLoad", "Error code: " + i);
                }

                @Override
                public void onAdOpened() {
                    Log.e("onAdOpened", "");
                }

                @Override
                public void onAdLeftApplication() {
                }

                // Each close replaces adView with a new AdView in the same container.
                @Override
                public void onAdClosed() {
                    Log.e("onAdClosed", "");
                    adContainer.removeView(adView);
                    adView.destroy();
                    loadAndDisplayBannerAds();
                }
            });
        } catch (Exception e) {
            // Any failure while building or loading the banner, such as a missing container view,
            // is printed and the activity continues without a banner.
            e.printStackTrace();
        }
    }

    /**
     * Determine the screen width to use for the ad width.
     */
    private AdSize getAdSize() {


        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        // Converts the width to dp for the adaptive size, e.g. 1080 px at density 2.625 gives
        // 411.43, cast to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Resumes the banner ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // adView stays null only if loadAndDisplayBannerAds failed before creating it.
        if (adView != null)
            adView.resume();

    }

    /**
     * Pauses the banner ad.
     */
    @Override
    public void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, the
        // reverse of the resume order.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

}
