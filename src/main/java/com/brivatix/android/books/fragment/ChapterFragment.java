/*
 * The book index read from the arguments picks both the action-bar title and the chapter array. A
 * tap hands a new PageFragment to MainActivity.showFragment, which puts it on the back stack so
 * Back returns to this list.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivatix.android.books.Constant;
import com.brivatix.android.books.ListAdapter;
import com.brivatix.android.books.activity.MainActivity;

/**
 * Lists the chapters of the book passed under "position"; tapping one opens it in PageFragment.
 */
public class ChapterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // final so that the click listener below can capture it. It must be a valid index into
        // both Constant.BOOKS and Constant.CHAPTERS.
        final int book = getArguments().getInt("position");
        ((MainActivity) getActivity()).setActionBarTitle(Constant.BOOKS[book]);
        // The list is built in code, so no layout is inflated and container is not used.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ListAdapter(getActivity(), Constant.CHAPTERS[book]));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // PageFragment gets the chapter under "position" and the book under "bookPos". For
                // example, chapter 1 of book 2 opens the page headed "Makhraj Porichiti".
                bundle.putInt("position", position);
                bundle.putInt("bookPos", book);
                Fragment pageFragment = new PageFragment();
                pageFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragment(pageFragment);
            }
        });
        return listView;
    }
}
