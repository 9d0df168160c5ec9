/*
 * Checks the dictionary tab: the list holds every asset word in the DAO's case-insensitive order,
 * the scroll-to-top button shows only away from the top and brings the list back, and toolbar
 * search narrows the list by word and is visible only on this tab.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravabex.Petroleum.R;

import org.junit.Test;

public class DictionaryTest extends AppTest {

    @Test
    public void listsEveryWordAndScrollsBackToTop() {
        start();
        waitFor(() -> list().getAdapter().getItemCount() == ASSET_WORDS
                && list().findViewHolderForAdapterPosition(0) != null);
        TextView first = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_title);
        // Annulus is first because of ORDER BY Word COLLATE NOCASE.
        assertEquals("Annulus", first.getText().toString());

        View scrollToTop = main.findViewById(R.id.scrollToTop);
        assertEquals(View.GONE, scrollToTop.getVisibility());
        // 2000 px moves well past the first row, which should reveal the button.
        list().scrollBy(0, 2000);
        assertEquals(View.VISIBLE, scrollToTop.getVisibility());
        scrollToTop.performClick();
        waitFor(() -> ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition() == 0
                && scrollToTop.getVisibility() == View.GONE);
    }

    @Test
    public void searchFiltersByWordIgnoringCaseOnTheDictionaryTabOnly() {
        start();
        waitFor(() -> list().getAdapter().getItemCount() == ASSET_WORDS);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.nav_search).getActionView();

        // Upper-case "PERM" still finds "Permeability", the only asset word that matches, so the
        // filter ignores case.
        search.setQuery("PERM", false);
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("Permeability", ((RecyclerAdapter) list().getAdapter()).data_list.get(0).getWord());
        // An empty query brings back all 16 words.
        search.setQuery("", false);
        waitFor(() -> list().getAdapter().getItemCount() == ASSET_WORDS);

        tab(R.id.nav_quiz);
        assertFalse(toolbar.getMenu().findItem(R.id.nav_search).isVisible());
        tab(R.id.nav_dictionary);
        assertTrue(toolbar.getMenu().findItem(R.id.nav_search).isVisible());
    }
}
