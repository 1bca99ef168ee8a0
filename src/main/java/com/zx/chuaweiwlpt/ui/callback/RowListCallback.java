package com.zx.chuaweiwlpt.ui.callback;

import android.view.View;

/**
 * Lets row logic drive a row-based view: text, selection, removal, empty state, click handling and
 * view wrapping.
 */
public interface RowListCallback {
    void showToast(String message);

    void reloadRows();

    void dismissAll();

    void setRowRange(int margin, int groupIndex, int index);

    void selectRow(int rowIndex);

    View getRowView(int rowIndex, View convertView);

    void setRowText(int rowIndex, String text);

    void onDataEmpty();

    void onRowClick(int rowIndex);

    void setTitle(String title);

    void removeRowAt(int rowIndex);

    View wrapView(View rowView);

    void attachView(View rowView);
}
