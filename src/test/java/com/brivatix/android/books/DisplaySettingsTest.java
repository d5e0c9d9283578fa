/*
 * Checks from the user's side that the font-size dialog and the night-mode item render the open
 * page again. It does so by reading the CSS classes on the html element the web view loaded last.
 */
package com.brivatix.android.books;

import android.app.AlertDialog;

import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brivatix.android.books.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    @Test
    public void aChosenSizeAndNightModeRenderTheOpenPageAgain() {
        MainActivity activity = start();
        // Book 3, then back to its chapter list and chapter 2, leaves a page open at the default
        // size class, textSizeThree.
        openChapter(activity, 3, 0);
        back(activity);
        tap(activity, 2);
        assertTrue(page(activity).startsWith("<html class=\" solaimanlipi textSizeThree\" "));

        menu(activity, R.id.menu_font_size);
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog marks the stored size, index 2 at start.
        assertEquals(2, sizes.getListView().getCheckedItemPosition());
        // Choosing index 6 must reload the same chapter as textSizeSeven.
        sizes.getListView().performItemClick(null, 6, 6);
        idle();
        assertTrue(page(activity).startsWith("<html class=\" solaimanlipi textSizeSeven\" "));
        assertTrue(page(activity).contains("<h1>Rojar</h1>"));

        menu(activity, R.id.menu_night_mode);
        assertTrue(page(activity).startsWith("<html class=\" solaimanlipi textSizeSeven nightMode\" "));
        // A second toggle removes the nightMode class again.
        menu(activity, R.id.menu_night_mode);
        assertTrue(page(activity).startsWith("<html class=\" solaimanlipi textSizeSeven\" "));
    }
}
