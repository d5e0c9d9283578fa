/*
 * Shows the table named by DatabaseConfig inside a fragment, using the same layout as the
 * activity: a search bar that is built and then hidden, with a Table drawn into tLayout below it.
 * The database is opened in onCreateView and closed in onDestroyView, so each recreated view gets
 * a new connection and a new Table. The host activity must be MainActivity, whose action bar title
 * is set once the view exists.
 */
package com.brivatix.android.books.database;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;

import java.util.ArrayList;

public class TableFragment extends Fragment {

    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView uses this context for the database and every view it builds, which relies
        // on onCreate having already run.
        context=getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DBName =DatabaseConfig.DBNAME;
        TableName=DatabaseConfig.TABLE_NAME;
        db = context.openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Res= getResources();
        color_table1= Res.getColor(R.color.column_tite);
        color_table2= Res.getColor(R.color.row);

        layout= new RelativeLayout(context);
        initSearchLayout(layout);
        tLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the bar set to GONE, tLayout effectively starts at the top of the layout.
        layoutparams.addRule(RelativeLayout.BELOW, searchLayout.getId());
        layout.addView(tLayout, layoutparams);

        table= new Table(context, tLayout, db, TableName);
        table.setTableColor(color_table1,color_table2);
        // updateAll also rewrites the stored row ids to 0..n-1, the positions the row dialog finds
        // rows by; REPORT's rows are inserted without one.
        table.updateAll();

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.app_name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens the database again when the view comes back.
        db.close();
    }

    // Search bar is built but kept hidden in this fragment
    private void initSearchLayout(RelativeLayout relativeLayout) {
        searchLayout= new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setId(View.generateViewId());
        LinearLayout spinnerLayout=new LinearLayout(context);
        LinearLayout.LayoutParams layout_spinner= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinner= new Spinner(context);
        spinner.setId(View.generateViewId());
        TableRow.LayoutParams spinnerlayoutparams= new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerlayoutparams.setMargins(10,0,0,0);
        spinnerLayout.addView(spinner, spinnerlayoutparams);
        editText=new EditText(context);
        editText.setId(View.generateViewId());
        editText.setTypeface(Typeface.SERIF,Typeface.BOLD);
        editText.setTextSize(12);
        editText.setHint("                                   ");
        TableRow.LayoutParams editlayoutparams= new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinnerLayout.addView(editText,editlayoutparams);
        LinearLayout buttonLayout=new LinearLayout(context);
        LinearLayout.LayoutParams layout_button= new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
        Drawable imgSearch= Res.getDrawable(R.drawable.search1);
        imgButton=new ImageButton(context);
        imgButton.setImageDrawable(imgSearch);
        TableRow.LayoutParams imgbuttonlayoutparams= new TableRow.LayoutParams(60, ViewGroup.LayoutParams.MATCH_PARENT);
        imgbuttonlayoutparams.setMargins(0,3,3,3);
        buttonLayout.addView(imgButton,imgbuttonlayoutparams);
        Drawable imgExcel= Res.getDrawable(R.drawable.excel1);
        excelButton= new ImageButton(context);
        excelButton.setImageDrawable(imgExcel);
        buttonLayout.addView(excelButton, imgbuttonlayoutparams);
        Drawable imgMain= Res.getDrawable(R.drawable.back1);
        mainButton= new ImageButton(context);
        mainButton.setImageDrawable(imgMain);
        buttonLayout.addView(mainButton, imgbuttonlayoutparams);
        searchLayout.addView(spinnerLayout, layout_spinner);
        searchLayout.addView(buttonLayout,layout_button);
        // GONE also removes the bar's space from the layout; no click listeners are attached to
        // its buttons in this fragment.
        searchLayout.setVisibility(View.GONE);
        relativeLayout.addView(searchLayout, new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reopened in each onCreateView and closed in onDestroyView.
     */
    SQLiteDatabase db;
    String DBName;
    String TableName;
    Resources Res;
    RelativeLayout tLayout, layout;
    LinearLayout searchLayout;
    Table table;
    String tableShowing;
    Table ResultTable;
    Spinner spinner;
    int color_table1, color_table2;
    ImageButton excelButton, mainButton, imgButton;
    ArrayList columnName;
    EditText editText;
    String ResultTableName;

}
