/*
 * A Dialog whose content is inflated from a layout resource in onCreate. getContentView returns
 * null until show has created the dialog. The dismissible flag is only stored and read back here;
 * nothing in this class acts on it.
 */
package com.zx.chuaweiwlpt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 选择器弹窗
 * 
 * 
 */
public class PickerDialog extends Dialog {

    private boolean dismissible = true;
    private Context context;
    private int layoutId;
    private View contentView;

    public PickerDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation waits for onCreate, so the view exists only after the dialog has been shown
        // once.
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
    }
}
