/*
 * Callback interface whose single method signals that a table has changed.
 */
package com.brivatix.android.books.database;

public interface TableUpdateListener {
    void onTableUpdate();
}
