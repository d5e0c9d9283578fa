/*
 * Inflates the report layout and loads a bundled HTML page into its WebView, with no interaction
 * beyond the page itself.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivatix.android.books.R;

public class ReportFragment extends Fragment {
    View myView;
    WebView webView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.report, container, false);
        webView = myView.findViewById(R.id.reportWebview);
        webView.loadUrl("file:///android_asset/html/report.html");
        return myView;
    }
}
