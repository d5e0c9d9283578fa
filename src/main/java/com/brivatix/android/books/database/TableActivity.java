/*
 * Shows one SQLite table on screen, picked by the "DBName" and "TableName" intent extras, under a
 * bar holding a column spinner, a search box and three image buttons. onCreate opens the database
 * and builds that bar, then binds a Table to the tLayout container. The search button copies
 * matching rows into a separate result table and swaps it into tLayout. The back button rebuilds
 * the full table, and the Excel button writes whichever table is shown to a dated .xls file on
 * external storage. tableShowing records which of the two tables is on screen, and db stays open
 * until onDestroy.
 */
package com.brivatix.android.books.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.brivatix.android.books.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class TableActivity extends Activity {
    private static final String TAG= "VMS";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "TableActivity.onCreate()");
        Intent intent = getIntent();
        // Absent extras come back as null; openOrCreateDatabase creates an empty database when
        // DBName does not exist yet.
        DBName =intent.getStringExtra("DBName");
        TableName= intent.getStringExtra("TableName");
        db = openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        // Res must be set before initSearchLayout, which loads the button drawables through it.
        Res= getResources();
        color_table1= Res.getColor(R.color.column_tite);
        color_table2= Res.getColor(R.color.row);

        layout= new RelativeLayout(this);
        // initSearchLayout must run first: it creates searchLayout, whose generated id anchors
        // tLayout below it, and the spinner, text box and buttons that the listeners further down
        // attach to.
        initSearchLayout(layout);
        tLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.BELOW, searchLayout.getId());
        layout.addView(tLayout, layoutparams);
        addContentView(layout,new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The Table draws into tLayout; clearing tLayout's views is how a search result or a
        // rebuilt table replaces it later.
        table= new Table(this, tLayout,db,TableName);
        table.setTableColor(color_table1,color_table2);

        columnNameTospinner(table,spinner);
        imgButton.setOnClickListener(new SearchClickListener());
        spinner.setOnItemSelectedListener(new ItemSelectedListener());
        excelButton.setOnClickListener(new ExcelClickListener());
        mainButton.setOnClickListener(new MainClickListener());
    }//onCreate()

    @Override
    protected void onResume() {
        super.onResume();
        // updateAll also rewrites the stored row ids to 0..n-1, the positions the row dialog finds
        // rows by; REPORT's rows are inserted without one.
        table.updateAll();
        // After a resume tableShowing names the full table again, so the back button does nothing
        // and the Excel button exports the full table.
        tableShowing= TableName;
    }//onResume()

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // db is handed to every Table built here, so it stays open for the activity's whole life.
        db.close();
    }

    /**
     * Builds the search bar in code and adds it to relativeLayout. Its left part holds the spinner
     * and text box at their natural width. Its right part, weighted 3, holds 60-pixel-wide search,
     * Excel and back buttons that share one set of layout params.
     */
    private void initSearchLayout(RelativeLayout relativeLayout) {
        searchLayout= new LinearLayout(this);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id is needed because onCreate positions tLayout with a BELOW rule that
        // refers to it.
        searchLayout.setId(View.generateViewId());
        LinearLayout spinnerLayout=new LinearLayout(this);
        LinearLayout.LayoutParams layout_spinner= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinner= new Spinner(this);
        spinner.setId(View.generateViewId());
        TableRow.LayoutParams spinnerlayoutparams= new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerlayoutparams.setMargins(10,0,0,0);
        spinnerLayout.addView(spinner,spinnerlayoutparams);
        editText=new EditText(this);
        editText.setId(View.generateViewId());
        editText.setTypeface(Typeface.SERIF,Typeface.BOLD);
        editText.setTextSize(12);
        // The blank hint gives the empty box a width, since the box wraps its content.
        editText.setHint("                                 ");
        TableRow.LayoutParams editlayoutparams= new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinnerLayout.addView(editText,editlayoutparams);
        LinearLayout buttonLayout=new LinearLayout(this);
        LinearLayout.LayoutParams layout_button= new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
        Drawable imgSearch= Res.getDrawable(R.drawable.search1);
        imgButton=new ImageButton(this);
        imgButton.setImageDrawable(imgSearch);
        TableRow.LayoutParams imgbuttonlayoutparams= new TableRow.LayoutParams(60, ViewGroup.LayoutParams.MATCH_PARENT);
        imgbuttonlayoutparams.setMargins(0,3,3,3);
        buttonLayout.addView(imgButton,imgbuttonlayoutparams);
        Drawable imgExcel= Res.getDrawable(R.drawable.excel1);
        excelButton= new ImageButton(this);
        excelButton.setImageDrawable(imgExcel);
        buttonLayout.addView(excelButton, imgbuttonlayoutparams);
        Drawable imgMain= Res.getDrawable(R.drawable.back1);
        mainButton= new ImageButton(this);
        mainButton.setImageDrawable(imgMain);
        buttonLayout.addView(mainButton, imgbuttonlayoutparams);
        searchLayout.addView(spinnerLayout, layout_spinner);
        searchLayout.addView(buttonLayout,layout_button);
        relativeLayout.addView(searchLayout, new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Exports every row of tableName into a sheet named after it, inside an .xls file named by
     * today's date. Exports made on the same day land in the same file as extra sheets. Sheet row
     * 0 holds the table name, row 1 the export time, row 2 the column names, and data starts at
     * row 3. Any failure is shown as a toast with the exception text.
     */
    protected void writeToExcel(String tableName){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("dd/MM/yyyy  HH:mm");
        String dateTime= simpleDateFormat.format(Calendar.getInstance().getTime());
        simpleDateFormat=new SimpleDateFormat ("dd-MM-yyyy");
        String date= simpleDateFormat.format(Calendar.getInstance().getTime());
        simpleDateFormat=new SimpleDateFormat ("dd/MM/yyyy");
        simpleDateFormat.format(Calendar.getInstance().getTime());
        final String FILENAME = date+".xls";
        File file =Environment.getExternalStorageDirectory();
        File path =new File(file.getAbsolutePath()+"/Vms_Data");
        // Creation is tried only when the folder is missing; if mkdirs fails the export stops with
        // a toast.
        if (!path.isDirectory() && !path.mkdirs()) {
            Toast.makeText(this, "Cannot make directory:" + path, Toast.LENGTH_LONG).show();
        } else {
            //create a new workbook
            File file2= new File(path, FILENAME);
            Log.d(TAG, "File2:"+ file2.toString());
            WritableWorkbook workbook;
            WritableSheet sheet;
            WritableFont font=new WritableFont(WritableFont.TIMES,12);
            try {
                font.setColour(Colour.BLACK);
                WritableCellFormat titleCF =new WritableCellFormat(font);
                titleCF.setBackground(jxl.format.Colour.GRAY_50);
                titleCF.setAlignment(jxl.format.Alignment.LEFT);
                titleCF.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                titleCF.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
                WritableCellFormat columnCF =new WritableCellFormat(font);
                columnCF.setBackground(jxl.format.Colour.INDIGO);
                columnCF.setAlignment(jxl.format.Alignment.LEFT);
                columnCF.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                columnCF.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
                WritableCellFormat rowCF1 =new WritableCellFormat(font);
                rowCF1.setBackground(jxl.format.Colour.GRAY_25);
                rowCF1.setAlignment(jxl.format.Alignment.LEFT);
                rowCF1.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                rowCF1.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
                int sheetIndex=0;
                // An existing file is read and copied into a writable workbook on the same file,
                // and the sheet is requested after the current ones: for a file holding 2 sheets
                // the index asked for is 3.
                if (file2.exists()) {
                    Log.d(TAG, "writ to xl try");
                    Workbook wb = Workbook.getWorkbook(new File(file2.getAbsolutePath()));
                    Log.d(TAG, "writ to xl try");
                    workbook = Workbook.createWorkbook(file2, wb);
                    Log.d(TAG, "writ to xl try");
                    sheetIndex= wb.getNumberOfSheets()+1;
                    // The read-only workbook is closed once createWorkbook has copied it, before
                    // anything is written.
                    wb.close();
                    sheet= workbook.createSheet(tableName,sheetIndex);
                }else {
                    WorkbookSettings workbookSettings = new WorkbookSettings();
                    workbookSettings.setLocale(new Locale("en", "EN"));
                    workbook = Workbook.createWorkbook(file2, workbookSettings);
                    sheet = workbook.createSheet(tableName, sheetIndex);
                }
                String query="SELECT * FROM "+quoteIdentifier(tableName);
                Cursor c= db.rawQuery(query, null);
                // columnCount holds the last column index, not the count. A table with 5 columns
                // gives 4, so the loops run over columns 0..4 and the two title rows merge columns
                // 0..3.
                int columnCount= c.getColumnCount()-1;
                sheet.mergeCells(0,0,columnCount-1,0);
                Label tableTitle= new Label(0,0,tableName, titleCF);
                sheet.addCell(tableTitle);
                sheet.mergeCells(0,1,columnCount-1,1);
                Label date_time=new Label(0,1,"Date: "+dateTime, titleCF);
                sheet.addCell(date_time);
                int col=0;
                for (int i=0;i<=columnCount;i++){
                    String columnName= c.getColumnName(i);
                    Label columnNameL=new Label(col,2,columnName, columnCF);
                    sheet.addCell(columnNameL);
                    col++;
                }
                // row is the sheet row, starting under the header at 3. i counts data rows, so
                // even ones use the GRAY_50 titleCF fill and odd ones the GRAY_25 rowCF1 fill.
                int row=3; int i=0;
                // An empty table leaves only the title, date and header rows.
                if (c.moveToFirst()){
                    do {
                        for (int column=0; column<=columnCount; column++){
                            Label rowItem;
                            if(i%2==0){
                                String value= c.getString(column);
                                rowItem=new Label(column,row,value,titleCF);
                            }else{
                                String value= c.getString(column);
                                rowItem=new Label(column,row,value,rowCF1);
                            }
                            sheet.addCell(rowItem);
                        }
                        row++; i++;
                    }while(c.moveToNext());
                }
                c.close();
                // Nothing reaches the file until write(); close() then releases it.
                workbook.write();
                Toast.makeText(this, "Created Excel file in sdcard/Vms_Data!!!", Toast.LENGTH_LONG).show();
                workbook.close();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                Log.d(TAG, e.toString());
            }
        }
    }




    private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }//ItemSelectedListener

    private class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The same trimmed text also names the result table inside showSearchResult.
            String key= editText.getText().toString().trim();
            String spinnerItem= spinner.getSelectedItem().toString();
            showSearchResult(db, TableName, spinnerItem, key);
        }
    }

    private class ExcelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // tableShowing decides what is exported, so after a search this writes the result
            // table, not the full one.
            writeToExcel(tableShowing);
        }
    }

    private class MainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Acts only while a search result is shown. It rebuilds the full table from scratch
            // and clears the search box.
            if(!tableShowing.contentEquals(TableName)){
                tLayout.removeAllViews();
                table= new Table(TableActivity.this, tLayout,db,TableName);
                table.setTableColor(color_table1,color_table2);
                table.showTable();
                tableShowing= TableName;
                editText.setText("");
            }
        }
    }

    /**
     * Probes for tableName by querying it and closing the cursor at once; any exception, such as
     * SQLite's no-such-table error, counts as absent.
     */
    boolean tableExists(SQLiteDatabase db, String tableName){
        boolean exists;
        try{
            db.query(tableName,null,null,null,null,null,null).close();
            exists=true;
        }
        catch(Exception e){
            exists=false;
        }
        return exists;
    }


    /**
     * Turns the search into a real table named tableName-Of-key, for example BOOKS-Of-ab for the
     * key "ab", holding every row whose columnName value contains key. A Table over it is then
     * swapped into tLayout. Any earlier result with that name is dropped first, so the copy is
     * always fresh. An empty key gives the pattern %%, which matches every row with a non-null
     * value in that column.
     */
    private void showSearchResult(SQLiteDatabase db, String tableName, String columnName, String key){

        ResultTableName=tableName+"-Of-"+editText.getText().toString().trim();
        try{
            db.execSQL("DROP TABLE IF EXISTS "+quoteIdentifier(ResultTableName));
            db.execSQL("CREATE TABLE IF NOT EXISTS "+quoteIdentifier(ResultTableName)+" AS SELECT * FROM "
                    +quoteIdentifier(tableName)+" WHERE "+quoteIdentifier(columnName)+" LIKE ?", new Object[]{"%"+key+"%"});
            Log.d("tag","showSearchResult:db.execSQL()");
            tLayout.removeAllViews();
            Log.d("tag","showSearchResult:removeAllViews();");
            ResultTable=new Table(this,tLayout,db,ResultTableName);
            ResultTable.setTableColor(color_table1,color_table2);
            // The result rows keep the ids of the rows they came from until updateAll renumbers them.
            ResultTable.updateAll();
            tableShowing= ResultTableName;

        }catch(Exception e){
            // On failure tableShowing keeps its previous value and the error text is shown as a
            // toast.
            Log.d("tag","showSearchResult:"+e.toString());
            Toast.makeText(this,e.toString(), Toast.LENGTH_LONG).show();
        }

    }//showSearchResult()

    /**
     * Wraps a name in backticks and doubles any backtick inside it, so names with spaces or
     * hyphens such as BOOKS-Of-ab work in SQL; a`b becomes `a``b`.
     */
    private static String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * Fills the spinner with the first Table.COLUMN_NUMBER entries of the table's COLUMN_NAMES.
     * They are appended to the columnName field, so each call adds another copy to the list the
     * adapter shows.
     */
    void columnNameTospinner(Table table, Spinner spinner){
        for(int i =0; i<Table.COLUMN_NUMBER; i++){
            columnName.add(table.COLUMN_NAMES[i]);
        }
        ArrayAdapter<String> columnNameAdapter;
        columnNameAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_item,columnName);
        spinner.setAdapter(columnNameAdapter);
    }//columnNameTospinner()

    SQLiteDatabase db=null;
    /**
     * tableShowing names the table currently drawn in tLayout, either TableName or
     * ResultTableName.
     */
    String DBName, TableName, tableShowing;
    Resources Res;
    RelativeLayout tLayout, layout;
    LinearLayout searchLayout;
    Table table, ResultTable;
    Spinner spinner;
    int color_table1, color_table2;
    ImageButton excelButton, mainButton, imgButton;
    ArrayList columnName= new ArrayList();
    EditText editText;
    String ResultTableName;


}
