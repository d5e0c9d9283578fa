/*
 * Abstract Fragment base that obliges every subclass to supply a reloadWebView method.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;

abstract public class BaseFragment extends Fragment {
    abstract public void reloadWebView();
}
