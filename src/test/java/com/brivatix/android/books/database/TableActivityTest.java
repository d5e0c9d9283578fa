/*
 * Drives TableActivity, the screen the table menu item starts, after two chapters of book 2 have
 * filled REPORT. Helpers build it from the intent MainActivity sent, run a search by picking a
 * column, typing a key and pressing the search button, and export the shown table to an .xls file
 * named by today's date that jxl reads back. The tests cover result tables named after the key,
 * one sheet per export, bound substring matching, and deletes on the pressed row.
 */
package com.brivatix.android.books.database;

import android.content.Intent;
import android.os.Environment;

import com.brivatix.android.books.Constant;
import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

import static com.brivatix.android.books.AppDriver.*;
import static com.brivatix.android.books.database.TableTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

    /** Reads two chapters of book 2, then opens the table screen from the menu. */
    static TableActivity openTableScreen() {
        return openTableScreen(readThenShowTable());
    }

    /** Opens the table screen from the menu of main. */
    static TableActivity openTableScreen(MainActivity main) {
        menu(main, R.id.menu_table);
        // Robolectric does not start the activity by itself; the recorded intent, with its
        // database and table extras, builds it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        TableActivity activity = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void search(TableActivity activity, int column, String key) {
        // The spinner index picks the column searched; index 0 is the column holding the book
        // names.
        activity.spinner.setSelection(column);
        activity.editText.setText(key);
        activity.imgButton.performClick();
        idle();
    }

    static File export(TableActivity activity) {
        activity.excelButton.performClick();
        // The path is rebuilt the way the export names it: a Vms_Data folder on external storage
        // and the current date as dd-MM-yyyy.
        return new File(Environment.getExternalStorageDirectory(),
                "Vms_Data/" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ".xls");
    }

    @Test
    public void searchExportAndBack() throws Exception {
        TableActivity activity = openTableScreen();
        // Four spinner entries for REPORT's four columns, and all 17 books have a row, read or
        // not.
        assertEquals(4, activity.spinner.getAdapter().getCount());
        assertEquals("\u09ac\u0987", activity.spinner.getAdapter().getItem(0));
        assertEquals(17, activity.table.tablelayout2.getChildCount());

        // A search writes its hits to a new table named "REPORT-Of-" plus the key. "Sei Se Jati"
        // matches two rows, the second being book 10.
        search(activity, 0, "Sei Se Jati");
        assertEquals("REPORT-Of-Sei Se Jati", activity.tableShowing);
        assertEquals(2, activity.ResultTable.tablelayout2.getChildCount());
        assertEquals(Constant.BOOKS[10], cell(activity.ResultTable, 1, 0).getText().toString());

        // The sheet takes the table's name. The header sits in row 2 and the data below it, so the
        // second hit is row 4, and its fifth column, headed rowId, reads 1.
        File file = export(activity);
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        assertEquals("REPORT-Of-Sei Se Jati", sheet.getName());
        assertEquals(Constant.BOOKS[10], sheet.getCell(0, 4).getContents());
        assertEquals(5, sheet.getRows());
        assertEquals("\u09ac\u0987", sheet.getCell(0, 2).getContents());
        assertEquals("rowId", sheet.getCell(4, 2).getContents());
        assertEquals("1", sheet.getCell(4, 4).getContents());

        // The main button returns to REPORT and clears the key.
        activity.mainButton.performClick();
        idle();
        assertEquals("REPORT", activity.tableShowing);
        assertEquals("", activity.editText.getText().toString());
        assertEquals(17, activity.table.tablelayout2.getChildCount());
        // Exporting again into the same day's file adds a second sheet. REPORT's 20 rows are the
        // 17 books plus the three rows above the data, as 5 was 3 plus 2 hits.
        export(activity);
        Workbook workbook = Workbook.getWorkbook(file);
        assertEquals(2, workbook.getNumberOfSheets());
        assertEquals(20, workbook.getSheet("REPORT").getRows());
    }

    @Test
    public void searchBindsTheKeyAndMatchesItAnywhereInTheColumn() {
        TableActivity activity = openTableScreen();
        // A quote in the key must not break the SQL; it matches no book.
        search(activity, 0, "it's");
        assertEquals("REPORT-Of-it's", activity.tableShowing);
        assertEquals(0, activity.ResultTable.tablelayout2.getChildCount());
        // An empty key matches every row of column 3.
        search(activity, 3, "");
        assertEquals(17, activity.ResultTable.tablelayout2.getChildCount());
        // "2" in the read-count column matches only book 2, the one book with two chapters read.
        search(activity, 2, "2");
        assertEquals(1, activity.ResultTable.tablelayout2.getChildCount());
    }

    @Test
    public void afterASearchTheProgressScreenStillEditsReport() {
        // The progress screen is kept from before the search, so its delete runs after a result
        // table exists.
        MainActivity main = readThenShowTable();
        Table progress = ((TableFragment) shown(main)).table;
        search(openTableScreen(main), 0, "Sei Se Jati");
        // The delete must still hit REPORT, dropping it to 16 rows, and leave both hits in their
        // own table.
        rowAction(cell(progress, 0, 0), R.id.Delete);
        assertEquals(16, query(main, "SELECT COUNT(*) FROM REPORT").getInt(0));
        assertEquals(2, query(main, "SELECT COUNT(*) FROM `REPORT-Of-Sei Se Jati`").getInt(0));
        assertEquals(Constant.BOOKS[1], cell(progress, 0, 0).getText().toString());
    }

    @Test
    public void deleteOnASearchResultRemovesThePressedRow() {
        TableActivity activity = openTableScreen();
        // The lower-case key still finds both rows.
        search(activity, 0, "sei se jati");
        // Deleting the second hit leaves book 9 as the only row. Deleting from another cell of
        // that row then empties the result, while REPORT keeps all 17 rows.
        rowAction(cell(activity.ResultTable, 1, 0), R.id.Delete);
        assertEquals(1, activity.ResultTable.tablelayout2.getChildCount());
        assertEquals(Constant.BOOKS[9], cell(activity.ResultTable, 0, 0).getText().toString());
        rowAction(cell(activity.ResultTable, 0, 2), R.id.Delete);
        assertEquals(0, activity.ResultTable.tablelayout2.getChildCount());
        assertEquals(17, query(activity, "SELECT COUNT(*) FROM REPORT").getInt(0));
    }
}
