/*
 * Base class for the Robolectric tests: each test resets the database singleton and the static ad
 * counter, launches MainActivity through its full lifecycle, then drives the screens by clicks.
 * Background work is met two ways: queries go onto the database's write executor so they run after
 * any queued writes, and waitFor alternates main-looper idling with real sleeps until LiveData and
 * Room threads deliver. Subclasses combine open, tab, rowOf and the SQL helpers to check both the
 * views and the rows behind them.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.Petroleum.R;
import com.bravabex.db.WordRoomDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does and waits for what runs off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Entries of src/main/assets/Dictionary.json. */
    static final int ASSET_WORDS = 16;

    ActivityController<MainActivity> controller;
    MainActivity main;
    ActivityController<DetailActivity> detail;

    /**
     * Clearing INSTANCE by reflection makes the next getDatabase build a fresh database for this
     * test's application instead of reusing the last test's; ad_count is static, so it is zeroed
     * too.
     */
    @Before
    public void resetStatics() throws Exception {
        Field instance = WordRoomDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity.ad_count = 0;
    }

    /** Launches MainActivity and waits until the first-launch import is over. */
    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The import runs off the main thread; the test goes on only once the static progress
        // dialog is no longer showing.
        waitFor(() -> !MainActivity.progressDialog.isShowing());
    }

    /** Runs a query on the database's write thread, after the writes already queued there. */
    static <T> T db(Callable<T> query) throws Exception {
        // get blocks until the task finishes and rethrows a failure wrapped, so a read right after
        // a view-model write already sees it.
        return WordRoomDatabase.databaseWriteExecutor.submit(query).get();
    }

    static void execute(String sql) throws Exception {
        db(() -> {
            WordRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                    .getWritableDatabase().execSQL(sql);
            return null;
        });
    }

    /**
     * where is pasted into the SQL as is, while args bind to its ? placeholders; count("1") counts
     * every row.
     */
    static int count(String where, Object... args) throws Exception {
        return db(() -> {
            try (Cursor c = WordRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())
                    .query("SELECT COUNT(*) FROM word_table WHERE " + where, args)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    /** The flags isUserAdded, isFavourite, isHistory of a word, as "u f h". */
    static String flags(String word) throws Exception {
        return db(() -> {
            try (Cursor c = WordRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).query(
                    "SELECT isUserAdded || ' ' || isFavourite || ' ' || isHistory FROM word_table"
                            + " WHERE Word = ?", new Object[]{word})) {
                // Null when no row has that exact word; SQLite turns each 0/1 flag into text, e.g.
                // "0 1 1" for a favourite in history.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of 10 ms looper time plus a 10 ms sleep, about 3 s, then a final
        // check that fails the test if the condition still does not hold.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    void tab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView list() {
        return main.findViewById(R.id.word_list);
    }

    /** Taps the row of the given word on the dictionary tab and opens the screen it starts. */
    DetailActivity open(String word) {
        tab(R.id.nav_dictionary);
        // Rows are laid out only after the LiveData list arrives, so both the adapter entry and
        // its view holder must exist before the tap.
        waitFor(() -> rowOf(word) >= 0 && list().findViewHolderForAdapterPosition(rowOf(word)) != null);
        list().findViewHolderForAdapterPosition(rowOf(word)).itemView.performClick();
        // Under Robolectric the tap only records the intent; building DetailActivity from it runs
        // that screen's lifecycle with the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        return detail.get();
    }

    /**
     * Linear, case-sensitive scan of the adapter's data_list; -1 when the word is not listed.
     */
    int rowOf(String word) {
        RecyclerAdapter adapter = (RecyclerAdapter) list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.data_list.get(i).getWord().equals(word)) {
                return i;
            }
        }
        return -1;
    }
}
