/*
 * Serves two screens from one class: with isNewWord true it shows a form that saves a user-entered
 * word through WordViewModel, and with false it shows the settings layout, whose color list is
 * backed by RecyclerAdapter. The flag is read only in onCreateView, so a caller must set it before
 * the view is created, as MainActivity does for the settings tab.
 */
package com.bravabex.Petroleum.Engineering;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.Petroleum.R;
import com.bravabex.db.entity.Word;
import com.bravabex.viewModel.WordViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

public class NewWordFragment extends Fragment {

    TextInputEditText word_input;
    TextInputEditText meaning_input;
    /**
     * Defaults to true, so a fragment built with the empty constructor shows the add-word form.
     */
    boolean isNewWord = true;

    private WordViewModel mWordViewModel;

    public NewWordFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        if (isNewWord) {

            view = inflater.inflate(R.layout.fragment_new_word, container, false);
            setNewWord(view);
        } else {
            view = inflater.inflate(R.layout.layout_settings, container, false);
            setSettings(view);
        }

        // Obtained after the form is wired, which works because the view model is used only inside
        // the button's click callback.
        mWordViewModel = ViewModelProviders.of(this).get(WordViewModel.class);

        return view;
    }

    void setNewWord(View view){
        word_input = view.findViewById(R.id.word_input);
        meaning_input = view.findViewById(R.id.meaning_input);
        final CheckBox fav = view.findViewById(R.id.to_fav);

        // Tapping the label next to the checkbox toggles the checkbox.
        view.findViewById(R.id.txt_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fav.setChecked(!fav.isChecked());
            }
        });

        FloatingActionButton fab = view.findViewById(R.id.btn_add);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty word or meaning blocks saving: a red snackbar is shown and nothing is
                // inserted; text made only of spaces has length above zero and passes.
                if(TextUtils.isEmpty(word_input.getText()) || TextUtils.isEmpty(meaning_input.getText())) {
                    Snackbar snackbar = Snackbar.make(view, R.string.invalid_value, Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                    return;
                }

                // User words get 1 in the first and third numeric fields and the checkbox state, 1
                // or 0, in the second; imported words use 0 for all three.
                Word word = new Word(word_input.getText().toString(),
                        meaning_input.getText().toString(), 1, fav.isChecked() ? 1 : 0, 1);
                mWordViewModel.insert(word);
                Snackbar.make(view, R.string.word_added, Snackbar.LENGTH_SHORT)
                        .show();

                // Both fields and the checkbox are cleared after each insert so the next word
                // starts blank.
                word_input.setText(null);
                meaning_input.setText(null);
                fav.setChecked(false);
            }
        });
    }

    void setSettings(View view){
        // The settings layout holds only the color list, filled by RecyclerAdapter.
        RecyclerView recyclerView = view.findViewById(R.id.colors);
        recyclerView.setAdapter(new RecyclerAdapter(getContext()));
    }
}
