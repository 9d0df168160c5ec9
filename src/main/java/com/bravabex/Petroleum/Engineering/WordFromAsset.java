/*
 * Gson model for one word entry in JSON, mapping the keys Id, Word, Meaning and is_user_added onto
 * fields. A "data" key holds a nested list of the same type, so one root object can carry every
 * entry. It is Serializable with plain getters and setters, and is_user_added is kept as a String
 * here.
 */
package com.bravabex.Petroleum.Engineering;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WordFromAsset implements Serializable {
    @SerializedName("Id")
    private int id;

    @SerializedName("Word")
    private String word;

    @SerializedName("Meaning")
    private String meaning;

    @SerializedName("is_user_added")
    private String userAdded;

    /**
     * Null until it is set or filled from JSON; getAllWords returns it as is.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<WordFromAsset> data = null;

    public WordFromAsset(int id, String word, String meaning, String userAdded) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.userAdded = userAdded;
    }

    public ArrayList<WordFromAsset> getAllWords() {
        return data;
    }

    public void setData(ArrayList<WordFromAsset> data) {
        this.data = data;
    }

    public String getUserAdded() {
        return userAdded;
    }

    public void setUserAdded(String userAdded) {
        this.userAdded = userAdded;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
