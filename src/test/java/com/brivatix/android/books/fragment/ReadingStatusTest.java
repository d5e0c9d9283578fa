/*
 * Checks reading statuses on the home screen's book list using the shared AppDriver helpers. A
 * test opens a book by tapping its title, presses status radio buttons on the screen that appears,
 * and goes back. It then reads each row's status text and cover, and the saved preferences. Every
 * lookup goes through row, which forces a layout first, so values read after back come from
 * freshly bound rows.
 */
package com.brivatix.android.books.fragment;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brivatix.android.books.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingStatusTest {

    /** Row {@code position} of the home screen's book list, scrolled into view. */
    private static View row(MainActivity activity, int position) {
        RecyclerView books = activity.findViewById(R.id.recycler_view);
        books.scrollToPosition(position);
        // The list is measured and laid out by hand at its current size so the scroll request
        // takes effect at once and a holder for the position exists; without this pass the lookup
        // below can return null.
        books.measure(View.MeasureSpec.makeMeasureSpec(books.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(books.getHeight(), View.MeasureSpec.EXACTLY));
        books.layout(books.getLeft(), books.getTop(), books.getRight(), books.getBottom());
        return books.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.stutus)).getText().toString();
    }

    /** Taps the book's title, presses the radio buttons in turn, then goes back. */
    private static void choose(MainActivity activity, int position, int... buttons) {
        row(activity, position).findViewById(R.id.title).performClick();
        // Pending work is allowed to settle so the screen opened by the tap is the one shown
        // before its buttons are pressed.
        idle();
        for (int button : buttons) {
            shown(activity).getView().findViewById(button).performClick();
        }
        back(activity);
    }

    @Test
    public void aStatusChosenForTwoBooksShowsOnTheHomeScreenAfterBack() {
        MainActivity activity = start();
        assertEquals("Unread", status(activity, 1));
        // Positions 1 and 6 change while 2 is left alone, showing statuses are kept per book.
        choose(activity, 1, R.id.read);
        choose(activity, 6, R.id.reading);
        assertEquals("Read", status(activity, 1));
        assertEquals("Reading", status(activity, 6));
        assertEquals("Unread", status(activity, 2));
        ImageView cover = (ImageView) row(activity, 6).findViewById(R.id.cover);
        assertEquals(R.drawable.allaher, shadowOf(cover.getDrawable()).getCreatedFromResId());

        // Reopening book 1 must show its saved status as the checked radio button.
        row(activity, 1).findViewById(R.id.title).performClick();
        idle();
        assertTrue(((RadioButton) shown(activity).getView().findViewById(R.id.read)).isChecked());
    }

    @Test
    public void theFirstAndLastBooksAreSavedUnderKeysOneAndNine() {
        MainActivity activity = start();
        // Two presses leave the last one, Unread, as the stored value.
        choose(activity, 0, R.id.reading, R.id.unread);
        choose(activity, 8, R.id.read);
        // Preference keys are the position plus one: position 0 is stored under "1" and position 8
        // under "9".
        assertEquals("Unread", PreferenceManager.getDefaultSharedPreferences(activity).getString("1", null));
        assertEquals("Read", PreferenceManager.getDefaultSharedPreferences(activity).getString("9", null));
    }
}
