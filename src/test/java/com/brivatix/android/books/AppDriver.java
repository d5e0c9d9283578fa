package com.brivatix.android.books;

import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.brivatix.android.books.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts MainActivity as the launcher does, taps list items and
 * menu items, and runs page loads to their end.
 */
public class AppDriver {

    public static MainActivity start() {
        // Page loads run their background work at once; idle() then delivers their result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted first fragment commit, so the home grid exists on return.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps item {@code position} of the list or grid that the screen in the content frame shows. */
    public static void tap(MainActivity activity, int position) {
        // A chapter list is the fragment's root view; the home grid sits inside it under
        // R.id.grid.
        AbsListView list = (AbsListView) (shown(activity).getView() instanceof AbsListView
                ? shown(activity).getView() : shown(activity).getView().findViewById(R.id.grid));
        // The position also serves as the item id, as ArrayAdapter reports it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void menu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // Lets the fragment transaction the item started finish.
        idle();
    }

    /**
     * Back, as Activity.onBackPressed does it on a device: pops the fragment back stack.
     * Robolectric's shadow of onBackPressed only finishes the activity.
     */
    public static void back(MainActivity activity) {
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    /** Taps the book in the home grid, then its chapter. */
    public static void openChapter(MainActivity activity, int book, int chapter) {
        tap(activity, book);
        tap(activity, chapter);
    }

    public static WebView webView(MainActivity activity) {
        return shown(activity).getView().findViewById(R.id.web_view);
    }

    /** The html that the page on screen loaded last. */
    public static String page(MainActivity activity) {
        // Only the latest load is read, so a reload shows here only after idle().
        return shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data;
    }
}
