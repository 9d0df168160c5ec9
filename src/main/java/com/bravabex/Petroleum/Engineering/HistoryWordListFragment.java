/*
 * Lists the words returned by WordViewModel.getHistoryWords in a RecyclerView, refilling the
 * adapter on each change seen while the view exists. Because type starts at TYPE_HISTORY and is
 * not reassigned here, the visibility branch always runs: a clear button appears when rows exist,
 * and a no-data message otherwise. The clear dialog, titled with the history string, sets
 * isHistory to 0 on every listed word, saves each one and empties the adapter. A scroll-to-top
 * button appears once row 0 leaves the top and jumps back to it.
 */
package com.bravabex.Petroleum.Engineering;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class HistoryWordListFragment extends Fragment {
    RecyclerAdapter adapter;
    RecyclerView word_view;
    LinearLayoutManager manager;
    FloatingActionButton scrollToTop;
    /**
     * Starts at TYPE_HISTORY, which selects the history title in clearData and lets the observer
     * update the clear button and message.
     */
    int type = TYPE_HISTORY;
    static final int TYPE_NONE = 0;
    static final int TYPE_HISTORY = 1;
    static final int TYPE_FAV = 2;
    private WordViewModel mWordViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not declared final but never reassigned, so the observer callback can still read it.
        View content = inflater.inflate(R.layout.fragment_word_list, container, false);
        scrollToTop = content.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPosition(0);
            }
        });
        word_view = content.findViewById(R.id.word_list);
        // The layout must give the list a LinearLayoutManager; the cast fails on any other kind,
        // and the scroll callbacks rely on this reference.
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        adapter = new RecyclerAdapter(getContext(), new ArrayList<Word>());
        word_view.setAdapter(adapter);


        mWordViewModel = ViewModelProviders.of(this).get(WordViewModel.class);

        final FloatingActionButton clearBtn = content.findViewById(R.id.clear_btn);
        // Observed with the view's lifecycle owner, so the observer goes away with the view and a
        // recreated view registers its own.
        mWordViewModel.getHistoryWords().observe(getViewLifecycleOwner(), new Observer<List<Word>>() {
            @Override
            public void onChanged(@Nullable final List<Word> words) {
                adapter.setWords(words);
                // With type at TYPE_NONE the list would still fill, but the button and message
                // would stay as the layout sets them.
                if (type != TYPE_NONE) {

                    if (adapter.getItemCount() > 0) {
                        content.findViewById(R.id.no_data).setVisibility(View.GONE);
                        clearBtn.setVisibility(View.VISIBLE);
                        // The listener is set again on each change that has rows, replacing the
                        // last one.
                        clearBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData(v);
                            }
                        });
                    } else {
                        clearBtn.setVisibility(View.GONE);
                        TextView noData = content.findViewById(R.id.no_data);
                        noData.setText(R.string.no_data_found);

                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        word_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Row 1 or later at the top shows the button; row 0 back as the first visible
                // hides it.
                if (manager.findFirstVisibleItemPosition() >= 1) {
                    toggleScroller(true);
                } else {
                    toggleScroller(false);
                }
            }
        });

        return content;
    }

    private void clearData(final View v) {

        // The leading space separates the clear string from the history string in the title.
        String title = " ";
        if (type == TYPE_HISTORY) {
            title += getString(R.string.settings_history);
        } else {
            title += getString(R.string.favourite);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setTitle(getString(R.string.clear) + title)
                .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears the history flag of the listed words in the database too.
                        for (Word word : adapter.data_list) {
                            word.setIsHistory(0);
                            mWordViewModel.update(word);
                        }
                        // Rows are emptied and the adapter notified directly, and v, the clear
                        // button passed from its listener, is hidden.
                        adapter.data_list.clear();
                        adapter.notifyDataSetChanged();
                        v.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void toggleScroller(boolean visible) {
        if (visible)
            scrollToTop.setVisibility(View.VISIBLE);
        else
            scrollToTop.setVisibility(View.GONE);
    }
}
