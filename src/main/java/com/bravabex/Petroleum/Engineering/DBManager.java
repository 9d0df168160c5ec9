/*
 * Keeps one static list of WordFromAsset objects shared by every DBManager, and getWords hands
 * back that list itself rather than a copy. addTo and removeFrom both pass their id and isFVT flag
 * on to manageHistoryFavs. They differ only in the true or false they add, which says whether the
 * word goes to or from the table.
 */
package com.bravabex.Petroleum.Engineering;

import android.content.Context;

import com.bravabex.db.entity.Word;

import java.util.ArrayList;

public class DBManager {
    public static ArrayList<WordFromAsset> allWordsList = new ArrayList<>();
    private Context context;
    static int LIMIT = 25;


    public DBManager(Context context) {
        this.context=context;
    }


    ArrayList<WordFromAsset> getWords() {
        return allWordsList;
    }

    ArrayList<Word> getSearchResult(String q) {
        ArrayList<Word> list = new ArrayList<>();
        return list;
    }

    WordFromAsset getWordById(int id) {
        return new WordFromAsset(1, "", "", "");
    }

    void addTo(int id, boolean isFVT) {
        manageHistoryFavs(isFVT, true, id);
    }

    void removeFrom(int id, boolean isFVT) {
        manageHistoryFavs(isFVT, false, id);
    }

    boolean checkFav(int id) {
        return true;
    }

    ArrayList<WordFromAsset> getQuiz() {
        ArrayList<WordFromAsset> array = new ArrayList<>();
        return array;
    }

    int addNewWord(WordFromAsset newWord) {
        return 0;
    }

    void clearTable(boolean isFVT) {

    }

    private void manageHistoryFavs(boolean isFVT, boolean TOorFROM, int wordId) {

    }

    void removeWord(int wordId) {

    }
}
