/*
 * Passes the DAO's four list queries through unchanged as LiveData, which Room fills off the main
 * thread, and sends each single-word insert, update or delete to the database's shared
 * single-thread executor, so these calls return at once and the writes land in call order.
 */
package com.bravabex.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bravabex.db.WordRoomDatabase;
import com.bravabex.db.dao.WordDao;
import com.bravabex.db.entity.Word;

import java.util.List;

/**
 * Hands the screens the word lists as LiveData and runs their writes off the main thread.
 */
public class WordViewModel extends AndroidViewModel {

    private final WordDao mDao;

    public WordViewModel(@NonNull Application application) {
        super(application);
        // Goes through getDatabase, so every view model shares the one database instance.
        mDao = WordRoomDatabase.getDatabase(application).wordDao();
    }

    public LiveData<List<Word>> getAllWords() {
        return mDao.getAllWords();
    }

    public LiveData<List<Word>> getAllFavWords() {
        return mDao.getAllFavWords();
    }

    public LiveData<List<Word>> getHistoryWords() {
        return mDao.getHistoryWords();
    }

    public LiveData<List<Word>> getRandomWords() {
        return mDao.getRandomWords();
    }

    /**
     * Returns before the row is written; a caller that reads right after must queue its read on
     * the same executor, as AppTest.db does.
     */
    public void insert(final Word word) {
        WordRoomDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDao.insert(word);
            }
        });
    }

    public void update(final Word word) {
        WordRoomDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDao.update(word);
            }
        });
    }

    public void deleteWord(final Word word) {
        WordRoomDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDao.deleteWord(word);
            }
        });
    }
}
