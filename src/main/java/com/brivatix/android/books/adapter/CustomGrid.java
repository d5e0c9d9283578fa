package com.brivatix.android.books.adapter;

import android.content.Context;

import com.brivatix.android.books.ListAdapter;

/**
 * The home grid's adapter: one title cell per book, in the app font.
 */
public class CustomGrid extends ListAdapter {

    /**
     * Same as ListAdapter, so grid cells get the app font like list rows.
     */
    public CustomGrid(Context context, String[] books) {
        super(context, books);
    }
}
