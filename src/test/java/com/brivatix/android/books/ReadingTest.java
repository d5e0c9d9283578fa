/*
 * Reads books through the UI via AppDriver and checks the html each page loads, swipe navigation
 * between chapters, the search action, and the REPORT progress rows in the NABIIN database. A
 * WebView shadow records the word passed to findAllAsync. Flings are built from raw touch events
 * sent to the web view.
 */
package com.brivatix.android.books;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import static com.brivatix.android.books.AppDriver.*;
import static org.junit.Assert.*;

/**
 * Registering the shadow here makes every WebView in these tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadingTest.FindRecordingWebView.class)
public class ReadingTest {

    /** Records what the page was asked to find. */
    @Implements(WebView.class)
    public static class FindRecordingWebView extends ShadowWebView {
        static String found;

        @Implementation
        protected void findAllAsync(String find) {
            // Only the word is kept; no find runs on the page.
            found = find;
        }
    }

    @Test
    public void tappingABookThenAChapterShowsThatChapterStyled() {
        MainActivity activity = start();
        // Book 2, chapter 1: the book's name becomes the title, and the page carries the default
        // size class and the Style.css link.
        openChapter(activity, 2, 1);
        assertEquals(Constant.BOOKS[2], activity.getSupportActionBar().getTitle());
        assertTrue(page(activity).contains("<html class=\" solaimanlipi textSizeThree\" lang="));
        assertTrue(page(activity).contains("href=\"file:///android_asset/Style.css\">\n</head>"));
        assertTrue(page(activity).contains("<h1>Makhraj Porichiti</h1>"));

        // Two backs pop the page and the chapter list, returning to the home grid.
        back(activity);
        back(activity);
        openChapter(activity, 12, 24);
        assertEquals(Constant.BOOKS[12], activity.getSupportActionBar().getTitle());
        assertTrue(page(activity).contains("<h1>Lekhok Porichiti Mora</h1>"));
    }

    @Test
    public void flingsStepThroughTheBooksChaptersAndStopAtBothEnds() {
        MainActivity activity = start();
        openChapter(activity, 2, 3);
        // Chapter 3 is the last of book 2's four chapters. A left fling, which would go to the
        // next chapter, leaves it on screen.
        fling(activity, 300, 100);
        assertTrue(page(activity).contains("Kolkolar Horof"));
        // A right fling goes back one chapter, to chapter 2.
        fling(activity, 100, 300);
        assertTrue(page(activity).contains("<h1>Mad</h1>"));
        // Two more right flings reach chapter 0, and a further one stays there.
        fling(activity, 100, 300);
        fling(activity, 100, 300);
        assertTrue(page(activity).contains("<h1>Ilme Tajbid</h1>"));
        fling(activity, 100, 300);
        assertTrue(page(activity).contains("<h1>Ilme Tajbid</h1>"));
        // Four left flings from chapter 0 pass chapters 1 and 2, reach 3 and stop there.
        for (int i = 0; i < 4; i++) {
            fling(activity, 300, 100);
        }
        assertTrue(page(activity).contains("Kolkolar Horof"));
        fling(activity, 100, 300);
        assertTrue(page(activity).contains("<h1>Mad</h1>"));
    }

    /**
     * Down, move and up at 10 ms steps along y = 200, so the y distance is zero. A 200 px drag in
     * 20 ms is about 10000 px/s, well over both 100 thresholds. fromX greater than toX is a left
     * swipe.
     */
    private static void fling(MainActivity activity, float fromX, float toX) {
        WebView webView = webView(activity);
        long t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
        // Idling delivers the chapter load that the swipe started.
        idle();
    }

    @Test
    public void theSearchItemShowsOnAPageAndFindsTheSubmittedWord() {
        MainActivity activity = start();
        MenuItem search = searchItem(activity);
        // On the home grid the search item is hidden; it shows once a page is open.
        assertFalse(search.isVisible());
        openChapter(activity, 0, 0);
        search = searchItem(activity);
        assertTrue(search.isVisible());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Quran", true);
        assertEquals("Quran", FindRecordingWebView.found);
    }

    private static MenuItem searchItem(MainActivity activity) {
        // The support action bar is a Toolbar under this id, so its menu holds the options-menu
        // items.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.menu_search);
    }

    @Test
    public void openingChaptersRecordsTheBooksProgress() {
        MainActivity activity = start();
        openChapter(activity, 4, 2);
        back(activity);
        // One chapter of twelve gives 1/12 = 8.33%. Book 2, never opened, still has a row with 0
        // read.
        assertArrayEquals(new String[]{"12", "1", "8.33%"}, report(activity, 4));
        assertArrayEquals(new String[]{"4", "0", "0.0%"}, report(activity, 2));
        // Reopening chapter 2 of book 4 must not count it twice.
        tap(activity, 2);
        assertArrayEquals(new String[]{"12", "1", "8.33%"}, report(activity, 4));
        back(activity);
        // A new chapter raises it to 2/12 = 16.67%. The last book and chapter are stored in the
        // default shared preferences.
        tap(activity, 5);
        assertArrayEquals(new String[]{"12", "2", "16.67%"}, report(activity, 4));
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("booklastread", -1));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("chapterlastread", -1));
    }

    @Test
    public void chaptersReachedBySwipesCountOnceAndClampedSwipesNotAtAll() {
        MainActivity activity = start();
        openChapter(activity, 2, 3);
        // Chapter 3, then chapter 2, makes 2 of 4, that is 50.0%.
        fling(activity, 100, 300);
        assertArrayEquals(new String[]{"4", "2", "50.0%"}, report(activity, 2));
        // Back to chapter 3, already counted, then a clamped fling that stays on it: the row does
        // not change.
        fling(activity, 300, 100);
        fling(activity, 300, 100);
        assertArrayEquals(new String[]{"4", "2", "50.0%"}, report(activity, 2));
        // Flings to chapters 1 and 0 and a clamped one at 0 add two new chapters, giving 4 of 4.
        for (int i = 0; i < 4; i++) {
            fling(activity, 100, 300);
        }
        assertTrue(page(activity).contains("<h1>Ilme Tajbid</h1>"));
        assertArrayEquals(new String[]{"4", "4", "100.0%"}, report(activity, 2));
    }

    @Test
    public void theReportsReadCountAndPercentageNeverGoDown() {
        MainActivity activity = start();
        openChapter(activity, 2, 0);
        SQLiteDatabase db = activity.openOrCreateDatabase("NABIIN", 0, null);
        // Sets book 2's row to 3 read and 75.0% straight in SQL. Opening chapter 1 next would make
        // only 2 of 4, so the row must keep the higher values.
        db.execSQL("UPDATE REPORT SET `\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc` = 3,"
                + " `\u09b6\u09a4\u0995\u09b0\u09be` = '75.0%' WHERE `\u09ac\u0987` = ?", new Object[]{Constant.BOOKS[2]});
        back(activity);
        tap(activity, 1);
        assertArrayEquals(new String[]{"4", "3", "75.0%"}, report(activity, 2));
    }

    /** Chapter count, read count and percentage of the book's row in REPORT. */
    static String[] report(MainActivity activity, int book) {
        // Mode 0 is Context.MODE_PRIVATE; the name reaches the database file the app writes.
        SQLiteDatabase db = activity.openOrCreateDatabase("NABIIN", 0, null);
        Cursor c = db.rawQuery("SELECT * FROM REPORT WHERE `\u09ac\u0987` = ?", new String[]{Constant.BOOKS[book]});
        assertTrue(c.moveToFirst());
        // Column 0 holds the book's name matched above, so columns 1 to 3 are returned.
        String[] row = {c.getString(1), c.getString(2), c.getString(3)};
        c.close();
        return row;
    }
}
