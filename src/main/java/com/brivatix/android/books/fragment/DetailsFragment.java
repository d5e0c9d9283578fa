/*
 * Lets the user mark one book as Read, Reading or Unread through a radio group and keeps the
 * choice in the default SharedPreferences. The book index from the fragment arguments is turned
 * into a one-based string key, which is the same key BookListFragment reads for its status column.
 * The stored value is checked into the radio group first, and only then is the change listener
 * attached, so each later change writes the new status under that key.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;

public class DetailsFragment extends Fragment {
    RadioGroup radioGroup;
    RadioButton read, reading, unread;
    SharedPreferences sharedPreferences;
    String ch;
    /**
     * position selects the book; bookPos is read from the arguments but is not used in this class.
     */
    int position, bookPos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("BookReading", "detailsfRAGMEN");
        View v = inflater.inflate(R.layout.fragment_details, container, false);
        // Without arguments, position stays 0 and the fragment works on key "1".
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            bookPos = bundle.getInt("bookPos");
        }
        // Maps index 0 to 8 onto keys "1" to "9"; for example, position 4 gives "5", the key for
        // the fifth title. Any other position leaves ch null.
        if (position == 0)
            ch = "1";
        else if (position == 1)
            ch = "2";
        else if (position == 2)
            ch = "3";
        else if (position == 3)
            ch = "4";
        else if (position == 4)
            ch = "5";
        else if (position == 5)
            ch = "6";
        else if (position == 6)
            ch = "7";
        else if (position == 7)
            ch = "8";
        else if (position == 8)
            ch = "9";



        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        radioGroup = v.findViewById(R.id.reading_status);
        read = v.findViewById(R.id.read);
        reading = v.findViewById(R.id.reading);
        unread = v.findViewById(R.id.unread);
        // The saved status is checked before the listener is attached, so it is not written again.
        String status = sharedPreferences.getString(ch, "Unread");
        // Any stored value other than "Read" or "Reading", including the default, checks the
        // Unread button.
        if (status.equals("Read"))
            read.setChecked(true);
        else if (status.equals("Reading"))
            reading.setChecked(true);
        else
            unread.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The editor is created once, when the listener is built, and is reused on every
            // change; apply saves in the background without blocking the UI.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.read) {
                    // The button for checkedId is already checked when this runs, so this call
                    // changes nothing visible; the write below is the real effect.
                    read.setChecked(true);
                    editor.putString(ch, "Read");
                    editor.apply();
                }
                else if(checkedId == R.id.reading) {
                    reading.setChecked(true);
                    editor.putString(ch, "Reading");
                    editor.apply();
                }
                else {
                    unread.setChecked(true);
                    editor.putString(ch, "Unread");
                    editor.apply();
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.app_name));
    }

}
