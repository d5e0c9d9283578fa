/*
 * onCreate loads the font, sets up the shared Preferences and puts the book grid in the content
 * frame. After that the options menu either swaps fragments into that frame through showFragment,
 * starts TableActivity for the database table, or changes font size and night mode in Preferences.
 * Fragments call setActionBarTitle to name their screen.
 */
package com.brivatix.android.books.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.brivatix.android.books.R;
import com.brivatix.android.books.database.DatabaseConfig;
import com.brivatix.android.books.database.TableActivity;
import com.brivatix.android.books.database.TableFragment;
import com.brivatix.android.books.fragment.BaseFragment;
import com.brivatix.android.books.fragment.BookListFragment;
import com.brivatix.android.books.fragment.CommentFragment;
import com.brivatix.android.books.fragment.ReportFragment;
import com.brivatix.android.books.util.Preferences;

/**
 * Hosts every screen in one content frame and reaches them from the options menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The app font, loaded once at start and used by the text spans of every screen.
     */
    public static Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font is set before setContentView, so views built afterwards, such as the grid cells
        // that ListAdapter styles, find it loaded.
        font = Typeface.createFromAsset(getAssets(), "fonts/SolaimanLipi.ttf");
        // Must run before any fragment: PageFragment registers with these preferences.
        Preferences.initPreferences(PreferenceManager.getDefaultSharedPreferences(this), null);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the screen that was shown, and replacing it
        // here would throw that screen away.
        if (savedInstanceState == null) {
            // The first grid is not put on the back stack, so Back on the home grid leaves the
            // activity.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new BookListFragment()).commit();
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The check mark follows the stored mode, so it is right after a restart too.
        menu.findItem(R.id.menu_night_mode).setChecked(Preferences.isNightMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                showFragment(new BookListFragment());
                return true;
            case R.id.menu_progress:
                showFragment(new TableFragment());
                return true;
            case R.id.menu_table:
                Intent intent = new Intent(this, TableActivity.class);
                // The database and table names travel as extras under "DBName" and "TableName",
                // the keys the started activity reads them by.
                intent.putExtra("DBName", DatabaseConfig.DBNAME);
                intent.putExtra("TableName", DatabaseConfig.TABLE_NAME);
                startActivity(intent);
                return true;
            case R.id.menu_report:
                showFragment(new ReportFragment());
                return true;
            case R.id.menu_comment:
                showFragment(new CommentFragment());
                return true;
            case R.id.menu_font_size:
                // The list marks the stored size index. Index 2 is the start value, and choosing
                // index 6 makes a page render with the textSizeSeven class.
                new AlertDialog.Builder(this).setTitle(R.string.font_size)
                        .setSingleChoiceItems(R.array.font_sizes, Preferences.getFontSize(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The page on screen reloads itself on the "font_size" change.
                                Preferences.setFontSize(which);
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            case R.id.menu_night_mode:
                // Toggle first, then read the stored value back, so the check mark shows what was
                // saved.
                Preferences.setMode(!Preferences.isNightMode());
                item.setChecked(Preferences.isNightMode());
                // Only a BaseFragment has a web view to render again; its page then picks up the
                // nightMode class, or drops it.
                Fragment shown = getFragmentManager().findFragmentById(R.id.content_frame);
                if (shown instanceof BaseFragment) {
                    ((BaseFragment) shown).reloadWebView();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFragment(Fragment fragment) {
        // Each call adds a back-stack entry, so Back returns to the screen that this one replaced.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
