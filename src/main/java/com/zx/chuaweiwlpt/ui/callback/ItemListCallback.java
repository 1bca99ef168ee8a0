package com.zx.chuaweiwlpt.ui.callback;

import android.view.View;

/**
 * Lets list logic drive item views, selection, scrolling and removal without holding the view
 * itself.
 */
public interface ItemListCallback {
    void setItemRange(int cur_pos, int item_height, int item_height_sc);

    void scrollToPosition(int pos);

    void postScrollHandle(View child);

    View getItemView(int position, View convertView);

    void setSelectedIndex(int index);

    void clearItems();

    void removeItem(int position);

    void showMessage(String message);

    void setItemText(int index, String text);

    void refreshList();
}
