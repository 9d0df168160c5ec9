package com.bravabex.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Implements Serializable so a whole Word can be handed around as one object; every field is a
 * primitive or a String.
 */
@Entity(tableName = "word_table")
public class Word implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * The field shares the class name; in assignments like "Word = word" the name refers to this
     * field.
     */
    private String Word;
    private String Meaning;

    /**
     * isUserAdded, isFavourite and isHistory are stored as int rather than boolean, so any int
     * value is accepted unchanged.
     */
    private int isUserAdded;

    private int isFavourite;

    private int isHistory;

//    constructor Room reads rows through, filling the fields with the setters
    public Word() {
    }

//    constructor for a word without an id
public Word(String word, String meaning, int isUserAdded,int isFavourite,int isHistory) {
        // With this constructor the id stays at its default of 0 until setId is called.
        Word = word;
        Meaning = meaning;
        this.isUserAdded = isUserAdded;
        this.isFavourite = isFavourite;
        this.isHistory = isHistory;
    }

//    constructor with the full definition of the word, id included
    public Word(int id, String word, String meaning, int isUserAdded,int isFavourite,int isHistory) {
        this.id = id;
        Word = word;
        Meaning = meaning;
        this.isUserAdded = isUserAdded;
        this.isFavourite = isFavourite;
        this.isHistory = isHistory;
    }

    //    basic getter for the word
    public String getWord(){
        return Word;
    }

    //    basic getter and setter for the id
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //    basic getter for the meaning
    public String getMeaning() {
        return Meaning;
    }

    //    basic setter for the Word
    public void setWord(String word) {
        Word = word;
    }

    //    basic setter for the Meaning
    public void setMeaning(String meaning) {
        Meaning = meaning;
    }

    public int getIsUserAdded() {return isUserAdded; }

    public void setIsUserAdded(int isUserAdded) { this.isUserAdded = isUserAdded; }


    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getIsHistory() { return isHistory; }

    public void setIsHistory(int isHistory) { this.isHistory = isHistory; }
}
