package com.bravabex.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bravabex.db.entity.Word;

import java.util.List;

@Dao
public interface WordDao {

    @Insert
    void insert(Word word);

    @Update
    void update(Word word);

    @Delete
    void deleteWord(Word word);

    @Query("DELETE FROM word_table")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM word_table")
    int getTotalWordsCount();

    @Query("SELECT * FROM word_table ORDER BY Word COLLATE NOCASE")
    LiveData<List<Word>> getAllWords();

    @Query("SELECT * FROM word_table WHERE isFavourite = 1 ORDER BY Word COLLATE NOCASE")
    LiveData<List<Word>> getAllFavWords();

    @Query("SELECT * FROM word_table WHERE isHistory = 1 ORDER BY Word COLLATE NOCASE")
    LiveData<List<Word>> getHistoryWords();

    // QuizFragment takes the first of these as the question and shows the meanings of all four,
    // so exactly four are fetched: the right meaning is always among them.
    @Query("SELECT * FROM word_table ORDER BY RANDOM() LIMIT 4")
    LiveData<List<Word>> getRandomWords();
}
