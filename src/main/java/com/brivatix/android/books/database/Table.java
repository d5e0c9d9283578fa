/*
 * Mirrors one SQLite table in a scrolling on-screen grid of editable cells and keeps both in step.
 * Each SQL row carries an extra trailing rowId column; after an update or delete, updateAll reads
 * the rows back, rewrites them numbered 0, 1, 2 in read order and redraws, keeping each row id
 * equal to its index in rowsList, which the long-press handler relies on. initTablelayout must run
 * before showTable or addTableRow, since both draw into the tablelayout2 it creates. Long-pressing
 * a cell opens a timed dialog whose buttons edit, save or delete that row or clear the whole
 * table.
 */
package com.brivatix.android.books.database;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class Table {
RowLongClickListener mlistener;

// Variables
	public static Drawable drawable;
	/**
	 * Holds Row objects rebuilt from the database by initRowsList; the list is raw, so reads cast.
	 */
	public ArrayList rowsList;

	private SQLiteDatabase db = null;
	public  TableLayout tablelayout;
	public TableLayout tablelayout2;


	Context context;
	Resources Res;
	Button deleteAllButton;
	/**
	 * Each Table keeps its own name; the static fields below hold the values of whichever Table
	 * was constructed last.
	 */
	String TABLE_NAME = "";

	// ARGB colours: the system's darker gray, holo blue dark and white.
	int color_table_header = 0xffaaaaaa,
		color_table_row1 = 0xff0099cc,
		color_table_row2 = Color.WHITE;
	int cellColor;
	public String[] COLUMN_NAMES;
	public static int COLUMN_NUMBER = 0;
	/**
	 * Next id addTableRow hands out; initRowsList resets it to the number of rows read.
	 */
	public static int CURRENT_ROW_NUMBER = 0;
	RelativeLayout layout;
	TableUpdateListener tableUpdatelistener;


////////////////////////   Constructors   ////////////////////////
	
	public Table(Context ctx,RelativeLayout l,SQLiteDatabase db,String TableName, 
			int columns,String[] COLUMN_NAMES,String[] dataTypes)
	{
        Res = ctx.getResources();
		this.db=db;
		TABLE_NAME=TableName; 
		// Written through this, but it still sets the shared static.
		this.COLUMN_NUMBER=columns;
		CURRENT_ROW_NUMBER=0 ;
		context=ctx;

		// Runs before COLUMN_NAMES is stored, so it uses the names passed in and the static count
		// set above; it drops any existing table of this name first.
		createTable(COLUMN_NAMES,dataTypes);		
		
		this.COLUMN_NAMES=COLUMN_NAMES;
		this.rowsList= new ArrayList();
		this.layout=l;
	}
	
	public Table(Context ctx,RelativeLayout l,SQLiteDatabase db,String TableName )
	{
		Log.d("tag","To get Reference of existing table");
        Res = ctx.getResources();
		
		this.db=db;
		TABLE_NAME=TableName;
		this.context=ctx;
		// An existing table is read from the database, so the names array is only sized here and
		// filled by initRowsList.
		this.COLUMN_NUMBER=getColumnCount();
		this.rowsList= new ArrayList();
		this.COLUMN_NAMES=new String[COLUMN_NUMBER];
		initRowsList();
		this.layout=l;
	}
	
	private int getColumnCount()
	{
		try {
			Cursor cursor ;
			String queryString = "SELECT * FROM `"+TABLE_NAME+"`";
			cursor = db.rawQuery(queryString, null);
			// Subtracts the trailing rowId column that createTable adds: a table made with 4
			// columns reports 5 and gives 4. Any error, such as a missing table, gives 0.
			int count = cursor.getColumnCount()-1;
			cursor.close();
			return count;
		} 
		catch (Exception e) {
			Log.d("tag","getColumnCount()"+e.toString());
			return 0;
		}
	}
	
	///////////////////methods///////////////////
	public void addTableRow() 
	{
		int rowId = CURRENT_ROW_NUMBER;
		CURRENT_ROW_NUMBER++;
		String str[] = new String[COLUMN_NUMBER];
		
		// String concatenation, not addition: row 12, column 3 gives "123".
		for ( int i = 0 ; i < COLUMN_NUMBER ; i++ )
			str[i] = "" + rowId + i;
		
		Row newrow = new Row(
				context,
				rowId,
				COLUMN_NUMBER, 
				str);
		rowsList.add(newrow);
		// Drawn before the insert, so the row shows even if the insert fails and only reports by
		// toast.
		newrow.showRow(Table.this);	
		insert(newrow);
	}

	void createTable(String[] coloumnName,String[] dataType)
	{
		Log.d("tag","createTable() ");

		//building table creation query.
		int i;
		String s="";
		// With names a, b and types TEXT, INTEGER this builds `a` TEXT,`b`INTEGER; the backquotes
		// let the last pair go without a space.
		for (  i=0;i< COLUMN_NUMBER-1;i++)
		{
			s=s+"`"+coloumnName[i]+"` "+dataType[i]+",";
		}
		s=s+"`"+coloumnName[i]+"`"+dataType[i];

		try
		{
			String dropTableQuery = "DROP TABLE IF EXISTS `"+TABLE_NAME+"`";
			db.execSQL(dropTableQuery);
			// rowId goes last, which insert's VALUES list and getColumnCount's minus one both
			// depend on.
			String createTableQuery =
					 "CREATE TABLE IF NOT EXISTS `"+TABLE_NAME+"` ("+s.toString() +",rowId INTEGER);";
			db.execSQL(createTableQuery);
		} catch (Exception e)
		{
			Log.d("BookReading", e.toString());
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		Log.d("BookReading", "end of createTable() ");
	}

	void deleteRow(Row row) {
		try
		{
			String s;
			// After the delete, updateAll renumbers the rest so the ids close the gap.
			s = "DELETE FROM `"+TABLE_NAME+"` WHERE rowId="+row.rowId;
			db.execSQL(s);
			Toast.makeText(context, "Deleted row:"+row.rowId, Toast.LENGTH_LONG).show();
			updateAll();
		}
		catch(SQLException e)
		{
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	String getRow(int a){
		return null;
	}

	void initRowsList()
	{	
		rowsList.clear();
		try
		{	
			Cursor cursor ;
			String queryString = "SELECT * FROM `"+TABLE_NAME+"`";
			cursor = db.rawQuery(queryString, null);			
			int i,j;
			for ( i = 0 ; i < COLUMN_NUMBER ; i++  )
			{
				// Only the first COLUMN_NUMBER columns are read, which skips the trailing rowId.
				COLUMN_NAMES[i]=cursor.getColumnName(i);
			}
			i=-1;
			if (cursor.moveToFirst()) {
				 do  {
					 // Ids come from cursor order starting at 0, not from the stored rowId column.
					 i++;
 					 String[] str = new String[COLUMN_NUMBER];
					 for(j=0 ; j<COLUMN_NUMBER;j++)
					 {
						 COLUMN_NAMES[j]=cursor.getColumnName(j);
						 str[j]=cursor.getString(j);
					 }
					 Row newrow = new Row(
							 context,
							 i,
							 COLUMN_NUMBER,
							 str); 
					 this.rowsList.add(newrow);
				} 
				 while (cursor.moveToNext());
			}
			cursor.close();
			// With no rows, i stays -1, so the next id is 0.
			CURRENT_ROW_NUMBER=i+1;			
		} 
		catch (Exception e) 
		{
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}	
	}

	public void initTablelayout(Context ctx) 
	{
		drawable = ctx.getResources().getDrawable(R.drawable.border);
		Log.d("tag","initTablelayout(Context context)");
		// The layout holds only this table, so a header and rows drawn before are removed first.
		layout.removeAllViews();

		TableLayout tablelayout=new TableLayout(ctx);
		tablelayout.setBackgroundColor(Color.WHITE);
		// A generated id lets the scroll view below be placed with RelativeLayout.BELOW.
		tablelayout.setId(View.generateViewId());

		TableRow mainRow = new TableRow(ctx);
		TableLayout.LayoutParams mainParams = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainParams.setMargins(1, 1, 1, 1);
		mainRow.setLayoutParams(mainParams);
		mainRow.setBackgroundColor(Color.WHITE);

		Log.d("tag","initTablelayout(Context context)");

		TableRow.LayoutParams tvParams= new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		TextView tv;
		tv = new TextView(ctx);
		tv.setLayoutParams(tvParams);
		tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18.0F);
		tv.setText(TABLE_NAME);

		//Initialise  header Row in TableLayout 
		TableRow tr = new TableRow(ctx);

		TableRow.LayoutParams tp
				= new TableRow.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);

		tp.setMargins(1, 1, 1, 1);
		tr.setLayoutParams(tp);
		tr.setBackgroundColor(color_table_header);

		Log.d("tag","initTablelayout(Context context)");

		for ( int i = 0 ; i < COLUMN_NUMBER ; i++ )
		{
			TableRow.LayoutParams tp2;
			// Weight 3 for column 0 and 1 for the rest match Row.showRow, so header and cells line
			// up.
			if(i == 0)
			 tp2=new TableRow.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT,3);
			else
			tp2=new TableRow.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT,1);

			SpannableString spanString = new SpannableString(COLUMN_NAMES[i]);
			spanString.setSpan(new CustomTypefaceSpan("", MainActivity.font), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			TextView tv2 = new TextView(ctx);
			tv2.setLayoutParams(tp2);
			tv2.setTextColor(Color.BLACK);
			tv2.setPadding(2, 2, 2, 2);
			tv2.setGravity(Gravity.CENTER);
			tv2.setText(spanString);

			tr.addView(tv2);
		}

		tablelayout.addView(tr);
		Log.d("tag","initTablelayout(Context context)");
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(tablelayout, mlp);
	
		//lets add a container Tablelayout to already created TableLayout
		//to manage scrollView.
		tablelayout2 = new TableLayout(ctx);	
		RelativeLayout.LayoutParams mlp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Rows go into tablelayout2 inside this ScrollView, so the header stays at the top while
		// rows scroll.
		ScrollView sv = new ScrollView(ctx);		
		RelativeLayout.LayoutParams mlp3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mlp3.addRule(RelativeLayout.BELOW, tablelayout.getId());
		sv.addView(tablelayout2, mlp2);
		layout.addView(sv, mlp3);
	}

	void insert(Row row)
	{
		// Cell values bind to the ? placeholders and only rowId is spliced in: with 3 columns and
		// row 5 the query is INSERT INTO `T` VALUES(?,?,?,5).
		String[] str = row.getText();
		String s = "?";
		int i;
		for ( i = 1; i < COLUMN_NUMBER; i++ )	
			s = s + ",?";
		try {
			s = "INSERT INTO `"
					+ TABLE_NAME
					+ "` VALUES("
					+ s
					+ "," + row.rowId + ")";
			db.execSQL(s, str);
		} catch (SQLException e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/////////////////////////////////////////////setters /////////////

	public RowLongClickListener setRowLongClickListener(RowLongClickListener r) 
	{
		this.mlistener=r;
		return r;
	}
	
	void setTableColor(int header, int odd_row){
		this.color_table_header=header;
		this.color_table_row1=odd_row;
		// Rebuilding creates a new, empty row container; rows reappear on the next showTable.
		if ( layout != null )
			 this.initTablelayout(context);
	}

	void setTableColor(int header,int odd_row,int even_row)
	{	
		this.color_table_header=header;
		this.color_table_row1 =odd_row;
		this.color_table_row2=even_row;
		if ( layout != null )
		 this.initTablelayout(context);
		cellColor = Res.getColor(R.color.row);
	}

	public void setTableUpdateListener(TableUpdateListener listener) {
		tableUpdatelistener = listener;
	}

	public View.OnLongClickListener rowOnLongClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(View v) {			
			int rowId;
			// The tag is the row id set in Row's constructor, which matches the rowsList index
			// while ids stay renumbered.
			rowId = (Integer) v.getTag();
			Row row = (Row) rowsList.get(rowId) ;
			Log.d("tag","clicked on row:"+rowId);
			showDialog(row);
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	void showDialog(final Row row)
	{
		final Dialog dialog= new Dialog(context) {
			// A touch that no view inside the dialog handles closes it.
			public boolean onTouchEvent(MotionEvent ev){
					this.dismiss();
				return true;
			}
		};
		dialog.setContentView(R.layout.popuplayout);
		dialog.show();
		
		Button Edit,Save,Delete;
		Edit= dialog.findViewById(R.id.Edit);
		Save= dialog.findViewById(R.id.Save);
		Delete= dialog.findViewById(R.id.Delete);
		deleteAllButton= dialog.findViewById(R.id.Delete_All);

		DialogClickListener listener = new DialogClickListener(dialog, row);
		Edit.setOnClickListener(listener);
		Save.setOnClickListener(listener);
		Delete.setOnClickListener(listener);
		deleteAllButton.setOnClickListener(listener);
		
		// The dialog closes itself after 4 seconds; the timer runs on its own background thread,
		// which ends with its one task.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {	
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.cancel();
				}				
				t.cancel();
			}
		}, 4000);
		
	}

	public void showTable()
	{
		Log.d("tag","showTable() ");
		initRowsList();
		// Clears drawn rows first so the redraw does not duplicate them.
		tablelayout2.removeAllViews();
		for(Object temp:rowsList)		{
			((Row)temp).showRow(this);	
		}
	}

	public void updateAll()
	{
		initRowsList();
		// Reads the rows before clearing the table, then writes them back with their new 0-based
		// ids. With no rows read (none yet, or no table, whose error initRowsList shows) there is
		// nothing to renumber.
		if(!rowsList.isEmpty())
			db.execSQL("DELETE  FROM `" + TABLE_NAME + "`");
		// Reinserting gives each row its new 0-based id in the rowId column.
		for(Object temp:rowsList)
			insert((Row)temp);
		showTable();
		// The listener hears of the change only after the redraw.
		if(tableUpdatelistener != null)
		 tableUpdatelistener.onTableUpdate();
	}
	
	void updateRow(Row row)
	{
		int i;
		String s="";
		String[] values = new String[COLUMN_NUMBER];
		// With columns a, b, c this builds `a`=?,`b`=?,`c`=? and takes the values from the cells
		// in the same order.
		for (  i=0;i< COLUMN_NUMBER-1;i++)
		{
			s=s+"`"+COLUMN_NAMES[i]+"`=?,";
			values[i]=row.TextField[i].getText().toString();
		}		
		s=s+"`"+COLUMN_NAMES[i]+"`=?";
		values[i]=row.TextField[i].getText().toString();
			
		try {
			s = "UPDATE `"+TABLE_NAME+"` SET "+s+" WHERE rowId="+row.rowId;
			db.execSQL(s, values);
			Toast.makeText(context, "Updated Row:"+row.rowId, Toast.LENGTH_LONG).show();
			// Renumbering and redrawing also make the cells non-editable again.
			updateAll();
		} 
		catch (Exception e)
		{
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}	
	}
	
	private void DeleteAll()
	{
		// Unlike updateAll, this does not notify the update listener; showTable then resets the
		// next id to 0.
		db.execSQL("DELETE  FROM `" + TABLE_NAME + "`");
		this.showTable();
	}
	
	public interface RowLongClickListener
	{
		public void onRowLongClick(Row row);	
	}

	public class DialogClickListener implements View.OnClickListener
	{
		private Row row; 
	 	Dialog dialog;
		public DialogClickListener(Dialog dialog,Row row) {
			this.row=row;
			this.dialog=dialog;
		}

		@Override
		public void onClick(View v)
		{
			// The menu closes before any action runs, including opening the Delete All
			// confirmation.
			dialog.dismiss();
			switch(v.getId())
			{	
			case R.id.Edit:
				for(int i=0;i< Table.COLUMN_NUMBER;i++){
					Log.d("VMS","making editable col:"+i);
				    // Only enables typing; nothing is written until Save.
				    row.TextField[i].setFocusableInTouchMode(true);
				}
				break;
				
			case R.id.Save:
				updateRow(row);
				break;
			case R.id.Delete:
				deleteRow(row);
				break;
			case R.id.Delete_All:
				showDeleteAllDialog();
				break;
			}
		}
		void showDeleteAllDialog()
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(context)
			.setTitle("Warning!!!")
			.setMessage("Delete all entries in the table?");
			
			alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// There is no negative button, so leaving the dialog or waiting out the timer
					// keeps the rows.
					DeleteAll();
				}

			});

			// The Handler below posts to the looper of the thread calling this, so an unanswered
			// confirmation closes itself after 5 seconds.
			final AlertDialog dialogAll = alert.create();
			dialogAll.show();
			
			//auto discard
			new Handler().postDelayed(new Runnable()
			{
				public void run() {
					dialogAll.cancel();
					dialogAll.dismiss();
				}
			}, 5000);					
		}
	}
}
