/*
 * Shows a PickerDialog at the bottom of the screen with the picker theme and window animation. It
 * then widens the window to the full display width. The second variant also fixes the height. Both
 * return the dialog already showing, so callers can reach its content view at once.
 */
package com.zx.chuaweiwlpt.widget.dialog;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.utils.DensityUtils;

public class PickerDialogs {
    public static PickerDialog show(Activity context, int layoutId) {
        PickerDialog dialog = new PickerDialog(context, R.style.CityPickDialog, layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CityPickDialogAnimation);
        // Showing runs onCreate, so getContentView is non-null on return. The window size is set
        // after showing, and the width below replaces the size the theme gave.
        dialog.show();
        
        //宽度铺满屏幕
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Display.getWidth gives the screen width in pixels, so the dialog spans edge to edge.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        return dialog;
    }
    
    public static PickerDialog show(Activity context, int layoutId, int height) {
        PickerDialog dialog = new PickerDialog(context, R.style.CityPickDialog, layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CityPickDialogAnimation);
        dialog.show();
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        // Unlike the width, the height argument goes through DensityUtils.dip2px before it is set.
        p.height = DensityUtils.dip2px(context, height);
        dialog.getWindow().setAttributes(p);
        return dialog;
    }
}
