/*
 * Tests the progress table that TableFragment shows from REPORT, before and after chapters are
 * read. It also holds helpers the TableActivity tests share, which reach that screen with data,
 * pick a cell by row and column, press a row-dialog button and query NABIIN directly. Each dialog
 * button is checked against the rows in the database.
 */
package com.brivatix.android.books.database;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TableRow;
import android.widget.TextView;

import com.brivatix.android.books.Constant;
import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brivatix.android.books.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    /** Opens two chapters of book 2, then the progress table from the menu. */
    static MainActivity readThenShowTable() {
        MainActivity activity = start();
        // Chapters 0 and 1 of book 2 make two reads. The two final backs return to the home grid
        // before the menu opens the progress screen.
        openChapter(activity, 2, 0);
        back(activity);
        tap(activity, 1);
        back(activity);
        back(activity);
        menu(activity, R.id.menu_progress);
        return activity;
    }

    static TextView cell(Table table, int row, int column) {
        // Rows are TableRows in tablelayout2 and cells their TextView children; row 0 is book 0's
        // row.
        return (TextView) ((TableRow) table.tablelayout2.getChildAt(row)).getChildAt(column);
    }

    /** Long-presses the cell and presses a button of the row dialog. */
    static void rowAction(TextView cell, int button) {
        cell.performLongClick();
        // The dialog the long press opened is the latest one, so the button id must be in its
        // layout.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    static Cursor query(android.content.Context activity, String sql) {
        SQLiteDatabase db = activity.openOrCreateDatabase("NABIIN", 0, null);
        Cursor c = db.rawQuery(sql, null);
        // The cursor is left open on its first row for the caller to read.
        c.moveToFirst();
        return c;
    }

    @Test
    public void bothProgressScreensOpenEmptyBeforeAnyChapterWasRead() {
        MainActivity activity = start();
        menu(activity, R.id.menu_progress);
        // REPORT does not exist until a chapter is read, so the screen stays empty and a toast
        // shows the SQLite error.
        assertEquals(0, ((TableFragment) shown(activity)).table.tablelayout2.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such table: REPORT"));

        TableActivity screen = TableActivityTest.openTableScreen(activity);
        assertEquals(0, screen.table.tablelayout2.getChildCount());
    }

    @Test
    public void theRowDialogEditsSavesDeletesAndEmptiesTheTable() {
        MainActivity activity = readThenShowTable();
        Table table = ((TableFragment) shown(activity)).table;
        // One row per book; row 2 holds book 2 with 2 chapters read.
        assertEquals(17, table.tablelayout2.getChildCount());
        assertEquals("\u09ac\u0987", table.COLUMN_NAMES[0]);
        assertEquals("2", cell(table, 2, 2).getText().toString());

        // Edit makes the row's cells editable; Save then writes the read count 3 to the row with
        // rowId 2.
        rowAction(cell(table, 2, 0), R.id.Edit);
        assertTrue(cell(table, 2, 2).onCheckIsTextEditor());
        assertTrue(cell(table, 2, 2).isFocusableInTouchMode());
        cell(table, 2, 2).setText("3");
        rowAction(cell(table, 2, 3), R.id.Save);
        Cursor c = query(activity, "SELECT * FROM REPORT WHERE rowId = 2");
        assertEquals(Constant.BOOKS[2], c.getString(0));
        assertEquals(3, c.getInt(2));

        // Delete from any cell removes its row: 16 remain and book 1 moves up to row 0.
        rowAction(cell(table, 0, 1), R.id.Delete);
        assertEquals(16, query(activity, "SELECT COUNT(*) FROM REPORT").getInt(0));
        assertEquals(Constant.BOOKS[1], cell(table, 0, 0).getText().toString());

        // Delete All asks first; only the positive button empties both the table and the screen.
        rowAction(cell(table, 5, 0), R.id.Delete_All);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, query(activity, "SELECT COUNT(*) FROM REPORT").getInt(0));
        assertEquals(0, table.tablelayout2.getChildCount());
    }
}
