package com.brivatix.android.books;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivatix.android.books.activity.MainActivity;

/**
 * Shows one title per row, such as a book's chapters, in the app font.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base row layout is a TextView, so the cast holds; the font is set on every call,
		// recycled rows included.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(MainActivity.font);
		return view;
	}
}
