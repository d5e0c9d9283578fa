/*
 * Holds one table row as editable text cells and draws it into a Table's scrolling container. Each
 * cell starts with its value in MainActivity's font and is tagged with the row id, so a long press
 * on any cell lets Table find the row in its list. showRow takes the row colours and the
 * long-press handler from the Table passed in.
 */
package com.brivatix.android.books.database;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.util.CustomTypefaceSpan;

public class Row {
	int rowId ;
	String[] Value;

	public TextView[] TextField;

	/**
	 * Static, so every Row shares the context and column count of the Row built most recently;
	 * getText and showRow loop over this shared count.
	 */
	static Context context;
	public static int COLUMN_NUMBER;

	Row(Context ctx,int rowId,int length,String[] val)
	{
		TextField=new TextView[length];

		for ( int i = 0 ; i < length ; i++ )
		{
			// EditText, so that the row dialog's Edit lets the user type into the cells.
			TextField[i] = new EditText(ctx);

			// val must hold at least length entries.
			SpannableString spanString = new SpannableString(val[i]);
			spanString.setSpan(new CustomTypefaceSpan("", MainActivity.font), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			TextField[i].setText(spanString);
			TextField[i].setTag(rowId);
		}

		this.rowId=rowId;
		context=ctx;
		COLUMN_NUMBER=length;
		Value=val;
	}
	
	String[] getText()
	{
		// Reads the cells as shown, so text typed after the dialog's Edit is what gets saved.
		String[] data = new String[COLUMN_NUMBER] ;
		for(int i=0;i<COLUMN_NUMBER;i++)
		 data[i]=TextField[i].getText().toString();
		
		return data;
	}


	void showRow(Table t) {
		TableRow tr =new TableRow(context);
		TableRow.LayoutParams tableParams=new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		//alternate colors of row
		if(rowId%2==0)
		{
			tr.setBackgroundColor(t.color_table_row1);
		}
		else
		{
			tr.setBackgroundColor(t.color_table_row2);
		}

		tr.setClickable(true);

		//find longest textview
		int j=0;			//column number of longest textview
		int l=0,last_l=0;	//variable to store height of textview(string length) 
		
		// The strict comparison keeps the first of equal lengths: lengths 3, 8, 8 give j = 1, and
		// all-empty cells give j = 0.
		for(int i=0;i<COLUMN_NUMBER;i++)		
		{
			last_l=TextField[i].getText().length();
			if(last_l > l)
			 {
				 l=last_l;
				 j=i;
			 }
		}

		// Stretch Column which is having longest text
		TableRow.LayoutParams tableParams2=new TableRow.LayoutParams(
				0,
				LayoutParams.MATCH_PARENT, 1);
		
		TableRow.LayoutParams tableParams3=new TableRow.LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT, 1);
		
		
		TableRow.LayoutParams tableParams4=new TableRow.LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT,3);

		for ( int i = 0 ; i < COLUMN_NUMBER ; i++ )
		{
			if(i==j)
			 TextField[i].setLayoutParams(tableParams3);
			else
			 TextField[i].setLayoutParams(tableParams2);
			// Column 0 always ends up with weight 3, overriding the params set just above, to
			// match the header's first column.
			if(i==0)
				TextField[i].setLayoutParams(tableParams4);


			TextField[i].setGravity(Gravity.CENTER);
			TextField[i].setTextSize(14f);
			TextField[i].setBackground(Table.drawable);
			TextField[i].setPadding(2, 2, 2, 2);
			// Each redraw turns typing off again until the dialog's Edit turns it back on.
			TextField[i].setFocusableInTouchMode(false);
			TextField[i].setOnLongClickListener(t.rowOnLongClickListener);
			tr.addView(TextField[i]); 
		}
		
		// Add Whole row to table
		t.tablelayout2.addView(tr);
	}
		
}
