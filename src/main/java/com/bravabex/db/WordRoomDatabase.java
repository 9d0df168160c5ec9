/*
 * Keeps one Room database for the whole process, built lazily on first request, plus one shared
 * single-thread executor so that writes queued from anywhere run one after another in the order
 * they were submitted.
 */
package com.bravabex.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravabex.db.dao.WordDao;
import com.bravabex.db.entity.Word;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one Room database; writes go through databaseWriteExecutor, off the main thread.
 */
@Database(entities = {Word.class}, version = 1, exportSchema = false)
public abstract class WordRoomDatabase extends RoomDatabase {

    private static volatile WordRoomDatabase INSTANCE;

    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    public abstract WordDao wordDao();

    // Double-checked locking on the volatile INSTANCE: the outer check skips the lock once the
    // database is built, and the inner check stops two racing threads from each building one; the
    // application context is passed so the static field holds no Activity.
    public static WordRoomDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (WordRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            WordRoomDatabase.class, "word_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
