/*
 * Runs a ten-question multiple-choice quiz. onCreateView observes random words from WordViewModel,
 * and once at least four arrive initQuiz reads the theme color and attaches one shared listener to
 * the four option views. setOptions shows the word at index 0 and the meanings of the first four
 * words, tagging the correct option "ans". A tap colors the options and updates the counters; 300
 * ms later the colors are restored and setOptions runs again. After ten answers the summary view
 * shows the score and the time since startTime.
 */
package com.bravabex.Petroleum.Engineering;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bravabex.Petroleum.R;
import com.bravabex.db.entity.Word;
import com.bravabex.viewModel.WordViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuizFragment extends Fragment {


    ArrayList<Word> question;

    /**
     * count is the number of answered questions and correct_ans the number of right ones;
     * setOptions switches to the summary when count reaches 10.
     */
    int count = 0;
    int correct_ans = 0;
    /**
     * Set when the fragment object is built, so the reported time also includes waiting for the
     * words to load.
     */
    long startTime = System.currentTimeMillis();

    TextView txt_count;
    TextView txt_q;
    /**
     * The theme's primary color, used to restore the option text after an answer.
     */
    int color;
    /**
     * The option view at ids[i] shows the meaning of question.get(i).
     */
    int ids[] = new int[]{R.id.op_1, R.id.op_2, R.id.op_3, R.id.op_4};
    View root;
    TypedArray array;
    /**
     * Set by the first tap on a question; setOptions clears it when it shows the next one.
     */
    boolean answered;
    private WordViewModel mWordViewModel;
    View.OnClickListener ans_listener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // A tap before the next question is drawn is ignored, so one question cannot be
            // answered twice.
            if (answered) return;
            answered = true;

            final TextView ansView = root.findViewWithTag("ans");

            // Only the option tagged by setOptions has a tag, so a non-null tag means the correct
            // choice.
            if (view.getTag() != null) {
                int c = ResourcesCompat.getColor(getResources(), android.R.color.holo_green_light, null);
                animateChange(view, c);
                ((TextView) view).setTextColor(Color.WHITE);

                correct_ans++;
            } else {
                int c = ResourcesCompat.getColor(getResources(), android.R.color.holo_green_light, null);
                // On a wrong tap the correct option turns green and the tapped one red.
                animateChange(ansView, c);

                c = ResourcesCompat.getColor(getResources(), android.R.color.holo_red_dark, null);
                animateChange(view, c);
                ((TextView) view).setTextColor(Color.WHITE);

                if (ansView != null) ansView.setTextColor(Color.WHITE);
            }

            // The 300 ms delay is longer than the 250 ms color animation, so the reset to white
            // comes after the highlight ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setBackgroundColor(Color.WHITE);
                    if(ansView !=null)ansView.setBackgroundColor(Color.WHITE);

                    ((TextView)view).setTextColor(color);
                    if(ansView !=null)ansView.setTextColor(color);
                    setOptions();
                }
            }, 300);

            // Incremented at once, before the delayed setOptions runs, so that call sees the new
            // count; the tenth answer makes it 10 and shows the summary.
            count++;
        }
    };

    public QuizFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.activity_quiz, container, false);

        mWordViewModel = ViewModelProviders.of(this).get(WordViewModel.class);


        question = new ArrayList<>();


        mWordViewModel.getRandomWords().observe(getViewLifecycleOwner(), new Observer<List<Word>>() {
            @Override
            public void onChanged(List<Word> words) {
                question.clear();
                question.addAll(words);
                // Options need at least four words. With fewer, the quiz never starts. Each
                // onChanged call replaces the words.
                if (words.size() >= 4)
                    initQuiz();
            }
        });

        return root;
    }

    void initQuiz() {

        // Relies on MainActivity.onCreate having set MainActivity.preferences; R.style.AppTheme is
        // the fallback theme.
        int theme = MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        array = getContext().obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});

        // Black is used if the theme defines no colorPrimary; the TypedArray is recycled right
        // after the single read.
        color = array.getColor(0, Color.BLACK);
        array.recycle();

        txt_q = root.findViewById(R.id.txt_question);
        txt_count = root.findViewById(R.id.count);

        for (int i = 0; i < 4; i++) {
            root.findViewById(ids[i]).setOnClickListener(ans_listener);
        }

        setOptions();
    }

    void setOptions() {
        if (count >= 10) {
            showPointsDialog();
        } else {
            answered = false;
            // The question word is taken from index 0; only the first four words, the ones shown,
            // are shuffled, so it stays among them.
            Word word = question.get(0);

            txt_q.setText(word.getWord());

            Collections.shuffle(question.subList(0, 4));

            for (int i = 0; i < 4; i++) {
                root.findViewById(ids[i]).setTag(null);

                // The question word is found again after the shuffle by equals, so its new
                // position gets the tag.
                if (question.get(i).equals(word))
                    root.findViewById(ids[i]).setTag("ans");

                ((TextView) root.findViewById(ids[i])).setText(question.get(i).getMeaning());
            }
            // Shows the question number from one, e.g. count 0 shows "1 / 10".
            txt_count.setText(String.format("%d / %d", count + 1, 10));
        }
    }

    private void animateChange(final View view, int color) {

        // Fades the background from white to the given color over 250 ms.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, color);
        colorAnimation.setDuration(250); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (view != null)
                    view.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    private void showPointsDialog() {
        // Elapsed whole seconds; above 60 it switches to whole minutes by integer division, e.g.
        // 150 s shows 2 minutes while exactly 60 s stays 60 seconds.
        long t = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
        int s = R.string.seconds;
        if (t > 60) {
            t /= 60;
            s = R.string.minutes;
        }

        root.findViewById(R.id.summary).setVisibility(View.VISIBLE);

        ((TextView) root.findViewById(R.id.game_correct_ans)).setText(String.format("%d / %d", correct_ans, 10));
        ((TextView) root.findViewById(R.id.game_seconds)).setText(String.format("%d %s", t, getString(s)));


    }

    /**
     * Resets the counters and timer, hides the summary and calls initQuiz, which draws the first
     * question from the words already held.
     */
    private void startAgain() {
        correct_ans = 0;
        count = 0;
        startTime = System.currentTimeMillis();

        root.findViewById(R.id.summary).setVisibility(View.GONE);

        initQuiz();
    }


}
