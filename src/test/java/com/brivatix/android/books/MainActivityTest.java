/*
 * Starts MainActivity directly, without AppDriver, and checks the first screen. It expects a grid
 * of 17 books whose last cell shows Constant.BOOKS[16] in the app font, with the app name as
 * title.
 */
package com.brivatix.android.books;

import android.widget.GridView;
import android.widget.TextView;

import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGridOfTheSeventeenBooks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets work posted during start finish before the grid is looked
        // up.
        shadowOf(activity.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(17, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(16, null, grid);
        assertEquals(Constant.BOOKS[16], cell.getText().toString());
        // The very Typeface object loaded in onCreate is expected, as ListAdapter sets it on each
        // cell.
        assertEquals(MainActivity.font, cell.getTypeface());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
