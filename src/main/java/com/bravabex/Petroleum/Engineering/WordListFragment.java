/*
 * Shows a searchable word list in a RecyclerView, fed by one WordViewModel LiveData picked by
 * type: all words, history or favourites. Each emission refills the adapter through setWords; for
 * history and favourites it also switches between an empty-state text and a clear button. The
 * clear button, after a confirmation dialog, resets the matching flag on each listed word and
 * saves it through the view model. A floating button scrolls back to the top and shows only once
 * the list has moved past its first row. type has to be set before the view is created, since the
 * LiveData is picked once there.
 */
package com.bravabex.Petroleum.Engineering;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.Petroleum.R;
import com.bravabex.db.entity.Word;
import com.bravabex.viewModel.WordViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class WordListFragment extends Fragment {

    /**
     * Values for type; TYPE_NONE is the default because int fields start at 0.
     */
    static final int TYPE_NONE = 0;
    static final int TYPE_HISTORY = 1;
    static final int TYPE_FAV = 2;

    int type;

    RecyclerView word_view;
    RecyclerAdapter adapter;
    FloatingActionButton scrollToTop;
    LinearLayoutManager manager;

    private WordViewModel mWordViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_list, container, false);

        scrollToTop = view.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPosition(0);
            }
        });

        word_view = view.findViewById(R.id.word_list);
        // Takes the manager the inflated RecyclerView already has; the cast needs it to be a
        // LinearLayoutManager.
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        // A non-null empty list puts the adapter in word mode and gives setWords a list to refill.
        adapter = new RecyclerAdapter(getContext(), new ArrayList<Word>());

        word_view.setAdapter(adapter);

        // Scoped to this fragment, so the same view model is kept across configuration changes.
        mWordViewModel = ViewModelProviders.of(this).get(WordViewModel.class);
        final FloatingActionButton btn_clear = view.findViewById(R.id.clear_btn);
        (type == TYPE_HISTORY ? mWordViewModel.getHistoryWords()
                : type == TYPE_FAV ? mWordViewModel.getAllFavWords()
                : mWordViewModel.getAllWords()).observe(getViewLifecycleOwner(), new Observer<List<Word>>() {
            @Override
            public void onChanged(List<Word> words) {
                adapter.setWords(words);

                // The full word list never shows the empty text or the clear button.
                if (type != TYPE_NONE) {
                    if (adapter.getItemCount() > 0) {
                        view.findViewById(R.id.no_data).setVisibility(View.GONE);
                        btn_clear.setVisibility(View.VISIBLE);

                        // Set again on each emission that has data, replacing the previous
                        // listener.
                        btn_clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData(btn_clear);
                            }
                        });
                    } else {
                        btn_clear.setVisibility(View.GONE);
                        TextView no_data = view.findViewById(R.id.no_data);
                        no_data.setText(R.string.no_data_found);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        word_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Shows the button once the first visible row is index 1 or later, e.g. hidden at
                // the top and shown as soon as one row scrolls off.
                if (manager.findFirstVisibleItemPosition() >= 1)
                    toggleScroller(true);
                else
                    toggleScroller(false);
            }
        });

        return view;
    }

    private void clearData(final View btn_clear) {
        // The leading space separates the clear label from the list name in the dialog title,
        // giving the clear string, a space, then the history or favourite string.
        String title = " ";
        if (type == TYPE_HISTORY)
            title = title + getString(R.string.settings_history);
        else
            title = title + getString(R.string.favourite);

        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.clear) + title)
                .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clears the listed words' history or favourite flag in the database too.
                        for (Word word : adapter.data_list) {
                            // Works on adapter.data_list, so while a search is active only the
                            // matching words are cleared.
                            if (type == TYPE_HISTORY)
                                word.setIsHistory(0);
                            else
                                word.setIsFavourite(0);
                            mWordViewModel.update(word);
                        }
                        // Empties the shown list at once; with no search active this is the
                        // adapter's full list too.
                        adapter.data_list.clear();
                        adapter.notifyDataSetChanged();

                        btn_clear.setVisibility(View.GONE);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Called on every scroll, so it just sets the visibility each time.
     */
    private void toggleScroller(boolean show) {
        if (show)
            scrollToTop.setVisibility(View.VISIBLE);
        else
            scrollToTop.setVisibility(View.GONE);
    }
}
