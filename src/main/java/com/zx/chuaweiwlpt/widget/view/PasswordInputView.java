/*
 * An EditText whose own text is never shown: onDraw skips super and paints a white rounded box
 * split into six cells, with one dot per typed character. The constructor limits input to six
 * characters on a numeric password keyboard and turns off the cursor and long press.
 */
package com.zx.chuaweiwlpt.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框：数字键盘，每位一格，已输入的位显示圆点
 */
public class PasswordInputView extends EditText {

    private static final int MAX_LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the outer border inside the view rather than clipped
        // at its edge.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth() - half * 2;
        float height = getHeight() - half * 2;
        // For a 600 px view with a 2 px stroke the inner width is 598 and each cell about 99.7 px.
        float cell = width / MAX_LENGTH;
        rect.set(half, half, half + width, half + height);
        canvas.drawColor(Color.WHITE);
        // The corner radius is three stroke widths.
        canvas.drawRoundRect(rect, half * 6, half * 6, borderPaint);
        for (int i = 1; i < MAX_LENGTH; i++) {
            canvas.drawLine(half + cell * i, half, half + cell * i, half + height, borderPaint);
        }
        // A 100 px cell in an 80 px tall box gives dots of radius 10.
        float radius = Math.min(cell, height) / 8;
        int length = getText() == null ? 0 : getText().length();
        // The bound keeps the dots within the six cells even if the text were longer.
        for (int i = 0; i < length && i < MAX_LENGTH; i++) {
            canvas.drawCircle(half + cell * i + cell / 2, half + height / 2, radius, dotPaint);
        }
    }
}
