/*
 * Serves two kinds of RecyclerView lists from one adapter, chosen by whether a word list was
 * passed in: theme swatches when data_list is null, or word rows otherwise. In theme mode each
 * swatch is a ToggleButton tinted with its theme's primary color, and checking one stores that
 * style in MainActivity.preferences and recreates the activity. In word mode a row click opens
 * DetailActivity, and the Filter narrows data_list while filterList keeps the full set.
 */
package com.bravabex.Petroleum.Engineering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravabex.Petroleum.R;
import com.bravabex.db.entity.Word;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements Filterable {
    /**
     * Style resource ids offered as themes, set only by the theme constructor; a swatch's adapter
     * position is its index here.
     */
    private int [] theme_array;

    private Context context;

    /**
     * Currently shown words; null means theme mode, and after a non-empty search it is a separate
     * list from filterList.
     */
    ArrayList<Word> data_list;

    /**
     * Full word list that searches run against; the word constructor makes it the same object as
     * data_list.
     */
    ArrayList<Word> filterList;

    /**
     * Swatch that is checked now, so that checking another one can uncheck it.
     */
    ToggleButton selected_theme;

    public RecyclerAdapter(Context context, ArrayList<Word> data_list) {
        this.context = context;
        this.data_list = data_list;
        this.filterList = this.data_list;
    }

    /**
     * Leaves data_list null, which puts every method of the adapter into theme mode.
     */
    public RecyclerAdapter(Context context) {
        this.context = context;
        theme_array = new int[] {R.style.AppTheme, R.style.GreenTheme, R.style.RedTheme, R.style.PurpleTheme,
                                 R.style.TealTheme, R.style.GreenBlueTheme, R.style.BlueGrayTheme, R.style.PinkTheme,
                                 R.style.DarkBlueTheme, R.style.DarkYellowTheme, R.style.BrownTheme, R.style.DarkRedTheme};
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both item kinds share one view type, so the layout is picked from the mode and not from
        // viewType.
        int view_id = (data_list == null ? R.layout.theme_chooser : R.layout.word_list_item);

        View view = LayoutInflater.from(context).inflate(view_id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (data_list == null) {
            // Checks the swatch whose style id equals the saved theme, with AppTheme used when no
            // theme was saved.
            if (theme_array[position] == MainActivity.preferences.getInt(context.getString(R.string.theme_pref), R.style.AppTheme)) {
                holder.color_btn.setChecked(true);
                selected_theme = holder.color_btn;
            }

            // Reads colorPrimary from the theme style itself, falling back to white when the style
            // gives none.
            TypedArray typedArray = context.obtainStyledAttributes(theme_array[position],
                                                                   new int[] { R.attr.colorPrimary });
            // mutate gives this drawable its own state, so the color filter below tints only this
            // swatch and not other uses of color_state.
            Drawable color_drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.color_state, null).mutate();
            int color = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();
            // SRC_IN keeps the drawable's shape and fills it with the theme color.
            color_drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable d = getDrawable(color, color_drawable);

            holder.color_btn.setBackgroundDrawable(d);

            return;
        }

        final Word item = data_list.get(position);

        // When isSecond is set, the meaning is shown as the row title instead of the word.
        if (MainActivity.isSecond)
            holder.title.setText(item.getMeaning());
        else
            holder.title.setText(item.getWord());

        // GONE also clears the mark from a recycled row that last showed a user-added word.
        if (item.getIsUserAdded() == 1)
            holder.itemView.findViewById(R.id.user_added).setVisibility(View.VISIBLE);
        else
            holder.itemView.findViewById(R.id.user_added).setVisibility(View.GONE);

        ((View)holder.title.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every third position opens the details through AdManager
                if (position % 3 == 0) {
                    // Both branches hand the bound Word to DetailActivity under EXTRA_DETAILS;
                    // positions 0, 3 and 6 go through AdManager, while 1, 2 and 4 start the
                    // activity directly.
                    AdManager.showIntentAds(new Intent(context, DetailActivity.class)
                                    .putExtra(DetailActivity.EXTRA_DETAILS, item), context);
                } else {
                    context.startActivity(new Intent(context, DetailActivity.class)
                            .putExtra(DetailActivity.EXTRA_DETAILS, item));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Theme mode shows one item per style, twelve in all.
        if (data_list == null)
            return theme_array.length;

        return data_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ToggleButton color_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only the views of the current mode are looked up, so the other mode's field stays
            // null.
            if (data_list != null) {
                title = itemView.findViewById(R.id.list_title);

            } else {
                // The theme_chooser layout's root view is the ToggleButton itself.
                color_btn = (ToggleButton) itemView;
                color_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click that leaves the button checked changes the theme; tapping
                        // the checked swatch again just unchecks it and saves nothing.
                        if (color_btn.isChecked()) {
                            if (selected_theme != null)
                                selected_theme.setChecked(false);
                            selected_theme = color_btn;

                            // Saves the style id at this holder's current position, e.g. position
                            // 2 stores R.style.RedTheme; recreate then restarts the activity so
                            // the theme applies, which needs context to be an Activity.
                            MainActivity.preferences.edit().putInt(context.getString(R.string.theme_pref),
                                    theme_array[getAdapterPosition()]).apply();

                            ((Activity) context).recreate();
                        }
                    }
                });

            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a background thread, so it only builds the results; publishResults
                // swaps the list on the main thread. A null constraint would throw here.
                String charString = constraint.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query brings back the full list.
                if (charString.isEmpty()) {
                    filterResults.values = filterList;
                } else {
                    ArrayList<Word> filteredList = new ArrayList<>();
                    for (Word word : filterList) {
                        // Case-insensitive substring match on the word only, not the meaning; for
                        // example "OIL" matches "Crude oil".
                        if (word.getWord().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(word);
                        }
                    }
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A non-empty query gives data_list a new list and leaves filterList untouched for
                // the next search.
                data_list = (ArrayList<Word>)results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setWords(List<Word> words) {
        // Refills the full list in place and shows it, also when a filter was active.
        filterList.clear();
        filterList.addAll(words);
        data_list = filterList;
        notifyDataSetChanged();
    }

    /**
     * Builds the swatch background: the checked state shows the tint with the tick drawn on top,
     * and every other state shows the tint alone.
     */
    Drawable getDrawable(int color, Drawable color_drawable) {
        Drawable tick_drawable=ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check_black_24dp, null);

        StateListDrawable d = new StateListDrawable();
        Drawable[] drawables = new Drawable[2];
        drawables[0] = color_drawable;
        drawables[1] = tick_drawable;
        LayerDrawable layer_drawable = new LayerDrawable(drawables);

        d.addState(new int[] {android.R.attr.state_checked},
                layer_drawable);
        // The empty state set matches any state and the first matching entry wins, so it has to
        // come after the checked entry.
        d.addState(new int[] { }, color_drawable);

        return d;
    }
}
