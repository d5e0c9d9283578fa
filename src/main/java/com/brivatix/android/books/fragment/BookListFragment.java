/*
 * Shows the book home screen: a grid of book covers and a list of nine titles with their reading
 * status, both placed in the fragment_blank layout. onViewCreated sets the action bar title, then
 * fills the grid and then the list from the same inflated view. Statuses are read from the default
 * SharedPreferences, which DetailsFragment writes. Tapping a grid item swaps ChapterFragment into
 * the activity's content_frame and passes the tapped index as "position". The hosting activity
 * must be MainActivity, because the title is set through a cast.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.brivatix.android.books.ChapterAdapter;
import com.brivatix.android.books.Constant;
import com.brivatix.android.books.ListAdapter;
import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.adapter.BookAdapter;
import com.brivatix.android.books.adapter.CustomGrid;

public class BookListFragment extends Fragment {
    GridView grid;
    ListView listView;
    ListAdapter listAdapter;
    ChapterAdapter chapterAdapter;
    BookAdapter bookAdapter;
    private RecyclerView recyclerView;
    /**
     * book holds the nine titles listed with their covers and reading status through BookAdapter;
     * ch is not read anywhere in this class. The grid takes its items from Constant.BOOKS.
     */
    String[] book = {
            "\u0995\u09b0\u09cd\u09ae\u09aa\u09a6\u09cd\u09a7\u09a4\u09bf",
            "\u0987\u09b8\u09b2\u09be\u09ae\u09c0 \u0986\u09a8\u09cd\u09a6\u09cb\u09b2\u09a8 \u0993 \u09b8\u0982\u0997\u09a0\u09a8",
            "\u0988\u09ae\u09be\u09a8\u09c7\u09b0 \u09b9\u09be\u0995\u09c0\u0995\u09a4",
            "\u09a8\u09be\u09ae\u09be\u099c \u09b0\u09cb\u099c\u09be\u09b0 \u09b9\u09be\u0995\u09c0\u0995\u09a4",
            "\u0986\u09ae\u09b0\u09be \u09b8\u09c7\u0987 \u09b8\u09c7 \u099c\u09be\u09a4\u09bf \u09e7\u09ae \u0996\u09a8\u09cd\u09a1",
            "\u09ae\u09c1\u0995\u09cd\u09a4\u09bf\u09b0 \u09aa\u09af\u09bc\u0997\u09be\u09ae",
            "\u0986\u09b2\u09cd\u09b2\u09be\u09b9\u09b0 \u09a6\u09bf\u0995\u09c7 \u0986\u09b9\u09cd\u09ac\u09be\u09a8",
            "\u09ae\u09a8\u099f\u09be\u0995\u09c7 \u0995\u09be\u099c \u09a6\u09bf\u09a8",
            "\u09ae\u09cb\u09b0\u09be \u09ac\u09dc \u09b9\u09a4\u09c7 \u099a\u09be\u0987"
    };
    String[] ch = {
            "\u09ad\u09c2\u09ae\u09bf\u0995\u09be", "\u0986\u09b2\u09cd\u09b2\u09be\u09b9\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09a5\u09be\u09af\u09a5 \u09b8\u09ae\u09cd\u09aa\u09b0\u09cd\u0995", "\u09b8\u0982\u0997\u09a0\u09a8\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u09ae\u09cd\u09aa\u09b0\u09cd\u0995", "\u09b8\u09b9\u09af\u09cb\u0997\u09c0\u09a6\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u09ae\u09cd\u09aa\u09b0\u09cd\u0995",
            "\u09b2\u09c7\u0996\u0995 \u09aa\u09b0\u09bf\u099a\u09bf\u09a4\u09bf"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("BookReading", "BookListFRAGMENT");
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.app_name));
        // Both loaders look up their widgets in the view passed in, so they must run after
        // onCreateView has inflated the layout.
        loadGrid(view);
        loadBooks(view);
    }

    /**
     * Lists the nine books of book with the status DetailsFragment saved under their one-based
     * position, "Unread" until one is chosen.
     */
    private void loadBooks(View v) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // status is sized from book so the two arrays stay parallel for BookAdapter; index i holds
        // the status of book[i].
        String[] status = new String[book.length];
        for (int i = 0; i < book.length; i++) {
            // Keys are the strings "1" to "9", so i = 2 reads key "3"; if "Reading" was saved
            // there, status[2] becomes "Reading".
            status[i] = preferences.getString(String.valueOf(i + 1), "Unread");
        }
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookAdapter = new BookAdapter(getActivity(), book, status);
        recyclerView.setAdapter(bookAdapter);
    }

    /**
     * The grid's items come from Constant.BOOKS, not from book, so the two lists can differ in
     * length and order.
     */
    public void loadGrid(View v) {
        CustomGrid adapter = new CustomGrid(getActivity(), Constant.BOOKS);
        grid = v.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // ChapterFragment receives the grid's zero-based index under "position"; the first
                // cover sends 0.
                bundle.putInt("position",position);
                Fragment bookFragment = new ChapterFragment();
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                bookFragment.setArguments(bundle);
                // replace removes the current fragment from content_frame; addToBackStack lets the
                // back button undo this step and show the list again.
                ft.replace(R.id.content_frame, bookFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }
}
