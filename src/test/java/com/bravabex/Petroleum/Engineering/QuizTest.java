/*
 * Checks the quiz tab: ten rounds of a question word with four meanings, colour feedback on the
 * picked and the right answer, a summary with score and time, play-again through a new fragment,
 * and a fresh draw whenever the words table changes.
 */
package com.bravabex.Petroleum.Engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravabex.Petroleum.R;
import com.bravabex.db.WordRoomDatabase;
import com.bravabex.db.entity.Word;

import org.junit.Test;

import java.time.Duration;

public class QuizTest extends AppTest {

    QuizFragment quiz() {
        return (QuizFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void tenQuestionsWithTheRightMeaningAmongFourThenASummaryAndPlayAgain() {
        start();
        tab(R.id.nav_quiz);
        waitFor(() -> !text(R.id.txt_question).isEmpty());
        int green = main.getColor(android.R.color.holo_green_light);
        int red = main.getColor(android.R.color.holo_red_dark);

        for (int q = 1; q <= 10; q++) {
            assertEquals(q + " / 10", text(R.id.count));
            String meaning = null;
            // question holds the four drawn words; the one matching the shown word gives the
            // expected meaning.
            for (Word word : quiz().question) {
                if (word.getWord().equals(text(R.id.txt_question))) {
                    meaning = word.getMeaning();
                }
            }
            // The right answer's view carries the tag "ans", so the test finds it without knowing
            // its position.
            View right = main.findViewById(R.id.fragment_layout).findViewWithTag("ans");
            assertEquals(meaning, ((TextView) right).getText().toString());

            // The first pick is right, the others wrong.
            View pick = right;
            // From question 2 on, pick ends as the last id whose view is not the right one, so
            // exactly one answer of ten is right.
            for (int id : quiz().ids) {
                if (q > 1 && main.findViewById(id) != right) {
                    pick = main.findViewById(id);
                }
            }
            pick.performClick();
            // A second tap before the next question counts for nothing.
            right.performClick();
            // The colours are read after 270 ms of looper time and 50 ms more brings the next
            // question; the test depends on the fragment's delays fitting these.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(270));
            assertEquals(green, background(right));
            if (pick != right) {
                assertEquals(red, background(pick));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(View.VISIBLE, main.findViewById(R.id.summary).getVisibility());
        assertEquals("1 / 10", text(R.id.game_correct_ans));
        assertTrue(text(R.id.game_seconds).endsWith(main.getString(R.string.seconds)));
        // Tapping an answer on the summary must not change the score.
        main.findViewById(R.id.fragment_layout).findViewWithTag("ans").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1 / 10", text(R.id.game_correct_ans));

        QuizFragment finished = quiz();
        main.findViewById(R.id.play_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play again is expected to swap in a new fragment that restarts at question 1 with the
        // summary hidden.
        assertNotSame(finished, quiz());
        waitFor(() -> "1 / 10".equals(text(R.id.count)));
        assertEquals(View.GONE, main.findViewById(R.id.summary).getVisibility());
    }

    @Test
    public void wordsDrawnAgainReplaceTheQuestionsWords() throws Exception {
        start();
        tab(R.id.nav_quiz);
        waitFor(() -> quiz().question.size() == 4);
        Word first = quiz().question.get(0);
        // A change to the table draws four words again.
        db(() -> {
            // An unchanged update still invalidates word_table for Room, so getRandomWords runs
            // again and the fragment gets four newly drawn words; the test then waits until the
            // old first word is no longer among them.
            WordRoomDatabase.getDatabase(main).wordDao().update(first);
            return null;
        });
        waitFor(() -> !quiz().question.contains(first));
        assertEquals(4, quiz().question.size());
    }
}
